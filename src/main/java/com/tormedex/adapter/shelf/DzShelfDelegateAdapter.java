/*
 * Builds the bookshelf screen as a vlayout DelegateAdapter made of sub-adapters. The books list is
 * turned into item descriptors by buildGridItems (grid, mode 1) or buildListItems (list, mode 2).
 * These builders also change books in place: outside edit mode they insert placeholder entries (a
 * must-read entry, an optional operation-slot entry and an add button), and in edit mode they
 * strip them out. buildGridAdapters or buildListAdapters then map each descriptor type to a
 * sub-adapter, and the result is installed with setAdapters and notifyDataSetChanged. loadType
 * 1002 marks edit state and is passed on as checkable = false.
 */
package com.tormedex.adapter.shelf;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.database.bean.BookInfo;
import com.lormetor.zmfxsdq.R;

import d4.VipManager;

import hw.sdk.net.bean.shelf.BeanBookUpdateInfo;
import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import mb.DisplayUtil;

import o5.DeviceUtil;
import o5.DimenUtil;
import o5.ListUtils;
import o5.ScreenHelper;
import app.helper.UserInfoManager;

import v4.ShelfBannerData;

public class DzShelfDelegateAdapter extends DelegateAdapter {

    public Context context;
    public Fragment fragment;
    public ShelfTopBannerViewAdapter topBannerAdapter;
    public ShelfTopViewPagerAdapter topViewPagerAdapter;
    public ShelfBannerData callback;
    /**
     * Read from VipManager on each addItems call and handed to every top view pager adapter that
     * is built afterwards.
     */
    public ShelfMarqueeBean marqueeBean;

    // 1: 网格模式, 2: 列表模式
    public int mode = 1;
    // 1001: 正常加载, 1002: 编辑状态
    public int loadType = 1001;
    /**
     * addItems stores the caller's list itself, so the placeholder insertions and removals made
     * while building also change that caller's list.
     */
    public List<BookInfo> books;


    /**
     * Number of grid rows that fit on screen, computed by initColumns and compared with the number
     * of built rows in buildGridAdapters.
     */
    public int rowCount = 3;
    public int columnCount = 3;

    /**
     * context is assigned before initColumns, which needs it for device and dimension lookups.
     */
    public DzShelfDelegateAdapter(VirtualLayoutManager layoutManager, boolean useChildViewCacheList, Context context, Fragment fragment, ShelfBannerData callback) {
        super(layoutManager, useChildViewCacheList);
        this.context = context;
        this.fragment = fragment;
        this.callback = callback;
        this.books = new ArrayList<>();
        initColumns();
    }

