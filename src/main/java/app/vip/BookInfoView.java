package app.vip;

import android.app.Activity;

import base.BaseView;

import hw.sdk.net.bean.BeanBookInfo;

import java.util.ArrayList;

/**
 * Callbacks for a book-info screen: a list of books, an array of background image strings, and the
 * host Activity.
 */
public interface BookInfoView extends BaseView {
    void bindBookInfo(ArrayList<BeanBookInfo> dataLists);

    void bindImgBkg(String[] imgArr);

    Activity getHostActivity();
}
