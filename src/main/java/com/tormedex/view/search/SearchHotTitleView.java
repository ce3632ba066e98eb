/*
 * Header for a search keyword section, with a title and an action text. It inflates its layout,
 * applies a font to both texts, then reads a boolean attribute. In history mode it sets the
 * history title and the clear label; otherwise it hides the action text. getOperView exposes the
 * action text so the host can attach a click handler.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ishugui.R;

import app.helper.PinyinUtil;

public class SearchHotTitleView extends RelativeLayout {

    private TextView titleView;
    private TextView clearView;
    private Context context;

    /**
     * With null attrs the history setting is skipped and both texts keep their layout defaults.
     */
    public SearchHotTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SearchHotTitleView, 0, 0);
            if (a != null) {
                // Index 0 is the first attribute of the SearchHotTitleView styleable; it defaults
                // to false.
                boolean isHistoryMode = a.getBoolean(0, false);
                setHistoryMode(isHistoryMode);
                a.recycle();
            }
        }
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_searchhot_title, this);
        titleView = (TextView) view.findViewById(R.id.textview_searchhot_title);
        clearView = (TextView) view.findViewById(R.id.textview_searchhot_clear);
        PinyinUtil.applyHwFont(titleView);
        PinyinUtil.applyHwFont(clearView);

    }

    /**
     * 搜索界面的搜索历史模式 显示标题和清空按钮
     *
     * @param historyMode
     */
    private void setHistoryMode(boolean historyMode) {
        if (historyMode) {
            titleView.setText(context.getString(R.string.str_searchhot_history));
            clearView.setText(context.getString(R.string.str_clear));
        } else {
            clearView.setVisibility(GONE);
        }
    }

    /**
     * 得到view
     *
     * @return view
     */
    public View getOperView() {
        return clearView;
    }

}
