/*
 * Loads a properties file from the classpath through Spring's ClassPathResource, either whole or
 * for a single key. getProperty is built on getProperties, so every lookup reloads and reparses
 * the file with no caching. A load failure is logged and rethrown as a BusinessException, so
 * callers never receive a null Properties.
 */
package com.melnelor.dcc.security.util;

import com.melnelor.bdf.base.exception.BusinessException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

/** 类的描述信息：动态属性加载器
 */
public class DynamicPropertiesLoader {
    static  Logger logger = LoggerFactory.getLogger(DynamicPropertiesLoader.class);
    /**
     * 获取指定资源文件中的指定属性值
     * @param resFile 资源文件的classpath路径
     * @param key 要必读的属性key值
     * @return 如果key存在，那么将返回对应的属性值；如果key不存在，将返回null
     */
    public static String getProperty(String resFile, String key){
        Properties props = getProperties(resFile);
        // Each call works on a freshly loaded Properties, so edits to the file become visible on
        // the next call once the classpath resource reflects them.
        return props.getProperty(key);
    }

    /**
     * 获取指定资源文件中的所有属性
     * @param resFile 资源文件的classpath路径
     * @return 封装了对应资源文件所有属性信息的Properties对象。
     */
    public static Properties getProperties(String resFile){
        Properties props =null;
        ClassPathResource res = new ClassPathResource(resFile);
        try (InputStream in = res.getInputStream()) {
            props = new Properties();
            props.load(in);
            return props;
        } catch (IOException e) {
            logger.error(String.format("载入资源文件[%s]失败.", resFile), e);
            // The IOException is logged with its stack trace first, because the BusinessException
            // built here receives only the path and not the cause.
            throw new BusinessException("载入资源文件[{0}]失败", resFile);
        }

    }
}
