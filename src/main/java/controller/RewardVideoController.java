package controller;

import android.app.Activity;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * The reward video's layer over the player: it hands the playing video's progress to the screen.
 */
public class RewardVideoController extends BaseVideoController {

    private ProgressListener progressListener;

    public RewardVideoController(Activity activity) {
        super(activity);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void setProgress(int duration, int position) {
        if (progressListener != null) {
            progressListener.onProgress(duration, position);
        }
    }

    public interface ProgressListener {
        void onProgress(int duration, int position);
    }
}
