/*
 * Drives the search screen as the view side of SearchPresenter: user input goes to the presenter,
 * and the presenter calls back the SearchView methods to fill in hot words, history, suggestions
 * and result pages. The screen switches between the home view (hot words and history), the
 * suggestion list and the result list by visibility, and statusView overlays the loading, empty
 * and network-error states. Two flags are shared with the callbacks. settingText keeps text set by
 * code from asking for suggestions. hasMore lets the scroll listener ask for the next page only
 * once until the presenter reports the load done. History is saved on every pause, and the
 * presenter is released on destroy.
 */
package com.tormedex.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.common.StatusView;
import com.tormedex.view.search.SearchHotTitleView;
import com.tormedex.view.search.SearchHotView;

import app.helper.UiHelper;
import app.presenter.SearchPresenter;
import app.ui.adapter.BookListAdapter;
import app.view.SearchView;
import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.seach.BeanSearch;
import hw.sdk.net.bean.seach.SuggestItem;
import o5.DimenUtil;

/**
 * Search: hot words and the user's history before anything is typed, suggestions (shelf books and
 * the server's) while typing, then the results 15 a page, more as the list reaches its end. An
 * empty query changes nothing.
 */
public class SearchActivity extends BaseActivity implements SearchView {

    private EditText editText;
    private View homeView;
    private SearchHotView hotView;
    private View historyView;
    private LinearLayout historyList;
    private LinearLayout suggestList;
    private RecyclerView resultList;
    private StatusView statusView;
    private BookListAdapter resultAdapter;
    private SearchPresenter presenter;
    /** True while the text is set by code, so no suggestions are asked for. */
    private boolean settingText;
    /**
     * Set from each result page and cleared before loadMore, so repeated idle scrolls at the end
     * cannot request the same page twice. setPullLoadMoreCompleted sets it back to true.
     */
    private boolean hasMore;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        editText = findViewById(R.id.search_edit);
        homeView = findViewById(R.id.search_home);
        hotView = findViewById(R.id.search_hot_view);
        historyView = findViewById(R.id.search_history);
        historyList = findViewById(R.id.search_history_list);
        suggestList = findViewById(R.id.search_suggest_list);
        resultList = findViewById(R.id.search_result_list);
        statusView = findViewById(R.id.search_status);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new BookListAdapter(this, false);
        resultList.setAdapter(resultAdapter);
        presenter = new SearchPresenter(this);
        // The hot word view shares this presenter with the screen.
        hotView.setSearchPresenter(presenter);
    }

    @Override
    protected void initData() {
        // Asks the presenter for the hot words and history as the screen opens.
        presenter.loadHotAndHistory();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_do).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTyped();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other actions return false so
                // their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTyped();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text put in by setEditTextData with showPrompt false is skipped here, so it asks
                // for no suggestions.
                if (settingText) {
                    return;
                }
                String key = s.toString().trim();
                // Emptying the box returns to the home view: suggestions, results and the status
                // view are hidden, and no request is sent for an empty key.
                if (TextUtils.isEmpty(key)) {
                    clearKeyPromptDatas();
                    resultList.setVisibility(View.GONE);
                    statusView.hide();
                    homeView.setVisibility(View.VISIBLE);
                } else {
                    presenter.onInputChanged(key);
                }
            }
        });
        ((SearchHotTitleView) findViewById(R.id.search_history_title)).getOperView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearHistory();
            }
        });
        resultAdapter.setListener(new BookListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, BeanBookInfo bookInfo, int position) {
                presenter.reportClick(bookInfo.bookId, position);
                BookDetailActivity.launch(SearchActivity.this, bookInfo.bookId, bookInfo.bookName);
            }
        });
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Asks for the next page only when the list has stopped scrolling, more pages are
                // expected and the last item is visible. For example, with 15 items shown, a last
                // visible position of 14 reaches 15 - 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && manager.findLastVisibleItemPosition() >= resultAdapter.getItemCount() - 1) {
                    // Cleared before the request so that further idle events at the end wait for
                    // this page. setPullLoadMoreCompleted or the next result page sets it again.
                    hasMore = false;
                    presenter.loadMore();
                }
            }
        });
    }

    private void searchTyped() {
        // Searches the trimmed text of the box, so leading and trailing spaces never reach the
        // presenter.
        presenter.search(editText.getText().toString().trim(), "0", "0", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // History is saved on every pause, not only when the screen closes.
        presenter.saveHistory();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadDataDialog() {
        statusView.showLoading();
    }

    @Override
    public void dismissLoadDataDialog() {
        statusView.hide();
    }

    @Override
    public void showNoNetConnectView(int mode) {
        statusView.showNetError();
    }

    @Override
    public void netErrorPage() {
        statusView.showNetError();
    }

    @Override
    public void setHotAndHistoryData(SearchHotAndHistoryBeanInfo info) {
        statusView.hide();
        // Hot words are shown first, then the history rows are rebuilt from the same info.
        hotView.setKeywords(info.getHotKeys(), true);
        referenceHistory(info);
    }

    @Override
    public void referenceHistory(SearchHotAndHistoryBeanInfo info) {
        // Rows are rebuilt from scratch on each call, so repeated calls do not stack duplicate
        // rows.
        historyList.removeAllViews();
        for (final String key : info.getHistoryList()) {
            TextView item = row(key);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A history tap searches its key, passing true where typed and suggested
                    // searches pass false.
                    presenter.searchFromKeyword(key, "0", "0", true);
                }
            });
            historyList.addView(item);
        }
        // The whole history section hides when the list is empty.
        historyView.setVisibility(info.getHistoryList().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void disableHistoryView(SearchHotAndHistoryBeanInfo info) {
        historyList.removeAllViews();
        historyView.setVisibility(View.GONE);
    }

    private TextView row(String text) {
        TextView item = new TextView(this);
        // 16 dp on the left and right, and half of that, 8 dp, above and below.
        int pad = DimenUtil.dp2px(this, 16);
        item.setPadding(pad, pad / 2, pad, pad / 2);
        item.setTextSize(14);
        item.setTextColor(0xFF444444);
        item.setText(text);
        return item;
    }

    @Override
    public void setEditTextData(String key) {
        // This overload only sets the hint and leaves any typed text as it is.
        editText.setHint(key);
    }

    @Override
    public void setEditTextData(String key, boolean showPrompt) {
        // With showPrompt false the flag is raised, so afterTextChanged skips suggestions for this
        // text. It is lowered again once the text is set and the cursor is placed at its end.
        settingText = !showPrompt;
        editText.setText(key);
        editText.setSelection(editText.getText().length());
        settingText = false;
    }

    @Override
    public void hideKeyboard() {
        UiHelper.hideKeyboard(this, "SearchActivity");
    }

    @Override
    public boolean getSearchResultType() {
        return false;
    }

    @Override
    public void setKeyPromptDatas(SearchKeysBeanInfo keysInfo) {
        // Suggestions that arrive after the box was emptied, or after results are shown, are
        // dropped, so a slow reply cannot cover the result list.
        if (TextUtils.isEmpty(editText.getText().toString().trim()) || resultList.getVisibility() == View.VISIBLE) {
            return;
        }
        suggestList.removeAllViews();
        // Shelf books are listed before the server's suggestions, and tapping one opens its detail
        // page directly.
        for (final BookInfo book : keysInfo.getLocalBooks()) {
            TextView item = row(getString(R.string.store_search_suggest_book) + "：" + book.bookname);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity.launch(SearchActivity.this, book.bookid, book.bookname);
                }
            });
            suggestList.addView(item);
        }
        for (final SuggestItem key : keysInfo.getKeys()) {
            // The author is appended after a dot only when one is present.
            TextView item = row(TextUtils.isEmpty(key.author) ? key.title : key.title + " · " + key.author);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.searchFromKeyword(key.title, "0", "4", false);
                }
            });
            suggestList.addView(item);
        }
        // The list shows only when at least one row was added.
        suggestList.setVisibility(suggestList.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearKeyPromptDatas() {
        suggestList.removeAllViews();
        suggestList.setVisibility(View.GONE);
    }

    @Override
    public void clearEmptySearchData(boolean refresh) {
        clearKeyPromptDatas();
        if (refresh) {
            // Null is handed to the result adapter only on a refresh; otherwise the results are
            // left untouched.
            resultAdapter.setData(null, true);
        }
    }

    @Override
    public void setSearchResultData(BeanSearch beanSearch, boolean refresh, String page) {
        statusView.hide();
        clearKeyPromptDatas();
        homeView.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        // A missing or failed reply stops paging. The error view shows only for a first page, so a
        // failed later page keeps the rows already listed.
        if (beanSearch == null || !beanSearch.isSuccess()) {
            hasMore = false;
            if (refresh) {
                statusView.showNetError();
            }
            return;
        }
        resultAdapter.setData(beanSearch.searchList, refresh);
        // More pages are expected only when this page had items and fewer than totalCount are
        // listed. For example, 15 of 40 gives true, and an empty page gives false.
        hasMore = beanSearch.searchList != null && !beanSearch.searchList.isEmpty()
                && resultAdapter.getItemCount() < beanSearch.totalCount;
        // An empty first page shows the empty message instead of a blank list.
        if (refresh && resultAdapter.getItemCount() == 0) {
            statusView.showEmpty(getString(R.string.store_search_empty));
        }
    }

    @Override
    public void setPullLoadMoreCompleted() {
        // Reopens paging for the scroll listener once the presenter reports that a load-more has
        // finished.
        hasMore = true;
    }
}
