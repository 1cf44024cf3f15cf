/*
 * Registers CAS single sign-out with the servlet container: a session listener and a filter, both
 * put first in their ordering. The filter's URL scope and its CAS server prefix come from
 * configuration properties.
 */
package com.melnelor.dcc.security;

import org.jasig.cas.client.session.SingleSignOutFilter;
import org.jasig.cas.client.session.SingleSignOutHttpSessionListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 *
 * 单点登录配置
 *
 */
@Configuration
public class CasConfig {

    private static final Logger logger = LoggerFactory.getLogger(CasConfig.class);

    /**
     * Both values are resolved once at startup; neither placeholder has a default, so a missing
     * property stops the context from starting.
     */
    @Value("${dist.dasc.cas.urlPatterns}")
    private String urlPatterns;

    @Value("${dist.dasc.cas.serverUrlPrefix}")
    private String casServerUrlPrefix;

    @Bean
    public ServletListenerRegistrationBean singleSignOutHttpSessionListener(){
        ServletListenerRegistrationBean bean = new ServletListenerRegistrationBean();
        bean.setListener(new SingleSignOutHttpSessionListener());
        bean.setEnabled(true);
        // Integer.MIN_VALUE is the highest precedence, so this listener is registered ahead of
        // other ordered listeners.
        bean.setOrder(Integer.MIN_VALUE);
        return bean;
    }

    @Bean
    public FilterRegistrationBean singleSignOutFilter() {
        logger.info("init singleSignOutFilter : urlPatterns=[{}], casServerUrlPrefix=[{}]", urlPatterns, casServerUrlPrefix);
        FilterRegistrationBean bean = new FilterRegistrationBean();
        bean.setFilter(new SingleSignOutFilter());
        // The whole property value is passed as a single pattern; nothing here splits a
        // comma-separated list.
        bean.addUrlPatterns(urlPatterns);
        bean.addInitParameter("casServerUrlPrefix", casServerUrlPrefix);
        // The same lowest order value places this filter ahead of every other ordered filter, so
        // it sees each matching request first.
        bean.setOrder(Integer.MIN_VALUE);
        return bean;
    }
}
