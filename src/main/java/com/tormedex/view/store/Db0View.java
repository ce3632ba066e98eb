/*
 * Renders one book row for a store section. bindData copies the first item of a BeanTempletInfo
 * into the cover, title, author and description views and keeps it in subInfo. A tap on the
 * embedded SigleBooKViewH opens that item's detail page through the TempletCallback and logs the
 * tap. The three-argument constructor runs the inflating constructor first and only then stores
 * the fragment and presenter. clearImage resets the cover image.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;

import com.tormedex.view.common.BookImageView;
import com.lormetor.zmfxsdq.R;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import com.bumptech.glide.Glide;

import app.helper.ImageLoader;

import v4.TempletCallback;

public class Db0View extends ConstraintLayout {

    public BookImageView bookImage;
    public TextView bookContent;
    public TextView authorName;
    public TextView bookName;

    public SigleBooKViewH sigleBook;
    public View lineView;

    //频闭多次点击
    public long lastClickTime = 0;
    /**
     * This is not the row index: bindData stores its paddingType argument here, and the click
     * handler logs it as the position.
     */
    public int position;

    public BeanSubTempletInfo subInfo;
    public TempletCallback templetPresenter;
    public Fragment fragment;


    public Db0View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initData();
        setListeners();
    }

    /**
     * The two-argument constructor inflates the layout and attaches the listener before fragment
     * and presenter are assigned. The listener reads templetPresenter only when a tap arrives, so
     * assigning it afterwards is enough.
     */
    public Db0View(Context context, Fragment fragment, TempletCallback presenter) {
        this(context, null);
        this.fragment = fragment;
        this.templetPresenter = presenter;
    }

    public final void initViews() {
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout is inflated with this view as its root, so its children are attached directly
        // and the lookups below can call findViewById on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_db0, this);

        bookImage = findViewById(R.id.ivBookIcon);
        bookName = findViewById(R.id.tvBookName);
        authorName = findViewById(R.id.tvAuthorName);
        bookContent = findViewById(R.id.tvBookContent);
        sigleBook = findViewById(R.id.siglebookview);
        lineView = findViewById(R.id.view_line);
    }

    public final void initData() {
    }

    public final void setListeners() {
        sigleBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap counts only when more than 500 ms have passed since the previous tap.
                // lastClickTime is updated below whether or not the tap was accepted, so taps at
                // t, t+300 and t+600 ms open the book only once: each gap is measured from the
                // last tap, not from the last accepted one.
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime > 500) {
                    // Until bindData has stored an item, taps do nothing except move
                    // lastClickTime.
                    if (subInfo != null) {
                        templetPresenter.openBookDetail(subInfo.id, subInfo.title);
                        templetPresenter.logBookClick(9, 1006, subInfo.id, position);
                    }
                }
                lastClickTime = curTime;
            }
        });
    }

    public void bindData(BeanTempletInfo info, int paddingType, int index, boolean isFront) {
        this.position = paddingType;
        if (info != null) {

            // Only the first item is shown, whatever index is; index is used only for the divider
            // below.
            BeanSubTempletInfo subInfo = info.items.get(0);
            if (subInfo != null) {

                // isFront alone decides whether the cover shows the str_book_xm status. Both
                // branches call setBookStatus, so each bind overwrites the status from the
                // previous bind.
                if (isFront) {
                    bookImage.setBookStatus(getContext().getString(R.string.str_book_xm));
                } else {
                    bookImage.setBookStatus("");
                }
                this.subInfo = subInfo;
                bookName.setText(subInfo.title);
                bookContent.setText(subInfo.desc);
                authorName.setText(subInfo.author);

                // The cover is loaded only from the first URL, and only when that URL is
                // non-empty. Without a usable URL no load is started, and the image view keeps
                // whatever it already showed.
                if (subInfo.imgUrl != null && subInfo.imgUrl.size() > 0) {
                    String url = subInfo.imgUrl.get(0);
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bookImage, url, 0);
                    }
                }
                // The charge mark takes precedence over the free mark, and a book that matches
                // neither gets the default mark.
                if (subInfo.isChargeBook()) {
                    bookImage.showChargeMark();
                } else if (subInfo.isFreeBook()) {
                    bookImage.showFreeMark();
                } else {
                    bookImage.showDefaultMark();
                }

            }
            // The divider is hidden under the last item and shown again on a reused row.
            lineView.setVisibility(index == info.items.size() - 1 ? GONE : VISIBLE);
        }
    }

    public void clearImage() {
        if (bookImage != null) {
            // Glide's clear is skipped when the fragment is missing or not attached to an
            // activity. The placeholder load with a null URL still runs whenever bookImage exists.
            if (fragment != null && fragment.getActivity() != null) {
                Glide.with(fragment).clear(bookImage);
            }
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bookImage, null, 0);
        }
    }

}
