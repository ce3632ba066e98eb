package com.tormedex.reader.model;

/**
 * Read-aloud settings: speech rate as a multiple of normal speed.
 */
public class TtsConfig {

    public float speechRate = 1.0f;

    public TtsConfig(float speechRate) {
        this.speechRate = speechRate;
    }
}
