/*
 * Shows the shelf tab and keeps it in step with the database and the server. loadBooks reads the
 * stored books on an IO thread and hands them to ShelfAdapter on the main thread, sorting them
 * again when the name order was chosen. askServer runs fetchFromServer the first time the tab
 * shows and again on each pull, then calls loadBooks. The editing flag is shared by all of these:
 * while it is set, neither loads nor server refreshes replace the adapter's rows, pull-to-refresh
 * is off, and selection events update the count. ShelfAdapter reports clicks, long presses and
 * edit toggles back through the ShelfActionListener methods at the end.
 */
package com.tormedex.fragment.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.helper.ActivityNavigator;
import app.helper.BookCache;
import app.net2.ApiRepository;
import app.presenter.ShelfActionListener;
import app.shelf.ShelfAdapter;
import app.toast.ToastHelper;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.download.BaseActivity;
import com.ishugui.R;
import com.tormedex.AppContext2;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.UpLoadActivity;
import com.tormedex.activity.free.FreeRecentReadingActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.dialog.ConfirmDialog;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.service.BookShelfService;

import hw.sdk.net.bean.BeanSingleBookInfo;
import hw.sdk.net.bean.store.BeanGetBookInfo;
import hw.sdk.net.bean.vip.infoflow.MarketingBean;
import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab "书架" of the main screen: the books on the shelf (database) in a grid of three columns or
 * a list, through ShelfAdapter on a VirtualLayoutManager, with the server's banner, marquee and
 * "today must read" entries on top. The server is asked for the marketing positions, the marquee
 * and the shelf books' updates when the tab first shows and on a pull. A long press on a book
 * starts edit mode: select one or all, delete, sort by time or by name.
 */
public class MainShelfFragment extends BaseFragment implements ShelfActionListener {

    /** ShelfAdapter's action types: normal and edit mode. */
    private static final int ACTION_NORMAL = 1001;
    private static final int ACTION_EDIT = 1002;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShelfAdapter adapter;
    private TextView modeButton;
    private View titleBar;
    private View editBar;
    private View editActions;
    private TextView editCount;
    private TextView selectAllButton;

