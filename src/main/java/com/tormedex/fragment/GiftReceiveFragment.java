/*
 * Lists the gifts received through gift codes for the gift centre. The fragment acts as the
 * GiftView of a GiftExchangePresenter. BaseFragment runs bindViews, which builds the list and its
 * adapter, before initData, which makes the presenter and asks for the gifts. The presenter
 * answers through setGiftList, showEmptyView, showError or showNetError.
 */
package com.tormedex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ishugui.R;
import com.tormedex.fragment.main.BaseFragment;

import java.util.List;

import app.presenter.GiftExchangePresenter;
import app.view.GiftView;
import hw.sdk.net.bean.gift.GiftListBean;

/**
 * The gift centre's "my gifts" tab: the gifts the user got with gift codes.
 */
public class GiftReceiveFragment extends BaseFragment implements GiftView {

    private RecyclerView giftList;
    private TextView messageView;
    private GiftListAdapter adapter;
    private GiftExchangePresenter presenter;

    @Override
    public String getTagName() {
        return "GiftReceiveFragment";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_receive, container, false);
    }

    @Override
    protected void bindViews(View view) {
        giftList = (RecyclerView) view.findViewById(R.id.rv_gifts);
        messageView = (TextView) view.findViewById(R.id.tv_gift_message);
        giftList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GiftListAdapter();
        giftList.setAdapter(adapter);
    }

    @Override
    protected void initData(View view) {
        // The presenter is made only once per fragment instance, so a view that is recreated later
        // reuses it.
        if (presenter == null) {
            presenter = new GiftExchangePresenter(this);
        }
        loadData();
    }

    /**
     * Loads the list anew; the tab calls it each time it is chosen.
     */
    public void loadData() {
        // This overload takes no view and is not the BaseFragment hook. A call made before the
        // view exists, or before initData has made the presenter, does nothing.
        if (presenter != null && getView() != null) {
            presenter.loadGifts();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is destroyed together with the view, not with the fragment.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * The list comes as one page, so it replaces what is shown.
     */
    @Override
    public void setGiftList(List<GiftListBean> list, boolean isTotalPage) {
        // isTotalPage is not read, and the message line is hidden whenever a list arrives.
        adapter.append(list, true);
        giftList.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void setHasMore(boolean isEnd) {
    }

    @Override
    public void showEmptyView() {
        // The adapter is handed null with the same flag that setGiftList uses, and then the list
        // is hidden behind the empty message.
        adapter.append(null, true);
        giftList.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.str_gift_empty);
    }

    @Override
    public void finishLoading() {
    }

    @Override
    public void refreshGifts() {
        loadData();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(String msg) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
    }

    @Override
    public void showNetError() {
        // Unlike showError, which only shows its text over whatever is listed, a network failure
        // hides the list.
        giftList.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.request_data_failed);
    }

    @Override
    public void dismissLoading() {
    }
}
