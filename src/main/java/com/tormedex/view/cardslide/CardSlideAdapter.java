package com.tormedex.view.cardslide;

import android.graphics.Rect;
import android.view.View;

/**
 * What a CardSlidePanel shows: a card layout, how many cards and how one is filled.
 */
public abstract class CardSlideAdapter {

    private CardSlidePanel panel;

    public abstract int getLayoutId();

    public abstract int getCount();

    public abstract void bindView(View itemView, int position);

    public abstract Object getItem(int index);

    /**
     * The part of a card view that is the card (without its outer padding).
     */
    public Rect getItemRect(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * The cards changed: the panel shows them again from the first.
     */
    public void notifyDataChanged() {
        if (panel != null) {
            panel.reset();
        }
    }

    void attach(CardSlidePanel panel) {
        this.panel = panel;
    }
}
