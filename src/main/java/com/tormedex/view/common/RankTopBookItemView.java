/*
 * Lays out one row of a ranked book list and fills it from a RandTopBookItemBean. Both
 * constructors inflate the row layout, fix its height and blank every field. After that, bind or
 * bindWithKeyword sets the cover, the charge or free mark, the texts with optional keyword
 * highlighting, a one-based rank number colored by position, and the divider, which is hidden on
 * the last row. recycle cancels the cover's image request and blanks it so the row can be reused.
 */
package com.tormedex.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ishugui.R;

import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.helper.PinyinUtil;
import app.helper.UiHelper;

import com.tormedex.lib.utils.ColorUtils;

import hw.sdk.net.bean.BeanRankTopBooks;

public class RankTopBookItemView extends RelativeLayout {
    /**
     * Compared with <=, so positions 0, 1 and 2 (three rows) get the top colors.
     */
    int topRankLimit = 2;// 带排名的前几位显示不同的颜色

    private BookImageView bookCover;
    private TextView bookNameText, authorText, contentText;
    private View dividerLine;
    private TextView orderText;
    /**
     * Stays -1 unless the int constructor sets it; a value of 2 hides the rank number right after
     * construction.
     */
    private int viewType = -1;

    /**
     * 初始化页面
     *
     * @param context context
     * @param attrs   attrs
     */
    public RankTopBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(attrs);
        resetViews();
        afterInit();
    }

    public RankTopBookItemView(Context context, int hdId) {
        // Chaining with a null AttributeSet runs inflation and reset before viewType is applied,
        // so orderText already exists here.
        this(context, (AttributeSet) null);

        this.viewType = hdId;
        if (viewType == 2) {
            // bindWithKeyword later sets visibility from isShowOrderText, so this hiding lasts
            // only until a bind passes true.
            orderText.setVisibility(View.GONE);
        }
    }

    private void initViews(AttributeSet attrs) {
        LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 79));
        setLayoutParams(layoutparams);
        setBackgroundResource(R.drawable.selector_hw_list_item);

        // With attachToRoot true the returned view is this layout, so the lookups below search its
        // inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_rank_top_bookstore, this, true);
        bookCover = view.findViewById(R.id.ivBookIcon);
        bookNameText = view.findViewById(R.id.tvBookName);
        authorText = view.findViewById(R.id.tvAuthorName);
        contentText = view.findViewById(R.id.tvBookContent);
        dividerLine = view.findViewById(R.id.view_line);
        // Passes the 1.2f and 1.1f factors to the helper, which picks line spacing for the intro
        // text by locale.
        PinyinUtil.setLineSpacingByLocale(getContext(), contentText, 1.2f, 1.1f);
        orderText = view.findViewById(R.id.tvOrderName);
    }

    private void resetViews() {
        bookCover.setImageResource(0);
        bookNameText.setText("");
        authorText.setText("");
        contentText.setText("");
        orderText.setText("");
        // The rank number stays hidden until a bind asks for it.
        orderText.setVisibility(View.GONE);

    }

    private void afterInit() {

    }

    public void bind(BeanRankTopBooks.RandTopBookItemBean bookBean, int position, boolean isShowOrderText, int topCount) {
        // An empty keyword skips highlighting in bindWithKeyword.
        bindWithKeyword("", bookBean, position, isShowOrderText, topCount);
    }

    /**
     * 绑定
     *
     * @param keyword          关键字
     * @param bookBean         bean
     * @param position         item
     * @param isShowOrderText  是否显示排序
     * @param rankBookDataSize 长度
     */
    @SuppressLint("SetTextI18n")
    public void bindWithKeyword(String keyword, BeanRankTopBooks.RandTopBookItemBean bookBean, int position, boolean isShowOrderText,
                                int rankBookDataSize) {
        // A null bean changes nothing, so a reused row keeps the previous book's content.
        if (null != bookBean) {
            // With no cover URL no load is started, and the cover keeps what it showed before.
            if (!TextUtils.isEmpty(bookBean.coverWap)) {
                ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bookCover, bookBean.coverWap, 0);
            }

            if (bookBean.isChargeBook()) {
                bookCover.showChargeMark();
            } else if (bookBean.isFreeBook()) {
                bookCover.showFreeMark();
            } else {
                bookCover.hideMark();
            }

            authorText.setText(bookBean.bookAuthor);
            bookNameText.setText(bookBean.bookName);
            contentText.setText(bookBean.introduction);

            if (!TextUtils.isEmpty(keyword)) {
                // Highlighting runs after setText, so it acts on the new author and title text.
                UiHelper.highlightKeyword(getContext(), authorText, keyword);
                UiHelper.highlightKeyword(getContext(), bookNameText, keyword);
            }

            // Position is zero-based and shown one-based: position 0 displays "1".
            orderText.setText("" + (position + 1));

            // Example: with 10 items, position 9 hides the divider; a size of 0 or less never
            // hides it.
            if (rankBookDataSize > 0 && position == rankBookDataSize - 1) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }

            if (isShowOrderText) {
                // Trace: position 0 gets color_ff0000, 1 gets color_FF8100, 2 keeps color_FEBC31,
                // 3 and above get grey color_b5b5b5.
                if (position <= topRankLimit) {
                    int colorNumberTop3 = ColorUtils.getColor(getContext(), R.color.color_FEBC31);
                    if (position == 0) {
                        colorNumberTop3 = ColorUtils.getColor(getContext(), R.color.color_ff0000);
                    } else if (position == 1) {
                        colorNumberTop3 = ColorUtils.getColor(getContext(), R.color.color_FF8100);
                    }
                    orderText.setTextColor(colorNumberTop3);
                } else {
                    int colorNumberGrey = ColorUtils.getColor(getContext(), R.color.color_b5b5b5);
                    orderText.setTextColor(colorNumberGrey);
                }
                orderText.setVisibility(View.VISIBLE);
            } else {
                orderText.setVisibility(View.GONE);
            }
        }
    }

    public void recycle() {
        if (bookCover != null) {
            // Clearing cancels any pending Glide load into the cover before the null load resets
            // it to placeholder 0.
            com.bumptech.glide.Glide.with(getContext()).clear(bookCover);
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bookCover, null, 0);
        }
    }

}
