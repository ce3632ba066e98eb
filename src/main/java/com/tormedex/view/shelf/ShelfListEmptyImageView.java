/*
 * Image view whose height is forced to exactly 4dp, whatever the parent asks for.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import o5.DimenUtil;

public class ShelfListEmptyImageView extends AppCompatImageView {

    public ShelfListEmptyImageView(Context context){
        this(context, null);
    }

    public ShelfListEmptyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged; only the height becomes an EXACTLY spec, so
        // wrap_content or match_parent heights are ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DimenUtil.dp2px(getContext(), 4), MeasureSpec.EXACTLY));
    }
}
