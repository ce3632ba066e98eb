package com.tormedex.reader.model;

import android.content.Context;
import android.graphics.Color;

import com.ishugui.R;

/**
 * The colours of one reader background style (index as saved by ReaderConfig.getStyleIndex),
 * and of night mode, from the reader_color_* resources.
 */
public class ReaderStyle {

    private static final int[] BACKGROUNDS = {R.color.reader_color_bg0, R.color.reader_color_bg1, R.color.reader_color_bg2,
            R.color.reader_color_bg3, R.color.reader_color_bg4};
    private static final int[] TEXTS = {R.color.reader_color_text0, R.color.reader_color_text1, R.color.reader_color_text2,
            R.color.reader_color_text3, R.color.reader_color_text4};

    public final int backgroundColor;
    public final int textColor;

    private ReaderStyle(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public static ReaderStyle getStyle(Context context, int index) {
        if (index < 0 || index >= BACKGROUNDS.length) {
            index = 0;
        }
        return new ReaderStyle(context.getResources().getColor(BACKGROUNDS[index]), context.getResources().getColor(TEXTS[index]));
    }

    /**
     * The style in use now: night colours when night mode is on.
     */
    public static ReaderStyle getCurrent(Context context) {
        ReaderConfig config = ReaderConfig.getInstance(context);
        if (config.isNightMode()) {
            return new ReaderStyle(context.getResources().getColor(R.color.reader_night_bg), context.getResources().getColor(R.color.reader_night_text));
        }
        return getStyle(context, config.getStyleIndex());
    }

    /**
     * Status-line colour: the text colour at reduced alpha.
     */
    public int getStatusColor() {
        return Color.argb(0x99, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
    }
}
