package com.tormedex.reader.disposable;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;

import com.tormedex.lib.utils.ALog;

public class SubscriptionManager {

    ConcurrentHashMap<String, Disposable> disposables = new ConcurrentHashMap<>();


    public void addDisposable(String key, Disposable disposable) {
        disposeByKey(key);
        disposables.put(key, disposable);
    }


    public void disposeByKey(String key) {
        if (disposables.containsKey(key)) {
            try {
                disposables.get(key).dispose();
            } catch (Throwable e) {
                ALog.printStackTrace(e);
            }
            disposables.remove(key);
        }
    }
}
