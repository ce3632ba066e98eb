/*
 * Base for the cards shown in ScrollerViewpager. It holds the bound item and an ItemClickListener
 * that subclasses call from their own click handlers, and it offers a shared fade-in. It also
 * reads global marketing data to tell whether a shelf marquee exists.
 */
package com.tormedex.view.scrollviewpager;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tormedex.AppContext2;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

public abstract class ShelfTopItemView extends RelativeLayout {

    protected MarketingBean.MarketingItem item;
    protected ItemClickListener listener;
    private AlphaAnimation fadeAnimation;

    public ShelfTopItemView(Context context) {
        super(context);
    }

    public void bind(MarketingBean.MarketingItem item, boolean fadeIn) {

    }

    /**
     * One animation is kept and reused: a run in progress is cancelled, then it restarts from 30%
     * to full opacity over one second and keeps its end state.
     */
    public void startFadeIn() {
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }
        if (fadeAnimation == null) {
            fadeAnimation = new AlphaAnimation(0.3F, 1.0F);
            fadeAnimation.setDuration(1000);

            fadeAnimation.setFillAfter(true);
        }
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        startAnimation(fadeAnimation);
    }

    /**
     * An overload, not View's own setter: it only stores the callback.
     */
    public void setOnClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public boolean hasShelfMarquee() {
        MarketingBean bean = AppContext2.getMarketingBean();
        return bean.shelfMarquee != null && bean.shelfMarquee.size() > 0;
    }
}
