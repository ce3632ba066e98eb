/*
 * Small working replacement for the Tencent X5 WebChromeClient (com.tencent.smtt.sdk), which is
 * not served: android.webkit's chrome client under the X5 name, for the X5 WebView replacement.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
