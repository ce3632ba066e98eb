package com.tormedex.activity.free.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.task.TaskListsFragment;

/**
 * The task centre (where gold is earned) on a page of its own, for the screens that send the user
 * there to get coins.
 */
public class TaskListActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TaskListActivity.class));
        showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.task_list_content, new TaskListsFragment()).commit();
        }
    }

    @Override
    public String getTagName() {
        return "TaskListActivity";
    }
}
