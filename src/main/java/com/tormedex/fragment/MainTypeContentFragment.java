/*
 * Fills the category tab of the main screen through MainTypePresenter, to which the fragment hands
 * both lists. initView makes the presenter and gives it the two lists, and initData asks it for
 * the categories. The presenter calls back through the CategoryView methods: showLeftCategories
 * and showRightCategories pass the data back to the presenter together with the list to fill, and
 * a left pick is passed on to the presenter. StatusView shows the loading, empty and network-error
 * states, and a click on the error retries.
 */
package com.tormedex.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.view.common.StatusView;

import java.util.ArrayList;

import app.helper.NetworkUtil;
import app.presenter.MainTypePresenter;
import app.view.CategoryView;
import hw.sdk.net.bean.type.BeanMainTypeLeft;
import hw.sdk.net.bean.type.BeanMainTypeRight;

/**
 * Tab "分类" of the main screen: the category groups (boys, girls) on the left, the chosen group's
 * categories on the right; a category opens its books. The search box in the title opens search.
 */
public class MainTypeContentFragment extends BaseFragment implements CategoryView {

    private RecyclerView leftList;
    private RecyclerView rightList;
    private View content;
    private StatusView statusView;
    private MainTypePresenter presenter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_type, container, false);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.store_title_text)).setText(R.string.str_fl);
        leftList = view.findViewById(R.id.type_left);
        rightList = view.findViewById(R.id.type_right);
        content = view.findViewById(R.id.type_content);
        statusView = view.findViewById(R.id.type_status);
        // The presenter is made here rather than in initData because BaseFragment runs initView
        // first, and both initData and setListener use the presenter.
        presenter = new MainTypePresenter(this);
        presenter.initLayoutManagers(leftList, rightList);
    }

    @Override
    protected void initData(View view) {
        load();
    }

    @Override
    protected void setListener(View view) {
        view.findViewById(R.id.store_title_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.launch(getActivity());
            }
        });
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                load();
            }
        });
    }

    private void load() {
        // Without a network no request is made and the error state is shown; its click listener
        // calls load again.
        if (NetworkUtil.getInstance().isNetworkConnected()) {
            presenter.loadMainType("");
        } else {
            statusView.showNetError();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled when the view goes, not when the fragment is destroyed.
        presenter.cancelRequests();
    }

    @Override
    public void showLoading() {
        statusView.showLoading();
    }

    @Override
    public void showContent() {
        statusView.hide();
        // The content container is made visible only here; the other states change only the status
        // view.
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        statusView.showEmpty();
    }

    @Override
    public void showError() {
        statusView.showNetError();
    }

    @Override
    public void showLeftCategories(ArrayList<BeanMainTypeLeft> categories) {
        presenter.setLeftCategories(leftList, categories);
    }

    @Override
    public void onLeftCategorySelected(BeanMainTypeLeft category, int position) {
        presenter.onLeftCategorySelected(category, position);
    }

    @Override
    public void showRightCategories(ArrayList<BeanMainTypeRight> categories, String categoryCode, String categoryName, int position) {
        presenter.setRightCategories(rightList, categories, categoryCode, categoryName, position);
        // A newly chosen group's categories start from the top instead of the old scroll position.
        rightList.scrollToPosition(0);
    }
}
