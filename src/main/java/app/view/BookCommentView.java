package app.view;

import android.content.Context;

import hw.sdk.net.bean.bookDetail.BeanCommentMore;

/**
 * A screen that shows a book's comments as BookCommentPresenter loads them page by page.
 */
public interface BookCommentView {

    Context getContext();

    void dissMissDialog();

    /**
     * The request failed.
     */
    void onError();

    /**
     * Loading ended (shown, empty or failed).
     */
    void stopLoad();

    void showEmpty();

    /**
     * A further page came back empty.
     */
    void noMore();

    /**
     * A page of comments: loadType 3 adds a further page, any other type replaces the list.
     */
    void fillData(BeanCommentMore comments, int loadType);

    /**
     * The list has comments and is shown.
     */
    void showView();
}
