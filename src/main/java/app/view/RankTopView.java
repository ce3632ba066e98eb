package app.view;

import android.content.Context;

import hw.sdk.net.bean.BeanRankTopResV2;

/**
 * The rank screen: its tabs and their ranks, or the loading and no-network states.
 */
public interface RankTopView {

    Context getContext();

    void showLoadProgresss();

    void dismissProgress();

    void setLoadFail();

    void showNoNetView();

    void initViewData(BeanRankTopResV2 rankTopRes);
}
