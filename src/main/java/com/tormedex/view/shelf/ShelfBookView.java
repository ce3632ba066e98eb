/*
 * Builds a list-mode shelf row in code, with a cover, a one-line name and a state line, and binds
 * it to a BookInfo through setBook. The bound book and normalMode, both set in setBook, decide
 * what a tap or long press does. The action-button and advertising entries open marketing pages,
 * ordinary books go to the shelf listener, and in selection mode the gestures flip the book's
 * checked flag. clearBook drops the book so that later gestures do nothing.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.ActivityNavigator;
import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.presenter.ShelfActionListener;

import com.ishugui.R;
import com.tormedex.AppContext2;
import com.tormedex.activity.free.FreeRecommendCardActivity;
import com.tormedex.bean.LocalBookItem;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.view.common.BookImageView;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

/**
 * One shelf entry in list mode: a small cover, the name and a line of state. A tap opens the
 * book (or the "today must read" / operation slot entry), or toggles its selection in edit mode;
 * a long press starts edit mode with the book selected.
 */
public class ShelfBookView extends LinearLayout {

    private final Fragment fragment;
    private final ShelfActionListener shelfCallback;
    private final BookImageView coverView;
    private final TextView nameView;
    private final TextView stateView;
    private BookInfo book;
    /**
     * True while the shelf is not selecting; it is copied from setBook's editable flag.
     */
    private boolean normalMode = true;

    public ShelfBookView(Context context, Fragment fragment, ShelfActionListener shelfCallback) {
        super(context);
        this.fragment = fragment;
        this.shelfCallback = shelfCallback;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int side = DensityUtil.dip2px(context, 16);
        setPadding(side, DensityUtil.dip2px(context, 8), side, DensityUtil.dip2px(context, 8));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        coverView = new BookImageView(context);
        coverView.setCheckBoxPadding(DensityUtil.dip2px(context, 2));
        addView(coverView, new LayoutParams(DensityUtil.dip2px(context, 54), DensityUtil.dip2px(context, 72)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = DensityUtil.dip2px(context, 12);
        addView(texts, textsParams);
        nameView = new TextView(context);
        nameView.setTextSize(15);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(getResources().getColor(R.color.color_100_000000));
        texts.addView(nameView);
        stateView = new TextView(context);
        stateView.setTextSize(12);
        stateView.setTextColor(getResources().getColor(R.color.color_50_000000));
        texts.addView(stateView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Action-button and advertising entries can't be selected, so a long press on them
                // is consumed and does nothing.
                if (book != null && !book.isActionButton && !book.isAdvertising) {
                    if (normalMode) {
                        shelfCallback.onBookLongPress(book.bookid);
                    } else {
                        toggleChecked();
                    }
                }
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });
    }

    /**
     * Does nothing until a book is bound or after clearBook.
     */
    private void onTap() {
        if (book == null) {
            return;
        }
        // The action button first reports itself to the listener, then opens the server's
        // shelfJrbd marketing item, or the free recommend card screen when no such item is
        // configured.
        if (book.isActionButton) {
            shelfCallback.onActionClick();
            MarketingBean marketingBean = AppContext2.getMarketingBean();
            if (marketingBean != null && marketingBean.shelfJrbd != null) {
                ActivityNavigator.openMarketing(marketingBean.shelfJrbd);
            } else {
                FreeRecommendCardActivity.launch(getContext());
            }
        } else if (book.isAdvertising) {
            // An advertising entry with no marketing item left in AppContext2 ignores the tap.
            if (AppContext2.getMarketingItem() != null) {
                ActivityNavigator.openMarketing(AppContext2.getMarketingItem());
            }
        } else if (normalMode) {
            shelfCallback.onBookClick(book, coverView, null);
        } else {
            toggleChecked();
        }
    }

    /**
     * Flips the checked flag on the shared BookInfo itself, so the shelf sees the new selection,
     * then redraws the circle and sends a message to MainShelfFragment.
     */
    private void toggleChecked() {
        book.blnIsChecked = !book.blnIsChecked;
        coverView.setChecked(book.blnIsChecked);
        EventBusUtils.sendMessage(110056, "MainShelfFragment", null);
    }

    /**
     * editable is the normal mode: false shows the selection circle.
     */
    public void setBook(BookInfo book, boolean editable) {
        this.book = book;
        this.normalMode = editable;
        nameView.setText(book.bookname);
        // Clears any mark left on the cover by an earlier bind before the book's own mark is
        // chosen.
        coverView.hideMark();
        // Marketing entries take their title, description and image from the marketing item, and
        // the bundled banner picture is used when none is set. They return early, so they get no
        // form, charge or free mark and no selection circle.
        if (book.isActionButton || book.isAdvertising) {
            MarketingBean.MarketingItem item = book.isActionButton
                    ? (AppContext2.getMarketingBean() == null ? null : AppContext2.getMarketingBean().shelfJrbd)
                    : AppContext2.getMarketingItem();
            coverView.showMarketingStyle();
            coverView.hideCheckBox();
            if (item != null) {
                if (!TextUtils.isEmpty(item.title)) {
                    // An empty item title keeps the book name that was set above.
                    nameView.setText(item.title);
                }
                stateView.setText(item.desc);
                ImageLoader.getInstance().loadImage(fragment, coverView, item.imageUrl);
            } else {
                stateView.setText("");
                coverView.setImageResource(R.drawable.shelf_topbanner_today_read);
            }
            return;
        }
        coverView.setBookName(book.bookname);
        // Only local books show a form label, which comes from their format; other books get an
        // empty one.
        coverView.setForm(book.isLocalBook() ? LocalBookItem.getBookForm(book.format) : "");
        if (book.isChargeBook()) {
            coverView.showChargeMark();
        } else if (book.isFreeBook()) {
            coverView.showFreeMark();
        }
        // Local books and books with no cover URL get no loaded image, so nothing is fetched for
        // them.
        if (book.isLocalBook() || TextUtils.isEmpty(book.coverurl)) {
            coverView.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().loadImage(fragment, coverView, book.coverurl);
        }
        // The state line is one of two fixed labels, chosen by isRead.
        stateView.setText(book.isRead() ? "继续阅读" : "未读过");
        // In normal mode the circle is hidden; in selection mode it shows the book's saved checked
        // state.
        if (editable) {
            coverView.hideCheckBox();
        } else {
            coverView.setChecked(book.blnIsChecked);
        }
    }

    /**
     * Drops the bound book so taps and long presses are ignored, and clears the cover image.
     */
    public void clearBook() {
        book = null;
        coverView.setImageDrawable(null);
    }
}
