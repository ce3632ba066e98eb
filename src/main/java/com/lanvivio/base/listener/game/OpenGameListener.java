package com.lanvivio.base.listener.game;

/**
 * Told of the result of opening a mini-game (the mini-game API declares no calls on it).
 */
public interface OpenGameListener {
}
