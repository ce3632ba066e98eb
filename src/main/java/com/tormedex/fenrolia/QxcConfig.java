/*
 * Holds mutable static settings read elsewhere: a key, an app id and the mini-game server's base
 * address.
 */
package com.tormedex.fenrolia;

/**
 * QxcConfig
 */
public class QxcConfig {

    public static String secretKey = "YOUR_SECRET_KEY";
    public static String appId = "YOUR_APP_ID";

    public static String serverUrl = "https://game.example";
}
