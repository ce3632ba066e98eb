/*
 * Shows one card for a single new-reader task: icon, title, styled reward label, an action button
 * whose text, colours and enabled state come from the task, and a three-step progress strip fed
 * from the task's newReadTaskList. The adapter always reports exactly one item, bound from the
 * task given at construction. Tapping the button hands the context, fragment, task and presenter
 * to TaskJumpUtils, which decides what happens next.
 */
package app.store.title;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.layout.MarginLayout;
import app.presenter.TaskCenterPresenter;
import app.helper.ImageLoader;
import app.helper.ShapeDrawableFactory;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.task.TaskJumpUtils;
import com.tormedex.task.bean.TaskTypeBean;
import com.ishugui.R;

/**
 * 用途:新手任务相关显示
 */
public class NewReadTaskAdapter extends DelegateAdapter.Adapter {

    private Context context;
    /**
     * May be null; bindHolder then leaves every view at its inflated state and sets no click
     * listener.
     */
    private TaskTypeBean task;
    private Fragment fragment;
    private TaskCenterPresenter taskAction;

    public NewReadTaskAdapter(Context context, Fragment fragment, TaskTypeBean task, TaskCenterPresenter taskAction) {
        this.context = context;
        this.task = task;
        this.fragment = fragment;
        this.taskAction = taskAction;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewReadTaskHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayout marginLayout = new MarginLayout();
        return marginLayout;
    }

    public NewReadTaskHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot false, as RecyclerView
        // attaches the view itself.
        return new NewReadTaskHolder(LayoutInflater.from(context).inflate(R.layout.item_task_new_read, parent, false));
    }

    public void bindHolder(NewReadTaskHolder holder, int position) {
        if (task != null) {
            ImageLoader.getInstance().loadImageWithPlaceholder(this.context, holder.icon, task.iconUrl, R.drawable.ic_main_xxl_2);
            holder.title.setText(task.taskTitle);
            holder.rewardText.setText(task.rewardContent);
            // Color.parseColor throws on null or malformed strings; catching it keeps whatever
            // text colour the view already has instead of crashing the bind.
            try {
                holder.rewardText.setTextColor(Color.parseColor(task.rewardContentColor));
            } catch (Exception e) {
                // 颜色值无效时保留默认颜色
            }
            holder.rewardText.setBackground(ShapeDrawableFactory.getInstance().createSolidShape(10, task.rewardBgcolor));
            holder.submitButton.setText(task.statusDesc);
            holder.submitButton.setTextColor(context.getResources().getColor(task.getButtonTextColor()));
            holder.submitButton.setBackgroundResource(task.getButtonBg());
            // Clickable and enabled are both set from the same flag, so a disabled button neither
            // reacts to taps nor shows an enabled state.
            holder.submitButton.setClickable(task.isButtonClick());
            holder.submitButton.setEnabled(task.isButtonClick());
            // Needs at least three entries; only indexes 0 to 2 are read, extra entries are
            // ignored, and with fewer than three the day views keep whatever they last showed.
            if (task.newReadTaskList != null && task.newReadTaskList.size() > 2) {
                holder.oneDayText.setText(task.newReadTaskList.get(0).newReadContent);
                // Each day's text colour is reset to grey before the in-progress check so that a
                // rebind after the state changes does not keep an old highlight.
                holder.oneDayText.setTextColor(context.getResources().getColor(R.color.color_999999));
                // The check mark for a day is visible only when that entry reports complete;
                // isComplete and isCompleteing are tested independently, so both effects can apply
                // at once.
                holder.oneDayGet.setVisibility(task.newReadTaskList.get(0).isComplete() ? View.VISIBLE : View.GONE);
                if (task.newReadTaskList.get(0).isCompleteing()) {
                    holder.oneDayText.setTextColor(context.getResources().getColor(R.color.color_100_ee3366));
                }
                holder.twoDayText.setText(task.newReadTaskList.get(1).newReadContent);
                holder.twoDayText.setTextColor(context.getResources().getColor(R.color.color_999999));
                // Day two and three circles and the connecting line are reset to grey first; only
                // an in-progress day turns them red, and the line follows day two's state.
                holder.twoDayCircle.setBackgroundResource(R.drawable.withdraw_shape_circle_gray);
                holder.line.setBackgroundColor(context.getResources().getColor(R.color.color_f5f5f5));
                holder.twoDayGet.setVisibility(task.newReadTaskList.get(1).isComplete() ? View.VISIBLE : View.GONE);
                if (task.newReadTaskList.get(1).isCompleteing()) {
                    holder.twoDayCircle.setBackgroundResource(R.drawable.withdraw_shape_circle_red);
                    holder.line.setBackgroundColor(context.getResources().getColor(R.color.color_100_ee3366));
                    holder.twoDayText.setTextColor(context.getResources().getColor(R.color.color_100_ee3366));
                }
                holder.threeDayText.setText(task.newReadTaskList.get(2).newReadContent);
                holder.threeDayText.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.threeDayCircle.setBackgroundResource(R.drawable.withdraw_shape_circle_gray);
                holder.threeDayGet.setVisibility(task.newReadTaskList.get(2).isComplete() ? View.VISIBLE : View.GONE);
                if (task.newReadTaskList.get(2).isCompleteing()) {
                    holder.threeDayCircle.setBackgroundResource(R.drawable.withdraw_shape_circle_red);
                    holder.threeDayText.setTextColor(context.getResources().getColor(R.color.color_100_ee3366));
                }
            }
            // A new listener is set on each bind, replacing the previous one; it reads the task
            // field when clicked, so it acts on the task held at that moment.
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskJumpUtils.getInstance().jump(context, fragment, task, taskAction);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for this card; it differs from 10002, 10004 and 10006 returned by the
        // task cell, banner and sign-in adapters.
        return 10005;
    }

    @Override
    public int getItemCount() {
        // Always one item, even when task is null, so an empty card is laid out in that case.
        return 1;
    }

    class NewReadTaskHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView rewardText;
        private TextView submitButton;
        private ImageView twoDayCircle;
        private ImageView threeDayCircle;
        private View line;
        private TextView oneDayText;
        private TextView twoDayText;
        private TextView threeDayText;
        private ImageView oneDayGet;
        private ImageView twoDayGet;
        private ImageView threeDayGet;

        public NewReadTaskHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            rewardText = (TextView) itemView.findViewById(R.id.titleTips);
            submitButton = (TextView) itemView.findViewById(R.id.bt_submit);
            twoDayCircle = (ImageView) itemView.findViewById(R.id.iv_two_day_circle);
            threeDayCircle = (ImageView) itemView.findViewById(R.id.iv_three_day_circle);
            line = itemView.findViewById(R.id.line2);
            oneDayText = (TextView) itemView.findViewById(R.id.tv_one_day);
            twoDayText = (TextView) itemView.findViewById(R.id.tv_two_day);
            threeDayText = (TextView) itemView.findViewById(R.id.tv_three_day);
            oneDayGet = (ImageView) itemView.findViewById(R.id.iv_one_day_get);
            twoDayGet = (ImageView) itemView.findViewById(R.id.iv_two_day_get);
            threeDayGet = (ImageView) itemView.findViewById(R.id.iv_three_day_get);

        }
    }
}
