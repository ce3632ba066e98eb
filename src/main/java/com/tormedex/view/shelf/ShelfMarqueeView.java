/*
 * Shows every shelf marquee message joined into one line of text that scrolls across the view
 * while the view is selected. startMarquee loads the messages from AppContext2 and starts the
 * scrolling, and stopMarquee stops it.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import app.helper.DensityUtil;
import app.presenter.ShelfActionListener;

import com.tormedex.AppContext2;

import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;

/**
 * A one-line scrolling text with the shelf's marquee messages.
 */
public class ShelfMarqueeView extends TextView {

    public ShelfMarqueeView(Context context, ShelfActionListener shelfCallback) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scrolling without limit.
        setMarqueeRepeatLimit(-1);
        int pad = DensityUtil.dip2px(context, 12);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void startMarquee() {
        ShelfMarqueeBean bean = AppContext2.getShelfMarquee();
        StringBuilder text = new StringBuilder();
        // A missing bean or list leaves the text empty.
        if (bean != null && bean.arrayList != null) {
            for (ShelfMarqueeBean.MarqueeBean item : bean.arrayList) {
                if (text.length() > 0) {
                    // Adds a six-space gap between messages, so ["A", "B"] becomes "A      B".
                    text.append("      ");
                }
                text.append(item.content);
            }
        }
        setText(text);
        // A TextView with MARQUEE ellipsize scrolls only while it is selected or focused, so this
        // starts the scrolling and setSelected(false) stops it.
        setSelected(true);
    }

    public void stopMarquee() {
        setSelected(false);
    }
}
