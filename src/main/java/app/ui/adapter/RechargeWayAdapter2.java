/*
 * Lists recharge methods as rows with an icon, a name and a check mark, and keeps at most one
 * selection in normal use. The selection lives in each bean's isSelect flag, so it is written into
 * the list given to setWays. setWays preselects by channel type, a row click moves the selection
 * with selectIndex, and selectById lets callers select by id. Each of these rewrites every flag
 * and redraws. getSelectedWay reads the result back.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.helper.ImageLoader;

import com.ishugui.R;

import hw.sdk.net.bean.BeanRechargeWay;

import java.util.ArrayList;

public class RechargeWayAdapter2 extends RecyclerView.Adapter{

    /**
     * Null until setWays is called. It is the caller's own list, so the selection flags written
     * here show on the caller's beans too.
     */
    private ArrayList<BeanRechargeWay> ways;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WayItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WayItemHolder holder = createHolder(parent, viewType);
        return holder;
    }

    public WayItemHolder createHolder(ViewGroup parent, int type) {
        // Inflated without a parent, so the row layout's own layout parameters are not applied
        // from a parent.
        View rootView = LayoutInflater.from( parent.getContext()).inflate(R.layout.item_withrecharge_type, null);
        return new WayItemHolder(rootView);
    }

    public void bindHolder(WayItemHolder holder, final int position) {
        final BeanRechargeWay way = ways.get(position);
        // Loads the icon with a placeholder; the last argument is passed to the loader unchanged.
        ImageLoader.getInstance().loadImageWithPlaceholder(holder.itemView.getContext(), holder.iconView,way.iconUrl,-1);
        holder.nameText.setText(way.name);
        // A selected way gets the checked background, the checked icon and the accent text color.
        // The other branch resets all three, so a reused row does not keep an earlier style.
        if (way.isSelect) {
            holder.rootLayout.setBackgroundResource(R.drawable.dz_withdraw_item_checked);
            holder.checkIcon.setImageResource(R.drawable.withdraw_type_checked);
            holder.nameText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_100_ee3366));
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.dz_withdraw_item_default);
            holder.checkIcon.setImageResource(R.drawable.withdraw_type_default);
            holder.nameText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.black_full));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the way that is already selected does nothing; any other row becomes
                // the only selected one.
                if (!way.isSelect) {
                    selectIndex(position);
                }
            }
        });
    }

    /**
     * Sets the flag true only at index and false everywhere else. An index outside the list
     * therefore clears every selection.
     */
    private void selectIndex(int index) {
        if (ways != null) {
            for (int i = 0; i < ways.size(); i++) {
                if (i == index) {
                    ways.get(i).isSelect = true;
                } else {
                    ways.get(i).isSelect = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Compares ids with TextUtils.equals, which handles nulls. An unknown id clears every flag,
     * and if several ways share the id they are all marked.
     */
    public void selectById(String id) {
        if (ways != null) {
            for (int i = 0; i < ways.size(); i++) {
                if (TextUtils.equals(id, ways.get(i).id)) {
                    ways.get(i).isSelect = true;
                } else {
                    ways.get(i).isSelect = false;
                }
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        if (ways == null) {
            return 0;
        }
        return ways.size();
    }

    public void setWays(ArrayList<BeanRechargeWay> ways) {
        this.ways = ways;
        // Marks every way whose channelType equals "1" and clears the rest, so this can leave none
        // or several selected.
        this.selectByChannel("1");
        notifyDataSetChanged();
    }

    private void selectByChannel(String channel) {
        if (this.ways != null) {
            for (int i = 0; i < this.ways.size(); i++) {
                if (this.ways.get(i).channelType.equals(channel)) {
                    this.ways.get(i).isSelect = true;
                } else {
                    this.ways.get(i).isSelect = false;
                }
            }
        }
    }

    /**
     * Returns the first way that has the flag set. If none is flagged it falls back to the first
     * way, and it returns null when the list is null or empty. For example, with [A, B] and no
     * flags set it returns A.
     */
    public BeanRechargeWay getSelectedWay() {
        if (this.ways != null) {
            for (BeanRechargeWay way : this.ways) {
                if (way.isSelect) {
                    return way;
                }
            }
        } else {
            return null;
        }
        return this.ways.isEmpty() ? null : this.ways.get(0);

    }
}
