/*
 * Sends request bodies as HTTP POSTs and turns each reply into an NspResponse. requestText calls
 * the subclass's doRequest and decodes the returned content as UTF-8 text. postRequest gets the
 * shared client, a configured post and the target host from HttpClientFactory. executePost then
 * sends the body and copies the headers, the HTTP status and the NSP_STATUS code into the
 * response, reading the body only for status 200 or 302. A positive NSP_STATUS is raised as an
 * NspException that carries the body text.
 */
package com.huawei.walletapi.server.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Abstract class for http request
 *
 */
public abstract class AbstractHttpRequest {
    /**
     * host is meant to stay in step with serverUrl: the instance initializer sets both, and
     * setServerUrl replaces both together.
     */
    protected String host;
    protected String serverUrl;
    
    {
        host = "api.shop.example";
        serverUrl = "https://api.shop.example/rest.php";
    }

    /**
     * Post http request to special url.
     *
     * @param parameters
     *            http params
     * @param url
     *            request url
     * @param requestHost
     *            http host header
     * @param context
     *            Context
     * @return http response
     */
    protected static NspResponse postRequest(String parameters,
            String url, String requestHost, Context context) {

        HttpClient httpClient = null;

        // An empty or null url skips the factory and leaves httpClient null, so the check below
        // throws NspException with code 2.
        if (!TextUtils.isEmpty(url)) {
            try {
                httpClient = HttpClientFactory.getHttpClient(url, context);
            } catch (Exception exception) {
                throw new NspException("httpClient init wrong", exception);
            }
        }

        if (null == httpClient) {
            throw new NspException(2,
                    "httpClient is null");
        }

        HttpPost httpPost;
        HttpHost httpHost;

        // createHttpHost builds the same scheme name that getHttpClient just registered for this
        // url, so the client can resolve the target port through its registry.
        httpPost = HttpClientFactory.createPost(url);
        httpHost = HttpClientFactory.createHttpHost(url);

        if (httpPost == null) {
            throw new NspException(2,
                    "httpPost is null");
        }

        // Attach host header for content.
        if (requestHost != null) {
            // When requestHost is given, it is sent as the Host header in place of the one taken
            // from httpHost.
            httpPost.setHeader("Host", requestHost);
        }

        return executePost(parameters, httpPost, httpClient, httpHost);
    }

    /**
     * Execute http post request.
     */
    private static NspResponse executePost(String parameters,
            HttpPost httpPost, HttpClient httpClient, HttpHost httpHost) {
        // The response starts with status 200 and errorCode 0 from the NspResponse field defaults.
        // Both are overwritten only once a reply arrives.
        NspResponse nspResponse = new NspResponse();
        HttpResponse httpResponse = null;

        try {
            // Set the http entity.
            if (parameters != null) {
                // With null parameters nothing is sent, httpResponse stays null, and the method
                // aborts the post and returns null.
                httpPost.setEntity(new StringEntity(parameters, "UTF-8"));
                httpResponse = httpClient.execute(httpHost, httpPost);
            }
            if (null == httpResponse) {
                if (!httpPost.isAborted()) {
                    httpPost.abort();
                }
                return null;
            }

            // The header map is created only when the first header is copied, so a reply without
            // headers leaves headers null. A repeated header name keeps only its last value.
            for (Header header : httpResponse.getAllHeaders()) {
                String name = header.getName();
                String value = header.getValue();

                if (nspResponse.headers == null) {
                    nspResponse.headers = new HashMap(4);
                }

                nspResponse.headers.put(name, value);
            }

            Header theHeader = httpResponse
                    .getFirstHeader("NSP_STATUS");

            if (theHeader != null) {
                // NSP_STATUS must be a decimal integer. Any other value throws
                // NumberFormatException, which the generic catch below wraps in NspException.
                nspResponse.errorCode = Integer.parseInt(theHeader.getValue());
            }
            int status = httpResponse.getStatusLine().getStatusCode();
            nspResponse.status = status;
            
            Header[] headers = httpResponse.getHeaders("Content-Encoding");
            boolean isGzipped = false;

            for (Header header : headers) {

                if ("gzip".equalsIgnoreCase(header.getValue())) {
                    isGzipped = true;
                    break;
                }
            }

            // If http request succeed, set the content byte array.
            if (nspResponse.status == 200 || nspResponse.status == 302) {
                // Only 200 and 302 read the body. For any other status, content stays null, which
                // requestText reports as "Request failed." with that status as the code.
                HttpEntity entity = httpResponse.getEntity();
                byte[] content = EntityUtils.toByteArray(entity);
                nspResponse.setContent(content);
            }
        } catch (IOException exception) {
            throw new NspException("Service unavailable."
                    + exception.getMessage(), exception);
        } catch (Exception exception) {
            throw new NspException("Service unavailable."
                    + exception.getMessage(), exception);
        } finally {
            // Do abort, when the request was not finished.
            if (!httpPost.isAborted()) {
                // This runs on every exit, success included. By then the body has already been
                // copied into memory, so aborting only ends the exchange held by this post.
                httpPost.abort();
            }
        }

        // A positive NSP code means the server reported an error.
        if (nspResponse.errorCode > 0) {
            // Because the body is read only for 200 or 302, an NSP error sent with any other
            // status has null content and is reported as "Unknown error".
            String errorInfo = UrlUtils.bytesToString(nspResponse.getContent());

            if (errorInfo == null) {
                throw new NspException(nspResponse.errorCode, "Unknown error");
            }

            throw new NspException(nspResponse.errorCode, errorInfo);
        }

        return nspResponse;
    }

    /**
     * Build post query for http request
     * 
     * @param params
     *            http requset parameters
     * @return query content
     */
    protected static String buildQuery(final Map params) {
        // An empty map gives "". A null map throws NullPointerException here.
        if (params.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Pairs follow the map's iteration order, and every pair, the last included, ends with
        // '&'. For example, {"a": "x y"} yields "a=x+y&", because URLEncoder turns a space into
        // '+'.
        Iterator<Map.Entry<String,String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
           Entry<String, String>entry =it.next();
           String key = entry.getKey();
           String value = entry.getValue();
            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8")).append('&');
            } catch (UnsupportedEncodingException e) {
                // A pair that fails to encode is left out, and the remaining pairs are still
                // appended.
                Log.w("WalletManager", "UnsupportedEncodingException.");
            }
        }
        return sb.toString();
    }

    /**
     * Send requests to special url
     * 
     * @param method
     *            http request method
     * @param parameters
     *            http requset params
     * @return server response
     */
    protected abstract NspResponse doRequest(String method, Map parameters)
            throws NspException;

    /**
     * @param method
     *            http request method
     * @param parameters
     *            http requset params
     * @return server response
     */
    public final String requestText(final String method, final Map parameters)
            throws NspException {
        // An NspException from doRequest, such as one raised in postRequest, passes straight to
        // the caller.
        NspResponse nspResponse = doRequest(method, parameters);
        if (nspResponse.getContent() == null) {
            // A missing body is reported with the HTTP status as the error code; for example, a
            // 404 reply gives NspException(404, "Request failed.").
            throw new NspException(nspResponse.status, "Request failed.");
        }
        return UrlUtils.bytesToString(nspResponse.getContent());
    }

    public final void setServerUrl(String url) {
        this.serverUrl = url;
        // extractHost falls back to scanning the string by hand when the url is malformed, and
        // gives "" for a null or empty url.
        this.host = UrlUtils.extractHost(url);
        Log.d("WalletManager", "url is " + serverUrl + this.host);
    }

}
