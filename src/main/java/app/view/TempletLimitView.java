package app.view;

import hw.sdk.net.bean.store.BeanTempletsInfo;

/**
 * A paged templet list (the limited-free channel, and later pages of any channel).
 */
public interface TempletLimitView extends TempletView2 {

    void setChannelDatas(BeanTempletsInfo templetsInfo);
}
