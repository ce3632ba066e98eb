/*
 * Success screen for real-name verification whose submit button only forwards the tap to a
 * presenter, if one has been set.
 */
package com.tormedex.view.realname;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.PinyinUtil;
import app.presenter.RealNameAuthPresenter;

import com.ishugui.R;

public class RealAuthSuccessView extends RelativeLayout {

    private TextView submitView;
    private TextView tipsView;
    private RealNameAuthPresenter presenter;

    public RealAuthSuccessView(Context context) {
        super(context);
        initViews();
        bindListeners();
    }

    public RealAuthSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Inflates into this container, and then looks up the views in the result.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_switch_success, this);
        submitView = (TextView) inflate.findViewById(R.id.tvSubmit);
        tipsView = (TextView) inflate.findViewById(R.id.tvTips);
        PinyinUtil.applyHwFont(submitView);
        PinyinUtil.applyHwFont(tipsView);
    }

    private void bindListeners() {
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setPresenter has run is ignored.
                if (presenter != null) {
                    presenter.onSubmitClick();
                }
            }
        });
    }

    public void setPresenter(RealNameAuthPresenter presenter) {
        this.presenter = presenter;
    }
}
