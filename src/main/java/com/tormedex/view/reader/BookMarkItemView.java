/*
 * Shows one bookmark row for the reader catalog screen. initView inflates the row layout, sets its
 * padding and list layout params, and attaches the click handlers. setData then stores a
 * BookMarkNew and fills in its text, percentage and formatted update time. Both click and long
 * click pass whichever bookmark setData stored last to the hosting ReaderCatalogActivity, so
 * setData must run before the row can be tapped.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.DensityUtil;

import com.tormedex.activity.reader.ReaderCatalogActivity;
import com.tormedex.database.bean.BookMarkNew;
import com.ishugui.R;

import java.text.SimpleDateFormat;

/**
 * 书籍书签项类
 */
public class BookMarkItemView extends RelativeLayout {
    /**
     * 章节内容文本控件
     */
    private TextView contentView;

    /**
     * 百分比文本控件
     */
    private TextView rateView;

    /**
     * 日期文本控件
     */
    private TextView timeView;

    /**
     * 时间格式化对象
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * 书签数据
     */
    private BookMarkNew bookMark;

    /**
     * BookMarkItemView
     *
     * @param context
     */
    public BookMarkItemView(Context context, AttributeSet attrs) {
        // Only this constructor runs initView; the one-argument constructor delegates here, so
        // both paths build the row exactly once.
        super(context, attrs);
        initView(context);
    }

    /***
     * 构造
     */
    public BookMarkItemView(Context context) {
        this(context, null);
    }

    public void initView(Context context) {
        setBackgroundResource(R.drawable.selector_hw_list_item);

        int topDp = 13;
        int leftAndRightPadding = 16;
        int bottomDp = 12;
        // Padding is written in dp and converted to pixels through DensityUtil, so the row keeps
        // the same spacing on screens of different density.
        int topPadding = DensityUtil.dip2px(context, topDp);
        int leftPadding = DensityUtil.dip2px(context, leftAndRightPadding);
        int bottomPadding = DensityUtil.dip2px(context, bottomDp);

        setPadding(leftPadding, topPadding, leftPadding, bottomPadding);

        LayoutInflater.from(context).inflate(R.layout.a_item_mark, this);

        contentView = findViewById(R.id.textView_content);
        rateView = findViewById(R.id.textView_rate);
        timeView = findViewById(R.id.textView_time);

        // The row is meant to live inside a ListView, so it needs AbsListView params: full width,
        // and height wrapping its content.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        bindListeners();
    }

    private void bindListeners() {
        // The context must be a ReaderCatalogActivity, or the cast fails when the row is tapped.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReaderCatalogActivity) getContext()).onBookMarkItemClick(bookMark);
            }
        });
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ReaderCatalogActivity) getContext()).onBookMarkItemLongClick(bookMark);
                // Returning true consumes the long press, so a normal click does not also fire
                // after it.
                return true;
            }
        });
    }

    /**
     * @param item BookMarkNew
     */
    public void setData(BookMarkNew item) {
        // Kept in a field so the click listeners bound in initView can report the row's current
        // bookmark.
        bookMark = item;

        contentView.setText(bookMark.showText);
        rateView.setText(bookMark.percent);
        // updateTime is turned into a Long of epoch milliseconds, which SimpleDateFormat prints in
        // the yyyy/MM/dd HH:mm:ss pattern of sdf.
        String time = sdf.format(Long.valueOf(bookMark.updateTime));
        timeView.setText(time);
    }

}
