/*
 * Builds one row of the recent-reading list and fills it from a RecentReadInfo. The constructor
 * makes a horizontal, vertically centred row with 16dp side and 10dp vertical padding, inflates
 * item_recent_read into it and keeps its five child views. bindData then sets the texts, the
 * cover's mark and the cover image.
 */
package app.vip.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.DensityUtil;
import app.helper.ImageLoader;

import com.ishugui.R;
import com.tormedex.database.bean.RecentReadInfo;
import com.tormedex.view.common.BookImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the recent-reading list: cover, book, author, the chapter read last and when.
 */
public class RecentReadView extends LinearLayout {

    private final BookImageView coverView;
    private final TextView nameView;
    private final TextView authorView;
    private final TextView chapterView;
    private final TextView timeView;

    public RecentReadView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int side = DensityUtil.dip2px(context, 16);
        setPadding(side, DensityUtil.dip2px(context, 10), side, DensityUtil.dip2px(context, 10));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_recent_read, this);
        coverView = findViewById(R.id.recent_cover);
        nameView = findViewById(R.id.recent_book_name);
        authorView = findViewById(R.id.recent_author);
        chapterView = findViewById(R.id.recent_chapter);
        timeView = findViewById(R.id.recent_time);
    }

    public void bindData(RecentReadInfo info) {
        nameView.setText(info.bookName);
        authorView.setText(info.authorName);
        // An empty author hides the view with GONE, so it takes no space in the row.
        authorView.setVisibility(TextUtils.isEmpty(info.authorName) ? GONE : VISIBLE);
        chapterView.setText(TextUtils.isEmpty(info.catalogName) ? "" : "读到：" + info.catalogName);
        timeView.setText(formatTime(info.readTime));
        coverView.setBookName(info.bookName);
        // Calling equals on the literal keeps a null iconType safe: "10" shows the charge mark,
        // "15" the free mark, and any other value hides the mark.
        if ("10".equals(info.iconType)) {
            coverView.showChargeMark();
        } else if ("15".equals(info.iconType)) {
            coverView.showFreeMark();
        } else {
            coverView.hideMark();
        }
        // With no cover url the image is cleared, so a row that is bound again does not keep the
        // previous book's cover.
        if (TextUtils.isEmpty(info.coverUrl)) {
            coverView.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), coverView, info.coverUrl, -1);
        }
    }

    /**
     * readTime is in milliseconds; other text is shown as it is.
     */
    private static String formatTime(String readTime) {
        // A numeric string is formatted as month-day hour:minute. Text that is not a number makes
        // parseLong throw, and that text is then returned unchanged.
        if (TextUtils.isEmpty(readTime)) {
            return "";
        }
        try {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(readTime)));
        } catch (NumberFormatException e) {
            return readTime;
        }
    }
}
