package com.lanvivio.base.util.network.callback;

import com.lanvivio.base.util.network.engine.AppException;

/**
 * The parsed answer of a DataRequest; onEnd follows either.
 */
public abstract class DataCallback<T> {

    private int dataId;

    public abstract void onSuccess(T data);

    public abstract void onError(AppException e);

    public void onEnd() {
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }
}
