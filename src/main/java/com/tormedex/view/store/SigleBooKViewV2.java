/*
 * Shows one book card inside a store section and turns a tap into navigation. bindData records the
 * item, its parent section, the hasAction flag, a source type and a position, then fills the
 * title, description, author and cover. Taps on the card or on its cover go through openBook.
 * openBook opens either the whole section or the book's detail page through the TempletCallback,
 * then logs and tracks the tap. The presenter comes from setTempletPresenter and must be set
 * before the first accepted tap.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;

import com.tormedex.view.common.BookImageView;
import com.lormetor.zmfxsdq.R;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import app.helper.ImageLoader;

import v4.TempletCallback;

public class SigleBooKViewV2 extends ConstraintLayout {

    public BookImageView bookImage;
    public TextView title;
    public TextView desc;
    public TextView author;

    public BeanSubTempletInfo subInfo;

    //频闭多次点击
    public long lastClickTime = 0;
    public int position;

    public TempletCallback templetPresenter;
    /**
     * When this is true, a tap opens the parent section instead of the book itself.
     */
    public boolean hasAction;
    public int fromType;
    public BeanTempletInfo templetInfo;

    public SigleBooKViewV2(Context context) {
        super(context);
        initViews();
        initData();
        setListeners();
    }

    public final void initViews() {
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv2, this);

        bookImage = findViewById(R.id.imageview_book);
        title = findViewById(R.id.textview_title);
        desc = findViewById(R.id.tv_desc);
        author = findViewById(R.id.textview_author);
    }

    public final void initData() {
    }

    public final void setListeners() {
        // The card and the cover both call openBook, so one throttle covers both.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openBook();
            }
        });

        bookImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openBook();
            }
        });
    }

    public TempletCallback getTempletPresenter() {
        return templetPresenter;
    }

    public void setTempletPresenter(TempletCallback templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    public final void openBook() {
        long curTime = System.currentTimeMillis();
        // Taps are throttled at 500 ms, and lastClickTime moves only for accepted taps, so ignored
        // taps do not extend the window. A card bound with a null item ignores every tap.
        if (curTime - lastClickTime > 500 && subInfo != null) {
            lastClickTime = curTime;
            if (hasAction) {
                // This branch needs templetInfo and templetInfo.action to be non-null. The section
                // is opened by its title, the action's dataId and the tabId.
                templetPresenter.openTemplet(templetInfo.title, templetInfo.action.dataId, templetInfo.tabId);
                templetPresenter.logTempletClick(fromType, 1003, templetInfo, position);

                templetPresenter.trackBookClick(templetInfo, subInfo, position, fromType, 1003, true);
            } else {
                // The book branch logs through logTempletBookClick with the item id. The
                // trackBookClick call is the same in both branches.
                templetPresenter.openBookDetail(subInfo.id, subInfo.title);
                templetPresenter.logTempletBookClick(fromType, 1003, templetInfo, subInfo.id, position);

                templetPresenter.trackBookClick(templetInfo, subInfo, position, fromType, 1003, true);
            }
        }

    }

    public void bindData(BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo,
                         boolean hasAction, int fromType, int position, boolean isVertical) {

        // All fields are stored before the null check, so binding a null item still replaces the
        // previous item, and openBook then ignores taps.
        this.position = position;
        this.fromType = fromType;
        this.templetInfo = templetInfo;
        this.hasAction = hasAction;
        this.subInfo = subInfo;
        if (subInfo == null) {
            return;
        }

        // Empty or null values leave the previous text in place rather than clearing it.
        setTextIfNotEmpty(desc, subInfo.desc);
        setTextIfNotEmpty(title, subInfo.title);
        setTextIfNotEmpty(author, subInfo.author);

        String url = "";
        if (subInfo.imgUrl != null && subInfo.imgUrl.size() > 0) {
            url = subInfo.imgUrl.get(0);
        }
        // The cover is loaded only from a non-empty first URL; otherwise the image view is not
        // touched.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bookImage, url, 0);
        }

        // Charge outranks free, and everything else gets the default mark.
        if (subInfo.isChargeBook()) {
            bookImage.showChargeMark();
        } else if (subInfo.isFreeBook()) {
            bookImage.showFreeMark();
        } else {
            bookImage.showDefaultMark();
        }

    }

    /**
     * Both a missing view and an empty string turn the call into a no-op.
     */
    public final void setTextIfNotEmpty(TextView view, String s) {
        if (view != null && !TextUtils.isEmpty(s)) {
            view.setText(s);
        }
    }

}
