package com.tormedex.model;

/**
 * The network state as the main screen's receiver sees it.
 */
public final class NetworkStateModel {

    private static volatile long lastConnectedTime;

    private NetworkStateModel() {
    }

    /**
     * The network is connected and available again.
     */
    public static void onConnected() {
        lastConnectedTime = System.currentTimeMillis();
    }
}
