/*
 * Opens the chase-recommend screen for a book, or shows a last-page toast instead when the
 * caller's source is 2.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;

import app.toast.ToastHelper;
import com.tormedex.activity.reader.ChaseRecommendActivity;
import com.ishugui.R;

import com.download.BaseActivity;
import mainthread.MainScheduler;

public class ChaseRecommendLauncher {

    public static void openChaseRecommend(final Context context, final String bookId, final String bookName, final int bookStatus, final String lastChapterId, int source) {
        // Source 2 never opens the screen: only the toast appears, and the other arguments are
        // ignored.
        if (source == 2) {
            ToastHelper.showToast(R.string.str_last_page);
        } else {
            // The intent is built and started inside a task posted to the main scheduler, so the
            // screen opens after this method returns, using the context captured here.
            MainScheduler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, ChaseRecommendActivity.class);
                    intent.putExtra("chase_recommend_bookId", bookId);
                    intent.putExtra("chase_recommend_bookName", bookName);
                    intent.putExtra("chase_recommend_book_status", bookStatus);
                    intent.putExtra("chase_recommend_last_chapterid", lastChapterId);
                    context.startActivity(intent);
                    BaseActivity.showActivity(context);
                }
            });
        }
    }
}
