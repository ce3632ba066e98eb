package com.tormedex.view;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * The path bar of the folder page: the folders from the storage root to the current one, each
 * tappable to go back to it.
 */
public class CustomFilePathView extends HorizontalScrollView {

    /** Told when a folder of the path is tapped. */
    public interface PathClickListener {
        void onPathSelected(String path);
    }

    private final LinearLayout strip;
    private PathClickListener pathClickListener;

    public CustomFilePathView(Context context) {
        this(context, null);
    }

    public CustomFilePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip);
    }

    public void setPathClickListener(PathClickListener listener) {
        pathClickListener = listener;
    }

    /**
     * Shows the path of the folder, from the storage root ("根目录") on.
     */
    public void navigateTo(String path) {
        strip.removeAllViews();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        addSegment("根目录", root);
        if (path.startsWith(root) && path.length() > root.length()) {
            String current = root;
            for (String name : path.substring(root.length()).split(File.separator)) {
                if (name.isEmpty()) {
                    continue;
                }
                current = current + File.separator + name;
                addSegment(" > " + name, current);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    private void addSegment(String text, final String path) {
        TextView segment = new TextView(getContext());
        segment.setText(text);
        segment.setTextSize(13);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        segment.setPadding(pad / 2, pad, pad / 2, pad);
        segment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pathClickListener != null) {
                    pathClickListener.onPathSelected(path);
                }
            }
        });
        strip.addView(segment);
    }
}
