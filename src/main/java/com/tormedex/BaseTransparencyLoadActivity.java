/*
 * Base activity that lets a page be closed by swiping from the screen edge, through a
 * SwipeBackHelper created in onCreate and completed in onPostCreate. Views that live inside the
 * helper's layout can still be found through findViewById.
 */
package com.tormedex;

import android.os.Bundle;
import android.view.View;

import com.tormedex.view.swipeBack.SwipeBackLayout;

import n6.SwipeBackHelper;
import n6.SwipeBackUtil;

import o5.ScreenHelper;

public abstract class BaseTransparencyLoadActivity extends BaseLoadActivity {

    public SwipeBackLayout mSwipeBackLayout;
    public SwipeBackHelper mHelper;

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // mHelper is null until onCreate runs, so earlier lookups return only the activity's own
        // result.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // This throws if called before onCreate, since mHelper does not exist yet.
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackHelper(this);
        mHelper.onActivityCreate();

        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setScrimColor(0);
        mSwipeBackLayout.setEdgeTrackingEnabled(1);
        // The edge size is a quarter of the screen width, for example 270 px on a 1080 px wide
        // screen.
        mSwipeBackLayout.setEdgeSize(ScreenHelper.getInstance().getScreenWidth() / 4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    /**
     * 滑动关闭当前页面
     */
    public void scrollToFinishActivity() {
        SwipeBackUtil.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /**
     * 是否启动拖动关闭
     */
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }
}
