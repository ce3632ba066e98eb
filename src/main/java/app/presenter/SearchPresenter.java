/*
 * Drives a search screen: it loads hot words and search history, offers suggestions while the user
 * types, runs paged searches and sends statistics events. Network and database work runs on worker
 * threads through ThreadUtils, and the results are posted back to the main thread for most
 * SearchView updates. loadHotAndHistory creates hotHistoryInfo, which search, addHistory,
 * saveHistory and clearHistory depend on. search sets searchKey, searchFrom and pageIndex, and
 * loadMore and loadSearchResult use them; loadKeyPrompt also overwrites searchKey. Suggestions are
 * cached per key in keysCache, which is read on a worker thread and written on the main thread.
 */
package app.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.activity.search.SearchHotAndHistoryBeanInfo;
import com.tormedex.activity.search.SearchKeysBeanInfo;
import com.tormedex.bean.Event;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.lib.utils.ALog;

import base.BasePresenter;
import app.helper.ActivityUtil;
import app.helper.BookCache;
import app.helper.EventDispatcher;
import app.helper.ListUtils;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import statistics.StatisticsManager;
import app.thread.ThreadUtils;
import app.view.SearchView;

import hw.sdk.net.bean.seach.BeanSearch;
import hw.sdk.net.bean.seach.BeanSearchHot;
import hw.sdk.net.bean.seach.BeanSuggest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter extends BasePresenter {

    private SearchView view;
    private Map<String, SearchKeysBeanInfo> keysCache; // 联想词的缓存，根据搜索的关键字，从网络获取的联想词对象。此处采用Map缓存，方便以此读取缓存；
    private SearchKeysBeanInfo keysInfo; // 联想返回的结果，包括一系列联想词
    private SearchHotAndHistoryBeanInfo hotHistoryInfo; // 热搜及历史搜索记录
    long[] clickTimes = new long[2]; // 记录最近两次输入的时间，用于间隔判断

    // 后台接口的需要返回数据差异化的ID(0为默认，zzss为作者搜索，bqss为版权搜索)
    private String searchType = "0";
    // 搜索关键字
    private String searchKey = "";
    private boolean editKeyShown; // 输入框提示词是否已经设置过
    /**
     * The sp value of the last search; loadMore passes it to loadSearchResult as the search-type
     * argument.
     */
    private String searchFrom = "";

    /**
     * Results per page. pageIndex is 1-based and reset to 1 by each new search.
     */
    private int pageSize = 15;
    private int pageIndex = 1;


    public SearchPresenter(SearchView view) {
        super();
        this.view = view;
        // Synchronized because loadKeyPrompt reads it on a worker thread while the main thread
        // stores results.
        keysCache = Collections.synchronizedMap(new HashMap<String, SearchKeysBeanInfo>());
    }

    private String getSearchType() {
        return searchType;
    }

    public void loadHotAndHistory() {
        editKeyShown = false;
        // The view is only touched on the main thread: the worker hands each update back.
        view.showLoadDataDialog();
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // A fresh hotHistoryInfo is built on every call, so data from a previous load is
                // replaced rather than merged.
                hotHistoryInfo = new SearchHotAndHistoryBeanInfo();
                hotHistoryInfo.initHotHistory(view.getContext());
                // A cached hot-word response stored under "1143" is shown first when it parses to
                // usable data. The network request below still runs afterwards.
                HttpCacheInfo httpCacheInfo = BookCache.getHttpCache(view.getContext(), "1143");
                if (httpCacheInfo != null) {
                    String response = httpCacheInfo.response;
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            hotHistoryInfo.getSearchHotInfo().parseJSON(new JSONObject(response));
                        } catch (JSONException e) {
                            ALog.printStackTrace(e);
                        }
                    }
                    if (hotHistoryInfo.isExistData()) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                rotateEditKey();
                                view.setHotAndHistoryData(hotHistoryInfo);
                                view.dismissLoadDataDialog();
                            }
                        });
                    } else {
                        // With a cache record but no usable data and no network, the load stops
                        // here and shows the no-network view. With no cache record at all, control
                        // goes straight to the network request.
                        if (!NetworkUtil.getInstance().isNetworkConnected()) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.showNoNetConnectView(0);
                                }
                            });
                            return;
                        }
                    }
                }
                try {
                    // The argument is the hot-word type (0 the default list), not the user id.
                    final BeanSearchHot hotResult = ApiRepository.getInstance().getSearchHot(0);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A successful response with data replaces the hot list. Success
                            // without data only closes the dialog. A null or failed response shows
                            // the no-network view even if cached data is already on screen.
                            if (hotResult != null && hotResult.isSuccess()) {
                                if (hotResult.isExistData()) {
                                    hotHistoryInfo.searchHotInfo = hotResult;
                                    rotateEditKey();
                                    view.setHotAndHistoryData(hotHistoryInfo);
                                    view.dismissLoadDataDialog();
                                } else {
                                    view.dismissLoadDataDialog();
                                }
                            } else {
                                view.showNoNetConnectView(0);
                            }
                        }
                    });
                } catch (Exception e) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissLoadDataDialog();
                            view.showNoNetConnectView(0);
                            rotateEditKey();
                        }
                    });
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    // 设置输入框提示用户搜索的关键字
    private void rotateEditKey() {
        // Shows at most one hint per loadHotAndHistory call. editKeyShown stops the cache path and
        // the network path from both advancing the shared index.
        if (hotHistoryInfo.isExistSearchEditKey()) {
            if (editKeyShown) {
                return;
            }
            editKeyShown = true;
            List<String> keyList = hotHistoryInfo.getSearchEditKeys();
            if (keyList != null && keyList.size() > 0) {
                // AppContext2 keeps the index across calls and wraps it to 0 when it runs past the
                // list. For example, with 3 keys and an index of 3, key 0 is shown and the index
                // is left at 1.
                if (AppContext2.getSearchShowIndex() >= keyList.size()) {
                    AppContext2.setSearchShowIndex(0);
                }

                String keyStr = keyList.get(AppContext2.getSearchShowIndex());
                if (!TextUtils.isEmpty(keyStr)) {
                    if (view != null) {
                        view.setEditTextData(keyStr);
                    }
                }
                AppContext2.setSearchShowIndex(AppContext2.getSearchShowIndex() + 1);
            }
        }
    }

    public void saveHistory() {
        if (hotHistoryInfo != null) {
            hotHistoryInfo.saveSearchHistoryToShareFile(view.getContext());
        }
    }

    /**
     * Saves history before dropping cached suggestions.
     */
    public void release() {
        saveHistory();
        if (keysCache != null) {
            if (keysCache.size() > 0) {
                keysCache.clear();
            }
        }
    }

    public void onInputChanged(String key) {
        boolean isConn = NetworkUtil.getInstance().isNetworkConnected();
        if (!isConn) {
            view.netErrorPage();
        } else {
            // Keys longer than 30 characters return before the timestamps are updated, so they do
            // not affect the 500 ms check.
            if (!TextUtils.isEmpty(key) && key.length() > 30) {
                return;
            }
            // Moves the previous timestamp into slot 0 and stores now in slot 1. A prompt loads
            // only when at least 500 ms passed since the previous input: inputs at 1000 and 1300
            // ms skip, 1000 and 1600 ms load. The first input is compared against the initial 0.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            if (clickTimes[1] >= clickTimes[0] + 500) {
                loadKeyPrompt(key);
            }
        }
    }

    // 将关键字add到查询历史记录中
    public void addHistory(String key) {
        if (hotHistoryInfo != null) {
            hotHistoryInfo.addHistoryList(key);
            view.referenceHistory(hotHistoryInfo);
        }
    }

    /**
     * 包括从搜索历史，搜索提示中搜索
     *
     * @param key 关键字
     * @param sp  各个页面间需要(搜索历史,搜索提示,和默认搜索)做区分
     */
    public void search(String key, String type, String sp, boolean isFromHistory) {
        boolean isNetWork = NetworkUtil.getInstance().isNetworkConnected();
        if (!isNetWork) {
            view.netErrorPage();
        } else {
            // sp overrides type: "2" forces "zzss", "3" forces "bqss", and any other value uses
            // type as given.
            if ("2".equals(sp)) { // 是否为作者搜索type
                searchType = "zzss";
            } else if ("3".equals(sp)) { // 是否为版权搜索type
                searchType = "bqss";
            } else { // 为默认搜索type
                searchType = type;
            }

            // The event is logged before any request, using the type chosen above.
            reportSearchEvent(key, getSearchType());

            //  统计项，存入各种形式搜索跳转的标识；搜索中记录；
            searchKey = key;
            searchFrom = sp;
            pageIndex = 1;
            // Keys from history are searched without calling addHistory. A typed key is added
            // first and is only searched once hotHistoryInfo exists, that is, after the worker in
            // loadHotAndHistory has created it.
            if (isFromHistory) {
                searchWithType(key, sp);
            } else {
                addHistory(key);
                if (hotHistoryInfo != null) {
                    searchWithType(key, sp);
                }
            }
        }
    }

    /**
     * 检查网络状态
     */
    public void checkNetwork() {
        boolean isNetWork = NetworkUtil.getInstance().isNetworkConnected();
        if (!isNetWork) {
            view.netErrorPage();
        }
    }

    /**
     * @param key 关键字
     * @param sp  包括了非正常搜索的标志,sp=2 作者搜索 ；sp=3 版权搜索；
     */
    private void searchWithType(String key, String sp) {
        // Empty keys are ignored without feedback. The network is checked again here because
        // searchWithType is reached after search's own check.
        if (!TextUtils.isEmpty(key)) {
            view.hideKeyboard();
            pageIndex = 1;

            final boolean isConn = NetworkUtil.getInstance().isNetworkConnected();
            if (isConn) {
                view.showLoadDataDialog();
                loadSearchResult(true, key, sp);
            } else {
                view.netErrorPage();
            }
        }
    }

    public void searchFromKeyword(String key, String type, String sp, boolean isFromHistory) {
        // Writes the keyword into the input box, then runs the normal search path.
        view.setEditTextData(key, false);
        search(key, type, sp, isFromHistory);
    }

    /**
     * 上报点击事件
     *
     * @param bookId 书籍id
     * @param index  位置
     */
    public void reportClick(String bookId, int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        map.put("index", "" + index);
        // The source label depends on SearchView's getSearchResultType flag: "tjsj" when true,
        // "mzpp" otherwise. bid and index are sent as strings.
        if (view.getSearchResultType()) {
            StatisticsManager.getInstance().logClick("ssjgym",
                    "tjsj",
                    searchKey,
                    map, null);
        } else {
            StatisticsManager.getInstance().logClick("ssjgym",
                    "mzpp",
                    searchKey,
                    map, null);
        }

    }

    /**
     * 搜索结果的分页加载
     */
    public void loadMore() {
        // Pages the stored searchKey and searchFrom, so the next page is requested for whichever
        // key was assigned last, by search or by loadKeyPrompt.
        String key = getSearchKey();
        String sp = getSearchFrom();
        if (!TextUtils.isEmpty(key)) {
            try {
                // pageIndex advances before the request because loadSearchResult reads it when its
                // worker runs.
                pageIndex++;
            } catch (NumberFormatException nfe) {
                ALog.printStackTrace(nfe);
            }
            if (NetworkUtil.getInstance().isNetworkConnected()) {
                loadSearchResult(false, key, sp);
            } else {
                // Without network the load-more state is ended and the error page is shown;
                // pageIndex stays advanced.
                view.setPullLoadMoreCompleted();
                view.netErrorPage();
            }
        }
    }

    /**
     * 根据模式加载数据，0 为加载热搜和历史记录
     */
    public void handleAction(int mode) {
        // Only mode 0 does anything; every other mode is ignored.
        switch (mode) {
            case 0:
                loadHotAndHistory();
                break;
            default:
                break;
        }
    }

    private void reportSearchEvent(String key, String type) {
        StatisticsManager.getInstance().logClick("ssym",
                type,
                key,
                null, null);
    }

    public void clearHistory() {
        // Unlike addHistory, this does not check hotHistoryInfo for null, so it relies on
        // loadHotAndHistory having created it.
        hotHistoryInfo.clearHistoryList();
        view.disableHistoryView(hotHistoryInfo);
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getSearchFrom() {
        return searchFrom;
    }

    // 加载关键字提示
    private void loadKeyPrompt(final String key) {
        // The worker below reads the parameter, so a later keystroke that changes searchKey
        // does not change which key is looked up.
        searchKey = key;
        // A cache hit counts only when it holds books or keys, so an entry saved from an
        // unavailable suggestion is fetched again on the next lookup.
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // 判断keysCache中是否已经存在这个关键字的缓存
                boolean isExistInCache = false;
                if (keysCache.containsKey(key)) {
                    SearchKeysBeanInfo cachedInfo = keysCache.get(key);
                    if (cachedInfo != null) {
                        if (cachedInfo.isExistBooks() || cachedInfo.isExistKeys()) {
                            isExistInCache = true;
                            showKeyPrompt(cachedInfo);
                        }
                    }
                }
                if (!isExistInCache) {
                    final SearchKeysBeanInfo info = new SearchKeysBeanInfo();
                    // Local books matching the key are shown before the network reply and kept in
                    // info, so the server suggestion is added to them.
                    List<BookInfo> localResult = BookCache.findBooksByKey(view.getContext(), key);
                    // 本地书籍的匹配结果
                    if (localResult != null && localResult.size() > 0) {
                        info.addLocalBooks(localResult);
                    }
                    if (info.isExistBooks()) {
                        showKeyPrompt(info);
                    }
                    try {
                        // A null suggestion leaves the view and cache unchanged. An unavailable
                        // one clears the prompts but is still cached.
                        final BeanSuggest suggest = ApiRepository.getInstance().getSearchSuggest(key);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (suggest != null) {
                                    // keysInfo is assigned only here, on the main thread.
                                    keysInfo = info;
                                    if (suggest.isAvailable()) {
                                        keysInfo.setSuggestBean(suggest);
                                        view.setKeyPromptDatas(keysInfo);
                                    } else {
                                        view.clearKeyPromptDatas();
                                    }
                                    // Either branch leaves the latest keysInfo stored under
                                    // the key it was loaded for.
                                    if (!keysCache.containsKey(key)) {
                                        keysCache.put(key, keysInfo);
                                    } else {
                                        keysCache.remove(key);
                                        keysCache.put(key, keysInfo);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A failed request is only logged; any local books already shown stay on
                        // screen.
                        ALog.printStackTrace(e);
                    }
                }
            }
        });
    }


    /**
     * Posts to the main thread because both callers run on a worker thread.
     */
    private void showKeyPrompt(final SearchKeysBeanInfo info) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.setKeyPromptDatas(info);
            }
        });
    }

    private void reportSearchResult(String key, BeanSearch beanSearch) { // 数据上报
        HashMap<String, String> map = new HashMap<>();
        map.put("kw", key);
        // The type is the value the latest search chose: type, "zzss" or "bqss".
        map.put("type", getSearchType());// 类型：默认为0，作者：zzss,版权：bqss

        // result is built as a string of digits. The first digit is 1 when searchList is not
        // empty, otherwise 2. The second is 1 for searchType "4" with results, otherwise 2. When
        // beanSearch exists, "2" is appended, then 1 or 2 for searchType "5" with results. A
        // non-empty type "4" response gives "1122", a non-empty type "5" response gives "1221",
        // and null gives "22".
        String result = "";

        if (beanSearch != null && !ListUtils.isEmpty(beanSearch.searchList)) {
            result = result + 1;
        } else {
            result = result + 2;
        }

        if (beanSearch != null && "4".equals(beanSearch.searchType) && !ListUtils.isEmpty(beanSearch.searchList)) {
            result = result + 1;
        } else {
            result = result + 2;
        }

        if (beanSearch != null) {
            result = result + 2;
            if ("5".equals(beanSearch.searchType) && !ListUtils.isEmpty(beanSearch.searchList)) {
                result = result + 1;
            } else {
                result = result + 2;
            }
        }
        map.put("result", result);

        StatisticsManager.getInstance().logEvent("SearchResult", map, null);
        ActivityUtil.reportEvent("search_result", null, view.getContext());

        HashMap<String, String> result2 = new HashMap<>();
        result2.put("pi", key);
        // Besides the two statistics calls, an Event carrying the key as "pi" is dispatched to
        // listeners.
        EventDispatcher.getInstance().dispatch(new Event("SearchResult", result2));
    }

    private void loadSearchResult(final boolean refeshData, final String key, final String type) {
        // The view clears its list first when refeshData is true. The type parameter receives the
        // caller's sp value, not the searchType field.
        view.clearEmptySearchData(refeshData);
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // pageIndex and pageSize are read when the worker runs; the main-thread
                    // callback reads pageIndex again for the page label it passes on.
                    final BeanSearch beanSearch = ApiRepository.getInstance().search(key, pageIndex, pageSize, type);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only successful responses are reported, but the view receives every
                            // response, including null or failed ones.
                            if (beanSearch != null && beanSearch.isSuccess()) {
                                reportSearchResult(key, beanSearch);
                            }
                            view.setSearchResultData(beanSearch, refeshData, "" + pageIndex);
                        }
                    });
                } catch (Exception e) {
                    // Any exception ends a pending load-more and shows the network error page, for
                    // refreshes and page loads alike.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setPullLoadMoreCompleted();
                            view.netErrorPage();
                        }
                    });
                    ALog.printStackTrace(e);
                }
            }
        });
    }
}
