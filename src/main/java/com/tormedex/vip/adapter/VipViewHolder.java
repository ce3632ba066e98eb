package com.tormedex.vip.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.view.vip.SigleBooKVipView;

import hw.sdk.net.bean.vip.VipBookInfo;
import hw.sdk.net.bean.vip.VipUserInfoBean;
import hw.sdk.net.bean.vip.VipUserPayBean;

import vipview.MoreTitleView;
import vipview.OpenView;
import vipview.TopView;

/**
 * 会员中心holder
 */
public class VipViewHolder extends RecyclerView.ViewHolder {


    private TopView topView;
    private OpenView openView;
    private SigleBooKVipView bookView;
    private MoreTitleView moreView;

    /**
     * The item view's type decides which field is set. At most one of the four is non-null, and
     * any other view type sets none.
     */
    public VipViewHolder(@NonNull View itemView) {
        super(itemView);
        if (itemView instanceof OpenView) {
            openView = (OpenView) itemView;
        } else if (itemView instanceof TopView) {
            topView = (TopView) itemView;
        } else if (itemView instanceof MoreTitleView) {

            moreView = (MoreTitleView) itemView;
        } else if (itemView instanceof SigleBooKVipView) {
            bookView = (SigleBooKVipView) itemView;
        }

    }

    /**
     * Each bind method does nothing unless the holder wraps the matching view, so a call meant for
     * another section is ignored.
     */
    public void bindTop(VipUserInfoBean userInfo) {
        if (topView != null) {
            topView.bindData(userInfo);
        }

    }

    public void bindOpen(VipUserPayBean payBean, VipUserInfoBean userInfo, boolean isLast, int index, int selectIndex) {
        if (openView != null) {
            openView.bindData(payBean, userInfo, isLast, index, selectIndex);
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
