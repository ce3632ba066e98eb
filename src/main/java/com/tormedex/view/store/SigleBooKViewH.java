/*
 * Lays out a book cell in code, or acts as a plain container when built from a layout; in that
 * case this class leaves bookImage, title, author and desc unset. bindData stores the templet,
 * sub-item, position and fromType, then fills the texts, the cover and the mark. openBook uses
 * those stored values to open the detail and report the click through templetPresenter. A tap
 * therefore does something only after both setTempletPresenter and bindData with a non-null
 * subInfo.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedex.view.common.BookImageView;

import app.helper.ImageLoader;
import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import o5.DimenUtil;
import v4.TempletCallback;

/**
 * One book of a store templet: cover, title, author and intro, the cover on the left (or on top
 * for the vertical cells of grids). A tap opens the book's detail (500 ms debounce) and is logged.
 */
public class SigleBooKViewH extends LinearLayout {

    public BookImageView bookImage;
    public TextView title;
    public TextView author;
    public TextView desc;

    public TempletCallback templetPresenter;
    public BeanTempletInfo templetInfo;
    public BeanSubTempletInfo subInfo;
    public int position;
    public int fromType;
    public long lastClickTime = 0;

    public SigleBooKViewH(Context context) {
        this(context, false);
    }

    /**
     * From a layout: a plain container whose children come from the layout (Db0View's row).
     */
    public SigleBooKViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SigleBooKViewH(Context context, boolean vertical) {
        super(context);
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        // pad is 8 dp; the cell's own padding is half of it on every side.
        int pad = DimenUtil.dp2px(context, 8);
        setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        bookImage = new BookImageView(context);
        // The cover is 72 dp wide beside the text or 90 dp for the vertical cell, and its height
        // is w × 4 / 3, e.g. 72 dp gives 96 dp; vertically the width is MATCH_PARENT but the
        // height still comes from 90 dp, giving 120 dp.
        int w = DimenUtil.dp2px(context, vertical ? 90 : 72);
        addView(bookImage, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : w, w * 4 / 3));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Horizontally the text column gets width 0 and weight 1, so it takes the room left beside
        // the cover; vertically it fills the width.
        LayoutParams textsParams = new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : 0, LayoutParams.WRAP_CONTENT, 1);
        // 1.5 × pad (12 dp) to the left beside the cover, or pad / 2 (4 dp) above when it sits
        // below the cover.
        textsParams.setMargins(vertical ? 0 : pad * 3 / 2, vertical ? pad / 2 : 0, 0, 0);
        addView(texts, textsParams);
        title = text(texts, 15, 0xFF333333, vertical ? 2 : 1);
        // Vertical cells have no desc view, which is why bindData checks desc for null.
        if (!vertical) {
            desc = text(texts, 12, 0xFF666666, 2);
        }
        author = text(texts, 12, 0xFF999999, 1);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBook();
            }
        });
    }

    private TextView text(LinearLayout parent, int sp, int color, int lines) {
        TextView view = new TextView(getContext());
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setMaxLines(lines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.START);
        parent.addView(view);
        return view;
    }

    public void setTempletPresenter(TempletCallback templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    public void bindData(BeanTempletInfo templetInfo, BeanSubTempletInfo subInfo, int position, int fromType, boolean showRank) {
        this.templetInfo = templetInfo;
        this.subInfo = subInfo;
        this.position = position;
        this.fromType = fromType;
        // The context fields are stored even for a null subInfo, but the views keep their earlier
        // content, and openBook ignores taps because subInfo is null.
        if (subInfo == null) {
            return;
        }
        // With showRank a 1-based number comes first, e.g. position 0 gives "1. " plus the title.
        title.setText(showRank ? (position + 1) + ". " + subInfo.title : subInfo.title);
        author.setText(subInfo.author);
        if (desc != null) {
            desc.setText(subInfo.desc);
        }
        // The cover loads only for a non-empty first URL; otherwise the image is left as it was.
        if (subInfo.imgUrl != null && subInfo.imgUrl.size() > 0 && !TextUtils.isEmpty(subInfo.imgUrl.get(0))) {
            bookImage.setBackgroundColor(Color.LTGRAY);
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bookImage, subInfo.imgUrl.get(0), 0);
        }
        if (subInfo.isChargeBook()) {
            bookImage.showChargeMark();
        } else if (subInfo.isFreeBook()) {
            bookImage.showFreeMark();
        } else {
            bookImage.showDefaultMark();
        }
    }

    public final void openBook() {
        long now = System.currentTimeMillis();
        // Taps less than 500 ms after the last accepted one are dropped, and only an accepted tap
        // moves lastClickTime, e.g. taps at t, t+300 and t+600 ms open the book at t and at t+600.
        if (now - lastClickTime > 500 && subInfo != null && templetPresenter != null) {
            lastClickTime = now;
            templetPresenter.openBookDetail(subInfo.id, subInfo.title);
            templetPresenter.logTempletBookClick(fromType, 1003, templetInfo, subInfo.id, position);
            templetPresenter.trackBookClick(templetInfo, subInfo, position, fromType, 1003, true);
        }
    }

    public void clearImage() {
        // Cancels Glide's request on the cover, with Glide keyed on the application context rather
        // than the view's.
        Glide.with(getContext().getApplicationContext()).clear(bookImage);
    }
}
