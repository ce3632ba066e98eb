/*
 * Base for reward video processors: keeps the activity for subclasses, whose absReward loads an ad
 * and reports to WmRewardListener.
 */
package com.talnobex.common;

import android.app.Activity;

public abstract class AbsRewardVideoProcesser {

    protected Activity activity;

    public AbsRewardVideoProcesser(Activity activity) {
        this.activity = activity;
    }

    public abstract void absReward(String wmRewardVideoId, String wmPlacementId, int orientation, String userId, WmRewardListener listener);
}
