package com.tormedex.bean;

import android.graphics.drawable.Drawable;

/**
 * One icon-and-title entry of a horizontal dialog list (e.g. share targets).
 */
public class DialogItemBean {
    public Drawable icon;
    public String title;
}
