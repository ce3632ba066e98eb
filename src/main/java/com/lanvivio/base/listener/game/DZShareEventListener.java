package com.lanvivio.base.listener.game;

/**
 * Told of the result of a share the mini-game asked for (the mini-game API declares no calls on it).
 */
public interface DZShareEventListener {
}
