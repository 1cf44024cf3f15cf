/*
 * Logs each intercepted call's class, method name, arguments and JSON result at info level, unless
 * settings in global.properties silence that method. invoke first calls reloadProps, which
 * re-reads the file at most once per interval into the shared filter flag and method-name lists.
 * invoke then checks the called method's simple name against those lists.
 */
package com.melnelor.dcc.security;

import com.alibaba.fastjson.JSON;
import com.melnelor.dcc.security.util.DynamicPropertiesLoader;

import java.lang.reflect.Method;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * 信息拦截器
 */
public class InfoLoggerInterceptor implements MethodInterceptor {
	private int reload_time_interval = 2 * 60 * 1000;// 重新加载配置文件的时间间隔。单位毫秒。
	private boolean filter = false;
	private String[] defaultMethods = new String[] {};
	private String[] showMethods = defaultMethods;
	private String[] noShowMethods = defaultMethods;
	/**
	 * Zero makes the constructor's first reloadProps call always read the file.
	 */
	private long loadPropsTime = 0;

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	public InfoLoggerInterceptor() {
		reloadProps();
	}

	void reloadProps() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - loadPropsTime > reload_time_interval) {
			loadPropsTime = currentTime;
			try {
				//全局配置文件。
				Properties props = DynamicPropertiesLoader.getProperties("global.properties");
				String methodString = props.getProperty("dist.bdf.infoLogger.showMethods");
				// Presence alone turns filtering on: an empty value gives filter true and an empty
				// show list, so every method is silenced.
				if (methodString == null) {
					filter = false;
				} else {
					filter = true;
				}
				if (StringUtils.isNotBlank(methodString)) {
					showMethods = StringUtils.split(methodString, ",");
				} else {
					showMethods = defaultMethods;
				}

				String reloadTimeString = props.getProperty("dist.bdf.infoLogger.reloadinterval");
				if (StringUtils.isNotBlank(reloadTimeString)) {
					int timeInterval = Integer.valueOf(reloadTimeString);
					// Only 1 to 60 is accepted, read as minutes, so "5" becomes 5 * 1000 * 60 =
					// 300000 ms, while "0" or "90" keep the current interval. A non-numeric value
					// throws into the catch, which leaves the silent list from the previous load
					// in place, and no retry happens until the interval passes.
					if (timeInterval > 0 && timeInterval < 61) {
						reload_time_interval = timeInterval * 1000 * 60;
					}
				}
				//读取静默方法配置信息。
				String noShowMethodString = props.getProperty("dist.bdf.infoLogger.noShowMethods");
				if (StringUtils.isNotBlank(noShowMethodString)) {
					noShowMethods = StringUtils.split(noShowMethodString, ",");
				} else {
					noShowMethods = defaultMethods;
				}

			} catch (Exception e) {
				logger.error(String.format("加载配置文件[%s]出错,不载入自定义配置。", "global.properties"), e);
			}
		}
	}

	@Override
	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		//重新加载配置文件
		reloadProps();
		Method method = methodInvocation.getMethod();
		String methodName = method.getName();
		String className = method.getDeclaringClass().getSimpleName();
		//原始参数
		Object[] arguments = methodInvocation.getArguments();
		//处理过后
		Object[] argsFake = new Object[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			// Request and response arguments become marker strings, so they never reach the JSON
			// serializer.
			if (arguments[i] instanceof HttpServletResponse) {
				argsFake[i] = "@HttpServletResponse";
			} else if (arguments[i] instanceof HttpServletRequest) {
				argsFake[i] = "@HttpServletRequest";
			} else {
				argsFake[i] = arguments[i];
			}
		}
		String args = JSON.toJSONString(argsFake);
		Object result;

		// The silent list wins: with showMethods [save] and noShowMethods [save], save is not
		// logged. With filter on, a name outside the show list, such as list, is skipped too.
		if ((filter && !ArrayUtils.contains(showMethods, methodName)) || ArrayUtils.contains(noShowMethods, methodName)) {
			result = methodInvocation.proceed();
		} else {
			logger.info("准备调用[{}.{}],参数是{}", className, methodName, args);
			// If proceed throws, the exception propagates and no completion line is written.
			result = methodInvocation.proceed();

			String resultString = JSON.toJSONString(result);
			logger.info("方法[{}.{}]执行完成返回结果是[{}]", className, methodName, resultString);
		}

		return result;
	}
}
