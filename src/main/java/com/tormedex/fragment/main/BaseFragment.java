package com.tormedex.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.BaseActivity;
import com.tormedex.lib.event.EventMessage;

import app.toast.ToastHelper;
import base.BaseView;

/**
 * Base of the app's fragments. The content view comes from createView, createContentView or
 * getContentView (the first that returns a view); once it exists the view hooks run
 * (initViews, initView, bindViews), then the data hooks (loadData, initData) and then the listener
 * hooks (bindListeners, setListener, setListeners). The loading dialog and messages go to the host
 * BaseActivity.
 */
public class BaseFragment extends Fragment implements BaseView {

    protected Context context;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        if (view == null) {
            view = createContentView(inflater, container, savedInstanceState);
        }
        if (view == null) {
            view = getContentView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initView(view);
        bindViews(view);
        loadData(view);
        initData(view);
        bindListeners(view);
        setListener(view);
        setListeners(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onFragmentShow();
        }
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void initViews(View view) {
    }

    protected void initView(View view) {
    }

    protected void bindViews(View view) {
    }

    protected void loadData(View view) {
    }

    protected void initData(View view) {
    }

    protected void bindListeners(View view) {
    }

    protected void setListener(View view) {
    }

    protected void setListeners(View view) {
    }

    /**
     * Called each time the fragment comes into sight: on resume while shown, and when it is shown
     * again after being hidden.
     */
    public void onFragmentShow() {
    }

    /**
     * True for the fragments shown inside the task centre.
     */
    protected boolean isInTaskMode() {
        return false;
    }

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void showDialogByType(int type) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialogByType(type);
        }
    }

    @Override
    public void dissMissDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dissMissDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    public void showMessage(int resId) {
        ToastHelper.showToast(resId);
    }

    /**
     * EventBus delivery on the main thread; subclasses that register handle their codes here.
     */
    public void onEventMainThread(EventMessage event) {
    }
}
