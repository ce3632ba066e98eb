/*
 * Receives the raw String reply of a request, called by method name.
 */
package com.dz.ad.view;

import com.androidquery.callback.AjaxStatus;

public interface CallBack {
    void reponse(String url, String json, AjaxStatus status);
}