    /**
     * 刷新书架
     *
     * @param loadType           加载类型
     *                           1001 正常加载
     *                           1002 编辑状态
     * @param selectedBookId     选中书籍
     * @param isHandleAdvertTask 为true时只通知回调, 不刷新
     */
    public void refreshItems(int loadType, String selectedBookId, boolean isHandleAdvertTask) {
        // loadType is stored before any rebuild, because the sub-adapters read it to set checkable
        // (loadType != 1002).
        this.loadType = loadType;
        // With isHandleAdvertTask true, this only clears the callback's advert-task flag; nothing
        // is rebuilt and the new loadType takes effect at the next rebuild.
        if (isHandleAdvertTask) {
            if (callback != null) {
                callback.setAdvertTaskRunning(false);
            }
        } else {
            if (mode == 1) {
                //设置是否选中
                for (int i = 0; i < this.books.size(); i++) {
                    BookInfo bookInfo = this.books.get(i);
                    bookInfo.blnIsChecked = !TextUtils.isEmpty(selectedBookId) && TextUtils.equals(selectedBookId, bookInfo.bookid);
                }

                List<DelegateAdapter.Adapter> adapters = buildGridAdapters(buildGridItems(loadType == 1002));
                if (adapters != null) {
                    setAdapters(adapters);
                    notifyDataSetChanged();
                }
            } else if (mode == 2) {
                List<DelegateAdapter.Adapter> adapters = buildListAdapters(buildListItems(selectedBookId, loadType == 1002));
                if (adapters != null) {
                    setAdapters(adapters);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 刷新书架
     *
     * @param books 书籍列表
     */
    public void addItems(List<BookInfo> books) {
        // A null list is ignored and the previous books stay in place. A mode other than 1 or 2
        // stores the list but builds nothing.
        if (books == null) {
            return;
        }
        // The marquee data is refreshed before building, so the new top view pager gets current
        // content.
        marqueeBean = VipManager.getShelfMarqueeBean();
        this.books = books;

        if (mode == 1) {
            List<DelegateAdapter.Adapter> adapters = buildGridAdapters(buildGridItems(false));
            if (adapters != null) {
                setAdapters(adapters);
                notifyDataSetChanged();
            }
        } else if (mode == 2) {
            List<DelegateAdapter.Adapter> adapters = buildListAdapters(buildListItems("", false));
            if (adapters != null) {
                setAdapters(adapters);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 设为AllChecked
     *
     * @param blnIsChecked blnIsChecked
     */
    public void setAllChecked(boolean blnIsChecked) {
        // Only add-button and action-button entries are skipped; advertising entries get the flag
        // too.
        if (books == null || books.size() <= 0) {
            return;
        }
        for (int i = 0; i < books.size(); i++) {
            BookInfo book = books.get(i);
            if (book != null) {
                if (!book.isAddButton() && !book.isActionButton) {
                    book.blnIsChecked = blnIsChecked;
                }
            }
        }
        // No rebuild happens here: grid rows hold subList views of books and list adapters hold
        // the same BookInfo objects, so the new flags show on rebind.
        notifyDataSetChanged();
    }

    /**
     * Maps grid descriptors to sub-adapters. Type 4 gives a top view pager and type 2 gives one
     * ShelfGridAdapter per row. Types 1 and 3 and null descriptors add nothing. count ends as the
     * number of book rows.
     */
    public final List<DelegateAdapter.Adapter> buildGridAdapters(List<ShelfGridItem> items) {
        int count = 0;
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        for (int i = 0; i < items.size(); i++) {
            ShelfGridItem item = items.get(i);
            if (item == null) {
                continue;
            }
            switch (item.type) {
                //顶部viewPager
                case 4:
                    // A new pager is built on each rebuild and replaces the reference that
                    // stopViewPager pauses.
                    topViewPagerAdapter = new ShelfTopViewPagerAdapter(context, fragment, marqueeBean);
                    adapters.add(topViewPagerAdapter);
                    break;
                case 3:
                    //无Item
                    break;
                case 2:
                    ShelfGridAdapter shelfGridAdapter = new ShelfGridAdapter(context, item.books, fragment, callback, loadType != 1002, columnCount);
                    adapters.add(shelfGridAdapter);
                    count++;
                    break;
                default:
                    break;
            }
        }
        if (count < rowCount) {
            for (int i = 0; i < rowCount - count; i++) {
            }
        }
        return adapters;
    }

    /**
     * Setting the current mode again returns early without a rebuild. Any change rebuilds in
     * non-edit form.
     */
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (mode == 1) {
            List<DelegateAdapter.Adapter> adapters = buildGridAdapters(buildGridItems(false));
            if (adapters != null) {
                setAdapters(adapters);
                notifyDataSetChanged();
            }
        } else if (mode == 2) {
            List<DelegateAdapter.Adapter> adapters = buildListAdapters(buildListItems("", false));
            if (adapters != null) {
                setAdapters(adapters);
                notifyDataSetChanged();
            }
        }
    }

    public int getLoadType() {
        return loadType;
    }

    /**
     * Returns at most max(shelfMaxBookCount, 50) entries from the front. For example, a limit of
     * 30 is raised to 50, so 80 entries yield the first 50. The result is a subList view backed by
     * books and includes any placeholder entries in it. It is null for an empty list or if the
     * lookup throws.
     */
    public List<BookInfo> getDisplayBooks() {
        if (books == null || books.size() <= 0) {
            return null;
        }
        try {
            int shelfSize = UserInfoManager.getInstance(context).getShelfMaxBookCount();
            if (shelfSize < 50) {
                shelfSize = 50;
            }
            int max = Math.min(shelfSize, books.size());
            List<BookInfo> newBooks = books.subList(0, max);
            return newBooks;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * columnCount is 3 on both branches. rowCount comes from integer arithmetic. Example: a
     * 1080-px width with 90dp at 270 px gives itemWidth (1080-270)/3 = 270. Then gridItemHeight =
     * 270*120/90 + 35dp (105 px) = 465. With a 2340-px height, 176dp at 528 px and a 72-px system
     * bar, rowCount = 1740/465 = 3.
     */
    public final void initColumns() {
        if (DeviceUtil.isTablet(context)) {
            columnCount = 3;
        }else {
            columnCount = 3;
        }
        int screenHeight = ScreenHelper.getInstance().getScreenHeight();
        int itemHeight = DimenUtil.dip2px(context, 48 + 21 * (columnCount - 1));
        int itemWidth = (DisplayUtil.getScreenWidth(context) - itemHeight) / columnCount;
        int gridItemHeight = itemWidth * 120 / 90 + DimenUtil.dip2px(context, 35);
        rowCount = (screenHeight - DimenUtil.dip2px(context, 176) - ScreenHelper.getInstance().getSystemBarHeight()) / gridItemHeight;
    }

    /**
     * An empty or null list counts as having unchecked books. Add-button, action-button and null
     * entries are ignored. Example: 3 real books with 2 checked returns true. A list holding only
     * placeholders returns false, since 0 equals 0.
     */
    public boolean hasUncheckedBooks() {
        if (books == null || books.size() <= 0) {
            return true;
        }
        int realCount = 0;
        int checkCount = 0;
        for (int i = 0; i < books.size(); i++) {
            BookInfo bookInfo = books.get(i);
            if (bookInfo == null || bookInfo.isAddButton() || bookInfo.isActionButton) {
                continue;
            }
            realCount++;
            if (bookInfo.blnIsChecked) {
                checkCount++;
            }
        }
        return realCount != checkCount;
    }

    /**
     * Always builds with isEdit false, even when loadType is 1002, so in that state placeholders
     * are inserted while the sub-adapters are still built non-checkable.
     */
    public void refreshAdapters() {
        if (mode == 1) {
            List<DelegateAdapter.Adapter> adapters = buildGridAdapters(buildGridItems(false));
            if (adapters != null) {
                setAdapters(adapters);
                notifyDataSetChanged();
            }
        } else if (mode == 2) {
            List<DelegateAdapter.Adapter> adapters = buildListAdapters(buildListItems("", false));
            if (adapters != null) {
                setAdapters(adapters);
                notifyDataSetChanged();
            }
        }

    }

    public void stopBanner() {
        if (topBannerAdapter != null) {
            topBannerAdapter.stopBanner();
        }
    }

    /**
     * Pauses only the pager from the most recent grid or list build.
     */
    public void stopViewPager() {
        if (topViewPagerAdapter != null) {
            topViewPagerAdapter.pauseViewPager();
        }
    }

    public void onBookUpdate(BeanBookUpdateInfo beanBookUpdateInfo) {

    }

    /**
     * Null for an empty list; otherwise a new list, possibly empty. Placeholder entries are
     * included whenever their flag is set.
     */
    public List<BookInfo> getCheckedBooks() {
        if (books == null || books.size() <= 0) {
            return null;
        }
        List<BookInfo> list = new ArrayList<BookInfo>();
        for (int i = 0; i < books.size(); i++) {
            BookInfo bookInfo = books.get(i);
            if (bookInfo == null) {
                continue;
            }
            if (bookInfo.blnIsChecked) {
                //只添加checked的书籍
                list.add(bookInfo);
            }
        }
        return list;
    }

    /**
     * 排序
     *
     * @param type type 为0按时间降序, 为1按书名升序
     */
    public void sortBooks(String type) {
        if (books == null || books.size() <= 0) {
            return;
        }
        if ("0".equals(type)) {
            //按时间降序
            Collections.sort(books, new Comparator<BookInfo>() {
                @Override
                public int compare(BookInfo o1, BookInfo o2) {
                    // Placeholders (rank 0) sort before books (rank 1). When both are
                    // placeholders, 0 is returned, and Collections.sort is stable, so they keep
                    // their order. Only two books reach the field comparison.
                    int rank = placeholderRank(o1) - placeholderRank(o2);
                    if (rank != 0 || placeholderRank(o1) == 0) {
                        return rank;
                    }
                    // A null time is replaced with "" on the object itself, so after sorting it
                    // sorts last in descending order.
                    if (o1.time == null) {
                        o1.time = "";
                    }
                    if (o2.time == null) {
                        o2.time = "";
                    }
                    // The time strings are compared lexically with the operands reversed, which
                    // gives descending order.
                    return o2.time.compareTo(o1.time);
                }
            });
        } else if ("1".equals(type)) {
            //按书名升序
            Collections.sort(books, new Comparator<BookInfo>() {
                @Override
                public int compare(BookInfo o1, BookInfo o2) {
                    int rank = placeholderRank(o1) - placeholderRank(o2);
                    if (rank != 0 || placeholderRank(o1) == 0) {
                        return rank;
                    }
                    // A null bookname is replaced with "" on the object itself, so nameless books
                    // sort first.
                    if (o1.bookname == null) {
                        o1.bookname = "";
                    }
                    if (o2.bookname == null) {
                        o2.bookname = "";
                    }
                    // The Chinese-locale Collator orders names by collation rules rather than by
                    // raw UTF-16 code values.
                    return Collator.getInstance(Locale.CHINESE).compare(o1.bookname, o2.bookname);
                }
            });
        }
        // Rebuilds from the sorted list. The placeholders sit at the front after sorting, so the
        // builders' first-entry checks still see them.
        if (mode == 1) {
            setAdapters(buildGridAdapters(buildGridItems(loadType == 1002)));
        } else if (mode == 2) {
            // buildListItems is called with an empty selectedBookId, which unchecks every entry,
            // so the checked books are captured first and re-checked afterwards to keep the
            // selection.
            List<BookInfo> checkedBooks = getCheckedBooks();
            setAdapters(buildListAdapters(buildListItems("", loadType == 1002)));
            if (checkedBooks != null) {
                for (BookInfo checkedBook : checkedBooks) {
                    checkedBook.blnIsChecked = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    // Placeholder entries rank ahead of books and keep their relative order in a stable sort.
    private static int placeholderRank(BookInfo book) {
        return book.isActionButton || book.isAddButton() || book.isAdvertising ? 0 : 1;
    }

    /**
     * Maps list descriptors to sub-adapters. Type 5 gives a top view pager, type 2 the empty-list
     * image and type 3 one ShelfListAdapter per entry. Types 1 and 4 and null descriptors add
     * nothing.
     */
    public final List<DelegateAdapter.Adapter> buildListAdapters(List<ShelfListItem> items) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        for (int i = 0; i < items.size(); i++) {
            ShelfListItem item = items.get(i);
            if (item == null) {
                continue;
            }
            switch (item.type) {
                //顶部viewPager
                case 5:
                    topViewPagerAdapter = new ShelfTopViewPagerAdapter(context, fragment, marqueeBean);
                    adapters.add(topViewPagerAdapter);
                    break;
                case 2:
                    ShelfListEmptyAdapter shelfListEmptyAdapter = new ShelfListEmptyAdapter(context);
                    adapters.add(shelfListEmptyAdapter);
                    break;
                case 3:
                    ShelfListAdapter shelfListAdapter = new ShelfListAdapter(context, fragment, callback, item.book, loadType != 1002);
                    adapters.add(shelfListAdapter);
                    break;
                case 4:
                    break;
                default:
                    break;
            }
        }
        return adapters;
    }

    /**
     * Descriptors come out in this order: an optional top pager (5), then 1 and 2, then one type-3
     * item per entry in books. The top pager needs the top area not hidden, a non-edit call, the
     * top enabled, a non-empty shelfBanner list and the top available.
     */
    public final List<ShelfListItem> buildListItems(String selectedBookId, boolean isEdit) {
        List<ShelfListItem> list = new ArrayList<>();
        if (!UserInfoManager.getInstance(VipManager.getAppContext()).isShelfTopHidden()) {
            if (!isEdit) {
                if (UserInfoManager.getInstance(VipManager.getAppContext()).isShelfTopEnabled() && VipManager.getShelfInfo() != null && VipManager.getShelfInfo().shelfBanner != null && VipManager.getShelfInfo().shelfBanner.size() > 0) {
                    if (UserInfoManager.getInstance(VipManager.getAppContext()).isShelfTopAvailable()) {
                        ShelfListItem shelfListItem = new ShelfListItem(5);
                        list.add(shelfListItem);
                    }
                }
            }

        }

        ShelfListItem item = new ShelfListItem(1);
        list.add(item);
        item = new ShelfListItem(2);
        list.add(item);
        if (!ListUtils.isEmpty(books)) {
            BookInfo firstBook = books.get(0);
            BookInfo secondBook = null;
            if (books.size() >= 2) {
                secondBook = books.get(1);
            }

            // Outside edit mode, placeholders are prepended and books is rewritten as placeholders
            // followed by the old entries. Example with books [A,B,C] and the operation slot
            // enabled: [must-read, slot, add, A, B, C].
            if (firstBook != null) {
                //处理运营位
                if (!isEdit) {
                    List<BookInfo> newBooks = new ArrayList<>();
                    // The must-read entry is skipped when the first entry is an action button.
                    if (!firstBook.isActionButton) {
                        newBooks.add(new BookInfo(context.getResources().getString(R.string.str_today_must_read), 1));
                    }
                    if (books.size() == 1) {
                        //显示运营位
                        if (UserInfoManager.getInstance(context).isShowOperationPosition()) {
                            newBooks.add(new BookInfo("运营位", 3, true));
                        }
                        newBooks.add(new BookInfo("", true));
                    } else if (books.size() >= 2) {
                        //运营位
                        if (UserInfoManager.getInstance(context).isShowOperationPosition()) {
                            // A second entry flagged as advertising suppresses a new
                            // operation-slot entry, and an add button in the second or third
                            // position suppresses a new add button.
                            if (secondBook != null && !secondBook.isAdvertising) {
                                //显示运营位
                                newBooks.add(new BookInfo("运营位", 3, true));
                            }
                            if (books.size() == 2) {
                                if (secondBook != null && !secondBook.isAddButton()) {
                                    //加号
                                    newBooks.add(new BookInfo("", true));
                                }
                            } else if (books.size() >= 3) {
                                //第三个坑位
                                BookInfo thirdBook = books.get(2);
                                if (thirdBook != null && !thirdBook.isAddButton()) {
                                    //加号
                                    newBooks.add(new BookInfo("", true));
                                }

                            }
                        } else {
                            if (secondBook != null && !secondBook.isAddButton()) {
                                //加号
                                newBooks.add(new BookInfo("", true));
                            }
                        }
                    }
                    newBooks.addAll(books);
                    books.clear();
                    books.addAll(newBooks);
                } else {
                    // Edit mode removes every action-button, add-button and advertising entry, so
                    // only real books stay selectable.
                    List<BookInfo> list4 = new ArrayList<>(books);
                    for (BookInfo sBook : books) {
                        if (sBook.isActionButton || sBook.isAddButton() || sBook.isAdvertising) {
                            list4.remove(sBook);
                        }
                    }
                    books.clear();
                    books.addAll(list4);
                }
            }
        } else {
            // An empty shelf gets the placeholders directly: must-read, the optional operation
            // slot, then an add button.
            books.add(new BookInfo(context.getResources().getString(R.string.str_today_must_read), 1));
            //显示运营位
            if (UserInfoManager.getInstance(context).isShowOperationPosition()) {
                books.add(new BookInfo("运营位", 3, true));
            }
            books.add(new BookInfo("", true));
        }

        //书籍
        for (int i = 0; i < books.size(); i++) {
            BookInfo book = books.get(i);
            if (isEdit) {
                if (!book.isAddButton()) {
                    // The checked flag is reset on every listed entry; an empty selectedBookId
                    // clears all of them.
                    book.blnIsChecked = !TextUtils.isEmpty(selectedBookId) && TextUtils.equals(selectedBookId, book.bookid);
                    item = new ShelfListItem(3, book);
                    list.add(item);
                }
            } else {
                book.blnIsChecked = !TextUtils.isEmpty(selectedBookId) && TextUtils.equals(selectedBookId, book.bookid);
                item = new ShelfListItem(3, book);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Descriptors: an optional top pager (4), then 1, then one type-2 row per columnCount entries.
     * Unlike list mode, the pager does not check the banner list. Example: 7 entries with 3
     * columns make the rows [0,3), [3,6) and [6,7).
     */
    public final List<ShelfGridItem> buildGridItems(boolean isEdit) {
        List<ShelfGridItem> list = new ArrayList<>();


        if (!UserInfoManager.getInstance(VipManager.getAppContext()).isShelfTopHidden()) {
            if (UserInfoManager.getInstance(VipManager.getAppContext()).isShelfTopEnabled() && !isEdit) {
                if (UserInfoManager.getInstance(VipManager.getAppContext()).isShelfTopAvailable()) {
                    ShelfGridItem shelfGridItem = new ShelfGridItem(4);
                    list.add(shelfGridItem);
                }
            }
        }

        ShelfGridItem item = new ShelfGridItem(1);
        list.add(item);


        // Edit mode with an empty list falls through to the else branch, which inserts
        // placeholders even while editing.
        if (isEdit && this.books.size() > 0) {
            List<BookInfo> list4 = new ArrayList<>(this.books);
            for (BookInfo sBook : this.books) {
                if (sBook.isActionButton || sBook.isAddButton() || sBook.isAdvertising) {
                    list4.remove(sBook);
                }
            }
            this.books.clear();
            this.books.addAll(list4);
        } else {
            //处理运营位
            if (this.books.size() > 0) {
                // The placeholder rules here match buildListItems, except that a null first entry
                // skips the must-read entry instead of skipping all placeholders.
                BookInfo firstBook = books.get(0);
                List<BookInfo> newBooks = new ArrayList<>();
                if (firstBook != null && !firstBook.isActionButton) {
                    newBooks.add(new BookInfo(context.getResources().getString(R.string.str_today_must_read), 1));
                }
                if (books.size() == 1) {
                    //显示运营位
                    if (UserInfoManager.getInstance(context).isShowOperationPosition()) {
                        newBooks.add(new BookInfo("运营位", 3, true));
                    }

                    newBooks.add(new BookInfo("", true));
                } else if (books.size() >= 2) {
                    //运营位
                    BookInfo secondBook = books.get(1);
                    if (UserInfoManager.getInstance(context).isShowOperationPosition()) {
                        if (secondBook != null && !secondBook.isAdvertising) {
                            //显示运营位
                            newBooks.add(new BookInfo("运营位", 3, true));
                        }
                        if (books.size() == 2) {
                            if (secondBook != null && !secondBook.isAddButton()) {
                                //加号
                                newBooks.add(new BookInfo("", true));
                            }
                        } else if (books.size() >= 3) {
                            //第三个坑位
                            BookInfo thirdBook = books.get(2);
                            if (thirdBook != null && !thirdBook.isAddButton()) {
                                //加号
                                newBooks.add(new BookInfo("", true));
                            }

                        }
                    } else {
                        if (secondBook != null && !secondBook.isAddButton()) {
                            //加号
                            newBooks.add(new BookInfo("", true));
                        }
                    }
                }
                newBooks.addAll(this.books);
                this.books.clear();
                this.books.addAll(newBooks);
            } else {
                this.books.add(new BookInfo(context.getResources().getString(R.string.str_today_must_read), 1));
                //显示运营位
                if (UserInfoManager.getInstance(context).isShowOperationPosition()) {
                    this.books.add(new BookInfo("运营位", 3, true));
                }
                this.books.add(new BookInfo("", true));
            }
        }

        // 每行columnCount本书
        for (int i = 0; columnCount * i < this.books.size(); i++) {
            // Each row is a subList view backed by books, so flag changes on entries show in the
            // rows. The next rebuild clears and refills books before it builds new rows.
            List<BookInfo> leftBooks = this.books.subList(i * columnCount, Math.min(i * columnCount + columnCount, this.books.size()));
            ShelfGridItem item2 = new ShelfGridItem(2, leftBooks);
            list.add(item2);
        }
        return list;
    }


    /**
     * type is matched in buildGridAdapters: 4 is the top pager and 2 is a row that carries books.
     * Other values create no adapter.
     */
    public static class ShelfGridItem {
        public List<BookInfo> books;
        public int type;

        public ShelfGridItem(int type) {
            this.type = type;
        }

        public ShelfGridItem(int type, List<BookInfo> books) {
            this.type = type;
            this.books = books;
        }
    }

    /**
     * type is matched in buildListAdapters: 5 is the top pager, 2 the empty-list image and 3 a
     * single entry held in book.
     */
    public static class ShelfListItem {
        public int type;

        public BookInfo book;

        public ShelfListItem(int type) {
            this.type = type;
        }

        public ShelfListItem(int type, BookInfo book) {
            this.type = type;
            this.book = book;
        }
    }
}
