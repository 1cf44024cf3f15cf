/*
 * Publishes Swagger 2 API documentation for the request handlers in com.melnelor.dcc.security, with a
 * fixed title, description, licence, contact and version attached to the generated document.
 */
package com.melnelor.dcc.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@EnableSwagger2
@ComponentScan(basePackages = {"com.melnelor.dcc.security"})
@Configuration
public class SwaggerConfig {
    @Bean
    public Docket api() {
        // The package selector matches com.melnelor.dcc.security and all its subpackages, so handlers
        // elsewhere are left out of the docs.
        return new Docket(DocumentationType.SWAGGER_2).forCodeGeneration(true).select()
                .apis(RequestHandlerSelectors.basePackage("com.melnelor.dcc.security")).build().apiInfo(apiInfo());
    }

    /**
     * api信息
     *
     * @return
     */
    private ApiInfo apiInfo() {
        Contact contact = new Contact("API Support", "", "api-support@contact.example");
        ApiInfo apiInfo = new ApiInfoBuilder().license("Apache License Version 2.0").title("应用安全中心").description("接口文档").contact(contact)
                .version("2.0").build();
        return apiInfo;
    }
}
