/*
 * Shows one rank tab: that tab's ranks in a left list and the chosen rank's books, fetched page by
 * page, in a right list. newInstance stores the rank data and the tab code as arguments. initData
 * reads them, fills the rank list and loads the first rank's books. loadBooks runs each request on
 * the IO scheduler and applies the answer on the main thread. It keeps rankCode, offset, hasMore
 * and loading, which the rank click and the end-of-list scroll listener read to decide what to
 * fetch next.
 */
package com.tormedex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ishugui.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.view.common.StatusView;

import java.util.ArrayList;

import app.net2.ApiRepository;
import app.ui.adapter.RankTabAdapter;
import app.ui.adapter.RankTopBooksAdapter;
import hw.sdk.net.bean.BeanRankTopBooks;
import hw.sdk.net.bean.BeanRankTopResV2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

/**
 * One tab of the rank screen: its ranks on the left, the chosen rank's books (numbered, 20 a page,
 * more at the end of the list) on the right; a book opens its detail.
 */
public class RankTopContentFragment extends BaseFragment {

    private static final String KEY_RANK_CODE = "rankCode";
    private static final String KEY_RANK_RES = "rankTopRes";
    /**
     * Books asked for per request; the offset moves on by the number of rows shown.
     */
    private static final int PAGE_SIZE = 20;

    private BeanRankTopResV2 rankTopRes;
    private RankTabAdapter tabAdapter;
    private RankTopBooksAdapter booksAdapter;
    private StatusView statusView;
    /**
     * Holds every running request so that onDestroyView can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String rankCode;
    /**
     * The row count after the last good answer, used as the start of the next page.
     */
    private int offset;
    private boolean hasMore;
    /**
     * True while a request is out, so the scroll listener does not start a second one.
     */
    private boolean loading;

    public static RankTopContentFragment newInstance(BeanRankTopResV2 rankTopRes, String rankCode) {
        RankTopContentFragment fragment = new RankTopContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RANK_RES, rankTopRes);
        bundle.putString(KEY_RANK_CODE, rankCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_content, container, false);
    }

    @Override
    protected void initView(View view) {
        RecyclerView tabList = view.findViewById(R.id.rank_tabs);
        final RecyclerView bookList = view.findViewById(R.id.rank_books);
        statusView = view.findViewById(R.id.rank_status);
        tabList.setLayoutManager(new LinearLayoutManager(getActivity()));
        final LinearLayoutManager bookManager = new LinearLayoutManager(getActivity());
        bookList.setLayoutManager(bookManager);
        tabAdapter = new RankTabAdapter(getActivity());
        tabList.setAdapter(tabAdapter);
        booksAdapter = new RankTopBooksAdapter(getActivity(), true);
        bookList.setAdapter(booksAdapter);
        tabAdapter.setOnTabSelectListener(new RankTabAdapter.OnTabSelectListener() {
            @Override
            public void onTabSelected(BeanRankTopResV2.RandTopTabBean tab, int position) {
                // Picking a rank goes back to the top and asks for its first page; the new code
                // replaces rankCode at once.
                bookList.scrollToPosition(0);
                loadBooks(tab.rankCode, 0);
            }
        });
        booksAdapter.setOnBookClickListener(new RankTopBooksAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(View v, BeanRankTopBooks.RandTopBookItemBean book, int position) {
                BookDetailActivity.launch(getActivity(), book.bookId, book.bookName);
            }
        });
        bookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The next page is fetched only when scrolling has stopped, the last answer said
                // there is more, nothing is loading and the last row is in sight. With 20 rows, a
                // last visible position of 19 meets 20 - 1 = 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && bookManager.findLastVisibleItemPosition() >= booksAdapter.getItemCount() - 1) {
                    loadBooks(rankCode, offset);
                }
            }
        });
    }

    @Override
    protected void initData(View view) {
        String tabCode = getArguments() == null ? null : getArguments().getString(KEY_RANK_CODE);
        rankTopRes = getArguments() == null ? null : (BeanRankTopResV2) getArguments().getSerializable(KEY_RANK_RES);
        // The ranks come from rankTopRes.getChannels for the tab code. Missing arguments, missing
        // data or no ranks leave only the empty state.
        ArrayList<BeanRankTopResV2.RandTopTabBean> ranks = rankTopRes == null ? null : rankTopRes.getChannels(tabCode);
        if (ranks == null || ranks.isEmpty()) {
            statusView.showEmpty();
            return;
        }
        tabAdapter.setTabs(ranks);
        loadBooks(ranks.get(0).rankCode, 0);
    }

    private void loadBooks(final String code, final int from) {
        rankCode = code;
        loading = true;
        // Only a first page covers the list with the loading state; later pages load behind the
        // rows already shown.
        if (from == 0) {
            statusView.showLoading();
        }
        disposables.add(Observable.create(new ObservableOnSubscribe<BeanRankTopBooks>() {
            @Override
            public void subscribe(ObservableEmitter<BeanRankTopBooks> emitter) throws Exception {
                emitter.onNext(ApiRepository.getInstance().getRankTopBooks(code, "0", from, PAGE_SIZE));
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.getInstance()).observeOn(MainScheduler.getInstance()).subscribe(new Consumer<BeanRankTopBooks>() {
            @Override
            public void accept(BeanRankTopBooks books) {
                loading = false;
                // An answer for a rank that is no longer current is dropped, so switching ranks
                // mid-request does not mix two lists.
                if (!code.equals(rankCode)) {
                    return;
                }
                if (!books.isSuccess()) {
                    statusView.showNetError();
                    return;
                }
                statusView.hide();
                // from == 0 tells the adapter to start over, and a later page is passed with
                // false. offset then becomes the row count, so after two pages of 20 the next
                // request starts at 40.
                booksAdapter.setBooks(books.bookBeans, from == 0);
                offset = booksAdapter.getItemCount();
                hasMore = books.isMore;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                loading = false;
                // A failed later page shows nothing. loading is cleared, so the next idle scroll
                // at the end tries the same offset again.
                if (from == 0) {
                    statusView.showNetError();
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        // Requests are cleared before the view goes, so no callback reaches the status view or the
        // adapter after it. clear, unlike dispose, leaves the container usable for the next view.
        disposables.clear();
        super.onDestroyView();
    }
}
