/*
 * Passes the player's state changes on to the reward loader's listener and to the activity's close
 * buttons and pages. States other than playing, error and completed are ignored.
 */
package rewardvideo;

import android.view.View;

import com.dueeeke.videoplayer.player.VideoView;
import com.lanvivio.dz.ui.activity.DzRewardVideoActivity;

import loader.RewardVideoLoader;

/**
 * The reward video's playback, told to the loader's listener: started, failed, and played to its
 * end, which earns the reward and shows the complete page with its close button.
 */
public class VideoStateChangeListener implements VideoView.OnStateChangeListener {

    private final DzRewardVideoActivity activity;
    private boolean started;

    public VideoStateChangeListener(DzRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The loader is reached through the activity's adHolder. If adHolder is not a
        // RewardVideoLoader.ShowListener, the cast throws.
        RewardVideoLoader loader = ((RewardVideoLoader.ShowListener) activity.adHolder).this$0;
        switch (playState) {
            case VideoView.STATE_PLAYING:
                // Playing can be entered more than once, so the flag makes onVideoStart fire only
                // the first time.
                if (!started) {
                    started = true;
                    loader.listener.onVideoStart(loader.rewardSky);
                }
                break;
            case VideoView.STATE_ERROR:
                loader.listener.onVideoError(loader.rewardSky);
                // The second argument is the close button, as in VideoProgressListener, so after
                // an error only close shows and no reward is given.
                activity.updateCloseVisibility(false, true, false);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                loader.listener.onVideoComplete(loader.rewardSky);
                // onReward follows onVideoComplete, and then the app bar gives way to the complete
                // page.
                loader.listener.onReward(loader.rewardSky);
                activity.appInfoContainer.setVisibility(View.GONE);
                activity.completePageContainer.setVisibility(View.VISIBLE);
                activity.updateCloseVisibility(false, false, true);
                break;
            default:
                break;
        }
    }
}
