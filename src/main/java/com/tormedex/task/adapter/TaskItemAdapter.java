/*
 * Lists a section's tasks as vlayout rows. Each row shows an icon, title, description and reward
 * tip. A task with a positive time shows a countdown instead of its action button. All instances
 * share one countdown helper and static fields naming the running task, so only one timer runs.
 * When it ends, the callback hears of it. Button clicks go to TaskRewardHandler with the same
 * callback.
 */
package com.tormedex.task.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.task.bean.TaskTypeBean;
import com.lormetor.zmfxsdq.R;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.List;

import l5.TaskRewardHandler;

import o5.CountDownTimerHelper;
import o5.ShapeDrawableFactory;
import o5.ImageLoader;

import v4.TaskCallback;

public class TaskItemAdapter extends DelegateAdapter.Adapter<TaskItemAdapter.TaskItemViewHolder> {


    public Context context;
    public List<TaskTypeBean> tasks;
    public Fragment fragment;
    public TaskCallback callback;
    /**
     * Being static, these two fields are shared by every instance. They hold the task id and time
     * the shared timer was last started with.
     */
    private static String runningTaskId;
    private static long runningTime;


    /**
     * One countdown runs at a time. The shared helper gets a new listener and is restarted unless
     * it already runs this task from the same time, so
     * binding a second timed task takes over the timer, and the first row's text stops updating.
     */
    public final void startCountDown(final TextView timeView, long time, final String taskId) {
        // The listener is replaced before the early return below. A rebind therefore moves tick
        // updates to the newly bound view, even when the timer keeps running.
        CountDownTimerHelper.getInstance().setListener(new CountDownTimerHelper.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimerHelper.getInstance();
                // The result holds hours, minutes and seconds as strings, which are joined with a
                // suffix.
                String[] timeStr = CountDownTimerHelper.formatTime(millisUntilFinished);
                String h = timeStr[0];
                String mm = timeStr[1];
                String ss = timeStr[2];
                String timeTxt;
                // Example: {"0","05","09"} gives "05:09后再领", and {"1","05","09"} gives
                // "1:05:09后再领".
                if (Integer.valueOf(h) > 0) {
                    timeTxt = h + ":" + mm + ":" + ss + "后再领";
                } else {
                    timeTxt = mm + ":" + ss + "后再领";
                }

                timeView.setText(timeTxt);
            }

            @Override
            public void onFinish() {
                // Clearing the id means the next bind of the same task with the same time restarts
                // the timer.
                runningTaskId = null;
                callback.onCountDownFinish(taskId);
            }
        });
        // The same task with an unchanged time keeps the running timer rather than restarting it.
        // A different time or task restarts it.
        if (taskId != null && taskId.equals(runningTaskId) && time == runningTime) {
            return;
        }
        runningTaskId = taskId;
        runningTime = time;
        CountDownTimerHelper.getInstance().cancel();
        // The previous countdown is cancelled first so the shared helper runs just one timer.
        CountDownTimerHelper.getInstance().start(time, 1000L);

    }


    public TaskItemAdapter(Context context, Fragment fragment, List<TaskTypeBean> tasks, TaskCallback callback) {
        this.context = context;
        this.tasks = tasks;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows. onBindViewHolder assumes tasks is non-null whenever it is
        // called.
        if (tasks == null) {
            return 0;
        }
        return tasks.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public TaskItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TaskItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TaskItemViewHolder holder, int position) {
        // This guard skips positions beyond the list, for example after the list shrinks before a
        // rebind.
        if (position < tasks.size()) {
            final TaskTypeBean taskBean = tasks.get(position);
            //加载iCON
            ImageLoader.getInstance().display(context, holder.getIcon(), taskBean.iconUrl, R.drawable.ic_main_xxl_2);
            holder.getTitle().setText(taskBean.taskTitle);
            holder.getContent().setText(taskBean.taskDesc);
            holder.getTitleTips().setText(taskBean.rewardContent);
            try {
                // A null or malformed color string throws. The text then gets the layout's
                // default color.
                holder.getTitleTips().setTextColor(Color.parseColor(taskBean.rewardContentColor));
            } catch (Exception ignored) {
                holder.getTitleTips().setTextColor(holder.defaultTipsColor);
            }

            // A positive time hides the action button and shows the countdown in its place.
            if (taskBean.time > 0) {
                holder.getSubmit().setVisibility(View.GONE);
                holder.getCountDown().setVisibility(View.VISIBLE);
                //开始倒计时
                startCountDown(holder.getCountDown(), taskBean.time, taskBean.taskId);
            } else {
                // Both visibilities are set on each bind because holders are reused across timed
                // and untimed tasks.
                holder.getSubmit().setVisibility(View.VISIBLE);
                holder.getCountDown().setVisibility(View.GONE);

            }

            // The tip's background shape is built from the task's reward background color, with 10
            // as the first argument to the factory.
            holder.getTitleTips().setBackground(ShapeDrawableFactory.getInstance().create(10, taskBean.rewardBgcolor));


            holder.getSubmit().setText(taskBean.statusDesc);
            // The button's look and whether it can be clicked all come from the task bean. A
            // disabled button does not take clicks.
            holder.getSubmit().setTextColor(context.getResources().getColor(taskBean.getButtonTextColor()));
            holder.getSubmit().setBackgroundResource(taskBean.getButtonBg());
            holder.getSubmit().setClickable(taskBean.isButtonClick());
            holder.getSubmit().setEnabled(taskBean.isButtonClick());

            holder.getSubmit().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean captured at bind time goes to the reward handler along with the
                    // section's callback.
                    TaskRewardHandler.getInstance().handle(context, fragment, taskBean, callback);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every row in this adapter shares one view type.
        return 10002;
    }

    public class TaskItemViewHolder extends RecyclerView.ViewHolder {

        public TextView countDown;
        public TextView submit;
        public ImageView icon;
        public TextView titleTips;
        public TextView title;
        public TextView content;
        /**
         * This holds the layout's original tip color. It is read before any bind changes it, so
         * the parse fallback restores it on recycled rows.
         */
        private final ColorStateList defaultTipsColor;

        public TaskItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tvTitle);
            titleTips = itemView.findViewById(R.id.titleTips);
            defaultTipsColor = titleTips.getTextColors();
            content = itemView.findViewById(R.id.tvContent);
            submit = itemView.findViewById(R.id.bt_submit);
            countDown = itemView.findViewById(R.id.bt_count_down);
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getContent() {
            return content;
        }

        public TextView getTitleTips() {
            return titleTips;
        }

        public TextView getSubmit() {
            return submit;
        }

        public TextView getCountDown() {
            return countDown;
        }
    }


}
