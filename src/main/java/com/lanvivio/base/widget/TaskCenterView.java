/*
 * Gives an abstract FrameLayout base with empty activity-style hooks (result, resume, pause,
 * destroy, finish) that a host can call and subclasses override as needed.
 */
package com.lanvivio.base.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

public abstract class TaskCenterView extends FrameLayout {
    public TaskCenterView(Context context) {
        super(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void finish() {

    }
}
