/*
 * Fetches an image through NetRequest's image path and hands the result to a LoadImageCallback,
 * either one supplied by the caller or one built here that shows the bitmap in an ImageView.
 * doRequest checks interceptRequest and the URL, creates the NetRequest on first use and starts
 * the load. With the ImageView constructor, a failure becomes an AppException with code
 * LOAD_IMAGE_ERROR that is reported, then passed to the handleException and onResponseEnd hooks.
 */
package com.lanvivio.base.util.network.engine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.network.callback.LoadImageCallback;
import com.lanvivio.base.util.network.callback.NetCallback;

/**
 * 下载图片，可直接设置到ImageView中
 */
public class LoadImageRequest {
    public NetRequest netRequest;

    public final String downloadUrl;
    public final LoadImageCallback loadImageCallback;
    public ImageView imageView;

    public LoadImageRequest(String url, ImageView imageView) {
        this.downloadUrl = url;
        this.imageView = imageView;

        loadImageCallback = new LoadImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                // The bitmap is wrapped with the view's resources, and any unrecycled
                // drawing-cache bitmap of the view is recycled before the new drawable is set.
                BitmapDrawable resource = new BitmapDrawable(imageView.getContext().getResources(), bitmap);
                Bitmap dstBmp = imageView.getDrawingCache();
                if (dstBmp != null && !dstBmp.isRecycled()) {
                    dstBmp.recycle();
                }
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onFail(Throwable throwable) {
                // Any failure, including an empty URL, is wrapped with code 22 and reported before
                // onResponseEnd runs.
                AppException appException = new AppException(throwable)
                        .setErrorCode(String.valueOf(AppException.LOAD_IMAGE_ERROR))
                        .setErrorMessage("Error loading image");
                DzLog.d("request onFail :" + appException.getMessage());
                onResponseError(appException);
                onResponseEnd();
            }
        };
    }


    public final NetCallback netCallback = new NetCallback() {
        @Override
        public void onSuccess(String response) {
            try {
                onResponseSuccess(response);
                onResponseEnd();
            } catch (Exception e) {
                onFail(new AppException(e).setErrorMessage("LOAD IMAGE ERROR").setErrorCode(String.valueOf(AppException.LOAD_IMAGE_ERROR)));
            }
        }

        @Override
        public void onFail(AppException appException) {
            onResponseError(appException);
        }
    };

    /**
     * Hook: return true to skip the load with no callback.
     */
    public boolean interceptRequest() {
        return false;
    }

    /**
     * 解析成功返回的response字符串
     *
     * @param response String
     */
    public void onResponseSuccess(String response) {

    }


    /**
     * Reports and logs before the subclass hook runs; no DataRequest is attached, so the report
     * has no sid.
     */
    public void onResponseError(AppException exception) {
        exception.reportException();
        DzLog.e("request onFail :" + exception.getMessage(), exception);
        handleException(exception);
    }

    public void handleException(Throwable throwable) {

    }

    public void onResponseEnd() {

    }

    /**
     * Uses the caller's callback, so imageView stays null and failure handling is up to that
     * callback.
     */
    public LoadImageRequest(String downloadUrl, LoadImageCallback callback) {
        this.downloadUrl = downloadUrl;
        this.loadImageCallback = callback;
    }

    public void cancel() {
        if (netRequest != null) {
            netRequest.cancel();
        }
    }

    public void doRequest() {
        doGetRequest();
    }


    public void doGetRequest() {
        if (interceptRequest()) {
            return;
        }
        // A null or empty URL fails at once through the callback with a NullPointerException,
        // without a network call.
        if (TextUtils.isEmpty(downloadUrl)) {
            if (loadImageCallback != null) {
                loadImageCallback.onFail(new NullPointerException("load image url is null"));
            }
            return;
        }
        // Created on first load and reused afterwards.
        if (netRequest == null) {
            netRequest = new NetRequest();
        }
        netRequest.setUrl(downloadUrl)
                .setLoadImageCallback(loadImageCallback)
                .doLoadImage();
    }
}
