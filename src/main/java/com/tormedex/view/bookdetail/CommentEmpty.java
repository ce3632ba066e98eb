/*
 * Shows a placeholder for a book that has no comments. It inflates view_empty_comment, and
 * bindData fills in the cover, title and author. A tap on the send-comment button becomes a call
 * on the SendCommentPresenter plus a click statistic. bindData stores the book id and name that
 * the click later uses, so it needs to run before the button is tapped.
 */
package com.tormedex.view.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.SendCommentPresenter;

import com.ishugui.R;

import app.helper.ImageLoader;

import statistics.StatisticsManager;

import java.util.HashMap;

/**
 * description ：空的评论view
 */
public class CommentEmpty extends LinearLayout implements View.OnClickListener {
    private TextView authorView;
    private TextView bookNameView;
    private ImageView coverView;
    private String bookName;
    private String bookId;
    private SendCommentPresenter sendPresenter;

    public CommentEmpty(Context context) {
        this(context, null);
    }


    public CommentEmpty(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }


    public void setSendPresenter(SendCommentPresenter sendPresenter) {
        this.sendPresenter = sendPresenter;
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty_comment, this, true);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        bookNameView = (TextView) findViewById(R.id.tv_bookName);
        authorView = (TextView) findViewById(R.id.tv_author);

        findViewById(R.id.tv_sendComment).setOnClickListener(this);
    }

    /**
     * Shows the book's cover, name and author; keeps the name and id for sending a comment.
     *
     * @param cover    cover image url
     * @param bookName book name
     * @param author   author name
     * @param bookId   book id
     */
    public void bindData(String cover, String bookName, String author, String bookId) {
        this.bookName = bookName;
        this.bookId = bookId;
        // Empty values are skipped, so a field keeps what it showed before; binding an empty
        // author leaves the previous or layout-default text in place.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), coverView, cover, 0);
        }
        if (!TextUtils.isEmpty(bookName)) {
            bookNameView.setText(bookName);
        }
        if (!TextUtils.isEmpty(author)) {
            authorView.setText(author);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sendComment:
                // Requires setSendPresenter to have been called and the view's context to be an
                // Activity, since both are used here without checks.
                sendPresenter.launchSendComment((Activity) getContext(), bookId, bookName, 1);
                HashMap<String, String> map = new HashMap<>();
                // Concatenating with an empty string turns a null id or name into the text "null"
                // in the logged map.
                map.put("bid", "" + bookId);
                map.put("book_name", "" + bookName);
                map.put("type", "1");
                StatisticsManager.getInstance().logClick("qbpl", "fspl", "", map, "");
                break;
            default:
                break;
        }
    }


}
