package com.lanvivio.base.listener.game;

/**
 * Told of the mini-game's login result (the mini-game API declares no calls on it).
 */
public interface GameLoginListener {
}
