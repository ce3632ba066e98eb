/*
 * Shows one row per task in a section: icon, title, description, styled reward label and either an
 * action button or a countdown text. Rows with a positive time start a countdown through the
 * CountDownManager singleton, and the adapter remembers each countdown's end so rebinding resumes
 * instead of restarting. When the countdown ends the presenter refreshes that task; tapping the
 * button goes through TaskJumpUtils.
 */
package app.store.title;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.layout.MarginLayout;
import app.presenter.TaskCenterPresenter;
import app.helper.CountDownManager;
import app.helper.ImageLoader;
import app.helper.ShapeDrawableFactory;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.task.TaskJumpUtils;
import com.tormedex.task.bean.TaskTypeBean;
import com.ishugui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用途: 任务条目显示
 */
public class TaskCellAdapter extends DelegateAdapter.Adapter {

    /**
     * May be null, giving zero items, or a subList view of a section's list as built by
     * TaskDelegateAdapter.
     */
    private List<TaskTypeBean> tasks;
    private Context context;
    private Fragment fragment;
    private TaskCenterPresenter taskAction;
    /**
     * Maps taskId plus remaining time to an end timestamp on the elapsedRealtime clock, so the
     * same countdown keeps its end across rebinds.
     */
    private final Map<String, Long> countDownEnds = new HashMap<>();

    public TaskCellAdapter(Context context, Fragment fragment, List<TaskTypeBean> tasks, TaskCenterPresenter taskAction) {
        this.context = context;
        this.tasks = tasks;
        this.fragment = fragment;
        this.taskAction = taskAction;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TaskCellHolder) holder, position);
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

    public TaskCellHolder createHolder(ViewGroup parent, int viewType) {
        return new TaskCellHolder(LayoutInflater.from(context).inflate(R.layout.item_task_cell, parent, false));
    }

    public void bindHolder(TaskCellHolder holder, int position) {
        // Guards against a position past the list; such a row is left as last bound.
        if (position < tasks.size()) {
            final TaskTypeBean task = tasks.get(position);
            ImageLoader.getInstance().loadImageWithPlaceholder(this.context, holder.icon, task.iconUrl, R.drawable.ic_main_xxl_2);
            holder.title.setText(task.taskTitle);
            holder.content.setText(task.taskDesc);
            holder.rewardText.setText(task.rewardContent);
            try {
                // A bad colour string falls back to the ee3366 colour resource, so a recycled row
                // does not keep a previous task's colour.
                holder.rewardText.setTextColor(Color.parseColor(task.rewardContentColor));
            } catch (Exception e) {
                // 颜色值无效时保留默认颜色
                holder.rewardText.setTextColor(context.getResources().getColor(R.color.color_100_ee3366));
            }
            // time is treated as milliseconds, since it is added to elapsedRealtime below; zero or
            // negative shows the button instead.
            if (task.time > 0) {// 显示倒计时
                holder.submitButton.setVisibility(View.GONE);
                holder.countDownText.setVisibility(View.VISIBLE);
                startCountDown(holder.countDownText, task.time, task.taskId);
            } else {// 显示按钮
                holder.submitButton.setVisibility(View.VISIBLE);
                holder.countDownText.setVisibility(View.GONE);
            }
            holder.rewardText.setBackground(ShapeDrawableFactory.getInstance().createSolidShape(10, task.rewardBgcolor));
            holder.submitButton.setText(task.statusDesc);
            holder.submitButton.setTextColor(context.getResources().getColor(task.getButtonTextColor()));
            holder.submitButton.setBackgroundResource(task.getButtonBg());
            holder.submitButton.setClickable(task.isButtonClick());
            holder.submitButton.setEnabled(task.isButtonClick());
            // The listener captures the final task local, so it acts on the task this row was
            // bound to.
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskJumpUtils.getInstance().jump(context, fragment, task, taskAction);
                }
            });
        }
    }

    /**
     * 开启任务倒计时
     *
     * @param countDownText 倒计时显示view
     * @param time          剩余时间
     * @param taskId        任务id
     */
    private void startCountDown(final TextView countDownText, long time, final String taskId) {
        // The manager is a singleton with one listener, so setListener replaces any earlier one:
        // only the most recently bound counting row receives ticks and the finish callback.
        CountDownManager.getInstance().setListener(new CountDownManager.CountDownListener() {
            @Override
            public void onTick2(long leftTime) {
                String times = "";
                String[] split = CountDownManager.getInstance().splitDuration(leftTime);
                String hour = split[0];
                String minute = split[1];
                String second = split[2];
                // Hours are dropped when zero, so a split of hour "0", minute "05", second "09"
                // gives 05:09后再领, while hour "1" gives 1:05:09后再领.
                if (Integer.valueOf(hour) > 0) {
                    times = hour + ":" + minute + ":" + second + "后再领";
                } else {
                    times = minute + ":" + second + "后再领";
                }
                countDownText.setText(times);
            }

            @Override
            public void onFinish2() {
                taskAction.refreshGoldState(taskId);
            }
        });
        // Example: task 7 with time 90000 bound at elapsed 1000000 stores end 1090000 under
        // 7_90000; a rebind at 1030000 restarts the manager with 60000. A new time from the server
        // makes a new key and a fresh end.
        String key = taskId + "_" + time;
        Long end = countDownEnds.get(key);
        if (end == null) {
            end = SystemClock.elapsedRealtime() + time;
            countDownEnds.put(key, end);
        }
        // The manager is stopped before it starts again with the remaining time and a 1000 tick;
        // Math.max turns an end already passed into zero rather than a negative duration.
        CountDownManager.getInstance().stop();
        CountDownManager.getInstance().start(Math.max(0L, end - SystemClock.elapsedRealtime()), 1000);
    }

    @Override
    public int getItemViewType(int position) {
        return 10002;
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    class TaskCellHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView rewardText;
        private TextView content;
        private TextView submitButton;
        private TextView countDownText;

        public TaskCellHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            rewardText = (TextView) itemView.findViewById(R.id.titleTips);
            content = (TextView) itemView.findViewById(R.id.tvContent);
            submitButton = (TextView) itemView.findViewById(R.id.bt_submit);
            countDownText = (TextView) itemView.findViewById(R.id.bt_count_down);
        }
    }
}
