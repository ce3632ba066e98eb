package com.tormedex.activity.search;

import java.util.ArrayList;
import java.util.List;

import com.tormedex.database.bean.BookInfo;

import hw.sdk.net.bean.seach.BeanSuggest;
import hw.sdk.net.bean.seach.SuggestItem;

/**
 * The suggestions for what is typed: books of the user's own shelf that match, then the server's
 * suggested books and words.
 */
public class SearchKeysBeanInfo {

    private final List<BookInfo> localBooks = new ArrayList<>();
    private BeanSuggest suggestBean;

    public void addLocalBooks(List<BookInfo> books) {
        localBooks.addAll(books);
    }

    public void setSuggestBean(BeanSuggest suggestBean) {
        this.suggestBean = suggestBean;
    }

    public boolean isExistBooks() {
        return !localBooks.isEmpty();
    }

    public boolean isExistKeys() {
        return suggestBean != null && suggestBean.isAvailable();
    }

    public List<BookInfo> getLocalBooks() {
        return localBooks;
    }

    public List<SuggestItem> getKeys() {
        return isExistKeys() ? suggestBean.list : new ArrayList<SuggestItem>();
    }
}
