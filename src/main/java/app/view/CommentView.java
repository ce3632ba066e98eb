package app.view;

/**
 * A screen that shows the user's own comments as CommentPresenter loads them page by page; like
 * BookCommentView, plus the network-error state.
 */
public interface CommentView extends BookCommentView {

    /**
     * The request failed for want of network: show the retry state.
     */
    void initNetErrorStatus();
}
