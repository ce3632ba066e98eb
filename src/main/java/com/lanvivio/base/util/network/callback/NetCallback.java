package com.lanvivio.base.util.network.callback;

import com.lanvivio.base.util.network.engine.AppException;

/**
 * The answer of a NetRequest, on the main thread.
 */
public interface NetCallback {

    void onSuccess(String result);

    void onFail(AppException e);
}
