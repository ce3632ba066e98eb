/*
 * Builds the whole membership screen as a chain of sub-adapters. bindData rebuilds the chain in a
 * fixed order: header, plan options and privileges, then a title section and a book grid for each
 * recommended group, and a bottom section last. The plan adapter is kept in a field so
 * selectOpenItem can move the highlighted plan without a rebuild.
 */
package com.tormedex.vip.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import hw.sdk.net.bean.vip.VipBookInfo;
import hw.sdk.net.bean.vip.VipUserInfoBean;
import hw.sdk.net.bean.vip.VipUserPayBean;

import java.util.LinkedList;
import java.util.List;

import app.presenter.VipPresenter;

/**
 * 会员中心
 */
public class VipDelegateAdapter extends DelegateAdapter {


    private Context context;
    private VipPresenter listener;

    private VipOpenAdapter openAdapter;

    public VipDelegateAdapter(VirtualLayoutManager layoutManager, Context context, VipPresenter listener) {
        super(layoutManager);
        this.context = context;
        this.listener = listener;
    }

    public void bindData(VipUserInfoBean userInfo, List<VipUserPayBean> payBeanList, List<VipBookInfo> gridBookList) {


        // A fresh list on each call replaces every section, so earlier sub-adapters and their
        // selection state are dropped.
        List<Adapter> mList = new LinkedList<>();
        openAdapter = new VipOpenAdapter(context, listener, payBeanList, userInfo);
        mList.add(new VipTopAdapter(context, listener, userInfo));
        mList.add(openAdapter);
        mList.add(new VipPrivilegeAdapter(context));

        // A null list skips the recommendations; e.g. two groups add four sections, title then
        // grid for group 0, then the same for group 1.
        if (gridBookList != null) {
            for (int i = 0; i < gridBookList.size(); i++) {
                mList.add(new VipMoreAdapter(context, gridBookList.get(i).titleBean, i));
                mList.add(new VipSigleBookAdapter(context, gridBookList.get(i).beanBookInfoList));

            }
        }

        mList.add(new VipBottomAdapter(context));

        setAdapters(mList);
        notifyDataSetChanged();

    }

    /**
     * Relies on bindData having run first, since openAdapter is only assigned there.
     */
    public void selectOpenItem(int index) {
        openAdapter.setSelectedIndex(index);

    }
}
