package com.lanvivio.base.listener.game;

/**
 * Told of the mini-game engine's install result (the mini-game API declares no calls on it).
 */
public interface DZInstallStatusCallback {
}
