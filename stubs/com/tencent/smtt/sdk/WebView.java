/*
 * Small working replacement for the Tencent X5 WebView (com.tencent.smtt.sdk.WebView), which is
 * not served: the platform WebView under the X5 name, so layouts and callers that use X5 get
 * android.webkit's engine.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
