/*
 * Sends a JSON request through one Apache HttpClient that is created when the class loads and
 * shared by every call. jsonRequest maps Spring's RequestMethod to a request class and attaches a
 * body through setJsonBody only when the request can carry one. It then executes the request and
 * returns the response body as a string, but only for status 200. Any other status, or an
 * IOException, becomes a BusinessException carrying the method, URL and body.
 */
package com.melnelor.dcc.security.util;

import com.melnelor.bdf.base.exception.BusinessException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

/** 类的描述信息：使用Apache-Http-Client封装的HTTP请求帮助类
 */
public class HttpRequestHelper {

    static  Logger logger = LoggerFactory.getLogger(HttpRequestHelper.class);

    /**
     * Created once with default settings and reused by every request from every caller.
     */
    static CloseableHttpClient httpClient = HttpClients.createDefault();

    /**
     * 发送JSON格式请求报文
     * @param requestMethod 请求方式
     * @param jsonBody 请求参数体
     * @return  响应报文体JSON字符串
     */
    public static String jsonRequest(String url, RequestMethod requestMethod,  String jsonBody){
        HttpUriRequest httpRequest = null;
        CloseableHttpResponse httpResp = null;
        try {

            // A null method falls back to GET, so a body passed without a method is not sent.
            if(requestMethod==null){
                logger.debug("没有指定请求方式，将使用默认GET请求。");
                requestMethod = RequestMethod.GET;
            }
            // Only GET, POST, PUT and DELETE receive a request object; any other RequestMethod
            // value is refused with a BusinessException.
            switch(requestMethod) {
                case GET:
                    httpRequest = new HttpGet(url);
                    break;
                case POST:
                    httpRequest = new HttpPost(url);
                    break;
                case PUT:
                    httpRequest = new HttpPut(url);
                    break;
                case DELETE:
                    httpRequest = new HttpDelete(url);
                    break;
                default:
                    throw new BusinessException("不支持的请求方式[{0}]", requestMethod);
            }
            // Of the four request classes, only HttpPost and HttpPut extend
            // HttpEntityEnclosingRequestBase, so a body given with GET or DELETE is dropped.
            if(httpRequest instanceof HttpEntityEnclosingRequestBase){
                setJsonBody((HttpEntityEnclosingRequestBase)httpRequest, jsonBody);
            }

            httpResp = httpClient.execute(httpRequest);
            HttpEntity respEntity = httpResp.getEntity();
            // Only exactly 200 counts as success, so a 201 or 204 also throws; the exception
            // message includes the response body read here.
            if(httpResp.getStatusLine().getStatusCode()!=HttpStatus.SC_OK){

                throw new BusinessException("使用[{0}]到[{1}]的请求出现了错误，请求参数体[{2}],错误代码[{3}],错误详细信息[{4}]",
                        requestMethod, url, jsonBody, httpResp.getStatusLine().getStatusCode(), EntityUtils.toString(respEntity));
            }
            String resp = EntityUtils.toString(respEntity);
            return resp;
        } catch (IOException e) {
            // The IOException is kept as the cause here, unlike in the status error above.
            throw new BusinessException(e,"使用[{0}]到[{1}]的请求出现了错误，请求参数体[{2}]。", requestMethod, url, jsonBody);
        } finally {
            HttpClientUtils.closeQuietly(httpResp);
        }
    }


    /**
     * A null or blank body attaches no entity; any other body is sent with content type
     * application/json in UTF-8.
     */
    static void setJsonBody(HttpEntityEnclosingRequestBase request, String jsonBody) throws UnsupportedEncodingException {
        if(StringUtils.isNotBlank(jsonBody)) {
            // The string is encoded and decoded as UTF-8, which yields an equal string whatever the
            // platform default charset is.
            jsonBody = new String(jsonBody.getBytes(Consts.UTF_8), "utf-8");
            StringEntity entity = new StringEntity(jsonBody, ContentType.create("application/json", Consts.UTF_8));
            request.setEntity(entity);
        }
    }

}
