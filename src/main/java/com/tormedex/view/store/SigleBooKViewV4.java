/*
 * Shows one book card inside a store section and routes taps to navigation. bindData stores the
 * item, its section, the hasAction flag, a source type and a position, then fills the text views
 * and the cover. Taps on the card or on the cover reach openBook, which opens either the section
 * or the book's detail page through the TempletCallback and then logs and tracks the tap.
 * setTempletPresenter must supply the presenter before the first accepted tap. clearImage cancels
 * the cover's Glide load and resets it.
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

import com.bumptech.glide.Glide;

import app.helper.ImageLoader;

import v4.TempletCallback;

public class SigleBooKViewV4 extends ConstraintLayout {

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
     * If this is set, a tap opens the parent section instead of the book.
     */
    public boolean hasAction;
    public int fromType;
    public BeanTempletInfo templetInfo;

    public SigleBooKViewV4(Context context) {
        super(context);
        initViews();
        initData();
        setListeners();
    }

    public final void initViews() {
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv4, this);

        bookImage = findViewById(R.id.imageview_book);
        title = findViewById(R.id.textview_title);
        desc = findViewById(R.id.tv_desc);
        author = findViewById(R.id.textview_author);
    }

    public final void initData() {
    }

    public final void setListeners() {
        // Both listeners call openBook, so the card and its cover share one 500 ms throttle.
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
        // Only accepted taps update lastClickTime: taps at t, t+300 and t+600 ms open twice, at t
        // and at t+600. Taps are ignored while no item is bound.
        if (curTime - lastClickTime > 500 && subInfo != null) {
            lastClickTime = curTime;
            if (hasAction) {
                // This needs a non-null templetInfo with a non-null action. The section is opened
                // by its title, the action's dataId and the tabId.
                templetPresenter.openTemplet(templetInfo.title, templetInfo.action.dataId, templetInfo.tabId);
                templetPresenter.logTempletClick(fromType, 1003, templetInfo, position);

                templetPresenter.trackBookClick(templetInfo, subInfo, position, fromType, 1003, true);
            } else {
                // The book path opens the detail page by id and title. The tracking call is the
                // same in both branches.
                templetPresenter.openBookDetail(subInfo.id, subInfo.title);
                templetPresenter.logTempletBookClick(fromType, 1003, templetInfo, subInfo.id, position);

                templetPresenter.trackBookClick(templetInfo, subInfo, position, fromType, 1003, true);
            }
        }

    }

    public void bindData(BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo,
                         boolean hasAction, int fromType, int position, boolean isVertical) {

        // The fields are assigned before the null check, so a null item also clears the item used
        // by openBook.
        this.position = position;
        this.fromType = fromType;
        this.templetInfo = templetInfo;
        this.hasAction = hasAction;
        this.subInfo = subInfo;
        if (subInfo == null) {
            return;
        }

        // Each text is replaced only by a non-empty value, so empty fields keep the text from an
        // earlier bind.
        setTextIfNotEmpty(desc, subInfo.desc);
        setTextIfNotEmpty(title, subInfo.title);
        setTextIfNotEmpty(author, subInfo.author);

        String url = "";
        if (subInfo.imgUrl != null && subInfo.imgUrl.size() > 0) {
            url = subInfo.imgUrl.get(0);
        }
        // No load starts when the first URL is missing or empty.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bookImage, url, 0);
        }

        // The charge mark is checked first, then free, then the default mark.
        if (subInfo.isChargeBook()) {
            bookImage.showChargeMark();
        } else if (subInfo.isFreeBook()) {
            bookImage.showFreeMark();
        } else {
            bookImage.showDefaultMark();
        }

    }

    public final void setTextIfNotEmpty(TextView view, String s) {
        if (view != null && !TextUtils.isEmpty(s)) {
            view.setText(s);
        }
    }

    public void clearImage() {
        if (bookImage != null) {
            // Glide is bound to the view's own Context here, so this works without a fragment. The
            // load with a null URL and no placeholder follows.
            Glide.with(getContext()).clear(bookImage);
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bookImage, null, 0);
        }
    }

}
