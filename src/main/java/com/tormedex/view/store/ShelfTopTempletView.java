/*
 * Acts as the view side of a TempletPresenter. Attaching to a window asks the presenter to load
 * data once; detaching stops the request and allows a new load on the next attach. setTempletDatas
 * picks the first usable templet and binds it into one Zi0View, created when it is first needed.
 * Empty, no-network and no-data results just hide the block. The loading and dialog callbacks do
 * nothing, and messages become toasts.
 */
package com.tormedex.view.store;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tormedex.templet.TempletActions;

import java.util.List;

import app.presenter.TempletPresenter;
import app.toast.ToastHelper;
import app.view.TempletView2;
import hw.sdk.net.bean.store.BeanTempletInfo;
import storeview.Zi0View;

/**
 * The store's block on top of the shelf: the first templet of the shelf-top channel (its id in
 * the preferences, else by the reader's sex) as a row of books that scrolls sideways; a book opens
 * its detail. Hidden while there is nothing to show.
 */
public class ShelfTopTempletView extends FrameLayout implements TempletView2 {

    private final TempletPresenter presenter;
    private Zi0View booksView;
    /**
     * True once a load has started for the current attachment; onDetachedFromWindow clears it so
     * that attaching again reloads.
     */
    private boolean loaded;

    public ShelfTopTempletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new TempletPresenter(this);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no Activity behind the context nothing loads, and loaded stays false so a later
        // attach can try again.
        if (!loaded && getActivity() != null) {
            loaded = true;
            presenter.loadTempletData(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.stopRequest();
        loaded = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void setTempletDatas(List<BeanTempletInfo> list) {
        BeanTempletInfo shown = null;
        for (BeanTempletInfo templet : list) {
            // Skips null templets, those with viewType 3 and those without items, e.g. [null, type
            // 3, type 1 with 4 items] shows the third.
            if (templet != null && templet.viewType != 3 && templet.items != null && templet.items.size() > 0) {
                shown = templet;
                break;
            }
        }
        if (shown == null) {
            showEmptyView();
            return;
        }
        // Created once and reused, so a reload rebinds the same view instead of stacking another
        // child.
        if (booksView == null) {
            booksView = new Zi0View(getContext(), new TempletActions(getActivity()));
            addView(booksView);
        }
        booksView.bindData(shown);
        setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNoNetView() {
        setVisibility(GONE);
    }

    @Override
    public void showLoadding() {
    }

    @Override
    public Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper, which yields null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public void showEmptyView() {
        setVisibility(GONE);
    }

    @Override
    public void showDialogByType(int type) {
    }

    @Override
    public void dissMissDialog() {
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void showMessage(int resId) {
        ToastHelper.showToast(resId);
    }

    @Override
    public String getTagName() {
        return "ShelfTopTempletView";
    }
}
