/*
 * Fills a list of recharge amounts, one row per BeanRechargeMoney, showing the amount,
 * product-plus-bonus text, an optional corner label and the selected styling. The caller owns the
 * list: the constructor and setItems keep the given reference without copying it. Selection comes
 * from each bean's isSelect flag, so a new selection is shown by changing the flags and then
 * calling setItems or notifyDataSetChanged.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.helper.DensityUtil;

import com.ishugui.R;

import hw.sdk.net.bean.BeanRechargeMoney;

import java.util.ArrayList;

public class RechargeMoneyAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * May be null; getCount then reports zero, so getView and getItem are not reached.
     */
    private ArrayList<BeanRechargeMoney> items;

    public RechargeMoneyAdapter(Context context, ArrayList<BeanRechargeMoney> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoneyViewHolder holder;
        // Rows are inflated once, with their views cached in a MoneyViewHolder tag. Recycled rows
        // reuse that holder, so every view state below must be set on each call to wipe values
        // left by the previous row.
        if (convertView == null) {
            holder = new MoneyViewHolder();
            convertView = inflater.inflate(R.layout.item_withrecharge_money, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_money_name);
            holder.tipsText = (TextView) convertView.findViewById(R.id.textview_money_tipsBL_BR);
            holder.cornerRightText = (TextView) convertView.findViewById(R.id.tv_corner_right);
            holder.cornerText = (TextView) convertView.findViewById(R.id.relative_corner);
            holder.cornerRateText = (TextView) convertView.findViewById(R.id.tv_corner_rate);

            holder.baseView = convertView.findViewById(R.id.baseView);
            // Forces each row to full width and 76 dp in height, converted to pixels for the
            // device density.
            AbsListView.LayoutParams layoutParams =
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 76));
            holder.baseView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (MoneyViewHolder) convertView.getTag();
        }
        BeanRechargeMoney money = items.get(position);
        holder.nameText.setText(money.amount);
        // For example, product "100 coins" with give "20" yields "100 coins+20"; an empty give
        // shows the product alone.
        String tips = money.product + (TextUtils.isEmpty(money.give) ? "" : "+" + money.give);
        holder.tipsText.setText(tips);
        if (!TextUtils.isEmpty(money.corner)) {
            // Style "02" shows the corner text in the right-corner view only. Any other style,
            // including null, shows the corner pair with the text in the rate view.
            if ("02".equals(money.style)) {
                holder.cornerText.setVisibility(View.GONE);
                holder.cornerRateText.setVisibility(View.GONE);
                holder.cornerRightText.setVisibility(View.VISIBLE);
                holder.cornerRightText.setText(money.corner);
            } else {
                holder.cornerRightText.setVisibility(View.GONE);
                holder.cornerText.setVisibility(View.VISIBLE);
                holder.cornerRateText.setVisibility(View.VISIBLE);
                holder.cornerRateText.setText(money.corner);
            }
        } else {
            // With no corner text, all three corner views are hidden so a recycled row does not
            // keep an old label.
            holder.cornerRateText.setVisibility(View.GONE);
            holder.cornerText.setVisibility(View.GONE);
            holder.cornerRightText.setVisibility(View.GONE);
        }

        // Both branches set the text color and the background, so a recycled row never keeps
        // another row's selection look.
        if (money.isSelect) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_100_ee3366));
            holder.baseView.setBackgroundResource(R.drawable.dz_withdraw_item_checked);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_full));
            holder.baseView.setBackgroundResource(R.drawable.dz_withdraw_item_default);
        }
        return convertView;
    }

    public void setItems(ArrayList<BeanRechargeMoney> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * MoneyViewHolder
     */
    public class MoneyViewHolder {
        public TextView nameText;

        public TextView tipsText;

        public TextView cornerText;

        public TextView cornerRateText;

        public TextView cornerRightText;

        public View baseView;

    }

}
