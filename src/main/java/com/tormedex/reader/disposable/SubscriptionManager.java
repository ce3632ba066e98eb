/*
 * Keeps at most one Disposable per string key and disposes the one it replaces or removes; errors
 * thrown while disposing are logged instead of propagated.
 */
package com.tormedex.reader.disposable;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;

import com.tormedex.lib.utils.ALog;

public class SubscriptionManager {

    ConcurrentHashMap<String, Disposable> disposables = new ConcurrentHashMap<>();


    public void addDisposable(String key, Disposable disposable) {
        // A disposable put by another thread between this removal and the put below comes back as
        // previous and is disposed too, unless it is the same object.
        disposeByKey(key);
        Disposable previous = disposables.put(key, disposable);
        if (previous != null && previous != disposable) {
            try {
                previous.dispose();
            } catch (Throwable e) {
                ALog.printStackTrace(e);
            }
        }
    }


    public void disposeByKey(String key) {
        Disposable disposable = disposables.remove(key);
        if (disposable != null) {
            try {
                disposable.dispose();
            } catch (Throwable e) {
                ALog.printStackTrace(e);
            }
        }
    }
}
