/*
 * Shows a single row with today's gold, the formatted gold balance and a withdraw button that
 * navigates from the fragment. The public context and fragment fields must be set before rows are
 * created or bound. Both are used for inflation, user data lookup and navigation.
 */
package com.tormedex.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.lormetor.zmfxsdq.R;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import n4.MoneyFormatter;

import o5.TaskNavigator;
import app.helper.UserInfoManager;

public class TaskGoldInfoAdapter extends DelegateAdapter.Adapter<TaskGoldInfoAdapter.GoldInfoViewHolder> {
    public Context context;
    public Fragment fragment;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public GoldInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The parent is passed only for layout parameters, and the RecyclerView attaches the view
        // itself.
        return new GoldInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_gold_info, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(GoldInfoViewHolder goldInfoViewHolder, int i) {
        UserInfoManager userInfoManager = UserInfoManager.getInstance(context);
        // Today's gold is shown as the user info manager returns it. The balance on the next line
        // goes through MoneyFormatter and gets a label in front.
        goldInfoViewHolder.getTodayGold().setText(userInfoManager.getTodayGold());
        goldInfoViewHolder.getSumGold().setText("金币余额  " + MoneyFormatter.format(userInfoManager.getGoldBalance()));
        // The listener is set again on each bind and always navigates with the current fragment
        // field.
        goldInfoViewHolder.getWithdraw().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskNavigator.getInstance().navigate(fragment);

            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This constant keeps the row apart from the item (10002) and banner (10004) view types.
        return 10003;
    }

    public class GoldInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView todayGold, sumGold, withdraw;

        public GoldInfoViewHolder(View itemView) {
            super(itemView);
            todayGold = itemView.findViewById(R.id.tv_today_gold);
            sumGold = itemView.findViewById(R.id.tv_sum_gold);
            withdraw = itemView.findViewById(R.id.tv_withdraw);
        }

        public TextView getTodayGold() {
            return todayGold;
        }

        public TextView getSumGold() {
            return sumGold;
        }

        public TextView getWithdraw() {
            return withdraw;
        }
    }
}
