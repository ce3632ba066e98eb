/*
 * Imitates the player's view on the main thread: start goes from idle through preparing and
 * prepared to playing, a one-second tick moves the position on until completion, pause and resume
 * stop and restart that tick, and release goes back to idle at zero without telling the listeners.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the dueeeke video player's VideoView (a player library no registry serves). It
 * decodes nothing: start() plays a stand-in video of {@link #DURATION} ms, 720 × 1280, on the main
 * thread's clock, telling the controller the progress each second and the state listeners each
 * change (preparing, prepared, playing, paused, completed).
 */
public class VideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Length of the stand-in video. */
    public static final int DURATION = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private String url;
    private boolean mute;
    private int state = STATE_IDLE;
    private int position;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(DURATION, position + 1000);
            if (controller != null) {
                controller.setProgress(DURATION, position);
            }
            if (position >= DURATION) {
                setState(STATE_PLAYBACK_COMPLETED);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The address is only stored and never read in this stub, unlike the library, which plays the
     * video from it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int[] getVideoSize() {
        return new int[]{720, 1280};
    }

    public void start() {
        if (state == STATE_IDLE) {
            setState(STATE_PREPARING);
            setState(STATE_PREPARED);
            play();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            handler.removeCallbacks(tick);
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            play();
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        state = STATE_IDLE;
        position = 0;
    }

    private void play() {
        setState(STATE_PLAYING);
        handler.postDelayed(tick, 1000);
    }

    private void setState(int state) {
        this.state = state;
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }

    public interface OnStateChangeListener {
        void onPlayStateChanged(int playState);
    }
}
