/*
 * Runs one HTTP GET, image download or POST per call on a shared pool of background threads, and
 * hands the result to callbacks on the main thread. A caller builds the request with the chaining
 * setters and attaches a NetCallback for text or a LoadImageCallback for bitmaps. It then calls
 * doGet, doLoadImage or doPost, which queues the matching private worker and keeps it in
 * runnableTask so cancel can take it back out of the queue. Every worker locks on the class
 * object, so only one request from any instance is in progress at a time, whatever the pool size.
 */
package com.lanvivio.base.util.network.engine;

import android.accounts.NetworkErrorException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.JsonUtil;
import com.lanvivio.base.util.network.callback.LoadImageCallback;
import com.lanvivio.base.util.network.callback.NetCallback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetRequest {
    /**
     * Core and maximum size are both 20 and the queue is unbounded, so at most 20 threads are
     * created and extra tasks wait in the queue; the 10-second keep-alive only affects threads
     * beyond the core size.
     */
    public static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            20, 20, 10 * 1000, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), r -> new Thread(r));
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread after
     * the worker has finished reading.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public HashMap<String, String> headerParams;
    public Runnable runnableTask;
    public String url;
    public String ua;
    public HashMap<String, String> params;
    public String postContent;
    public NetCallback callback;
    public LoadImageCallback loadImageCallback;

    /**
     * params, when set, win over postContent and are sent as one JSON object; otherwise the raw
     * postContent string is used, which may be null.
     */
    private String createPostContent() {
        if (params != null) {
            return JsonUtil.objectToJson(params);
        }
        return postContent;
    }


    /**
     * 取消Task
     */
    public void cancel() {
        // Results are delivered on the main thread and check their callback at that moment, so a
        // result that was already posted is dropped once these are null.
        callback = null;
        loadImageCallback = null;
        handler.removeCallbacks(null);
        if (threadPoolExecutor != null) {
            // Removal only works while the task is still waiting in the queue; a task that is
            // already running goes on to completion.
            threadPoolExecutor.remove(runnableTask);
        }
    }

    private void doGetRequest() {
        // The lock is the class object rather than this instance, so this request waits for any
        // other NetRequest worker that is in progress.
        synchronized (NetRequest.class) {
            InputStream in;
            InputStreamReader isr;
            BufferedReader bufferReader;
            try {
                StringBuilder params = new StringBuilder();
                if (this.params != null) {
                    for (String key : this.params.keySet()) {
                        // Values are URL-encoded as UTF-8 but keys are appended as given, and
                        // HashMap iteration decides the parameter order.
                        params.append(key).append("=").append(URLEncoder.encode(this.params.get(key), "UTF-8")).append("&");
                    }
                }
                // The url field itself is rewritten here, so after this runs it holds the full
                // query string rather than the base address.
                if (!url.contains("?")) {
                    url = url + "?";
                }
                url = url + params.toString();
                // Every pair ends in an ampersand, so the last one is cut: url base with params
                // {a: "1 2"} becomes base?a=1+2& and then base?a=1+2; with no params the url ends
                // at the added question mark.
                if (url.endsWith("&")) {
                    url = url.substring(0, url.length() - 1);
                }
                DzLog.d("doGetRequest url: " + url);
                URL url = new URL(this.url);
                URLConnection uc = url.openConnection();
                uc.setConnectTimeout(10 * 1000);
                uc.setReadTimeout(10 * 1000);
                if (!TextUtils.isEmpty(ua)) {
                    uc.setRequestProperty("User-agent", ua);
                }
                // Header entries are applied afterwards, so a headerParams entry with the same
                // name replaces the User-agent or Content-type set here.
                uc.setRequestProperty("Content-type", "application/json;charset=UTF-8;");
                if (headerParams != null && headerParams.size() > 0) {
                    Set<Map.Entry<String, String>> set = headerParams.entrySet();
                    for (Map.Entry<String, String> entry : set) {
                        uc.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                // For an HTTP error status getInputStream throws, so GET error responses reach
                // onFail through the catch block rather than onSuccess.
                uc.connect();
                in = uc.getInputStream();
                // No charset is given, so the body is decoded with the platform default charset.
                isr = new InputStreamReader(in);
                bufferReader = new BufferedReader(isr);
                String inputLine;
                StringBuilder resultData = new StringBuilder();
                // readLine strips line breaks, so a multi-line body is delivered joined into one
                // line.
                while ((inputLine = bufferReader.readLine()) != null) {
                    resultData.append(inputLine);
                }
                String data = resultData.toString();
                handler.post(() -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                });
                bufferReader.close();
                isr.close();
                in.close();
            } catch (Throwable e) {
                DzLog.e("GetResponse fail:" + e.getMessage(), e);
                handler.post(() -> {
                    if (callback != null) {
                        callback.onFail(new AppException(e).setErrorCode("4").setErrorMessage("HttpURLConnection GET ERROR"));
                    }
                });
            }
        }
    }

    private void doLoadImageRequest() {
        synchronized (NetRequest.class) {
            InputStream in;
            try {
                StringBuilder params = new StringBuilder();
                if (this.params != null) {
                    for (String key : this.params.keySet()) {
                        params.append(key).append("=").append(URLEncoder.encode(this.params.get(key), "UTF-8")).append("&");
                    }
                }
                if (!url.contains("?")) {
                    url = url + "?";
                }
                url = url + params.toString();
                DzLog.d("doGetRequest url: " + url);
                URL url = new URL(this.url);
                URLConnection uc = url.openConnection();
                // A 3-second connect timeout, unlike the 10-second one used for GET and POST; the
                // read timeout is their 10 seconds.
                uc.setConnectTimeout(3 * 1000);
                uc.setReadTimeout(10 * 1000);
                // Image requests set neither User-agent nor Content-type; only headerParams are
                // sent.
                if (headerParams != null && headerParams.size() > 0) {
                    Set<Map.Entry<String, String>> set = headerParams.entrySet();
                    for (Map.Entry<String, String> entry : set) {
                        uc.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                uc.connect();

                in = uc.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, and that
                // case goes to onFail with a NetworkErrorException rather than to onImageLoaded.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                handler.post(() -> {
                    if (loadImageCallback != null) {
                        if (bitmap != null) {
                            loadImageCallback.onImageLoaded(bitmap);
                        } else {
                            NetworkErrorException exception = new NetworkErrorException("image loaded fail，bitmap is null");
                            loadImageCallback.onFail(exception);
                        }
                    }
                });
                in.close();
            } catch (Throwable e) {
                // Any Throwable from building the url, connecting or decoding is passed to onFail
                // as it is, without wrapping.
                DzLog.e(e.getMessage(), e);
                handler.post(() -> {
                    if (loadImageCallback != null) {
                        loadImageCallback.onFail(e);
                    }
                });
            }
        }
    }

    private void doPostRequest() {
        synchronized (NetRequest.class) {
            InputStream in;
            BufferedReader bufferReader;
            try {
                URL url = new URL(this.url);
                // The cast needs an http or https url; any other scheme fails here and ends in
                // onFail.
                HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                uc.setRequestMethod("POST");
                uc.setConnectTimeout(10 * 1000);
                uc.setReadTimeout(10 * 1000);
                uc.setDoInput(true);
                uc.setDoOutput(true);
                if (!TextUtils.isEmpty(ua)) {
                    uc.setRequestProperty("User-agent", ua);
                }
                uc.setRequestProperty("Content-type", "application/json;charset=UTF-8;");
                if (headerParams != null && headerParams.size() > 0) {
                    Set<Map.Entry<String, String>> set = headerParams.entrySet();
                    for (Map.Entry<String, String> entry : set) {
                        uc.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                String postcontent = createPostContent();
                // With no params and an empty or null postContent no body is written, and the
                // request goes out when the response code is asked for.
                if (!TextUtils.isEmpty(postcontent)) {
                    DataOutputStream out = new DataOutputStream(uc.getOutputStream());
                    out.write(postcontent.getBytes());
                    out.flush();
                    out.close();
                }
                // A status of 400 or more reads the error body instead, which still goes to
                // onSuccess; if the server sends no error body, getErrorStream returns null, the
                // reader fails and onFail is called.
                if (uc.getResponseCode() >= 400) {
                    in = uc.getErrorStream();
                } else {
                    in = uc.getInputStream();
                }
                bufferReader = new BufferedReader((new InputStreamReader(in)));
                String inputLine;
                StringBuilder resultData = new StringBuilder();
                while ((inputLine = bufferReader.readLine()) != null) {
                    resultData.append(inputLine);
                }
                String data = resultData.toString();
                handler.post(() -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                });
                bufferReader.close();
                in.close();
            } catch (Throwable e) {
                DzLog.e("PostResponse fail:" + e.getMessage(), e);
                handler.post(() -> {
                    if (callback != null) {
                        callback.onFail(new AppException(e).setErrorMessage("HttpURLConnection POST ERROR").setErrorCode("4"));
                    }
                });
            }
        }
    }

    /**
     * GET请求
     */
    public void doGet() {
        // The worker is kept so cancel can remove it; calling doGet again on the same instance
        // replaces it, so cancel only reaches the latest task.
        runnableTask = this::doGetRequest;
        threadPoolExecutor.execute(runnableTask);
    }

    /**
     * load image 获取图片
     */
    public void doLoadImage() {
        runnableTask = this::doLoadImageRequest;
        threadPoolExecutor.execute(runnableTask);
    }

    /**
     * POST请求
     */
    public void doPost() {
        // Unlike doGet, this path leaves the url field alone, so params go into the JSON body
        // rather than the query string.
        runnableTask = this::doPostRequest;
        threadPoolExecutor.execute(runnableTask);
    }

    /**
     * Each setter stores its value and returns this so a request can be built in one chained
     * expression.
     */
    public NetRequest setCallback(NetCallback callback) {
        this.callback = callback;
        return this;
    }

    public NetRequest setHeaderParams(HashMap<String, String> headerParams) {
        this.headerParams = headerParams;
        return this;
    }

    public NetRequest setLoadImageCallback(LoadImageCallback loadImageCallback) {
        this.loadImageCallback = loadImageCallback;
        return this;
    }

    public NetRequest setParams(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public NetRequest setPostContent(String postContent) {
        this.postContent = postContent;
        return this;
    }

    public NetRequest setUa(String ua) {
        this.ua = ua;
        return this;
    }

    public NetRequest setUrl(String url) {
        this.url = url;
        return this;
    }
}
