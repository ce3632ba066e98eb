/*
 * One holder type shared by every section of the membership list. The constructor keeps the item
 * view in the one field that matches its class, and each bind method forwards to its view only
 * when that field is set, so a bind call on a holder of another kind does nothing.
 */
package com.tormedex.vip.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.tormedex.view.vip.SigleBooKVipView;

import hw.sdk.net.bean.vip.VipBookInfo;
import hw.sdk.net.bean.vip.VipUserInfoBean;
import hw.sdk.net.bean.vip.VipUserPayBean;

import vipview.MoreTitleView;
import app.vip.view.VipOpenItemView;
import app.vip.view.VipTopView;

/**
 * 会员中心holder
 */
public class VipViewHolder extends RecyclerView.ViewHolder {


    /**
     * At most one of these four fields is set; an item view of any other class leaves all four
     * null.
     */
    private VipTopView topView;
    private VipOpenItemView openView;
    private SigleBooKVipView bookView;
    private MoreTitleView moreView;

    public VipViewHolder(@NonNull View itemView) {
        super(itemView);
        if (itemView instanceof VipOpenItemView) {
            openView = (VipOpenItemView) itemView;
        } else if (itemView instanceof VipTopView) {
            topView = (VipTopView) itemView;
        } else if (itemView instanceof MoreTitleView) {

            moreView = (MoreTitleView) itemView;
        } else if (itemView instanceof SigleBooKVipView) {
            bookView = (SigleBooKVipView) itemView;
        }

    }

    public void bindTop(VipUserInfoBean userInfo) {
        if (topView != null) {
            topView.bind(userInfo);
        }

    }

    /**
     * index and selectIndex are passed on unchanged for the row to compare.
     */
    public void bindOpen(VipUserPayBean payBean, VipUserInfoBean userInfo, boolean isLast, int index, int selectIndex) {
        if (openView != null) {
            openView.bind(payBean, userInfo, isLast, index, selectIndex);
        }

    }

    public void bindBook(VipBookInfo.BookBean bookBean) {
        if (bookView != null) {
            bookView.bindBook(bookBean);
        }

    }

    public void bindTitle(VipBookInfo.TitleBean titleBean) {
        if (moreView != null) {
            moreView.bindData(titleBean);
        }

    }
}
