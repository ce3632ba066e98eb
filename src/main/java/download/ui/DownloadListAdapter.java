/*
 * Shows every stored download record as a list row and lets the user pause, restart, install or
 * delete it. Rows are bound by position from the manager's record list. bindItem asks the engine
 * for the task status and checks the files on disk, then calls one of the holder's show methods,
 * which set the progress, labels and action button text. The button's current text decides what a
 * click does, so the show methods and the click listener must use the same three strings. Each
 * holder is also attached to its running task so the manager's listener can update the row while
 * it downloads.
 */
package download.ui;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.download.DownloadManagerActivity;
import com.download.view.ProgressButton;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;

import download.manager.DownloadManager2;
import download.model.DownloadInfo;

import downloader.DownloadEngine;
import downloader.DownloadTask;
import downloader.DownloadTaskListener;

import util.FileUtils;

import app.format.SizeFormatter;

import com.ishugui.R;

import java.io.File;

public class DownloadListAdapter extends RecyclerView.Adapter {

    /**
     * Loads row icons and is tied to the activity passed in.
     */
    private final AQuery imageQuery;

    public DownloadListAdapter(DownloadManagerActivity activity) {
        imageQuery = new AQuery(activity);
    }

    /**
     * downloadId is the record id used to find the running task. taskId holds the row position in
     * the manager's list, not a task id.
     */
    public static class DownloadViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameText;
        public TextView sizeText;
        public TextView speedText;
        public ProgressButton actionButton;
        public Button deleteButton;
        public int downloadId;
        public int taskId;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }

        public void setIds(int downloadId,int taskId) {
            this.downloadId = downloadId;
            this.taskId = taskId;
        }

        /**
         * Setting the install label makes the next click install the file.
         */
        public void showCompleted() {
            actionButton.setProgress(100);
            speedText.setText(R.string.tasks_manager_demo_status_completed);
            actionButton.setText(R.string.install);
        }

        @SuppressLint("SetTextI18n")
        public void showStopped(int status, long progress, long total) {
            if (progress > 0 && total > 0) {
                actionButton.setProgress((int) (progress / (float) total * 100));
                sizeText.setText(SizeFormatter.formatSize(progress) + "/" + SizeFormatter.formatSize(total));
            } else {
                actionButton.setProgress(0);
            }
            switch (status) {
                case -2:
                    speedText.setText(R.string.tasks_manager_demo_status_paused);
                    break;
                case -1:
                    speedText.setText(R.string.tasks_manager_demo_status_error);
                    break;
                default:
                    speedText.setText(R.string.tasks_manager_demo_status_not_downloaded);
                    break;
            }
            actionButton.setText(R.string.start);
        }

        @SuppressLint("SetTextI18n")
        public void showDownloading(int status, long progress, long total) {
            int percent = (int) (progress / (float) total * 100);
            actionButton.setProgress(percent);
            sizeText.setText(SizeFormatter.formatSize(progress) + "/" + SizeFormatter.formatSize(total));
            switch (status) {
                case 1:
                    speedText.setText(R.string.tasks_manager_demo_status_pending);
                    break;
                case 3:
                    speedText.setText(R.string.tasks_manager_demo_status_progress);
                    break;
                case 2:
                    speedText.setText(R.string.tasks_manager_demo_status_connected);
                    break;
                case 6:
                    speedText.setText(R.string.tasks_manager_demo_status_started);
                    break;
                default:
                    speedText.setText(AdSdkConfig.getAppContext().getString(R.string.tasks_manager_demo_status_downloading, status));
                    break;
            }
            actionButton.setText(R.string.pause);
        }

        private void initViews() {
            icon = (ImageView) findView(R.id.iv_icon);
            sizeText = (TextView) findView(R.id.tv_size);
            nameText = (TextView) findView(R.id.tv_name);
            speedText = (TextView) findView(R.id.tv_net_speed);
            actionButton = (ProgressButton) findView(R.id.bt_action);
            deleteButton = (Button) findView(R.id.bt_delete);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Both button listeners are set once per holder here. The action button finds its holder
     * through the tag set in bindItem.
     */
    public DownloadViewHolder createHolder(ViewGroup parent, int viewType) {
        final DownloadViewHolder holder = new DownloadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_info, parent, false));
        holder.actionButton.setOnClickListener(actionClickListener);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is paused before its file is deleted. Only one file is removed: the
                // final file if present, otherwise the temp file. With an empty path the row stays
                // and the task is only paused.
                DownloadEngine.getInstance().pause(holder.downloadId);
                String path = DownloadManager2.getInstance().getInfo(holder.taskId).getPath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    } else {
                        File tmp = new File(FileUtils.getTempPath(path));
                        if (tmp.exists()) {
                            tmp.delete();
                        }
                    }
                    holder.actionButton.setEnabled(true);
                    // Deleting reloads the manager's list, so every later position shifts and the
                    // whole list must be rebound.
                    DownloadManager2.getInstance().deleteTask(DownloadManager2.getInstance().getInfo(holder.taskId));
                    holder.showStopped(0, 0, 0);
                    notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DownloadViewHolder) holder, position);
    }

    /**
     * holder.taskId receives the position. The button tag lets the shared click listener find this
     * holder.
     */
    public void bindItem(DownloadViewHolder holder, int position) {
        DownloadInfo info = DownloadManager2.getInstance().getInfo(position);
        holder.setIds(info.getId(), position);
        holder.actionButton.setTag(holder);
        holder.nameText.setText(info.getName());
        imageQuery.id(holder.icon).image(info.getIconUrl(), true, true);
        // Attaching here lets a task started earlier keep updating this row after it scrolls back
        // into view.
        DownloadManager2.getInstance().attachHolder(holder.downloadId, holder);

        holder.actionButton.setEnabled(true);
        // Until the engine runs no status is available, so the row only shows the loading label.
        if (DownloadManager2.getInstance().isEngineRunning()) {
            // Decision order: 1, 6 or 2 show progress even with no file on disk. With neither the
            // file nor its temp file, the row is reset. -3 shows completed, 3 shows progress, and
            // anything else shows stopped with the sizes so far.
            int status = DownloadManager2.getInstance().queryStatus(info.getId(), info.getPath());
            // pending, started or connected
            if (status == 1 || status == 6 || status == 2) {
                AdLog.log("start task, but file not created yet");
                holder.showDownloading(status, DownloadManager2.getInstance().getDownloadedSize(info.getId()), DownloadManager2.getInstance().getTotalSize(info.getId()));
            } else {
                File file = new File(info.getPath());
                File file2 = new File(FileUtils.getTempPath(info.getPath()));
                if (!file.exists() && !file2.exists()) {
                    AdLog.log("not exist file");
                    // not exist file
                    holder.showStopped(status, 0, 0);
                } else {
                    if (DownloadManager2.getInstance().isFinished(status)) {
                        holder.showCompleted();
                    } else {
                        if (status == 3) {
                            AdLog.log("downloading");
                            holder.showDownloading(status, DownloadManager2.getInstance().getDownloadedSize(info.getId()), DownloadManager2.getInstance().getTotalSize(info.getId()));
                        } else {
                            AdLog.log("not start");
                            holder.showStopped(status, DownloadManager2.getInstance().getDownloadedSize(info.getId()), DownloadManager2.getInstance().getTotalSize(info.getId()));
                        }
                    }
                }
            }
        } else {
            AdLog.log("状态: 加载中...");
            holder.speedText.setText(R.string.tasks_manager_demo_status_loading);
            holder.actionButton.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return DownloadManager2.getInstance().getCount();
    }

    /**
     * Dispatches on the button's current label, so the label acts as the row's state. A view
     * without a holder tag is ignored.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                DownloadViewHolder holder = (DownloadViewHolder) v.getTag();
                CharSequence actionText = ((TextView) v).getText();
                String pause = v.getResources().getString(R.string.pause);
                String start = v.getResources().getString(R.string.start);
                String install = v.getResources().getString(R.string.install);
                if (actionText.equals(pause)) {
                    // pause
                    int ret = DownloadEngine.getInstance().pause(holder.downloadId);
                    // The label flips to start only when pause returns 0. Otherwise it stays
                    // pause.
                    if (ret == 0) {
                        holder.actionButton.setText(R.string.start);
                        holder.speedText.setText(R.string.tasks_manager_demo_status_paused);
                    }
                } else if (actionText.equals(start)) {
                    // start
                    DownloadInfo info = DownloadManager2.getInstance().getInfo(holder.taskId);
                    // Builds a task the same way beginDownload does, with the shared listener and
                    // the record's extra. That extra is null for records reloaded from the
                    // database.
                    DownloadTask task = DownloadEngine.getInstance().createTask(info.getUrl())
                            .setPath(info.getPath())
                            .setProgressInterval(100)
                            .setThreadCount(5);
                    DownloadTaskListener listener = DownloadManager2.getInstance().getTaskListener();
                    task.setListener(listener);
                    task.putExtra(task.getId(), info.getExtra());
                    DownloadManager2.getInstance().registerTask(task);
                    // attachHolder looks the task up by holder.downloadId, so the row is linked
                    // only if that equals the id the task was registered under.
                    DownloadManager2.getInstance().attachHolder(holder.downloadId, holder);

                    task.start();
                } else if (actionText.equals(install)) {
                    //安装
                    DownloadInfo info = DownloadManager2.getInstance().getInfo(holder.taskId);
                    File file = new File(info.getPath());
                    if (file.exists()) {
                        // Installing from the list sends an empty extra.
                        DownloadManager2.getInstance().installApk(AdSdkConfig.getAppContext(), file,"");
                    }
                }
            }
        }
    };
}
