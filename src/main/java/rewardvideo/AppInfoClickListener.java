package rewardvideo;

import android.view.View;

import com.lanvivio.dz.ui.activity.DzRewardVideoActivity;

/** A tap anywhere on the reward video's app bar is a tap on the ad. */
public class AppInfoClickListener implements View.OnClickListener {

    private final DzRewardVideoActivity activity;

    public AppInfoClickListener(DzRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportVideoBarClick();
    }
}
