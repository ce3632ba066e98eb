/*
 * Contract for a task center module. It covers setup with an action listener, login with or
 * without user info, opening the center in an Activity or building it as an embeddable view, and
 * setting a key and a config string.
 */
package com.lanvivio.base.api.task;

import android.app.Activity;
import android.content.Context;

import com.lanvivio.base.bean.UserInfo;
import com.lanvivio.base.listener.task.LoginCallback;
import com.lanvivio.base.listener.task.TaskCenterActionListener;
import com.lanvivio.base.widget.TaskCenterView;

public interface TaskApi {
    void init(Context context, TaskCenterActionListener listener);

    /**
     * openSimulator is passed through by both login overloads, and the result goes to the
     * callback.
     */
    void login(boolean openSimulator, UserInfo userInfo, LoginCallback callback);

    void login(boolean openSimulator, LoginCallback callback);

    void openTaskCenter(Activity activity);

    void openTaskCenter(Activity activity, String activityId);

    /**
     * Returns the task center as a view for hosting inside the caller's own layout.
     */
    TaskCenterView getTaskCenterView(Activity context, UserInfo userInfo, boolean openSimulator, String activityId);

    //设置AppKey
    void setAppKey(String key);

    void updateConfig(String config);
}
