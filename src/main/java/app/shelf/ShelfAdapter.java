/*
 * Builds the bookshelf screen as a vlayout DelegateAdapter whose child adapters are rebuilt from
 * one shared list of BookInfo entries. setBooks, setMode, refresh and the non-single-check path of
 * updateSelection first reshape books: buildRows does this for the grid mode and buildItems for
 * the list mode. The result then becomes child adapters through createShelfAdapters or
 * createAdapters, and setAdapters plus notifyDataSetChanged swap them in. Both builders edit books
 * in place, inserting or stripping the today-must-read, operation-slot and add-book entries, so
 * the selection, sorting and query methods all read that same list. mode picks the path, and
 * actionType decides whether the children are editable.
 */
package app.shelf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.helper.AppConfig2;
import app.helper.DensityUtil;
import app.helper.ListUtils;
import app.helper.ScreenUtil;
import app.helper.UserInfoManager;
import app.presenter.ShelfActionListener;
import app.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.AppContext2;
import com.tormedex.database.bean.BookInfo;
import com.ishugui.R;

import hw.sdk.net.bean.shelf.BeanBookUpdateInfo;
import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ShelfAdapter extends DelegateAdapter {
    public int mode = 1; // 书架模式：1 网格，2 列表
    /**
     * Children are built with editable set to actionType != 1002, and updateSelection overwrites
     * this value on every call.
     */
    public int actionType = 1001; // 操作类型
    /**
     * Computed once in initSpanCount as the number of whole grid rows that fit the content height.
     */
    private int spanCount = 3; // 书架行数
    /**
     * Number of books per grid row; buildRows uses it to slice books, and each
     * ShelfBookListAdapter receives it.
     */
    private int columnCount = 3; // 书架列数
    /**
     * Held by reference: setBooks stores the caller's list and the builders clear and refill it,
     * so the caller's list also gains or loses the placeholder entries.
     */
    private List<BookInfo> books; // 书架所有书籍

    private ShelfCoverAdapter loader;

    private Context context;
    private Fragment fragment;

    private ShelfActionListener shelfCallback;

    /**
     * Replaced each time a marquee child is created, so stop() reaches the newest one.
     */
    private ShelfMarqueeAdapter marqueeAdapter;
    /**
     * Re-read from AppContext2 on each setBooks and handed to every marquee child created
     * afterwards.
     */
    private ShelfMarqueeBean marquee;

    private BeanBookUpdateInfo updateInfo;

    /**
     * context is already used here, because spanCount is computed before the constructor returns.
     */
    public ShelfAdapter(VirtualLayoutManager layoutManager, boolean enablePointerBounds, Context context, Fragment fragment, ShelfActionListener shelfCallback) {
        super(layoutManager, enablePointerBounds);
        this.context = context;
        this.fragment = fragment;
        this.shelfCallback = shelfCallback;
        this.books = new ArrayList<>();

        initSpanCount();
    }

    public void setUpdateInfo(BeanBookUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public int getActionType() {
        return actionType;
    }

    private void initSpanCount() {
        if (ScreenUtil.isPad(context)) {
            columnCount = 3;
        } else {
            columnCount = 3;
        }

        int contentHeight = AppConfig2.getInstance().getContentHeight();
        // Item height is the column width scaled by 120/90 plus a 35dp band, in integer maths
        // evaluated left to right. Example: on a 1080 px wide screen where dip2px(90) gives 270
        // and dip2px(35) gives 105, the width per column is (1080-270)/3=270, then 270*120/90=360,
        // plus 105 gives 465 px.
        int itemHeight = (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 48 + (columnCount - 1) * 21)) / columnCount * 120 / 90 + DensityUtil.dip2px(context, 35);

        // Continuing the example: content height 1920, dip2px(176)=528 and a 72 px status bar
        // leave 1320, so spanCount = 1320/465 = 2. Integer division drops any partial row.
        int spanHeight = contentHeight - DensityUtil.dip2px(context, 176) - AppConfig2.getInstance().getStatusBarHeight();

        spanCount = spanHeight / itemHeight;
    }

    /**
     * With singleCheck, only actionType changes and the callback gets setEditable(false); nothing
     * is rebuilt. Otherwise the current mode is rebuilt, and type 1002 selects the path that
     * strips placeholder entries.
     */
    public void updateSelection(int type, String bookId, boolean singleCheck) {
        if (singleCheck) {
            this.actionType = type;
            if (shelfCallback != null) {
                shelfCallback.setEditable(false);
            }

        } else {
            this.actionType = type;

            if (mode == 1) {
                for (int i = 0; i < books.size(); i++) {
                    BookInfo book = books.get(i);
                    // Marks only the entry whose bookid equals bookId; an empty or null bookId
                    // clears every mark. This runs before buildRows, which leaves these flags
                    // alone.
                    book.blnIsChecked = !TextUtils.isEmpty(bookId) && TextUtils.equals(bookId, book.bookid);
                }
                List<DelegateAdapter.Adapter> adapters = createShelfAdapters(buildRows(type == 1002));
                if (adapters != null) {
                    setAdapters(adapters);
                    notifyDataSetChanged();
                }
            } else if (mode == 2) {
                // buildItems applies the same id match itself, so this path needs no separate
                // marking loop.
                List<DelegateAdapter.Adapter> adapters = createAdapters(buildItems(bookId, type == 1002));
                if (adapters != null) {
                    setAdapters(adapters);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void setMode(int mode) {
        // Nothing happens when the mode is unchanged. Switching to list mode passes an empty id,
        // so buildItems clears every check mark; switching to grid keeps the marks as they are.
        if (this.mode != mode) {
            this.mode = mode;

            if (this.mode == 1) {
                List<DelegateAdapter.Adapter> adapters = createShelfAdapters(buildRows(false));
                if (adapters != null) {
                    setAdapters(adapters);
                    notifyDataSetChanged();
                }
            } else if (this.mode == 2) {
                List<DelegateAdapter.Adapter> adapters = createAdapters(buildItems("", false));
                if (adapters != null) {
                    setAdapters(adapters);
                    notifyDataSetChanged();
                }
            }
        }
    }


    public void refresh() {
        // Rebuilds the current mode without the reverse flag, so placeholder entries are
        // reinserted wherever the builders' guards allow, and list mode clears all check marks.
        if (mode == 1) {
            List<DelegateAdapter.Adapter> adapters = createShelfAdapters(buildRows(false));
            if (adapters != null) {
                setAdapters(adapters);
                notifyDataSetChanged();
            }
        } else if (mode == 2) {
            List<DelegateAdapter.Adapter> adapters = createAdapters(buildItems("", false));
            if (adapters != null) {
                setAdapters(adapters);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取书架前N本书籍，N不少于50
     */
    public List<BookInfo> getTopBooks() {
        List<BookInfo> fiftyBooks = null;
        if (books != null && books.size() > 0) {
            try {
                int fiftyCount = UserInfoManager.getInstance(context).getShelfTopCount();
                // N is the stored top count raised to at least 50 and capped at the list size. A
                // stored 30 becomes 50, and with 20 entries all 20 are returned. The result is a
                // subList view of books that still includes any placeholder entries; it is null
                // for an empty list or if any step throws.
                fiftyCount = fiftyCount < 50 ? 50 : fiftyCount;
                fiftyBooks = books.subList(0, Math.min(fiftyCount, books.size()));
            } catch (Exception e) {
            }
        }
        return fiftyBooks;
    }

    /**
     * 判断当前书架选中数量是否不等于当前书籍数目
     */
    public boolean hasUncheckedBooks() {
        // Add-book and action-button entries are left out of both counts. For example, 4 real
        // books with 4 checked gives false, and 3 of 4 gives true. An empty or null list returns
        // true.
        if (books != null && books.size() > 0) {
            int checkedCount = 0; // 选中
            int booksCount = 0; // 实际书籍
            for (int i = 0; i < books.size(); i++) {
                BookInfo book = books.get(i);
                if (book != null && !book.isAddButton() && !book.isActionButton) {
                    booksCount = booksCount + 1;
                    if (book.blnIsChecked) {
                        checkedCount = checkedCount + 1;
                    }

                }
            }
            return booksCount != checkedCount;
        }
        return true;
    }

    /**
     * 全选、取消全选
     */
    public void setAllChecked(boolean blnIsChecked) {
        if (books != null && books.size() > 0) {
            for (int i = 0; i < books.size(); i++) {
                BookInfo book = books.get(i);
                if (book != null && !book.isAddButton() && !book.isActionButton) {
                    book.blnIsChecked = blnIsChecked;
                }
            }
            // The existing children hold these same BookInfo objects, so a plain notify is used
            // instead of a rebuild.
            notifyDataSetChanged();
        }
    }

    /**
     * 选中的书籍
     */
    public List<BookInfo> getSelectedBooks() {
        // Returns null for an empty list. Otherwise it returns a new list of every checked entry
        // in shelf order, with no filter on placeholder entries.
        List<BookInfo> selectedBooks = null;
        if (books != null && books.size() > 0) {
            selectedBooks = new ArrayList<>();
            for (int i = 0; i < books.size(); i++) {
                BookInfo book = books.get(i);
                if (book != null && book.blnIsChecked) {
                    selectedBooks.add(book);
                }
            }
        }
        return selectedBooks;
    }

    /**
     * book arrays order by sort的值
     */
    public void sortBooks(String sort) {
        if (books != null && books.size() > 0) {
            // Sort "0" orders by the time string, descending, in plain string order; sort "1"
            // orders names ascending with a Chinese-locale Collator. Any other value keeps the
            // order but still notifies. Placeholder entries are sorted along with real books.
            if ("0".equals(sort)) {
                Collections.sort(books, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        return compareByTime((BookInfo) obj1, (BookInfo) obj2);
                    }

                    public int compareByTime(BookInfo book1, BookInfo book2) {
                        // A null time is replaced by "" on the BookInfo itself, not just for the
                        // comparison.
                        if (book1.time == null) {
                            book1.time = "";
                        }
                        if (book2.time == null) {
                            book2.time = "";
                        }
                        // book2 is compared with book1 to get descending order, so an empty time,
                        // the smallest string, sorts last.
                        return book2.time.compareTo(book1.time);
                    }
                });
            } else if ("1".equals(sort)) {
                Collections.sort(books, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        return compareByName((BookInfo) obj1, (BookInfo) obj2);
                    }

                    public int compareByName(BookInfo book1, BookInfo book2) {
                        if (book1.bookname == null) {
                            book1.bookname = "";
                        }
                        if (book2.bookname == null) {
                            book2.bookname = "";
                        }

                        // Names are ordered by Chinese-locale collation rules rather than by raw
                        // char values; a null name was stored back as "".
                        return Collator.getInstance(Locale.CHINESE).compare(book1.bookname, book2.bookname);
                    }
                });
            }
            notifyDataSetChanged();
        }
    }

    public void setBooks(List<BookInfo> books) {
        // A null list is ignored and the current one kept. The marquee data is refreshed before
        // the rebuild so that new marquee children receive it.
        if (books != null) {
            marquee = AppContext2.getShelfMarquee();
            this.books = books;
            if (mode == 1) {
                List<DelegateAdapter.Adapter> adapters = createShelfAdapters(buildRows(false));
                if (adapters != null) {
                    setAdapters(adapters);
                    notifyDataSetChanged();
                }
            } else if (mode == 2) {
                List<DelegateAdapter.Adapter> adapters = createAdapters(buildItems("", false));
                if (adapters != null) {
                    setAdapters(adapters);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void release() {
        if (loader != null) {
            loader.clearHolder();
        }
    }

    /**
     * 创建列表模式适配器
     */
    private List<DelegateAdapter.Adapter> createAdapters(List<ShelfItem> items) {
        // Creates one child per item, in item order. Only blank, book and marquee items produce a
        // child, and book children are editable unless actionType is 1002.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        for (int i = 0; i < items.size(); i++) {
            ShelfItem item = items.get(i);
            if (item != null) {
                if (item.type == ShelfItem.TYPE_BLANK) {
                    ShelfBlankAdapter adapter = new ShelfBlankAdapter(context);
                    adapters.add(adapter);
                } else if (item.type == ShelfItem.TYPE_BOOK) {
                    ShelfBookAdapter adapter = new ShelfBookAdapter(context, fragment, shelfCallback, item.book, actionType != 1002);
                    adapters.add(adapter);
                } else if (item.type == ShelfItem.TYPE_NEW_ACTIVITY) {

                } else if (item.type == ShelfItem.TYPE_MARQUEE) {
                    marqueeAdapter = new ShelfMarqueeAdapter(context, fragment, marquee);
                    adapters.add(marqueeAdapter);
                } else if (item.type == ShelfItem.TYPE_UPDATE) {

                }
            }
        }
        return adapters;
    }

    /**
     * 创建网格模式适配器
     */
    private List<DelegateAdapter.Adapter> createShelfAdapters(List<ShelfRow> rows) {
        // Creates one ShelfBookListAdapter per book row, each showing up to columnCount entries. A
        // marquee row becomes a marquee child, and rows of other types produce none.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        int contentCount = 0;
        for (int i = 0; i < rows.size(); i++) {
            ShelfRow row = rows.get(i);
            if (row != null) {
                if (row.type == ShelfRow.TYPE_BOOK_ROW) {
                    ShelfBookListAdapter adapter = new ShelfBookListAdapter(context, row.books, fragment, shelfCallback, actionType != 1002, columnCount);
                    adapters.add(adapter);
                    contentCount = contentCount + 1;
                } else if (row.type == ShelfRow.TYPE_BLANK_ROW) {

                } else if (row.type == ShelfRow.TYPE_MARQUEE) {
                    marqueeAdapter = new ShelfMarqueeAdapter(context, fragment, marquee);
                    adapters.add(marqueeAdapter);
                } else if (row.type == ShelfRow.TYPE_NEW_ACTIVITY) {

                }
            }
        }

        if (contentCount < spanCount) {
            for (int i = 0; i < spanCount - contentCount; i++) {
            }
        }
        return adapters;
    }

    private List<ShelfItem> buildItems(String bookId, boolean reverseCheck) {
        List<ShelfItem> items = new ArrayList<>();

        // The marquee item needs every condition to hold: not closed, open, enabled, not
        // reverseCheck, and a shelf config with at least one shelfBanner. The grid builder skips
        // the banner check.
        if (!UserInfoManager.getInstance(AppContext2.getApp()).isMarqueeClosed() && !reverseCheck
                && UserInfoManager.getInstance(AppContext2.getApp()).isMarqueeOpen() && AppContext2.getShelfConfig() != null &&
                AppContext2.getShelfConfig().shelfBanner != null && AppContext2.getShelfConfig().shelfBanner.size() > 0 &&
                UserInfoManager.getInstance(AppContext2.getApp()).isShelfMarqueeEnabled()) {
            items.add(new ShelfItem(ShelfItem.TYPE_MARQUEE));
        }

        // A type-1 item and a blank item follow; of the two, createAdapters turns only the blank
        // one into a child.
        items.add(new ShelfItem(1));
        items.add(new ShelfItem(ShelfItem.TYPE_BLANK)); // 空白占位项


        if (!ListUtils.isEmpty(books)) {
            BookInfo activityBook1 = books.get(0);
            if (books.size() >= 2) {
                BookInfo activityBook2 = books.get(1);
            }

            if (activityBook1 != null) {
                if (!reverseCheck) {
                    // Placeholders go in front of the existing entries. Today-must-read is added
                    // unless the first entry is an action button. The operation slot is added when
                    // enabled, with one entry or when the second is not advertising. Add-book is
                    // added with one entry, or when the second (2 entries) or third (3+) is not an
                    // add button; with the slot disabled, only the second is checked. Example:
                    // [A,B,C] with the slot on becomes [today, slot, add, A, B, C].
                    List<BookInfo> tempBooks = new ArrayList<>();

                    if (!activityBook1.isActionButton) {
                        BookInfo todayBook = new BookInfo(context.getResources().getString(R.string.str_today_must_read), 1); // 今日必读
                        tempBooks.add(todayBook);
                    }

                    if (books.size() == 1) {
                        if (UserInfoManager.getInstance(context).isShowOperationSlot()) {
                            BookInfo sDistrictAdBook = new BookInfo("运营位", 3, true); // 运营位
                            tempBooks.add(sDistrictAdBook);
                        }
                        BookInfo addSecond = new BookInfo("", true); // 添加书籍占位
                        tempBooks.add(addSecond);
                    } else if (books.size() >= 2) {

                        BookInfo activityBook2 = books.get(1);
                        if (UserInfoManager.getInstance(context).isShowOperationSlot()) {
                            if (activityBook2 != null && !activityBook2.isAdvertising) {
                                BookInfo sDistrictAdBook = new BookInfo("运营位", 3, true); // 运营位
                                tempBooks.add(sDistrictAdBook);
                            }
                            if (books.size() == 2) {
                                if (activityBook2 != null && !activityBook2.isAddButton()) {
                                    BookInfo addSecond = new BookInfo("", true); // 添加书籍占位
                                    tempBooks.add(addSecond);
                                }
                            } else if (books.size() >= 3) {
                                BookInfo activityBook3 = books.get(2);
                                if (activityBook3 != null && !activityBook3.isAddButton()) {
                                    BookInfo addSecond = new BookInfo("", true); // 添加书籍占位
                                    tempBooks.add(addSecond);
                                }
                            }
                        } else {
                            if (activityBook2 != null && !activityBook2.isAddButton()) {
                                BookInfo addSecond = new BookInfo("", true); // 添加书籍占位
                                tempBooks.add(addSecond);
                            }
                        }

                    }

                    // The list is refilled in place, so books stays the same object the caller
                    // passed to setBooks.
                    tempBooks.addAll(books);
                    books.clear();
                    books.addAll(tempBooks);
                } else {
                    // Removing from a copy avoids changing books while iterating it. This strips
                    // every action-button, add-button and advertising entry.
                    List<BookInfo> temp = new ArrayList<>(books);
                    for (BookInfo b : books) {
                        if (b.isActionButton || b.isAddButton() || b.isAdvertising) {
                            temp.remove(b);
                        }
                    }
                    books.clear();
                    books.addAll(temp);
                }
            }
        } else {
            // An empty shelf gets only placeholders: today-must-read, the operation slot if
            // enabled, and the add-book entry.
            BookInfo todayBook = new BookInfo(context.getResources().getString(R.string.str_today_must_read), 1); // 今日必读
            books.add(todayBook);

            if (UserInfoManager.getInstance(context).isShowOperationSlot()) {
                BookInfo sDistrictAdBook = new BookInfo("运营位", 3, true); // 运营位
                books.add(sDistrictAdBook);
            }

            BookInfo addSecond = new BookInfo("", true); // 添加书籍占位
            books.add(addSecond);
        }

        for (int i = 0; i < books.size(); i++) {
            BookInfo book = books.get(i);
            // In reverse mode add-button entries get no item. Every other entry is checked only if
            // its bookid matches bookId.
            if (reverseCheck) {
                if (!book.isAddButton()) {
                    book.blnIsChecked = !TextUtils.isEmpty(bookId) && TextUtils.equals(bookId, book.bookid);
                    ShelfItem item = new ShelfItem(ShelfItem.TYPE_BOOK, book);
                    items.add(item);
                }
            } else {
                book.blnIsChecked = !TextUtils.isEmpty(bookId) && TextUtils.equals(bookId, book.bookid);
                ShelfItem item = new ShelfItem(ShelfItem.TYPE_BOOK, book);
                items.add(item);
            }
        }

        return items;
    }

    private List<ShelfRow> buildRows(boolean reverseAction) {
        List<ShelfRow> rows = new ArrayList<>();

        boolean displayMarquee = false;
        // Same test as the list builder's marquee condition, but without the shelfBanner config
        // check.
        if (!UserInfoManager.getInstance(AppContext2.getApp()).isMarqueeClosed() && UserInfoManager.getInstance(AppContext2.getApp()).isMarqueeOpen() && !reverseAction &&
                UserInfoManager.getInstance(AppContext2.getApp()).isShelfMarqueeEnabled()) {
            displayMarquee = true;
        }

        if (displayMarquee) {
            ShelfRow rowItem = new ShelfRow(ShelfRow.TYPE_MARQUEE);
            rows.add(rowItem);
        }

        // The type-1 row matches no branch in createShelfAdapters, so it yields no child.
        ShelfRow rowItem2 = new ShelfRow(1);
        rows.add(rowItem2);


        // Placeholder entries are stripped only from a non-empty list. An empty list falls to the
        // last branch and gets placeholders even in reverse.
        if (reverseAction && books.size() > 0) {
            List<BookInfo> temp = new ArrayList<>(books);
            for (BookInfo b : books) {
                if (b.isActionButton || b.isAddButton() || b.isAdvertising) {
                    temp.remove(b);
                }
            }
            books.clear();
            books.addAll(temp);
        } else if (books.size() > 0) {
            BookInfo activityBook1 = books.get(0);
            List<BookInfo> tempBooks = new ArrayList<>();
            // Uses the same placeholder rules as buildItems. The difference is that a null first
            // entry here still lets the slot and add-book checks run.
            if (activityBook1 != null && !activityBook1.isActionButton) {
                BookInfo todayBook = new BookInfo(context.getResources().getString(R.string.str_today_must_read), 1); // 今日必读
                tempBooks.add(todayBook);
            }

            if (books.size() == 1) {
                if (UserInfoManager.getInstance(context).isShowOperationSlot()) {
                    BookInfo sDistrictAdBook = new BookInfo("运营位", 3, true); // 运营位
                    tempBooks.add(sDistrictAdBook);
                }
                BookInfo addSecond = new BookInfo("", true); // 添加书籍占位
                tempBooks.add(addSecond);
            } else if (books.size() >= 2) {

                BookInfo activityBook2 = books.get(1);
                if (UserInfoManager.getInstance(context).isShowOperationSlot()) {
                    if (activityBook2 != null && !activityBook2.isAdvertising) {
                        BookInfo sDistrictAdBook = new BookInfo("运营位", 3, true); // 运营位
                        tempBooks.add(sDistrictAdBook);
                    }
                    if (books.size() == 2) {
                        if (activityBook2 != null && !activityBook2.isAddButton()) {
                            BookInfo addSecond = new BookInfo("", true); // 添加书籍占位
                            tempBooks.add(addSecond);
                        }
                    } else if (books.size() >= 3) {
                        BookInfo activityBook3 = books.get(2);
                        if (activityBook3 != null && !activityBook3.isAddButton()) {
                            BookInfo addSecond = new BookInfo("", true); // 添加书籍占位
                            tempBooks.add(addSecond);
                        }
                    }
                } else {
                    if (activityBook2 != null && !activityBook2.isAddButton()) {
                        BookInfo addSecond = new BookInfo("", true); // 添加书籍占位
                        tempBooks.add(addSecond);
                    }
                }
            }

            tempBooks.addAll(books);
            books.clear();
            books.addAll(tempBooks);
        } else {
            BookInfo todayBook = new BookInfo(context.getResources().getString(R.string.str_today_must_read), 1); // 今日必读
            books.add(todayBook);

            if (UserInfoManager.getInstance(context).isShowOperationSlot()) {
                BookInfo sDistrictAdBook = new BookInfo("运营位", 3, true); // 运营位
                books.add(sDistrictAdBook);
            }

            BookInfo addSecond = new BookInfo("", true); // 添加书籍占位
            books.add(addSecond);
        }

        // 书籍
        for (int i = 0; i * columnCount < this.books.size(); i++) {
            // Slices books into consecutive windows of columnCount; for example, 7 entries with 3
            // columns give rows [0,3), [3,6) and [6,7). Each window is a subList view backed by
            // books, not a copy.
            ShelfRow row = new ShelfRow(ShelfRow.TYPE_BOOK_ROW, this.books.subList(i * columnCount, Math.min(i * columnCount + columnCount, this.books.size())));
            rows.add(row);
        }

        return rows;
    }

    public void stop() {
        // Stops the most recently created marquee child, if any.
        if (marqueeAdapter != null) {
            marqueeAdapter.stopHeader();
        }
    }

    /**
     * One entry of the list-mode plan: a type code and, for TYPE_BOOK, the BookInfo it shows.
     */
    public static class ShelfItem {
        public static final int TYPE_BLANK = 2;
        public static final int TYPE_BOOK = 3;
        public static final int TYPE_NEW_ACTIVITY = 4;
        public static final int TYPE_MARQUEE = 5;
        public static final int TYPE_UPDATE = 6;

        public int type;
        public BookInfo book;

        ShelfItem(int type) {
            this.type = type;
        }

        ShelfItem(int type, BookInfo book) {
            this.type = type;
            this.book = book;
        }
    }

    /**
     * One entry of the grid plan: a type code and, for TYPE_BOOK_ROW, the slice of books in that
     * row. TYPE_BOOK_ROW is also the view type that ShelfBookListAdapter reports.
     */
    public static class ShelfRow {
        public static final int TYPE_BOOK_ROW = 2;
        public static final int TYPE_BLANK_ROW = 3;
        public static final int TYPE_MARQUEE = 4;
        public static final int TYPE_NEW_ACTIVITY = 5;

        public int type;
        public List<BookInfo> books;

        ShelfRow(int type) {
            this.type = type;
        }

        ShelfRow(int type, List<BookInfo> books) {
            this.type = type;
            this.books = books;
        }
    }
}
