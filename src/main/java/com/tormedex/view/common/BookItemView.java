/*
 * Builds the row in code: a vertical layout holds a horizontal row and a one-pixel divider. The
 * row has the cover and a weighted column of three TextViews, each made by text. bindData fills
 * the texts, shows the divider except on the last row, loads the cover when there is a URL and
 * picks the cover's label. bind forwards to bindData, and release forwards to recycle.
 */
package com.tormedex.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.helper.ImageLoader;
import hw.sdk.net.bean.BeanBookInfo;
import o5.DimenUtil;

/**
 * One book of a plain book list: cover on the left; title, intro and author on the right, and a
 * divider under every row but the last.
 */
public class BookItemView extends LinearLayout {

    public final BookImageView cover;
    public final TextView title;
    public final TextView intro;
    public final TextView author;
    private final View line;

    /**
     * @param style 1 search and rank lists, 2 category lists (a little more room for the intro)
     */
    public BookItemView(Context context, int style) {
        super(context);
        setOrientation(VERTICAL);
        // 16dp is the side padding; the top and bottom get three quarters of it, which is 12dp.
        int pad = DimenUtil.dp2px(context, 16);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        cover = new BookImageView(context);
        cover.setBackgroundColor(0xFFE3E7EC);
        int w = DimenUtil.dp2px(context, 66);
        // The cover is 66dp wide with a 3:4 shape. At density 2 that is 132px wide and 176px tall.
        row.addView(cover, new LayoutParams(w, w * 4 / 3));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // A width of 0 with weight 1 gives the text column all the width the cover leaves.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.setMarginStart(pad * 3 / 4);
        row.addView(texts, textParams);
        title = text(texts, 15, 0xFF222222, 1);
        // Style 2 allows three intro lines; any other value allows two.
        intro = text(texts, 12, 0xFF666666, style == 2 ? 3 : 2);
        author = text(texts, 12, 0xFF999999, 1);
        addView(row);
        line = new View(context);
        line.setBackgroundColor(0xFFEEEEEE);
        // The height is 1 pixel, not 1dp, so the divider stays hairline on every density.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(pad, 0, pad, 0);
        addView(line, lineParams);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView text(LinearLayout parent, int sp, int color, int lines) {
        TextView view = new TextView(getContext());
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setMaxLines(lines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DimenUtil.dp2px(getContext(), 4);
        parent.addView(view, params);
        return view;
    }

    /**
     * Shows the book; the divider is hidden under the last of total rows.
     */
    public void bindData(BeanBookInfo book, int position, boolean useGrid, int total) {
        // A null book leaves the views as they were, so a reused row keeps its earlier content.
        if (book == null) {
            return;
        }
        title.setText(book.bookName);
        intro.setText(book.introduction);
        author.setText(book.author);
        // With total 5, only position 4 hides the divider. With total 0 the target is −1, so every
        // row keeps it.
        line.setVisibility(position == total - 1 ? GONE : VISIBLE);
        // An empty URL starts no load, so the cover keeps whatever image it already had.
        if (!TextUtils.isEmpty(book.coverWap)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), cover, book.coverWap, 0);
        }
        // The charge check runs first, so a book that reports both charge and free gets the charge
        // label.
        if (book.isChargeBook()) {
            cover.showChargeMark();
        } else if (book.isFreeBook()) {
            cover.showFreeMark();
        } else {
            cover.hideMark();
        }
    }

    public void bind(BeanBookInfo book, int position, boolean useGrid, int total) {
        bindData(book, position, useGrid, total);
    }

    /**
     * Stops the cover's load when the row scrolls off.
     */
    public void recycle() {
        // Glide's clear cancels any pending load for the cover view, using the application context
        // rather than the view's own.
        Glide.with(getContext().getApplicationContext()).clear(cover);
    }

    public void release() {
        recycle();
    }
}
