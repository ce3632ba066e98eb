/*
 * Callbacks through which the host is asked to trigger feed or reward ads for a position with a
 * width and height, switch to a sub-game, and load game resource files. Each ad or game call hands
 * over the listener that its result goes back through.
 */
package com.lanvivio.base.listener.task;

import android.app.Activity;

import com.lanvivio.base.listener.game.OpenGameListener;
import com.lanvivio.base.listener.sky.FeedSkyListener;
import com.lanvivio.base.listener.sky.RewardSkyListener;

public interface TaskCenterActionListener {

    //触发广告
    void onCallFeed(Activity activity, String adPosition, int adWidth, int adHeight, FeedSkyListener feedSkyListener);

    //触发激励广告
    void onCallReward(Activity activity, String adPosition, int adWidth, int adHeight, RewardSkyListener rewardSkyListener);

    //游戏切换-跳转子游戏
    void onCallGoldenFarm(Activity activity, OpenGameListener openGameListener);

    //加载游戏资源文件
    void loadGameFile();
}
