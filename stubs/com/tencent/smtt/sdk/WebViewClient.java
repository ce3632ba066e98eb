/*
 * Small working replacement for the Tencent X5 WebViewClient (com.tencent.smtt.sdk), which is
 * not served: android.webkit's client under the X5 name, for the X5 WebView replacement.
 */
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
