/*
 * Shows an auto-advancing image carousel of marketing items and settles touch conflicts with an
 * enclosing pull-to-refresh container. initData hands the list to the Banner, which calls back
 * into createImageView and displayImage to build slides and into OnBannerClick on taps. The list
 * is also kept in bannerBeans so that a tapped position maps back to its item. dispatchTouchEvent
 * follows each gesture and, through setParentCanRefresh, turns refreshing off on the nearest
 * RefreshLayout ancestor for horizontal drags and back on for vertical drags or when the gesture
 * ends.
 */
package com.tormedex.task;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormedex.activity.free.task.FreeTaskActivity;
import com.tormedex.view.common.loading.RefreshLayout;
import com.ishugui.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import app.helper.ActivityNavigator;
import app.helper.EntranceLauncher;
import app.helper.ImageLoader;

import statistics.StatisticsManager;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务Banner
 */
public class TaskBannerLayout extends RelativeLayout implements OnBannerListener, ImageLoaderInterface {
    private Banner banner;
    /**
     * Raw screen point of the last ACTION_DOWN; dealtX and dealtY hold the latest ACTION_MOVE
     * point, and their differences decide the drag direction.
     */
    private int x = 0;
    private int y = 0;
    private int dealtX = 0;
    private int dealtY = 0;
    private ArrayList<MarketingBean.MarketingItem> bannerBeans;
    //刷新控件
    private RefreshLayout refreshLayout;
    private Context context;
    /**
     * Used only as the owner passed to the image loader; it stays null when the view is built
     * through the XML constructors.
     */
    private Fragment fragment;

    public TaskBannerLayout(Context context, Fragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        init();
    }


    public TaskBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void init() {
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_task_banner, this, true);
        banner = (Banner) findViewById(R.id.banner);
    }


    /**
     * A null or empty list leaves the Banner as it was, but bannerBeans is still replaced, so
     * later clicks are ignored.
     */
    public void initData(ArrayList<MarketingBean.MarketingItem> recommendBanner) {
        bannerBeans = recommendBanner;
        if (bannerBeans != null && bannerBeans.size() > 0) {
            //设置轮播数据
            banner.setImages(recommendBanner)
                    .setImageLoader(this)
                    .setOnBannerListener(this)
                    .setBannerStyle(1)
                    .setDelayTime(4000)
                    .setIndicatorGravity(6)
                    .start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                //父控件是否可以拦截点击事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dealtX = (int) event.getRawX();
                dealtY = (int) event.getRawY();
                // 判断依据是左右滑动：横向滑动时禁止父控件刷新
                if (Math.abs(dealtX - x) > Math.abs(dealtY - y)) {
                    setParentCanRefresh(false);
                } else {
                    if (Math.abs(dealtY - y) > getMeasuredHeight() / 4) {
                        //父控件是否可以拦截点击事件,false同上,true则相反
                        getParent().requestDisallowInterceptTouchEvent(false);
                        setParentCanRefresh(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Undoes what the gesture set, so refreshing is not left disabled after a
                // horizontal swipe.
                getParent().requestDisallowInterceptTouchEvent(false);
                setParentCanRefresh(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 设置父级刷新控件是否响应刷新事件，避免与左右滑动冲突
     */
    private void setParentCanRefresh(boolean canRefresh) {
        // The result is cached once found; while none is found, the ancestor walk repeats on every
        // call.
        if (refreshLayout == null) {
            refreshLayout = getRefreshLayout();
        }
        if (refreshLayout != null) {
            refreshLayout.setCanRefresh(canRefresh);
        }
    }

    /**
     * 向上最多查找7层，获取父级刷新控件
     */
    public RefreshLayout getRefreshLayout() {
        View view = this;
        int count = 0;
        // Returns the first RefreshLayout within seven ancestors, so a container nested deeper is
        // not found and refreshing is left untouched.
        while (view != null && view.getParent() != null && count < 7) {
            view = (View) view.getParent();
            count++;
            if (view instanceof RefreshLayout) {
                return (RefreshLayout) view;
            }
        }
        return null;
    }


    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // path is an element of the list given to initData; a null item or empty image URL leaves
        // the slide blank.
        MarketingBean.MarketingItem item = (MarketingBean.MarketingItem) path;
        if (item != null && !TextUtils.isEmpty(item.imageUrl)) {
            ImageLoader.getInstance().loadImage(fragment, (ImageView) imageView, item.imageUrl);
        }
    }

    @Override
    public View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void OnBannerClick(int position) {
        // Positions outside the stored list are ignored; a valid tap logs the item's action as
        // taskId before opening the item.
        if (bannerBeans != null && bannerBeans.size() > position) {
            MarketingBean.MarketingItem item = bannerBeans.get(position);
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("taskId", item.action);
            StatisticsManager.getInstance().logEvent("taskrmfx", "task_rmfx_banner", null, maps, null);
            ActivityNavigator.openMarketing(item);
        }

    }

    /**
     * FreeTaskActivity contexts report TaskActivity as the source, and any other context reports
     * TaskHome.
     */
    private void jumpToGame(Context context) {
        HashMap<String, String> maps = new HashMap<String, String>();
        if (context instanceof FreeTaskActivity) {
            maps.put("from", "TaskActivity");
        } else {
            maps.put("from", "TaskHome");
        }
        EntranceLauncher.openWowanGame(context, "taskrmfx", maps);

    }


}
