/*
 * Shows a path as a row of clickable segments, one TextView per step. Each segment is tagged with
 * its full path and labelled with only the part beyond the previous segment. setPath starts a
 * fresh row, navigateTo either appends a deeper path or drops every segment after an existing one,
 * and a click passes the segment's full path to the PathClickListener. onMeasure records whether
 * the segments fit; onLayout then places them left to right or, when they overflow, right-aligns
 * them from the last one and shortens the leftmost visible one.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.lib.utils.PrefsHelper;
import com.ishugui.R;

import app.helper.DensityUtil;

/**
 * 自定义路径显示
 *
 */
public class CustomFilePathView extends ViewGroup {

    public interface PathClickListener {
        /**
         * 选择一个文件路径
         *
         * @param path path
         */
        void onPathSelected(String path);
    }

    /**
     * Set by onMeasure and read by onLayout, so onLayout depends on the measure pass running
     * first.
     */
    private boolean fitsWidth;
    private String rootPath;
    private int padding;
    private int verticalPadding;
    private PathClickListener listener;
    /**
     * Shared by all segments; it reads the full path that addPathItem put in the tag.
     */
    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPathSelected((String) v.getTag());
            }
        }
    };

    public CustomFilePathView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomFilePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Read once at construction, so a later change to the stored root path does not reach this
        // view.
        rootPath = PrefsHelper.getInstance().getRootPath();
        padding = DensityUtil.dip2px(getContext(), 5);
        verticalPadding = DensityUtil.dip2px(getContext(), 12);
    }

    /**
     * 设置路径
     *
     * @param path path
     */
    public void setPath(String path) {
        removeAllViews();
        addPathItem(path);
    }

    /**
     * 跳转到指定路径
     *
     * @param goingPath goingPath
     */
    public synchronized void navigateTo(String goingPath) {
        // If several children carry the same path, the last one found wins.
        int selectedPathIndex = -1;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (goingPath.equals(getChildAt(i).getTag())) {
                selectedPathIndex = i;
            }
        }
        // 没有找到，添加新路径
        if (selectedPathIndex == -1) {
            addPathItem(goingPath);
        } else {// 找到指定路径，移除其后的路径
            // Removing from the end keeps the lower indices valid. Example: with children /a, /a/b
            // and /a/b/c, going to /a leaves only /a.
            for (int i = childCount - 1; i > selectedPathIndex; i--) {
                removeViewAt(i);
            }
        }
    }

    private void addPathItem(String goingPath) {
        View view = View.inflate(getContext(), R.layout.ac_local_file_path, null);
        TextView textView = (TextView) view;
        String text = goingPath;
        // Each new path must extend the previous segment's path. With last tag /sdcard and
        // goingPath /sdcard/Download the suffix is /Download, shown as "> Download". A goingPath
        // shorter than the last tag makes substring throw.
        if (getChildCount() > 0) {
            text = goingPath.substring(((String) getChildAt(getChildCount() - 1).getTag()).length(), goingPath.length());
        }
        // The root segment loses its first character and gets no arrow. An empty suffix leaves the
        // text from the inflated layout.
        if (!TextUtils.isEmpty(rootPath) && rootPath.equals(text)) {
            textView.setText(text.substring(1, text.length()));
        } else if (!TextUtils.isEmpty(text)) {
            textView.setText("> " + text.substring(1, text.length()));
        }
        textView.setTag(goingPath);
        textView.setPadding(padding, verticalPadding, padding, verticalPadding);
        textView.setMaxLines(1);
        // Ellipsizing at the start keeps the end of a cut-off label visible.
        textView.setEllipsize(TextUtils.TruncateAt.START);
        textView.setOnClickListener(itemClickListener);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 点击接口方法
     *
     * @param listener listener
     */
    public void setPathClickListener(PathClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fitsWidth = true;
        int totalWidth = 0;
        // 测量路径按钮
        for (int i = 0; i < getChildCount(); i++) {
            TextView childView = (TextView) getChildAt(i);
            // 必须设置足够宽的最大宽度以获取精确值
            childView.setMaxWidth(5000);
            // Each child gets the parent's own specs, so it measures as wide as its text up to the
            // 5000 cap.
            childView.measure(widthMeasureSpec, heightMeasureSpec);
            totalWidth += childView.getMeasuredWidth();
        }

        // This view takes the spec sizes as given, whatever its children need.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        if (getMeasuredWidth() < totalWidth) {
            fitsWidth = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 依次布局路径按钮
        if (!fitsWidth) {
            // Overflow case, walking from the last child leftward. Example: width 300 with child
            // widths 100, 150 and 120 puts the last at 180-300 and the middle at 30-180. The first
            // would start at -70, so it is capped to 30px and laid out at 0-30.
            int left = getMeasuredWidth();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                TextView childView = (TextView) getChildAt(i);
                left -= childView.getMeasuredWidth();
                int right = childView.getMeasuredWidth() + left;
                // 已经没有位置来显示后面的了
                if (right <= 0) {
                    // A child lying wholly past the left edge gets a zero-width frame at 0.
                    left = right = 0;
                } else if (left < 0) {
                    // This cap stays in place until the next onMeasure resets it to 5000.
                    childView.setMaxWidth(right - 0);
                    childView.measure(childView.getMeasuredWidth(), getMeasuredHeight());
                    left = 0;
                }
                childView.layout(left, 0, right, getMeasuredHeight());
            }
        } else {
            int left = 0;
            for (int i = 0; i < getChildCount(); i++) {
                TextView childView = (TextView) getChildAt(i);
                int right = childView.getMeasuredWidth() + left;
                childView.layout(left, 0, right, getMeasuredHeight());
                left = right;
            }
        }
    }

}
