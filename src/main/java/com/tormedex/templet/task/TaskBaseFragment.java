/*
 * Abstract base for task-center pages. It keeps the fragment registered on the event bus from
 * onCreate to onDestroy, and it reloads subclass data through the abstract refresh method in two
 * ways: throttled to once a minute by refreshWithThrottle, and 500 ms after an event with request
 * code 35001. shareImage loads an image and opens the share flow. It sets shareSuccessPending so
 * that the next onResume, usually after returning from the share screen, shows a success toast
 * once.
 */
package com.tormedex.templet.task;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.StringUtils;
import com.ishugui.R;

import app.toast.ToastHelper;

import app.helper.ShareManager;
import app.helper.ImageLoader;

import statistics.StatisticsManager;

import app.thread.ThreadUtils;

import com.download.BaseActivity;

/**
 * TaskBaseFragment
 */
public abstract class TaskBaseFragment extends BaseFragment {
    /**
     * Set when a share is launched, or by a subclass on a share event. onResume clears it right
     * after showing the toast, so each share produces at most one toast.
     */
    protected boolean shareSuccessPending;
    protected long lastRefreshTime;
    /**
     * Starts at 0, so the first refreshWithThrottle call always passes the one-minute check.
     */
    protected long lastLoadTime;

    @Override
    protected boolean isInTaskMode() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shareSuccessPending) {
            ToastHelper.showShort(R.string.share_success);
            shareSuccessPending = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 上报页面事件，距上次刷新满一分钟时刷新数据
     */
    public void refreshWithThrottle() {
        StatisticsManager.getInstance().onEvent(getTagName(), null, null);
        long curTime = System.currentTimeMillis();
        // Example: a refresh at 10,000 ms and a call at 50,000 ms gives a 40,000 ms gap, so no
        // refresh. A call at 70,000 ms gives 60,000 ms, which refreshes and becomes the new
        // baseline. The statistics event above is sent on every call either way.
        if (curTime - lastLoadTime >= 60000) {
            lastLoadTime = curTime;
            refresh();
        }
    }


    @Override
    public void onEventMainThread(EventMessage message) {
        if (message.getRequestCode() == 35001) {
            // Refresh is posted 500 ms later rather than run right away, inside the event
            // callback.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 500);
        }
    }

    protected abstract void refresh();

    protected void shareImage(final String imageUrl, final String title, final String content, final String h5Url, final boolean isTimelineShare) {
        // A missing image URL or title ends the share with an error toast and no dialog. Content
        // and the H5 link are not checked.
        if (StringUtils.isAnyEmpty(imageUrl, title)) {
            ToastHelper.showShort(R.string.server_error_tip);
            return;
        }
        // The dialog opened here is dismissed in both the success and the failure callback.
        showDialogByType(2);
        ImageLoader.getInstance().loadBitmap(getActivity(), imageUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void downloadSuccess(Bitmap bitmap) {
                dissMissDialog();
                // The flag is set as soon as the share is started, so the toast on the next resume
                // reflects that a share was launched, not a confirmed result.
                shareSuccessPending = true;
                // isTimelineShare picks between the two share target codes, 3 or 4. The share is
                // given a new bitmap built from the downloaded one.
                ShareManager.getInstance().share((BaseActivity) getActivity(), 1, title, content, h5Url, Bitmap.createBitmap(bitmap), isTimelineShare ? 3 : 4, true, 24);
            }

            @Override
            public void downloadFailed() {
                dissMissDialog();
                ToastHelper.showShort(R.string.share_fail);
            }
        }, true);
    }

}
