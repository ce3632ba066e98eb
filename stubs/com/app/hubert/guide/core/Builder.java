/*
 * Small working replacement for NewbieGuide's Builder (com.app.hubert.guide, not served): shows
 * the guide pages one after another over the activity of the fragment, each page dimming the
 * screen except its highlighted areas; a tap goes to the next page. A label's guide is shown at
 * most showCounts times (counted in the "NewbieGuide" preferences). Only the members the app
 * calls.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private final Fragment fragment;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label = "";
    private int showCounts = 1;

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setShowCounts(int count) {
        this.showCounts = count;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /** Shows the first page, unless the label's guide was shown often enough or there is none. */
    public void show() {
        Activity activity = fragment.getActivity();
        if (activity == null || pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int shown = prefs.getInt(label, 0);
        if (shown >= showCounts) {
            return;
        }
        prefs.edit().putInt(label, shown + 1).apply();
        showPage((ViewGroup) activity.findViewById(android.R.id.content), 0);
    }

    private void showPage(final ViewGroup content, final int index) {
        if (content == null || index >= pages.size()) {
            return;
        }
        final GuidePage page = pages.get(index);
        final Layer layer = new Layer(content.getContext(), page.getHighLights());
        if (page.getLayoutRes() != 0) {
            LayoutInflater.from(content.getContext()).inflate(page.getLayoutRes(), layer, true);
        }
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(layer);
                showPage(content, index + 1);
            }
        };
        layer.setOnClickListener(next);
        for (int id : page.getClickToDismissIds()) {
            View view = layer.findViewById(id);
            if (view != null) {
                view.setOnClickListener(next);
            }
        }
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The dimmed screen with bright holes over the highlighted areas. */
    private static final class Layer extends FrameLayout {
        private final List<RectF> holes;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(Context context, List<RectF> holes) {
            super(context);
            this.holes = holes;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB3000000);
            for (RectF hole : holes) {
                canvas.drawRoundRect(hole, 16, 16, clear);
            }
        }
    }
}
