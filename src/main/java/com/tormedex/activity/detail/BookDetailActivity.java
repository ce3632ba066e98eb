/*
 * Shows one book's details and its comments using two presenters. initData shows the passed name
 * as a provisional title, hides the content and asks BookDetailPresenter to load the book.
 * bindBook fills the views and shows them, while showLoadFailed shows a message that can be tapped
 * to retry. bindBook then asks BookCommentPresenter for the first comment page, whose outcome
 * arrives through the BookCommentView methods. The catalogue and read buttons both ask for the
 * current chapter, and onChapterReady opens the reader when its read flag is set, else the
 * catalogue.
 */
package com.tormedex.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.activity.reader.ReaderCatalogActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.bookdetail.CommentEmpty;
import com.tormedex.view.bookdetail.ExpandTextView;

import app.helper.ImageLoader;
import app.presenter.BookCommentPresenter;
import app.presenter.BookDetailPresenter;
import app.presenter.SendCommentPresenter;
import app.view.BookCommentView;
import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.bookDetail.BeanCommentInfo;
import hw.sdk.net.bean.bookDetail.BeanCommentMore;

/**
 * A book's detail: cover, name, author, price and tags, the intro (collapsed to a few lines, a
 * tap expands it), the catalogue entry, the comments, and the buttons to add the book to the
 * shelf and to read it.
 */
public class BookDetailActivity extends BaseActivity implements BookCommentView {

    private static final String EXTRA_BOOK_ID = "bookId";
    private static final String EXTRA_BOOK_NAME = "bookName";

    private BookDetailPresenter presenter;
    private BookCommentPresenter commentPresenter;
    private String bookId;

    private LanviVioCommonTitle titleView;
    private View contentView;
    private TextView failView;
    private ImageView coverView;
    private TextView bookNameView;
    private TextView authorView;
    private TextView infoView;
    private TextView tagsView;
    private ExpandTextView introView;
    private TextView catalogView;
    private LinearLayout commentsLayout;
    private TextView commentEmptyView;
    private CommentEmpty commentEmpty;
    private TextView commentMoreView;
    private TextView addShelfView;
    private TextView readView;

