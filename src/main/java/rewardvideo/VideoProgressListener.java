package rewardvideo;

import com.lanvivio.dz.ui.activity.DzRewardVideoActivity;

import controller.RewardVideoController;

/**
 * While the reward video plays: the seconds left and the countdown ring (it follows the video's
 * position); the skip button once the ad's skip time has passed, the first close button once its
 * close time has passed.
 */
public class VideoProgressListener implements RewardVideoController.ProgressListener {

    private final DzRewardVideoActivity activity;
    private boolean started;

    public VideoProgressListener(DzRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int duration, int position) {
        if (!started) {
            started = true;
            activity.countdownProgressView.setDuration(duration);
        }
        activity.countdownProgressView.setProgress(position);
        int seconds = position / 1000;
        activity.videoCountdownText.setText(String.valueOf((duration - position + 999) / 1000));
        if (position < duration) {
            activity.updateCloseVisibility(seconds >= activity.skyInfo.getSkip_btn_timing(),
                    seconds >= activity.skyInfo.getClose_btn_timing(), false);
        }
    }
}
