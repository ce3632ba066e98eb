/*
 * RecyclerView holder for a payment-way row that looks up the root layout, icon, name and check
 * icon once, so binding code can set them directly.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ishugui.R;

class WayItemHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rootLayout;

    public ImageView iconView;

    public TextView nameText;

    public ImageView checkIcon;

    public WayItemHolder(View itemView) {
        super(itemView);
        // Uses the same view ids that RechargeWayAdapter's WayViewHolder looks up.
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        checkIcon = (ImageView) itemView.findViewById(R.id.iv_withdraw_circle);
    }
}
