/*
 * Builds a full-width, centred text row at least 56dp high whose tap tells the shelf listener that
 * the add entry was pressed.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.helper.DensityUtil;
import app.presenter.ShelfActionListener;

import com.ishugui.R;

/**
 * The add entry in list mode: a row that opens the book store.
 */
public class ShelfAddButtonView extends TextView {

    public ShelfAddButtonView(Context context, final ShelfActionListener shelfCallback) {
        super(context);
        setText(R.string.str_jrmfzq);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setTextColor(getResources().getColor(R.color.color_50_000000));
        setMinHeight(DensityUtil.dip2px(context, 56));
        setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the row still shows but a tap does nothing.
                if (shelfCallback != null) {
                    shelfCallback.onAddButtonClick();
                }
            }
        });
    }
}