    /**
     * True from enterEdit until exitEdit. loadBooks, askServer's callback, onFragmentShow and the
     * selection event all check it, so a reload never replaces the rows under an ongoing
     * selection.
     */
    private boolean editing;
    /** "0" by time (newest first, the database order), "1" by name. */
    private String sortOrder = "0";
    /**
     * Set on the first onFragmentShow, so without a pull the server is asked only once per
     * fragment instance.
     */
    private boolean serverAsked;
    /**
     * Holds the database and server subscriptions. It is cleared in onDestroy, so none of their
     * consumers runs against a destroyed fragment.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_shelf, container, false);
    }

    @Override
    protected void initViews(View view) {
        titleBar = view.findViewById(R.id.shelf_title_bar);
        editBar = view.findViewById(R.id.shelf_edit_bar);
        editActions = view.findViewById(R.id.shelf_edit_actions);
        editCount = view.findViewById(R.id.shelf_edit_count);
        selectAllButton = view.findViewById(R.id.shelf_select_all);
        modeButton = view.findViewById(R.id.shelf_mode);
        refreshLayout = view.findViewById(R.id.shelf_refresh);
        recyclerView = view.findViewById(R.id.shelf_recycler);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The fragment is passed for two of the adapter's parameters. Its ShelfActionListener
        // methods below receive the adapter's clicks, long presses and edit requests.
        adapter = new ShelfAdapter(layoutManager, true, getContext(), this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners(View view) {
        view.findViewById(R.id.shelf_recent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeRecentReadingActivity.launch(getContext());
            }
        });
        view.findViewById(R.id.shelf_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadActivity.launch(getContext());
            }
        });
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 is the grid. From 1 the adapter goes to 2 (list) and the button then
                // offers the grid; from any other mode it goes back to 1 and the button offers the
                // list.
                boolean toList = adapter.mode == 1;
                adapter.setMode(toList ? 2 : 1);
                modeButton.setText(toList ? R.string.shelf_mode_grid : R.string.shelf_mode_list);
            }
        });
        view.findViewById(R.id.shelf_edit_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditable(false);
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks every book when any is unchecked, otherwise unchecks all. For example, 2
                // of 5 checked gives all 5 checked, and 5 of 5 gives none; updateEditState then
                // flips the button's label.
                adapter.setAllChecked(adapter.hasUncheckedBooks());
                updateEditState();
            }
        });
        view.findViewById(R.id.shelf_sort_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBooks("0");
            }
        });
        view.findViewById(R.id.shelf_sort_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBooks("1");
            }
        });
        view.findViewById(R.id.shelf_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        // A pull asks the server again. askServer's callbacks turn the spinner off on success and
        // on error.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                askServer();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread can receive
        // selection events for the whole life of the fragment.
        EventBusUtils.register(this);
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // While editing, pull stays off and the rows are not reloaded, so the current selection
        // survives a switch of tabs. The server check below is independent of edit mode.
        refreshLayout.setEnabled(!editing);
        if (!editing) {
            loadBooks();
        }
        if (!serverAsked) {
            serverAsked = true;
            askServer();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // adapter is null until initViews has run. The adapter is stopped each time the tab is
        // hidden.
        if (hidden && adapter != null) {
            adapter.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter is null if initViews never ran.
        if (adapter != null) {
            adapter.stop();
            adapter.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // clear disposes pending loads, so their consumers never touch views after destruction.
        disposables.clear();
    }

    /**
     * The shelf's books from the database, in the chosen order.
     */
    private void loadBooks() {
        disposables.add(Single.create(new SingleOnSubscribe<List<BookInfo>>() {
            @Override
            public void subscribe(SingleEmitter<List<BookInfo>> emitter) {
                // Runs on an IO thread. A null list from the cache becomes an empty one, so the
                // adapter always receives a list.
                List<BookInfo> books = BookCache.getBookList(AppContext2.getContext());
                emitter.onSuccess(books == null ? new ArrayList<BookInfo>() : books);
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Consumer<List<BookInfo>>() {
            @Override
            public void accept(List<BookInfo> books) {
                // The result is dropped in two cases: the fragment was detached in the meantime,
                // or edit mode began after the read started. Either way the rows under a selection
                // are not replaced.
                if (!isAdded() || editing) {
                    return;
                }
                // The adapter gets its own copy of the list.
                adapter.setBooks(new ArrayList<>(books));
                // Order "0" is already the database order, so only the name order needs a sort
                // after each load.
                if ("1".equals(sortOrder)) {
                    // Placeholders are left out while sorting and put back in front afterwards.
                    adapter.updateSelection(ACTION_EDIT, "", false);
                    adapter.sortBooks(sortOrder);
                    adapter.updateSelection(ACTION_NORMAL, "", false);
                }
            }
        }, new Consumer<Throwable>() {
            // A failed read leaves the current rows as they are.
            @Override
            public void accept(Throwable throwable) {
            }
        }));
    }

    /**
     * Asks the server for the marketing positions, the marquee and the shelf books' latest
     * chapters; books with new chapters are marked updated. Then the shelf is shown again.
     */
    private void askServer() {
        disposables.add(Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                // fetchFromServer catches its own request failures, so the Single normally
                // succeeds and the consumer below runs after every pull.
                fetchFromServer();
                emitter.onSuccess(true);
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean done) {
                if (!isAdded()) {
                    return;
                }
                // The spinner stops whether or not anything changed. The shelf is reloaded unless
                // edit mode is on; in that case the new data waits for the next load.
                refreshLayout.setRefreshing(false);
                if (!editing) {
                    loadBooks();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On a failure the spinner is stopped if the fragment is still attached, and the
                // rows are not reloaded.
                if (isAdded()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }));
    }

    /**
     * Runs off the main thread and blocks on each request in turn: marketing, then marquee, then
     * the book list. Each step has its own catch, so a failed marketing request still lets the
     * marquee and the book updates run. A bean that is null or unsuccessful leaves the stored
     * value untouched.
     */
    private static void fetchFromServer() {
        ApiRepository api = ApiRepository.getInstance();
        try {
            MarketingBean marketing = api.getMarketing("", "");
            if (marketing != null && marketing.isSuccess()) {
                AppContext2.setMarketingBean(marketing);
            }
        } catch (Exception e) {
            // keeps what was shown before
        }
        try {
            ShelfMarqueeBean marquee = api.getShelfMarquee();
            if (marquee != null && marquee.isSuccess()) {
                AppContext2.setShelfMarquee(marquee);
            }
        } catch (Exception e) {
            // keeps what was shown before
        }
        // Local books are skipped because only books with a server id are asked about. For
        // example, a shelf of remote A and B plus local L sends [A, B].
        List<BookInfo> books = BookCache.getBookList(AppContext2.getContext());
        ArrayList<String> ids = new ArrayList<>();
        if (books != null) {
            for (BookInfo book : books) {
                if (!book.isLocalBook()) {
                    ids.add(book.bookid);
                }
            }
        }
        // A shelf with no remote books makes no book request.
        if (ids.isEmpty()) {
            return;
        }
        try {
            BeanGetBookInfo info = api.getBookInfoList(ids);
            if (info == null || !info.isSuccess() || !info.isContainItems()) {
                return;
            }
            for (BeanSingleBookInfo single : info.books) {
                // Entries without book info or without chapters are skipped. The rest are handled
                // one by one, each inside its own catch.
                if (single == null || single.bookInfo == null || single.chapterList == null || single.chapterList.isEmpty()) {
                    continue;
                }
                try {
                    String bookId = single.bookInfo.bookId;
                    // The last chapter in the server's list is looked up in the local catalog
                    // before saveContentList stores the list. Checking after saving could find the
                    // chapter just stored. For example, a list ending in chapter c9 with no local
                    // c9 sets hasNewChapters.
                    String lastChapterId = single.chapterList.get(single.chapterList.size() - 1).chapterId;
                    boolean hasNewChapters = BookCache.findCatalog(AppContext2.getContext(), bookId, lastChapterId) == null;
                    BookShelfService.saveContentList(AppContext2.getContext(), single.chapterList, bookId, null);
                    // A partial record with the server's name, cover and icon type. isUpdate is
                    // set to 2 only when a new chapter was found, and onBookClick turns it back to
                    // 1.
                    BookInfo update = new BookInfo();
                    update.bookid = bookId;
                    update.bookname = single.bookInfo.bookName;
                    update.coverurl = single.bookInfo.coverWap;
                    update.iconType = single.bookInfo.iconType;
                    if (hasNewChapters) {
                        update.isUpdate = 2;
                    }
                    BookCache.updateBook(AppContext2.getContext(), update);
                } catch (Exception e) {
                    // this book keeps what it has; the others are still updated
                }
            }
        } catch (Exception e) {
            // the shelf shows what it has
        }
    }

    // ---------------------------------------------------------------- edit mode

    private void enterEdit(String bookId) {
        // Swaps the title bar for the edit bars and turns pull off. bookId is the long-pressed
        // book, or "" when edit mode comes from setEditable; it is handed to the adapter with
        // ACTION_EDIT.
        editing = true;
        adapter.updateSelection(ACTION_EDIT, bookId, false);
        titleBar.setVisibility(View.GONE);
        editBar.setVisibility(View.VISIBLE);
        editActions.setVisibility(View.VISIBLE);
        refreshLayout.setEnabled(false);
        updateEditState();
    }

    private void exitEdit() {
        // Restores the title bar and pull but does not reload. Callers follow with loadBooks, so
        // the rows are rebuilt from the database.
        editing = false;
        adapter.updateSelection(ACTION_NORMAL, "", false);
        titleBar.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.GONE);
        editActions.setVisibility(View.GONE);
        refreshLayout.setEnabled(true);
    }

    private List<BookInfo> selectedBooks() {
        // Add-button, action-button and advertising tiles are filtered out of the adapter's
        // selection, so the count and the deletion cover real books only. A null selection gives
        // an empty list.
        List<BookInfo> selected = new ArrayList<>();
        List<BookInfo> checked = adapter.getSelectedBooks();
        if (checked != null) {
            for (BookInfo book : checked) {
                if (!book.isAddButton() && !book.isActionButton && !book.isAdvertising) {
                    selected.add(book);
                }
            }
        }
        return selected;
    }

    private void updateEditState() {
        // The count comes from selectedBooks, so placeholder tiles never raise it. The button
        // reads select-all while any book is unchecked, which matches what the next tap on it
        // does.
        editCount.setText(getString(R.string.shelf_selected_count, selectedBooks().size()));
        selectAllButton.setText(adapter.hasUncheckedBooks() ? R.string.shelf_select_all : R.string.shelf_unselect_all);
    }

    private void sortBooks(String order) {
        // The order is remembered, so later loads sort by name again when "1" was chosen.
        sortOrder = order;
        adapter.sortBooks(order);
        // The rows are rebuilt over the new order; the selection starts anew.
        adapter.updateSelection(ACTION_EDIT, "", false);
        updateEditState();
    }

    private void deleteSelected() {
        final List<BookInfo> selected = selectedBooks();
        // With nothing selected, a toast is shown instead of the dialog.
        if (selected.isEmpty()) {
            ToastHelper.showToast(R.string.shelf_delete_none);
            return;
        }
        // selected is fixed before the dialog opens, so confirming deletes the books counted in
        // its message.
        new ConfirmDialog(getActivity()).show(getString(R.string.shelf_delete_confirm, selected.size()),
                getString(R.string.shelf_delete_ok), getString(R.string.shelf_delete_cancel), new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        for (BookInfo book : selected) {
                            // Both the book's record and its catalog entries are removed.
                            BookCache.deleteBook(AppContext2.getContext(), book);
                            BookCache.deleteCatalogs(AppContext2.getContext(), book.bookid);
                        }
                        ToastHelper.showToast(getString(R.string.shelf_deleted, selected.size()));
                        // Edit mode ends and the shelf is read again from the database.
                        exitEdit();
                        loadBooks();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 110056: a tile's selection changed.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        // Acts only on code 110056 sent with type "MainShelfFragment", and only in edit mode; it
        // refreshes the count and the select-all label. Every other message on the bus is ignored
        // here.
        if (event != null && event.getRequestCode() == 110056 && TextUtils.equals("MainShelfFragment", event.getType()) && editing) {
            updateEditState();
        }
    }

    // ---------------------------------------------------------------- ShelfActionListener

    @Override
    public void setEditable(boolean editable) {
        // Acts only on a change of state: enabling while already editing, or disabling while not
        // editing, does nothing. Leaving edit mode reloads the books; entering it does not.
        if (editable && !editing) {
            enterEdit("");
        } else if (!editable && editing) {
            exitEdit();
            loadBooks();
        }
    }

    @Override
    public void onAddButtonClick() {
        Main2Activity.launch(getActivity(), 1);
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        // The adapter can turn pull-to-refresh on or off through this.
        refreshLayout.setEnabled(enabled);
    }

    /**
     * Opens the book in the reader at its last chapter; an update mark is cleared.
     */
    @Override
    public void onBookClick(BookInfo bookInfo, View coverView, View progressView) {
        // A null book or one with an empty id is ignored.
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.bookid)) {
            return;
        }
        // An update mark of 2 is stored as 1 before the book opens. Only the id and the flag are
        // set on the record passed to updateBook.
        if (bookInfo.isUpdate == 2) {
            BookInfo update = new BookInfo();
            update.bookid = bookInfo.bookid;
            update.isUpdate = 1;
            BookCache.updateBook(getContext(), update);
        }
        if (bookInfo.isLocalBook()) {
            // A local book opens at its current catalog entry and stored position. A missing or
            // unavailable entry shows a toast instead.
            CatalogInfo catalog = BookCache.findCatalog(getContext(), bookInfo.bookid, bookInfo.currentCatalogId);
            if (catalog != null && catalog.isAvailable()) {
                ReaderUtils.intoReader(getContext(), catalog, catalog.currentPos);
            } else {
                ToastHelper.showToast(R.string.string_local_book_missing);
            }
            return;
        }
        Activity activity = getActivity();
        // A remote book opens through the catalog reader, which needs a BaseActivity host; under
        // any other host the click does nothing.
        if (activity instanceof BaseActivity) {
            ActivityNavigator.openCatalogReader((BaseActivity) activity, bookInfo.bookid);
        }
    }

    @Override
    public void onBookLongPress(String bookId) {
        // Long presses during edit mode are ignored; otherwise the pressed book's id goes to
        // enterEdit.
        if (!editing) {
            enterEdit(bookId);
        }
    }
}
