package com.lanvivio.base.api.game;

/**
 * The base type of the mini-game APIs.
 */
public interface GameApi {
}
