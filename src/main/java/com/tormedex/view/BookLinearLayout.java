/*
 * Fills itself with book item views built from a list of BeanBookInfo. In vertical orientation it
 * stacks up to maxCount list items, and in horizontal orientation it builds rows of three grid
 * items. setBooks is the entry point: it trims the list, then calls bindBook for each book, and
 * bindBook reads the current orientation along with the itemCount and rowLayouts fields that
 * setBooks has just set. In grid mode the rows are filled first and only added to this layout
 * afterwards, and the layout then switches itself to vertical so the rows stack. A "more" view,
 * shown by a styled attribute or by setBooks, forwards clicks to an OnMoreClickListener.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.lib.utils.ALog;
import com.tormedex.view.bookdetail.BookInfoGridItemView;
import com.tormedex.view.bookdetail.BookInfoItemView;
import com.ishugui.R;

import app.helper.ListUtils;

import hw.sdk.net.bean.BeanBookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍列表布局，纵向为列表，横向为每行三本的网格
 */
public class BookLinearLayout extends LinearLayout {

    private TextView textLeft;

    private View moreView;

    /**
     * Read at click time by the more listener, so a later setBooks call changes whether clicks are
     * forwarded.
     */
    private boolean showMore = false;

    /**
     * One horizontal row per three books, rebuilt by each grid-mode setBooks call; bindBook picks
     * a row by position / 3.
     */
    private List<LinearLayout> rowLayouts;

    /**
     * 最多显示的数量
     */
    private int maxCount = 3;

    private int rowCount;

    private String source;

    /**
     * Size of the trimmed list; bindBook compares position against itemCount - 1 to mark the last
     * list item.
     */
    private int itemCount;

    public BookLinearLayout(Context context) {
        this(context, null);
    }

    public BookLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }


    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_book_linearlayout, this, true);
        textLeft = (TextView) findViewById(R.id.textView_left);
        moreView = findViewById(R.id.re_more);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.BookLinearLayoutView, 0, 0);
            if (typedArray != null) {
                // Styled attributes are read by index; unset ones fall back to showMore false and
                // maxCount 3, and an empty title leaves the inflated text unchanged.
                showMore = typedArray.getBoolean(2, false);
                String leftText = typedArray.getString(1);
                maxCount = typedArray.getInt(3, 3);
                if (!TextUtils.isEmpty(leftText)) {
                    textLeft.setText(leftText);
                }
                typedArray.recycle();
            }
        }
    }


    public void setTextLeft(String leftText) {
        textLeft.setText(leftText);
    }


    public void setBooks(boolean showMore, String source, List<BeanBookInfo> books) {
        this.showMore = showMore;
        this.source = source;

        // A null or empty list returns before the more view's visibility is touched, so it keeps
        // its previous state.
        if (ListUtils.isEmpty(books)) {
            return;
        }
        int size = books.size();

        switch (getOrientation()) {
            case LinearLayout.VERTICAL://列表形式显示最多 maxCount 个
                // Example: with maxCount 3 and five books, only the first three are bound.
                if (size >= maxCount) {
                    books = books.subList(0, maxCount);
                }
                break;
            case LinearLayout.HORIZONTAL:
                // Integer division drops the remainder: seven books give two rows and the list is
                // cut to six, while fewer than three books hide the whole view.
                rowCount = size / 3;
                if (rowCount == 0) {
                    setVisibility(View.GONE);
                    return;
                }
                rowLayouts = new ArrayList<>();
                books = books.subList(0, rowCount * 3);
                for (int i = 0; i < rowCount; i++) {
                    LinearLayout rowLayout = createRowLayout(LinearLayout.HORIZONTAL);
                    rowLayouts.add(rowLayout);
                }
                break;
            default:
                break;
        }
        moreView.setVisibility(showMore ? View.VISIBLE : View.GONE);
        for (int i = 0; i < books.size(); i++) {
            // Set before bindBook runs so its last-item check sees the trimmed size.
            itemCount = books.size();
            BeanBookInfo book = books.get(i);
            bindBook(book, i);
        }
        if (getOrientation() == HORIZONTAL && rowCount > 0) {//添加行布局
            for (int i = 0; i < rowCount; i++) {
                addView(rowLayouts.get(i));
            }
            // The rows are horizontal themselves, so switching this layout to vertical stacks them
            // under the header; later calls then see VERTICAL and take the list branch.
            setOrientation(VERTICAL);
        }
    }

    //创建行、列布局
    private LinearLayout createRowLayout(int orientation) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(orientation);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Width matches the parent, and a dp_16 margin on each side insets the grid row.
        layoutParams.setMargins(
                (int) getResources().getDimension(R.dimen.dp_16), 0,
                (int) getResources().getDimension(R.dimen.dp_16), 0);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }


    public void bindBook(BeanBookInfo bookInfo, int position) {
        try {
            // Books without an id are skipped without adding a view, and any exception while
            // binding is logged instead of thrown.
            if (bookInfo == null || TextUtils.isEmpty(bookInfo.bookId)) {
                return;
            }
            int orientation = getOrientation();
            if (orientation == LinearLayout.VERTICAL) {
                if (position != itemCount - 1) {
                    addBookView(bookInfo, false);
                } else {
                    addBookView(bookInfo, true);
                }
            } else if (orientation == LinearLayout.HORIZONTAL) {
                //每行三本
                LinearLayout currentLayout = rowLayouts.get(position / 3);
                addBookToRow(currentLayout, position, bookInfo);
            }

        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    private void addBookView(BeanBookInfo book, boolean isLast) {
        final BookInfoItemView view = new BookInfoItemView(getContext());
        view.bindData("sjxq", "qtsj", source, book);
        if (isLast) {
            view.markLastItem();
        }
        addView(view);
    }

    public void addBookToRow(LinearLayout rowLayout, int position, BeanBookInfo bookInfo) {
        // Column index within the row: position 4 lands in row 1, column 1, which is centred;
        // column 0 aligns to the start and column 2 to the right.
        int posi = position % 3;
        // Zero width with weight 1 splits the row into three equal columns.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1.0F);
        BookInfoGridItemView gridView = new BookInfoGridItemView(getContext());
        if (posi == 0) {
            layoutParams.gravity = Gravity.START;
            gridView.setGravityBook(Gravity.LEFT);
        } else if (posi == 2) {
            layoutParams.gravity = Gravity.RIGHT;
            gridView.setGravityBook(Gravity.RIGHT);
        } else {
            gridView.setGravityBook(Gravity.CENTER_HORIZONTAL);
        }
        gridView.bindData("sjxq", "hzk", source, bookInfo);
        rowLayout.addView(gridView, layoutParams);
    }

    public void setOnMoreClickListener(final OnMoreClickListener listener) {
        // With a null listener or no more view nothing is attached, and any earlier click listener
        // stays in place.
        if (listener != null && moreView != null) {
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showMore) {
                        listener.onClick();
                    }
                }
            });
        }
    }

    public interface OnMoreClickListener {
        void onClick();
    }
}
