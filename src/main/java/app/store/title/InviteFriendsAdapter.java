/*
 * Binds a list of invited users to rows of a BaseAdapter list, each showing an avatar, a name, a
 * progress bar of earned against pending income and the pending amount in yuan. Rows are recycled
 * through a holder stored as the view's tag, so getView only looks up child views when it inflates
 * a new row.
 */
package app.store.title;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormedex.task.bean.TaskInviteFriendsBean;
import com.tormedex.view.HorizontalProgressView;
import com.tormedex.view.SelectableRoundedImageView;
import com.ishugui.R;

import app.helper.ImageLoader;

import java.util.ArrayList;

/**
 * 用途: 自定义Adapter
 */
public class InviteFriendsAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, and getCount then reports zero; getItem and getView index it directly and are
     * only reached for positions below getCount.
     */
    private ArrayList<TaskInviteFriendsBean.InviteUserBean> inviteUsers;
    private LayoutInflater inflater;

    public InviteFriendsAdapter(Context context, ArrayList<TaskInviteFriendsBean.InviteUserBean> inviteUsers) {
        this.context = context;
        this.inviteUsers = inviteUsers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return inviteUsers == null ? 0 : inviteUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return inviteUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteHolder holder;
        // A null convertView means no recycled row is available; otherwise its tag holds the
        // holder set below, so both branches must stay in step.
        if (convertView == null) {
            holder = new InviteHolder();
            convertView = inflater.inflate(R.layout.view_task_friend_list_item, null);
            holder.avatar = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_icon);
            holder.userName  = (TextView) convertView.findViewById(R.id.tv_name);
            holder.progressBar = (HorizontalProgressView) convertView.findViewById(R.id.progressBar);
            holder.progressMoney = (TextView) convertView.findViewById(R.id.tv_progress_money);
            convertView.setTag(holder);
        } else {
            holder = (InviteHolder) convertView.getTag();
        }
        TaskInviteFriendsBean.InviteUserBean inviteUserBean = inviteUsers.get(position);
        holder.userName.setText(inviteUserBean.userName);
        ImageLoader.getInstance().loadImageWithPlaceholder(context, holder.avatar, inviteUserBean.icon, R.drawable.hw_person_top_avatar);
        // Amounts are decimal strings scaled by 100 for the integer bar. For example, "1.25" gives
        // max 125 and "0.5" gives progress 50. If either amount fails to parse, progress is reset
        // to 0 so no earlier row's value is shown.
        try {
            double onPassageIncomeProgress = (Double.valueOf(inviteUserBean.onPassageIncome) * 100);
            holder.progressBar.setMax((int) onPassageIncomeProgress);
            double addIncomeProgress = (Double.valueOf(inviteUserBean.addIncome) * 100);
            holder.progressBar.setProgress((int) addIncomeProgress);
        } catch (Exception e) {
            // 金额无法解析时清空进度
            holder.progressBar.setProgress(0);
        }
        // Shows the raw pending-income string with the yuan suffix, so it is displayed even when
        // parsing above failed.
        holder.progressMoney.setText(inviteUserBean.onPassageIncome + "元");
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    public class InviteHolder {
        private SelectableRoundedImageView avatar;
        public TextView userName;
        private HorizontalProgressView progressBar;
        public TextView progressMoney;
    }

}
