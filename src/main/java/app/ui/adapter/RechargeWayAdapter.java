/*
 * Lists payment ways for recharge, one row per BeanRechargeWay, each with a remote icon, a name
 * and checked or unchecked styling. The adapter holds the caller's list by reference and reads
 * selection from each bean's isSelect flag. The caller therefore updates the flags and then calls
 * setWays or notifyDataSetChanged to redraw. Row views are inflated once and reused through a
 * WayViewHolder stored as the view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.ImageLoader;

import com.ishugui.R;

import hw.sdk.net.bean.BeanRechargeWay;

import java.util.ArrayList;

/**
 * RechargeWayAdapter
 */
public class RechargeWayAdapter extends BaseAdapter {

    private Context context;

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private ArrayList<BeanRechargeWay> ways;

    private LayoutInflater inflater;

    public RechargeWayAdapter(Context context, ArrayList<BeanRechargeWay> ways) {
        this.context = context;
        this.ways = ways;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ways == null ? 0 : ways.size();
    }

    @Override
    public Object getItem(int position) {
        return ways.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WayViewHolder holder;
        // View lookups run only for new rows, while recycled rows get their cached holder from the
        // tag, so getView must overwrite every view state it uses.
        if (convertView == null) {
            holder = new WayViewHolder();
            convertView = inflater.inflate(R.layout.item_withrecharge_type, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_root);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_withdraw_circle);
            convertView.setTag(holder);
        } else {
            holder = (WayViewHolder) convertView.getTag();
        }
        BeanRechargeWay way = ways.get(position);

        // The icon request is issued on every bind, so a recycled row asks for the current way's
        // URL.
        ImageLoader.getInstance().loadImageWithPlaceholder(context, holder.iconView, way.iconUrl, -1);
        holder.nameText.setText(way.name);

        // Background, check icon and text color are set in both branches, so a recycled row never
        // keeps the previous row's selection state.
        if (way.isSelect) {
            holder.rootLayout.setBackgroundResource(R.drawable.dz_withdraw_item_checked);
            holder.checkIcon.setImageResource(R.drawable.withdraw_type_checked);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_100_ee3366));
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.dz_withdraw_item_default);
            holder.checkIcon.setImageResource(R.drawable.withdraw_type_default);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_full));
        }
        return convertView;
    }

    /**
     * Replaces the reference outright; passing null leaves the list with zero rows.
     */
    public void setWays(ArrayList<BeanRechargeWay> ways) {
        this.ways = ways;
        notifyDataSetChanged();
    }

    /**
     * WayViewHolder
     */
    public class WayViewHolder {
        public RelativeLayout rootLayout;

        public ImageView iconView;

        public TextView nameText;

        public ImageView checkIcon;

    }
}
