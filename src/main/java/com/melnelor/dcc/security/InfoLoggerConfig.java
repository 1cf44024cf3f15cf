/*
 * Registers a Spring AOP advisor with an AspectJ execution pointcut so that InfoLoggerInterceptor
 * runs around every public method of any class in a restapi package under com.melnelor.
 */
package com.melnelor.dcc.security;

import org.springframework.aop.Advisor;
import org.springframework.aop.aspectj.AspectJExpressionPointcutAdvisor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 将信息拦截器织入 REST 控制器（restapi 包）的处理方法
 */
@Configuration
public class InfoLoggerConfig {

    @Bean
    public Advisor infoLoggerAdvisor() {
        AspectJExpressionPointcutAdvisor advisor = new AspectJExpressionPointcutAdvisor();
        advisor.setExpression("execution(public * com.melnelor..restapi..*(..))");
        // A single interceptor instance is shared by every matched method.
        advisor.setAdvice(new InfoLoggerInterceptor());
        return advisor;
    }
}
