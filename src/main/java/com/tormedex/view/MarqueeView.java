/*
 * Cycles a single-line text view through a list of strings. bindData replaces the list and shows
 * the first entry, and one Runnable then advances the index and reposts itself every three
 * seconds. The loop only runs while the view is attached and holds more than one text: attaching
 * restarts it and detaching stops it.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a rolling list of texts: each text shows for three seconds, then the next.
 */
public class MarqueeView extends TextView {

    private static final long INTERVAL = 3000;
    private final List<String> texts = new ArrayList<>();
    private int index;

    /**
     * Reposts itself only while more than one text remains, so the loop stops on its own if the
     * list shrinks.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (texts.size() > 1) {
                // Wraps around: with three texts the index goes 0, 1, 2, 0.
                index = (index + 1) % texts.size();
                setText(texts.get(index));
                postDelayed(this, INTERVAL);
            }
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(13);
        setTextColor(0xFF666666);
        // 16dp of side padding in pixels, e.g. 32px at density 2.0; the int cast drops any
        // fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    /** Starts rolling the texts from the first. */
    public void bindData(List<String> data) {
        // Any pending advance is cancelled first, so two loops never run at once.
        removeCallbacks(next);
        texts.clear();
        if (data != null) {
            texts.addAll(data);
        }
        index = 0;
        setText(texts.isEmpty() ? "" : texts.get(0));
        // A detached view does not post here; onAttachedToWindow starts the loop later.
        if (texts.size() > 1 && isAttachedToWindow()) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first guards against queueing a second copy of the runnable. The index is kept,
        // so a reattached view continues from the text it showed.
        removeCallbacks(next);
        if (texts.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
