package com.tormedex.view.cardslide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A stack of cards: the top one follows a sideways drag and, dragged far enough, flies off to
 * that side (left: type 0, right: type 1), or goes back when let go early. swipeCard sends the top
 * card off without a drag. The listener hears which card shows, each vanish and the drag's
 * direction.
 */
public class CardSlidePanel extends FrameLayout {

    /** Drag states of ScrollInfo: towards the left, towards the right. */
    public static final int STATE_LEFT = 1;
    public static final int STATE_RIGHT = 2;
    private static final int VISIBLE_CARDS = 3;

    private CardSlideAdapter adapter;
    private CardSwitchListener listener;
    private int showIndex;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean flying;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CardSlideAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        reset();
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.listener = listener;
    }

    /** The index of the card on top. */
    public int getShowIndex() {
        return showIndex;
    }

    /** Back to the first card. */
    void reset() {
        showIndex = 0;
        layoutCards();
    }

    /** Sends the top card off: type 0 to the left, 1 to the right. */
    public void swipeCard(int type) {
        View top = topCard();
        if (top == null || flying) {
            return;
        }
        flyAway(top, type);
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void layoutCards() {
        removeAllViews();
        flying = false;
        if (adapter == null) {
            return;
        }
        int last = Math.min(adapter.getCount(), showIndex + VISIBLE_CARDS) - 1;
        // the card on top is added last
        for (int index = last; index >= showIndex; index--) {
            View card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            adapter.bindView(card, index);
            int depth = index - showIndex;
            card.setScaleX(1f - 0.05f * depth);
            card.setScaleY(1f - 0.05f * depth);
            card.setTranslationY(depth * 24 * getResources().getDisplayMetrics().density);
            addView(card);
        }
    }

    private void flyAway(final View card, final int type) {
        flying = true;
        final int index = showIndex;
        float distance = (getWidth() > 0 ? getWidth() : 1000) * 1.5f;
        card.animate().translationX(type == 1 ? distance : -distance).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                card.animate().setListener(null);
                showIndex = index + 1;
                layoutCards();
                if (listener != null) {
                    listener.onCardVanish(index, type);
                    if (adapter != null && showIndex < adapter.getCount()) {
                        listener.onShow(showIndex);
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY) && Math.abs(ev.getX() - downX) > 16;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topCard();
        if (top == null || flying) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                top.setRotation(dx / 40f);
                if (listener != null) {
                    listener.onScroll(new ScrollInfo(dx > 0 ? STATE_RIGHT : STATE_LEFT));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dx) > Math.max(1, getWidth()) / 4f) {
                    flyAway(top, dx > 0 ? 1 : 0);
                } else {
                    top.animate().translationX(0).rotation(0).setDuration(150).start();
                    if (listener != null) {
                        listener.scrollCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** How a drag stands: state 1 towards the left, 2 towards the right. */
    public static class ScrollInfo {
        public final int state;

        public ScrollInfo(int state) {
            this.state = state;
        }
    }

    public interface CardSwitchListener {

        /** The card of that index is now on top. */
        void onShow(int index);

        /** The card went off: type 0 to the left, 1 to the right. */
        void onCardVanish(int index, int type);

        void onScroll(ScrollInfo scrollInfo);

        /** A drag ended without sending the card off. */
        void scrollCancel();
    }
}
