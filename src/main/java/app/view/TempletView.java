package app.view;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletsInfo;

/**
 * The store tab: its channels, or the empty or no-network state.
 */
public interface TempletView {

    Context getContext();

    void showTemplets(BeanTempletsInfo templetsInfo);

    void hideLoading();

    void showEmptyView();

    void showNetworkError();
}
