/*
 * Boots the Spring Boot application with component, JPA repository and entity scanning widened to
 * all of com.melnelor, so beans, repositories and entities in sibling modules are picked up. It
 * also loads the Dubbo provider beans declared in dubbo-provider.xml on the classpath.
 */
package com.melnelor.dcc.security;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.ImportResource;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * 应用安全中心启动类
 */
@SpringBootApplication(scanBasePackages = "com.melnelor")
@EnableJpaRepositories("com.melnelor")
@EntityScan("com.melnelor")
@ImportResource("classpath:dubbo-provider.xml")
public class SecurityApplication {

    public static void main(String[] args) {
        SpringApplication.run(SecurityApplication.class, args);
    }
}
