/*
 * Callbacks for a paged gift list: setGiftList takes a page plus a total-page flag, and the rest
 * cover loading, errors with a message, and refresh.
 */
package app.view;

import base.BaseView;

import hw.sdk.net.bean.gift.GiftListBean;

import java.util.List;

public interface GiftView extends BaseView {

    void setGiftList(List<GiftListBean> list, boolean isTotalPage);

    void setHasMore(boolean isEnd);

    void showEmptyView();



    void finishLoading();

    void refreshGifts();

    void showLoading();

    void showError(String msg);

    void showNetError();

    void dismissLoading();


}