    /**
     * Opens the detail of the book; the name is shown as the title until the book has loaded.
     */
    public static void launch(Context context, String bookId, String bookName) {
        // Returns without opening anything when there is no context or no book id.
        if (context == null || TextUtils.isEmpty(bookId)) {
            return;
        }
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_BOOK_NAME, bookName);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both presenters are built first, ahead of super.onCreate and setContentView, so they
        // exist by the time initData and the click handlers use them.
        presenter = new BookDetailPresenter(this);
        commentPresenter = new BookCommentPresenter(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.commontitle);
        contentView = findViewById(R.id.layout_detailContent);
        failView = findViewById(R.id.textView_loadFailed);
        coverView = findViewById(R.id.imageView_cover);
        bookNameView = findViewById(R.id.textView_bookName);
        authorView = findViewById(R.id.textView_author);
        infoView = findViewById(R.id.textView_bookInfo);
        tagsView = findViewById(R.id.textView_tags);
        introView = findViewById(R.id.expandTextView_intro);
        catalogView = findViewById(R.id.textView_catalog);
        commentsLayout = findViewById(R.id.layout_comments);
        commentEmptyView = findViewById(R.id.textView_commentEmpty);
        commentEmpty = findViewById(R.id.commentEmpty);
        // The empty-comment view gets its own SendCommentPresenter, separate from the two
        // presenters held in fields.
        commentEmpty.setSendPresenter(new SendCommentPresenter());
        commentMoreView = findViewById(R.id.textView_commentMore);
        addShelfView = findViewById(R.id.textView_addShelf);
        readView = findViewById(R.id.textView_read);
    }

    @Override
    protected void initData() {
        bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        String name = getIntent().getStringExtra(EXTRA_BOOK_NAME);
        titleView.setTitle(TextUtils.isEmpty(name) ? getString(R.string.book_detail_title) : name);
        // The content stays hidden until bindBook makes it visible, so empty views aren't shown
        // while loading.
        contentView.setVisibility(View.GONE);
        presenter.loadBook(bookId);
    }

    @Override
    protected void setListener() {
        catalogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same request as the read button but with read false, which
                // onChapterReady turns into opening the catalogue.
                presenter.loadCurrentChapter(false);
            }
        });
        readView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadCurrentChapter(true);
            }
        });
        addShelfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addToShelf(BookDetailActivity.this);
            }
        });
        commentMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load type 3 makes fillData append to the rows already shown instead of replacing
                // them.
                commentPresenter.requestCommentsByBook(bookId, 3, false);
            }
        });
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure text is hidden before the load is retried.
                failView.setVisibility(View.GONE);
                presenter.loadBook(bookId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading may have put the book on the shelf or started it; a comment may have been sent.
        if (presenter.getBookInfo() != null) {
            // These refreshes are skipped until the book has loaded, because bindBook makes the
            // first comment request itself.
            onShelfChanged(presenter.isOnShelf());
            // Load type 1 makes fillData replace the shown rows with a fresh first page.
            commentPresenter.requestCommentsByBook(bookId, 1, false);
        }
    }

    // ------------------------------------------------------------------ book

    public void bindBook(BeanBookInfo book, int chapterCount, boolean onShelf, boolean read) {
        failView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        titleView.setTitle(book.bookName);
        bookNameView.setText(book.bookName);
        authorView.setText(book.author);
        // Price and score share one line, with two spaces between them only when both are present.
        // A price alone shows by itself, a score alone shows only the formatted score string, and
        // neither leaves the line empty.
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(book.price)) {
            info.append(book.price);
        }
        if (!TextUtils.isEmpty(book.score)) {
            info.append(info.length() > 0 ? "  " : "").append(getString(R.string.book_detail_score, book.score));
        }
        infoView.setText(info);
        // A null tag list shows nothing; otherwise the tags are joined with two spaces.
        tagsView.setText(book.tagList == null ? "" : TextUtils.join("  ", book.tagList));
        ImageLoader.getInstance().loadImageWithPlaceholder(this, coverView, book.coverWap, R.drawable.book_detail_cover_default);
        introView.setText(TextUtils.isEmpty(book.introduction) ? getString(R.string.book_detail_no_intro) : book.introduction);
        // Asks for a new layout pass so the intro is measured again with its new text.
        introView.requestLayout();
        catalogView.setText(getString(R.string.book_detail_catalog, chapterCount));
        // The read flag chooses the continue-reading label over the plain read label.
        readView.setText(read ? R.string.book_detail_continue_read : R.string.book_detail_read);
        onShelfChanged(onShelf);
        // Comments are first requested here, once the book is known.
        commentPresenter.requestCommentsByBook(bookId, 1, false);
    }

    public void showLoadFailed(String message) {
        contentView.setVisibility(View.GONE);
        failView.setText(TextUtils.isEmpty(message) ? getString(R.string.book_detail_load_failed) : message);
        failView.setVisibility(View.VISIBLE);
    }

    public void onShelfChanged(boolean onShelf) {
        // Once the book is on the shelf the button is disabled, so it can't be added twice from
        // here.
        addShelfView.setText(onShelf ? R.string.book_detail_on_shelf : R.string.book_detail_add_shelf);
        addShelfView.setEnabled(!onShelf);
    }

    /**
     * The book's current chapter is on the device: read opens the reader at the saved position,
     * otherwise the catalogue.
     */
    public void onChapterReady(CatalogInfo catalog, boolean read) {
        if (read) {
            // catalog.currentPos is passed as the reader's starting position.
            ReaderUtils.intoReader(this, catalog, catalog.currentPos);
        } else {
            ReaderCatalogActivity.launch(this, catalog.bookid, catalog.catalogid);
        }
    }

    // ------------------------------------------------------------------ comments

    @Override
    public void onError() {
        // On a comment error only the more button is hidden; rows already shown stay.
        commentMoreView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoad() {
    }

    @Override
    public void showEmpty() {
        // The empty state appears only when no rows are shown, so an empty later page keeps the
        // earlier comments visible.
        if (commentsLayout.getChildCount() == 0) {
            commentEmptyView.setVisibility(View.VISIBLE);
            BeanBookInfo book = presenter.getBookInfo();
            // The send-comment prompt needs the cover, name and author, so it appears only after
            // the book has loaded.
            if (book != null) {
                commentEmpty.bindData(book.coverWap, book.bookName, book.author, bookId);
                commentEmpty.setVisibility(View.VISIBLE);
            }
        }
        commentMoreView.setVisibility(View.GONE);
    }

    @Override
    public void noMore() {
        commentMoreView.setVisibility(View.GONE);
    }

    @Override
    public void fillData(BeanCommentMore comments, int loadType) {
        // Any load type except 3 clears the list first, and 3, sent by the more button, appends.
        if (loadType != 3) {
            commentsLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (BeanCommentInfo comment : comments.commentList) {
            View item = inflater.inflate(R.layout.item_book_detail_comment, commentsLayout, false);
            ((TextView) item.findViewById(R.id.textView_commentUser)).setText(comment.nickName);
            ((TextView) item.findViewById(R.id.textView_commentTime)).setText(comment.time);
            ((TextView) item.findViewById(R.id.textView_commentContent)).setText(comment.content);
            commentsLayout.addView(item);
        }
        commentEmptyView.setVisibility(View.GONE);
        commentEmpty.setVisibility(View.GONE);
        // A full page may have more behind it.
        commentMoreView.setVisibility(comments.commentList.size() >= 15 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showView() {
        commentsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Both presenters are released before the base class tears down.
        presenter.destroy();
        commentPresenter.dispose();
        super.onDestroy();
    }
}
