package com.tormedex.reader.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's settings, kept in their own preferences file: page-turn animation, auto-read,
 * brightness, eye-care mode, background style, night mode and font size.
 */
public class ReaderConfig {

    private static final String PREFS_NAME = "reader_config";

    private static final String KEY_ANIM_STYLE = "anim_style";
    private static final String KEY_AUTO_READ_SPEED = "auto_read_speed";
    private static final String KEY_AUTO_READ_ANIM = "auto_read_anim";
    private static final String KEY_SYS_LIGHT = "sys_light";
    private static final String KEY_EYE_MODE = "eye_mode";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_STYLE_INDEX = "style_index";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_COIN_DEDUCTION = "coin_deduction";

    /**
     * Page-turn animation styles saved by the menu: 0 cover-slide, 1 cover, 2 plain, 3 scroll.
     */
    public static final int ANIM_DEFAULT = 2;

    /**
     * Auto-read modes: 3 scroll, 4 cover.
     */
    public static final int AUTO_READ_SCROLL = 3;

    /**
     * Background styles 0-4 (colours reader_color_bg0-4; reader_bg_1 is style 1 as a drawable).
     */
    public static final int STYLE_COUNT = 5;

    public static final int FONT_SIZE_MIN = 12;
    public static final int FONT_SIZE_MAX = 36;
    public static final int FONT_SIZE_DEFAULT = 19;

    private static volatile ReaderConfig instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private ReaderConfig(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The settings of the context's application (a new application, as in each test, gets its
     * own).
     */
    public static ReaderConfig getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ReaderConfig config = instance;
        if (config == null || config.appContext != app) {
            synchronized (ReaderConfig.class) {
                if (instance == null || instance.appContext != app) {
                    instance = new ReaderConfig(app);
                }
                config = instance;
            }
        }
        return config;
    }

    /**
     * Drops the shared instance (the process is going away or the preferences were cleared).
     */
    static void release() {
        instance = null;
    }

    public int getAnimStyle() {
        return prefs.getInt(KEY_ANIM_STYLE, ANIM_DEFAULT);
    }

    public void setAnimStyle(int style) {
        prefs.edit().putInt(KEY_ANIM_STYLE, style).apply();
    }

    /**
     * The page-turn animation as reported in statistics: the saved style.
     */
    public int getAnimType() {
        return getAnimStyle();
    }

    public int getAutoReadSpeed() {
        return prefs.getInt(KEY_AUTO_READ_SPEED, 50);
    }

    public void setAutoReadSpeed(int speed) {
        prefs.edit().putInt(KEY_AUTO_READ_SPEED, speed).apply();
    }

    public int getAutoReadAnim() {
        return prefs.getInt(KEY_AUTO_READ_ANIM, AUTO_READ_SCROLL);
    }

    public void setAutoReadAnim(int anim) {
        prefs.edit().putInt(KEY_AUTO_READ_ANIM, anim).apply();
    }

    public boolean isSysLight() {
        return prefs.getBoolean(KEY_SYS_LIGHT, true);
    }

    public void setSysLight(boolean sysLight) {
        prefs.edit().putBoolean(KEY_SYS_LIGHT, sysLight).apply();
    }

    public boolean isEyeMode() {
        return prefs.getBoolean(KEY_EYE_MODE, false);
    }

    public void setEyeMode(boolean eyeMode) {
        prefs.edit().putBoolean(KEY_EYE_MODE, eyeMode).apply();
    }

    /**
     * Screen brightness 0-100 used when the system brightness is not followed.
     */
    public int getBrightness() {
        return prefs.getInt(KEY_BRIGHTNESS, 50);
    }

    public void setBrightness(int brightness) {
        prefs.edit().putInt(KEY_BRIGHTNESS, Math.max(0, Math.min(100, brightness))).apply();
    }

    /**
     * Background style index 0..STYLE_COUNT-1 (see ReaderStyle).
     */
    public int getStyleIndex() {
        int index = prefs.getInt(KEY_STYLE_INDEX, 0);
        return index >= 0 && index < STYLE_COUNT ? index : 0;
    }

    public int getReaderStyleIndex() {
        return getStyleIndex();
    }

    public void setStyleIndex(int index) {
        prefs.edit().putInt(KEY_STYLE_INDEX, index).apply();
    }

    public boolean isNightMode() {
        return prefs.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        prefs.edit().putBoolean(KEY_NIGHT_MODE, nightMode).apply();
    }

    /**
     * A dark background style (not night mode itself): the last style is the dark one.
     */
    public boolean isDarkTheme() {
        return !isNightMode() && getStyleIndex() == STYLE_COUNT - 1;
    }

    /**
     * Text size in sp.
     */
    public int getFontSize() {
        return prefs.getInt(KEY_FONT_SIZE, FONT_SIZE_DEFAULT);
    }

    public void setFontSize(int size) {
        prefs.edit().putInt(KEY_FONT_SIZE, Math.max(FONT_SIZE_MIN, Math.min(FONT_SIZE_MAX, size))).apply();
    }

    /**
     * Whether gold coins may be used to pay part of an order in the reader's pay panel.
     */
    public boolean isCoinDeductionEnabled() {
        return prefs.getBoolean(KEY_COIN_DEDUCTION, true);
    }
}
