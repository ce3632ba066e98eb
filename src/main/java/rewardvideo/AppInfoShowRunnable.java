/*
 * Builds the reward video's two entrance animations and starts them on the activity's views,
 * storing each on the activity's fields in place of any earlier one.
 */
package rewardvideo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lanvivio.dz.ui.activity.DzRewardVideoActivity;

/**
 * Once the reward video's app bar is laid out it slides up into view, and its open button pulses.
 */
public class AppInfoShowRunnable implements Runnable {

    private final DzRewardVideoActivity activity;

    public AppInfoShowRunnable(DzRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The bar starts pushed down by its own height and ends at its laid-out place, so a 120 px
        // bar travels 120 px up. Before layout getHeight is 0 and there is nothing to slide.
        activity.translateAnimation = new TranslateAnimation(0, 0, activity.appInfoContainer.getHeight(), 0);
        activity.translateAnimation.setDuration(500);
        activity.appInfoContainer.setVisibility(View.VISIBLE);
        activity.appInfoContainer.startAnimation(activity.translateAnimation);
        // The text grows to 110% about its centre over 750 ms, then the single REVERSE repeat
        // shrinks it back, 1.5 s in all.
        activity.scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        activity.scaleAnimation.setDuration(750);
        activity.scaleAnimation.setRepeatCount(1);
        activity.scaleAnimation.setRepeatMode(Animation.REVERSE);
        activity.openText.startAnimation(activity.scaleAnimation);
    }
}
