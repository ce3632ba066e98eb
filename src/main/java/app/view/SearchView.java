/*
 * Implemented by the search screen and called by its presenter. The interface holds no state, and
 * each method only tells the screen what to show. getContext and getSearchResultType are the only
 * methods that return a value.
 */
package app.view;

import android.content.Context;

import com.tormedex.activity.search.SearchHotAndHistoryBeanInfo;
import com.tormedex.activity.search.SearchKeysBeanInfo;

import hw.sdk.net.bean.seach.BeanSearch;

/**
 * The search screen: hot words and history, suggestions while typing, and the paged results.
 */
public interface SearchView {

    Context getContext();

    void showLoadDataDialog();

    void dismissLoadDataDialog();

    void showNoNetConnectView(int mode);

    void netErrorPage();

    void setHotAndHistoryData(SearchHotAndHistoryBeanInfo info);

    void referenceHistory(SearchHotAndHistoryBeanInfo info);

    void disableHistoryView(SearchHotAndHistoryBeanInfo info);

    void setEditTextData(String key);

    void setEditTextData(String key, boolean showPrompt);

    void hideKeyboard();

    boolean getSearchResultType();

    void setKeyPromptDatas(SearchKeysBeanInfo keysInfo);

    void clearKeyPromptDatas();

    void clearEmptySearchData(boolean refresh);

    void setSearchResultData(BeanSearch beanSearch, boolean refresh, String page);

    void setPullLoadMoreCompleted();
}
