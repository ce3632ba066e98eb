/*
 * Lets the user write a comment on a book and send it to the server. The book id and name arrive
 * as intent extras, and the name, or a default string when it is empty, becomes the title. Tapping
 * submit trims the text and rejects empty input with a hint. Otherwise the text is sent on the IO
 * scheduler, with the submit button disabled until a result or error arrives on the main thread. A
 * successful result closes the screen; a failure keeps the text so it can be sent again.
 */
package com.tormedex.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;

import app.net2.ApiRepository;
import app.toast.ToastHelper;
import hw.sdk.net.bean.bookDetail.BeanCommentResult;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

/**
 * The comment writer: the user writes a comment on the book and sends it (commentSubmit).
 */
public class BookCommentSendActivity extends BaseActivity {

    private static final String EXTRA_BOOK_ID = "bookId";
    private static final String EXTRA_BOOK_NAME = "bookName";

    private EditText contentView;
    private View submitView;

    public static void launch(Context context, String bookId, String bookName) {
        Intent intent = new Intent(context, BookCommentSendActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_BOOK_NAME, bookName);
        context.startActivity(intent);
        showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment_send);
    }

    @Override
    protected void initView() {
        contentView = findViewById(R.id.editText_comment);
        submitView = findViewById(R.id.textView_submit);
    }

    @Override
    protected void initData() {
        String bookName = getIntent().getStringExtra(EXTRA_BOOK_NAME);
        ((LanviVioCommonTitle) findViewById(R.id.commontitle)).setTitle(TextUtils.isEmpty(bookName)
                ? getString(R.string.comment_send_title) : bookName);
    }

    @Override
    protected void setListener() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input of only whitespace counts as empty in
                // submit.
                submit(contentView.getText().toString().trim());
            }
        });
    }

    private void submit(final String content) {
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast(R.string.comment_send_hint);
            return;
        }
        // Disabling the button stops repeated taps from sending the same comment twice; both
        // callbacks enable it again.
        submitView.setEnabled(false);
        final String bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        // The subscription is kept in composite under the key submit. All arguments to
        // submitComment after the content are fixed, the same for every comment.
        composite.put("submit", Observable.fromCallable(() -> ApiRepository.getInstance().submitComment(bookId, content, 0, "5", 0, ""))
                .subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread())
                .subscribe(new Consumer<BeanCommentResult>() {
                    @Override
                    public void accept(BeanCommentResult result) {
                        submitView.setEnabled(true);
                        if (result.isSuccess()) {
                            ToastHelper.showToast(R.string.comment_send_success);
                            finish();
                        } else {
                            // The server's own message is shown when it has one, otherwise the
                            // generic failure string.
                            ToastHelper.showToast(TextUtils.isEmpty(result.getRetMsg()) ? getString(R.string.comment_send_fail) : result.getRetMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        submitView.setEnabled(true);
                        ToastHelper.showToast(R.string.comment_send_fail);
                    }
                }));
    }
}
