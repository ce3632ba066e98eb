/*
 * A callback with one success signal and one failure signal, carrying no data.
 */
package com.tormedex.fenrolia;

public interface ResultCallback {
    void onSuccess();
    void onFailure();
}
