/*
 * A reader widget that reports finger releases and single taps to StatisticsManager after the base
 * widget handles them. postDzLog sends only the first gesture of each chapter, tracking the last
 * reported chapter id in postKey. It buckets both points into sixteenths of the view size, codes
 * the direction from 0 to 4, and adds the book id, chapter id and animation type when they are
 * available.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import statistics.StatisticsManager;

import com.tormedex.lib.utils.ALog;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.reader.widget.ReaderWidget;

import java.util.HashMap;

/**
 * DzReaderView
 */
public class DzReaderView extends ReaderWidget {

    /**
     * Holds the last chapter id that was reported; it starts null, so the first chapter is always
     * reported.
     */
    String postKey = null;

    /**
     * DzReaderView
     *
     * @param context context
     * @param attrs   attrs
     */
    public DzReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * DzReaderView
     *
     * @param context context
     */
    public DzReaderView(Context context) {
        super(context);
    }

    @Override
    public void onFingerRelease(MotionEvent event, int x, int y) {
        super.onFingerRelease(event, x, y);
        postDzLog(false, event, x, y);
    }

    @Override
    public void onFingerSingleTap(MotionEvent event, int x, int y) {
        super.onFingerSingleTap(event, x, y);
        postDzLog(true, event, x, y);
    }

    /**
     * 打点上报
     *
     * @param b     是否为点击
     * @param event event
     * @param x     x
     * @param y     y
     */
    private void postDzLog(boolean b, MotionEvent event, int x, int y) {

        AkDocInfo docInfo = getDocument();
        if (docInfo != null) {
            String chapterId = docInfo.chapterId;
            if (!TextUtils.isEmpty(chapterId)) {
                // For example, a first touch in chapter "c1" posts and stores "c1", and later
                // touches in "c1" return early. Moving to "c2" posts once; going back to "c1"
                // posts again, because only the last id is kept. An empty chapter id never
                // suppresses a report.
                if (TextUtils.equals(chapterId, postKey)) {
                    return;
                }
                postKey = chapterId;
            }
        }

        int width = getViewWidth();
        int height = getViewHeight();

        int x2, y2;
        // The callback's x and y serve as the first point, and the event's own coordinates serve
        // as the second.
        x2 = (int) event.getX();
        y2 = (int) event.getY();

        HashMap<String, String> map = new HashMap<>();
        map.put("x1", posIndex(width, x));
        map.put("y1", posIndex(height, y));
        map.put("x2", posIndex(width, x2));
        map.put("y2", posIndex(height, y2));

        String diraction = "";
        // A tap is always "0". Otherwise the comparison is strict: x=100, y=100, x2=150, y2=80
        // gives "1", and an unchanged point falls through to "4".
        if (b) {
            diraction = "0"; // 点击
        } else if (x2 > x && y2 > y) {
            diraction = "2"; // 右下
        } else if (x2 > x) {
            diraction = "1"; // 右上
        } else if (y2 > y) {
            diraction = "3"; // 左下
        } else {
            diraction = "4"; // 左上
        }

        map.put("dir", diraction);

        if (docInfo != null) {
            String bookid = docInfo.bookId;
            String chapterid = docInfo.chapterId;

            if (!TextUtils.isEmpty(bookid)) {
                map.put("bid", bookid);
            }

            if (!TextUtils.isEmpty(chapterid)) {
                map.put("cid", chapterid);
            }
        }

        // If reading the animation type fails, the "anim" key is left out and the event is still
        // posted.
        try {
            int animType = ReaderConfig.getInstance(getContext()).getAnimType();
            map.put("anim", String.valueOf(animType));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        // 日志统计
        StatisticsManager.getInstance()
                .postEvent("reader_finger", b ? "reader_click" : "reader_move", posIndex(height, y), map, null);

    }

    /**
     * 计算位置所在的分段(共16段)
     *
     * @param lenth lenth
     * @param pos   pos
     */
    private String posIndex(int lenth, int pos) {
        // Integer division truncates, so pos 540 in a width of 1080 gives 540*16/1080 = 8. A pos
        // equal to the length gives 16, and a length of 0 throws ArithmeticException.
        return String.valueOf(pos * 16 / lenth);
    }

}
