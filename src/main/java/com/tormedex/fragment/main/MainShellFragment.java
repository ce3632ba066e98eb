/*
 * Hosts a task-center view inside the fl_root container. initView moves the container below the
 * status bar, fills a UserInfo from UserInfoManager, builds the view through TaskCenterViewFactory
 * and adds it. Pause, resume and destroy are forwarded to that view. The fragment is registered
 * with EventBusUtils from onCreate until onDestroy. The forwarding callbacks use taskCenterView,
 * which is assigned only in initView, so they depend on initView having run first.
 */
package com.tormedex.fragment.main;

import a3.TaskCenterViewFactory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lanvivio.base.bean.UserInfo;
import com.lanvivio.base.widget.TaskCenterView;
import com.tormedex.lib.event.EventBusUtils;
import com.lormetor.zmfxsdq.R;

import o5.ScreenHelper;
import app.helper.UserInfoManager;

/**
 * @description:承载任务中心的页面
 */
public class MainShellFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in initView and used afterwards by onPause, onResume and onDestroy.
     */
    public TaskCenterView taskCenterView;

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_shell, container, false);
    }


    @Override
    public String getTagName() {
        return "MainShellFragment";
    }

    @Override
    public void initData(View view) {

    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }

    @Override
    public void setListener(View view) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(View view) {
        FrameLayout viewById = (FrameLayout) view.findViewById(R.id.fl_root);
        // The cast requires fl_root to sit in a RelativeLayout in fragment_main_shell; a different
        // parent would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
        // A top margin equal to the status bar height keeps the task center from drawing under the
        // status bar.
        layoutParams.topMargin = ScreenHelper.getInstance().getStatusBarHeight();
        viewById.setLayoutParams(layoutParams);

        UserInfoManager userManager = UserInfoManager.getInstance(context);
        // A new UserInfo is filled field by field from the current user's stored profile at the
        // moment the view is built.
        UserInfo userInfo = new UserInfo();
        userInfo.avatar_url = userManager.getAvatarUrl();
        userInfo.gender = userManager.getGender();
        userInfo.user_id = userManager.getUserId();
        // rel_uid receives the same user id as user_id.
        userInfo.rel_uid = userManager.getUserId();
        userInfo.nickname = userManager.getNickname();

        // The created view is added as a child of fl_root right after this, and the fragment keeps
        // it for lifecycle forwarding.
        taskCenterView = TaskCenterViewFactory.getInstance().createTaskCenterView(context, userInfo, true, "126");
        viewById.addView(taskCenterView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy.
        EventBusUtils.register(this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task center is destroyed before the fragment leaves the event bus.
        taskCenterView.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        taskCenterView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        taskCenterView.onResume();
    }



}
