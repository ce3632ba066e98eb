/*
 * Draws one chapter row in the reader catalog list. bindData fills in the chapter title and styles
 * it. The current chapter is shown in a highlight color. Chapters that ReaderUtils.allowOpenDirect
 * rejects are drawn at half opacity. A click sends the row's catalog entry to the hosting
 * ReaderCatalogActivity.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.BookCache;

import com.tormedex.activity.reader.ReaderCatalogActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.lib.utils.ColorUtils;
import com.ishugui.R;

/**
 * 书籍目录item类
 */
public class CatalogItemView extends LinearLayout {
    /**
     * 文本控件
     */
    private TextView titleView;

    private View endLine;

    private CatalogInfo catalogInfo;

    /**
     * CatalogItemView
     *
     * @param context
     */
    public CatalogItemView(Context context) {
        this(context, null);
    }

    /**
     * CatalogItemView
     *
     * @param context
     * @param attrs   AttributeSet
     */
    public CatalogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The views must be inflated and found before the click binding; bindData later relies on
        // titleView and endLine being set.
        initView();
        bindClick();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.selector_hw_list_item);

        LayoutInflater.from(getContext()).inflate(R.layout.a_item_catalog, this);

        titleView = findViewById(R.id.textView_name);
        endLine = findViewById(R.id.v_end_line);

        // The row is a ListView item, so it uses AbsListView params at full width and content
        // height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    private void bindClick() {
        // The context must be a ReaderCatalogActivity for the cast to work. The listener sends
        // whatever catalogInfo holds at click time, which may be the cached copy from bindData.
        this.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReaderCatalogActivity) getContext()).onChapterItemClick(catalogInfo);
            }
        });
    }

    /**
     * @param item      CatalogInfo
     * @param book      BookInfo
     * @param isLoading isLoading
     */
    public void bindData(CatalogInfo item, BookInfo book, boolean isLoading) {
        catalogInfo = item;

        // Looks up a cached catalog entry by book id and catalog id. When one is found it replaces
        // catalogInfo, so clicks and the current-chapter check use the cached copy, while the
        // title text still comes from item.
        CatalogInfo realInfo = BookCache.getCatalog(getContext(), item.bookid, item.catalogid);//会覆盖掉catalog
        if (realInfo != null) {
            catalogInfo = realInfo;
        }
        titleView.setText(item.catalogname);
        // A row matches the reader's current chapter when its catalog id equals
        // book.currentCatalogId; that row gets the highlight color and 15sp text.
        if (catalogInfo.catalogid.equals(book.currentCatalogId)) {
            titleView.setTextColor(ColorUtils.getColor(getContext(), R.color.color_100_CD2325));
            titleView.setTextSize(15);
        } else {
            // The mask keeps only the RGB part of the color. For example, 0xFF112233 becomes
            // 0x00112233, and then 0x80112233 (half opacity) or 0xFF112233 (opaque) once the alpha
            // is ORed back in.
            int color = ColorUtils.getColor(getContext(), R.color.black) & 0x00ffffff;
            // realInfo is null when there is no cache entry, and it is passed to allowOpenDirect
            // as it is.
            if (!ReaderUtils.allowOpenDirect(realInfo)) {
                color = color | 0x80000000;//80代表50%的透明背景
            } else {
                color = color | 0xff000000;//ff代表完全不透明
            }

            titleView.setTextColor(color);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titleView.setTextSize(14);
        }
        // The bottom divider is hidden while the list is still loading and shown otherwise.
        if (isLoading) {
            endLine.setVisibility(View.GONE);
        } else {
            endLine.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.ispay)) {
        } else {
        }

    }
}
