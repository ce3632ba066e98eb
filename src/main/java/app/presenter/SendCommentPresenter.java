package app.presenter;

import android.app.Activity;

import com.tormedex.activity.detail.BookCommentSendActivity;

import app.helper.LoginChecker;

/**
 * Opens the comment writer for a book; a user who is not logged in logs in first.
 */
public class SendCommentPresenter {

    /**
     * type: where the writer was opened from (1 the book detail's empty comments card).
     */
    public void launchSendComment(final Activity activity, final String bookId, final String bookName, int type) {
        LoginChecker.getInstance().checkLogin(activity, new LoginChecker.LoginCallback() {
            @Override
            public void loginComplete() {
                BookCommentSendActivity.launch(activity, bookId, bookName);
            }
        });
    }
}
