/*
 * Consumption-record menu with two entries, gift and vip, each opening ConsumeSecondActivity with
 * an empty first argument and a type code of "2" or "3" respectively. Views are found in bindViews
 * and wired in setListeners, so setListeners must run after bindViews; initData has nothing to
 * load.
 */
package com.tormedex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.activity.account.ConsumeSecondActivity;
import com.tormedex.fragment.main.BaseFragment;
import com.ishugui.R;

/**
 * 消费记录
 *
 */
public class ConsumeBookSecondFragment extends BaseFragment {
    private View gift;
    private View vip;

    @Override
    public String getTagName() {
        return "ConsumeBookSecondFragment";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consume_two_view, container, false);
    }

    @Override
    protected void bindViews(View view) {
        gift = view.findViewById(R.id.gift);
        vip = view.findViewById(R.id.vip);
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void setListeners(View view) {
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch as the vip entry except for the code passed last.
                ConsumeSecondActivity.launch(ConsumeBookSecondFragment.this.getActivity(), "", "2");
            }
        });
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsumeSecondActivity.launch(ConsumeBookSecondFragment.this.getActivity(), "", "3");
            }
        });

    }
}
