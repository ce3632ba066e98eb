package com.tormedex.reader.model;

/**
 * The battery state shown in the reader's status line, kept up to date by the battery broadcast.
 */
public class BatteryInfo {

    private static final BatteryInfo INSTANCE = new BatteryInfo();

    /**
     * Charge level 0-100.
     */
    public int level = 100;
    public boolean charging;

    public static BatteryInfo getInstance() {
        return INSTANCE;
    }
}
