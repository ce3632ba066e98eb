/*
 * A card view for one recommended book on the membership page: construction inflates its layout
 * and looks up the cover, title and author views, bindBook fills them from a book bean and keeps
 * that bean, and a click anywhere on the card opens the detail screen for the bean's id. A click
 * that comes 500 ms or less after the last accepted click is dropped.
 */
package com.tormedex.view.vip;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormedex.activity.detail.BookDetailActivity;
import com.lormetor.zmfxsdq.R;

import hw.sdk.net.bean.vip.VipBookInfo;

import app.helper.ImageLoader;

/**
 * 会员页单本推荐书
 */
public class SigleBooKVipView extends ConstraintLayout {


    private Context context;
    private ImageView coverImage;
    private TextView authorText;

    private TextView titleText;
    /**
     * Set by bindBook; the click handler reads its id, so a card is expected to be bound before it
     * is clicked.
     */
    private VipBookInfo.BookBean bookBean;

    public SigleBooKVipView(Context context) {
        this(context, null);

    }


    /**
     * Inflation runs first because the later steps and bindBook use the views it looks up.
     */
    public SigleBooKVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initState();
        initClickListener();
    }

    private void initState() {

    }


    private void initViews() {
        // Full width, with height wrapping the inflated content.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv, this);
        coverImage = findViewById(R.id.imageview_book);
        titleText = findViewById(R.id.textview_title);
        authorText = findViewById(R.id.textview_author);
    }

    /**
     * Time in milliseconds of the last click that opened the detail screen; starting at zero lets
     * the first click through.
     */
    private long lastClickTime = 0;

    private void initClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                // E.g. clicks at 1000 and 1300 ms: the gap of 300 is not over 500, so the second
                // is ignored and lastClickTime stays 1000.
                if (currentClickTime - lastClickTime > 500) {
                    lastClickTime = currentClickTime;
                    BookDetailActivity.launch(context, bookBean.id, "");
                }
            }
        });
    }

    /**
     * Stores the bean for the click handler. An empty imgUrl clears the cover and any pending load.
     */
    public void bindBook(VipBookInfo.BookBean bean) {
        this.bookBean = bean;
        titleText.setText(bean.title);
        authorText.setText(bean.author);
        String imgUrl = bean.imgUrl;
        // Both branches pass the same placeholder argument and differ only in passing the url or
        // null.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, coverImage, imgUrl, 0);
        } else {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, coverImage, null, 0);
        }
    }
}
