/*
 * Small working replacement for NewbieGuide's GuidePage (com.app.hubert.guide, not served): one
 * page of a newbie guide - the areas left bright in the dimmed screen and the layout laid over
 * it. Only the members the app calls.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<RectF> highLights = new ArrayList<>();
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** An area of the screen, in pixels, left bright. */
    public GuidePage addHighLight(RectF rectF) {
        highLights.add(rectF);
        return this;
    }

    /** The layout laid over the dimmed screen; a tap on one of the ids (or anywhere) closes it. */
    public GuidePage setLayoutRes(int resId, int... id) {
        layoutRes = resId;
        clickToDismissIds = id == null ? new int[0] : id;
        return this;
    }

    public List<RectF> getHighLights() {
        return highLights;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }
}
