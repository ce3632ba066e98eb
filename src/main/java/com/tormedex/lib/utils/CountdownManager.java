/*
 * Runs one shared 59-second countdown on a Handler and passes each tick to all registered
 * listeners. start resets the count and queues the first message. Each message either ticks every
 * listener and queues the next one a second later, or calls onFinish once the count reaches zero.
 * Removing the last listener cancels the countdown.
 */
package com.tormedex.lib.utils;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class CountdownManager {

    private static CountdownManager instance;
    private final int baseCount = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // Trace after start: with remaining at 59 the listeners get 59, then 58, and
                    // so on down to 1, about one second apart. The message after the count hits 0
                    // calls onFinish and queues nothing more.
                    if (remaining > baseCount) {
                        for (CountdownListener listener : listeners) {
                            listener.onTick(remaining);
                        }
                        sendEmptyMessageDelayed(0, 1000);
                        remaining--;
                    } else {
                        for (CountdownListener listener : listeners) {
                            listener.onFinish();
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
    private int remaining;
    private final int totalSeconds = 59;
    private List<CountdownListener> listeners;

    private CountdownManager() {
        listeners = new ArrayList<>();
    }

    public static CountdownManager getInstance() {

        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    public int getRemaining() {
        return remaining;
    }

    public void addListener(CountdownListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(CountdownListener listener) {
        this.listeners.remove(listener);
        // With no listeners left, the count resets to 0 and pending ticks are dropped, so onFinish
        // is never sent.
        if (listeners.size() == 0) {
            remaining = 0;
            handler.removeMessages(0);
        }
    }

    public void start() {
        remaining = totalSeconds;
        // Clearing queued messages first keeps a restart from running two tick chains at once.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public interface CountdownListener {
        void onTick(int remaining);

        void onFinish();
    }
}
