package com.download;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

public class BaseActivity extends FragmentActivity {


    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    protected void initExtra() {
    }

    protected void initAll() {
        initPre();
        initView();
        initData();
        setListener();
        initExtra();
    }

    protected void initPre() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initAll();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initAll();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initAll();
    }
}
