package com.lanvivio.base.listener.game;

/**
 * Told of the mini-game's events (the mini-game API declares no calls on it).
 */
public interface GameEventListener {
}
