/*
 * Stand-in for the "Wowan" game-wall SDK's entry screen (a third-party service that is not
 * rebuilt here): it takes the same extras ("cid", "cuid") and shows that the game wall is not
 * available.
 */
package com.tormedex.wowan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class WowanIndex extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WowanIndex", "game wall opened, cid=" + getIntent().getStringExtra("cid"));
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("游戏中心暂未开放");
        setContentView(text);
    }
}
