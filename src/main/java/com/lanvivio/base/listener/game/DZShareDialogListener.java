package com.lanvivio.base.listener.game;

/**
 * Told of the choice made in the mini-game's share dialog (the mini-game API declares no calls on it).
 */
public interface DZShareDialogListener {
}
