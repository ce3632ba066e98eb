/*
 * Reads a book id and name from the launching intent and shows a tip built from the name. It then
 * fetches that book's recommendations off the main thread and appends one titled block of tappable
 * book rows per section. The request goes out in initData, and its result is handled on the main
 * thread, where addSection writes into the container that initView found. The single subscription
 * is kept so onDestroy can drop a result that arrives after the screen is gone.
 */
package com.tormedex.activity.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.DensityUtil;
import app.net2.ApiRepository;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.activity.detail.BookDetailActivity;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.reader.BeanBookRecomment;
import hw.sdk.net.bean.reader.BeanRecommentBookInfo;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

/**
 * After the last chapter of a book (ChaseRecommendLauncher): where the reading stands and the
 * server's recommendations for the book; a recommended book opens its detail page.
 */
public class ChaseRecommendActivity extends BaseActivity {

    /**
     * Holds the recommendation request's subscription; clearing it in onDestroy disposes it, so
     * the consumers are no longer called.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Vertical container that each section's title and rows are appended to, in the order the
     * server lists them.
     */
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chase_recommend);
    }

    @Override
    protected void initView() {
        list = findViewById(R.id.chase_list);
        // A missing name is formatted as an empty string, so the tip never reads "null".
        String bookName = getIntent().getStringExtra("chase_recommend_bookName");
        ((TextView) findViewById(R.id.chase_tip)).setText(getString(R.string.str_chase_tip, bookName == null ? "" : bookName));
    }

    @Override
    protected void initData() {
        // Final so the anonymous subscriber can capture it; a missing extra is passed on to the
        // request as null.
        final String bookId = getIntent().getStringExtra("chase_recommend_bookId");
        disposables.add(Single.create(new SingleOnSubscribe<BeanBookRecomment>() {
            @Override
            public void subscribe(SingleEmitter<BeanBookRecomment> emitter) throws Exception {
                // Runs on the IO scheduler because of subscribeOn; observeOn moves the result to
                // the main thread before any view is built.
                emitter.onSuccess(ApiRepository.getInstance().getBookRecommend(bookId));
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Consumer<BeanBookRecomment>() {
            @Override
            public void accept(BeanBookRecomment recommend) {
                // A null response, a failed one or one with no list adds nothing, leaving only the
                // tip on screen.
                if (recommend != null && recommend.isSuccess() && recommend.recommendList != null) {
                    for (BeanRecommentBookInfo section : recommend.recommendList) {
                        addSection(section);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Errors end the request without any visible change to the screen.
            @Override
            public void accept(Throwable throwable) {
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * Appends a section title followed by one row per book; a null section or one without books
     * adds nothing, not even its title.
     */
    private void addSection(BeanRecommentBookInfo section) {
        if (section == null || section.books == null || section.books.isEmpty()) {
            return;
        }
        // 16dp in pixels. For example, at density 2 side is 32px: the title is padded 32 on three
        // sides and 16 below, and each row is padded 16 above and below, so neighbouring rows sit
        // 32px apart.
        int side = DensityUtil.dip2px(this, 16);
        TextView title = new TextView(this);
        title.setText(section.name);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.color_100_000000));
        title.setPadding(side, side, side, side / 2);
        list.addView(title);
        for (final BeanBookInfo book : section.books) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(side, side / 2, side, side / 2);
            TextView name = new TextView(this);
            name.setText(book.bookName);
            name.setTextSize(15);
            name.setTextColor(getResources().getColor(R.color.color_100_000000));
            row.addView(name);
            TextView intro = new TextView(this);
            // With no author the line is the introduction alone; otherwise it reads "author ·
            // introduction", cut to two lines with an ellipsis.
            intro.setText(TextUtils.isEmpty(book.author) ? book.introduction : book.author + " · " + book.introduction);
            intro.setMaxLines(2);
            intro.setEllipsize(TextUtils.TruncateAt.END);
            intro.setTextSize(12);
            intro.setTextColor(getResources().getColor(R.color.color_50_000000));
            row.addView(intro);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row captures its own final book, so a tap opens that book's detail
                    // page.
                    BookDetailActivity.launch(ChaseRecommendActivity.this, book.bookId, book.bookName);
                }
            });
            list.addView(row);
        }
    }
}
