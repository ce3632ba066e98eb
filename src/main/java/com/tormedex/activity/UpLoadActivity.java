/*
 * Lets the user pick TXT and EPUB files from external storage and save them to the shelf through
 * BookCache. Both pages share this activity as their LocalListListener: the scan page calls
 * onLoadRequested, which walks the storage on the IO scheduler and returns items grouped by type,
 * and the folder page calls onFolderClick for one folder's sorted listing. The two buttons act on
 * the adapter of whichever page pagerAdapter reports as current, and onSelectionChanged recomputes
 * their labels after each change. Importing writes a BookInfo and its CatalogInfo rows per file,
 * then tells each page with a built list to mark the file.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.helper.BookCache;
import app.presenter.LocalListListener;
import app.toast.ToastHelper;
import app.ui.adapter.LocalFileAdapter;
import app.ui.adapter.UploadPagerAdapter;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.bean.LocalBookItem;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.reader.disposable.EpubFile;
import com.tormedex.templet.UpLoadBaseFragment;
import com.tormedex.templet.UpLoadIndexFragment;
import com.tormedex.templet.UpLoadLocalFragment;
import com.tormedex.view.LanviVioCommonTitle;

import huawei.widget.HwSubTabWidget;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Local-book import: page 0 scans the storage for TXT and EPUB files (UpLoadIndexFragment), page
 * 1 browses its folders (UpLoadLocalFragment). Checked files go onto the shelf as local books
 * (the file path is the book id; a TXT file is its one chapter, an EPUB has its own chapters);
 * an imported file opens in the reader.
 */
public class UpLoadActivity extends BaseActivity implements LocalListListener {

    /** Folders deeper than this under the storage root are not scanned. */
    private static final int SCAN_DEPTH = 6;

    /**
     * Owns the two pages; currentAdapter asks it which page is shown now.
     */
    private UploadPagerAdapter pagerAdapter;
    private UpLoadIndexFragment indexFragment;
    private UpLoadLocalFragment localFragment;
    private TextView importButton;
    private TextView selectAllButton;
    /**
     * Holds the storage scan subscription so that onDestroy can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UpLoadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_local);
    }

    @Override
    protected void initView() {
        LanviVioCommonTitle title = findViewById(R.id.upload_title);
        title.setTitle(getString(R.string.upload_title));
        importButton = findViewById(R.id.upload_import);
        selectAllButton = findViewById(R.id.upload_select_all);
        ViewPager pager = findViewById(R.id.upload_pager);
        HwSubTabWidget tabs = findViewById(R.id.upload_tabs);
        // The scan page is added first and the folder page second, so they sit at positions 0 and
        // 1, which onPageSelected relies on.
        pagerAdapter = new UploadPagerAdapter(this, pager, tabs);
        indexFragment = new UpLoadIndexFragment();
        indexFragment.setListener(this);
        localFragment = new UpLoadLocalFragment();
        localFragment.setListener(this);
        pagerAdapter.addTab(getString(R.string.upload_tab_scan), indexFragment, true);
        pagerAdapter.addTab(getString(R.string.upload_tab_folder), localFragment, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The folder page starts at the storage root the first time it shows.
                if (position == 1) {
                    localFragment.refreshList();
                }
                // The buttons follow the page now shown, so their labels are recomputed from that
                // page's adapter.
                onSelectionChanged();
            }
        });
    }

    @Override
    protected void setListener() {
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalFileAdapter adapter = currentAdapter();
                if (adapter == null) {
                    return;
                }
                // Compares checked, not yet imported files with the selectable rows: if any is
                // left unchecked, all are checked, otherwise all are cleared. For example 2 of 5
                // checked selects all, while 5 of 5 clears them.
                if (checkedFiles(adapter).size() < adapter.getSelectableBeans().size()) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                }
                onSelectionChanged();
            }
        });
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importChecked();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the scan stops its result from reaching the pages after the screen is gone.
        disposables.clear();
    }

    /**
     * Returns null when no page is current or the current page has no list yet; each caller checks
     * for that.
     */
    private LocalFileAdapter currentAdapter() {
        UpLoadBaseFragment fragment = pagerAdapter.getUploadFragment();
        return fragment == null ? null : fragment.getAdapter();
    }

    /**
     * Keeps only rows for which isFileItem holds that are checked and not yet on the shelf, so the
     * counts and the import never include already imported files.
     */
    private static List<LocalBookItem> checkedFiles(LocalFileAdapter adapter) {
        List<LocalBookItem> checked = new ArrayList<>();
        for (LocalBookItem item : adapter.getBeans()) {
            if (item.isFileItem() && item.isChecked && !item.isImported) {
                checked.add(item);
            }
        }
        return checked;
    }

    // ---------------------------------------------------------------- LocalListListener

    @Override
    public void onSelectionChanged() {
        // The import label shows the count only above zero; the select-all label turns to unselect
        // only when every selectable row is checked, e.g. 3 checked of 3. With no adapter both
        // labels fall back to their plain text.
        LocalFileAdapter adapter = currentAdapter();
        int count = adapter == null ? 0 : checkedFiles(adapter).size();
        importButton.setText(count > 0 ? getString(R.string.upload_add_to_shelf_count, count) : getString(R.string.upload_add_to_shelf));
        selectAllButton.setText(adapter != null && count > 0 && count >= adapter.getSelectableBeans().size()
                ? R.string.shelf_unselect_all : R.string.shelf_select_all);
    }

    /**
     * Scans from the external storage root on the IO scheduler and delivers the grouped items on
     * the main thread.
     */
    @Override
    public void onLoadRequested() {
        final File root = Environment.getExternalStorageDirectory();
        disposables.add(Single.create(new SingleOnSubscribe<ArrayList<LocalBookItem>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<LocalBookItem>> emitter) {
                List<File> found = new ArrayList<>();
                scan(root, 0, found);
                emitter.onSuccess(groupByType(found));
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Consumer<ArrayList<LocalBookItem>>() {
            @Override
            public void accept(ArrayList<LocalBookItem> items) {
                // The result is dropped if the screen is closing or the scan page has not built
                // its list yet.
                if (isFinishing() || indexFragment.getAdapter() == null) {
                    return;
                }
                indexFragment.addBooks(items);
                if (items.isEmpty()) {
                    indexFragment.showEmptyState();
                } else {
                    indexFragment.showLoadedState();
                }
                onSelectionChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A failed scan shows the same empty state as a scan that found nothing.
                indexFragment.showEmptyState();
            }
        }));
    }

    /**
     * Loads the folder page at the storage root.
     */
    @Override
    public void onEmptyRequested() {
        onFolderClick(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Lists the folder on the calling thread, not the IO scheduler.
     */
    @Override
    public void onFolderClick(String path) {
        File folder = new File(path);
        ArrayList<LocalBookItem> items = new ArrayList<>();
        // listFiles gives null for a path that is not a readable folder; the page then shows its
        // empty state.
        File[] children = folder.listFiles();
        if (children != null) {
            // Folders come before files, and each group is ordered by name ignoring case, e.g. a
            // folder "Books" precedes "a.txt", which precedes "B.epub".
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    LocalBookItem item = new LocalBookItem();
                    // fileType 0 marks the row as a folder, matching typeOf's value for files that
                    // are neither EPUB nor TXT.
                    item.fileType = 0;
                    item.fileName = child.getName();
                    item.filePath = child.getAbsolutePath();
                    String[] inside = child.list();
                    // list() is null for an unreadable folder, in which case the count shown is 0.
                    item.folderInfo = getString(R.string.upload_folder_info, inside == null ? 0 : inside.length);
                    items.add(item);
                } else if (typeOf(child) != 0) {
                    // Only EPUB and TXT files are listed; unlike scan, this keeps zero-length
                    // files.
                    items.add(fileItem(child, ""));
                }
            }
        }
        // The listing is built before this check and discarded when the folder page has no list
        // yet.
        if (localFragment.getAdapter() == null) {
            return;
        }
        localFragment.setPath(path);
        localFragment.addBooks(items);
        if (items.isEmpty()) {
            localFragment.showEmptyState();
        } else {
            localFragment.showLoadedState();
        }
        onSelectionChanged();
    }

    // ---------------------------------------------------------------- files

    /** 1 EPUB, 2 TXT, 0 anything else (LocalBookItem's file types, BookInfo's formats). */
    private static int typeOf(File file) {
        // Locale.ROOT makes the lowercasing independent of the device language, so "BOOK.TXT"
        // matches under any setting.
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".epub")) {
            return 1;
        }
        if (name.endsWith(".txt")) {
            return 2;
        }
        return 0;
    }

    /**
     * Depth-first walk where the root is depth 0 and a folder is entered only while depth is below
     * SCAN_DEPTH, so files up to six folder levels beneath the root are found. Hidden entries,
     * unreadable folders and zero-length files are skipped.
     */
    private static void scan(File folder, int depth, List<File> found) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                if (depth < SCAN_DEPTH) {
                    scan(child, depth + 1, found);
                }
            } else if (typeOf(child) != 0 && child.length() > 0) {
                found.add(child);
            }
        }
    }

    /**
     * isImported is true only when BookCache already holds a book whose id is this path and whose
     * isAddBook is 2, the value addToShelf writes.
     */
    private LocalBookItem fileItem(File file, String group) {
        LocalBookItem item = new LocalBookItem();
        item.fileType = typeOf(file);
        item.fileName = file.getName();
        item.filePath = file.getAbsolutePath();
        item.fileSize = file.length();
        item.groupName = group;
        BookInfo stored = BookCache.findBook(this, item.filePath);
        item.isImported = stored != null && stored.isAddBook == 2;
        return item;
    }

    /** TXT files under a "TXT" title, EPUB files under an "EPUB" title, each sorted by name. */
    private ArrayList<LocalBookItem> groupByType(List<File> files) {
        // Sorting once here lets each type's pass below keep name order.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        ArrayList<LocalBookItem> items = new ArrayList<>();
        // TXT (2) is listed before EPUB (1); a title row is added only before the first file of
        // its type, so a type with no files gets no title.
        for (int type : new int[]{2, 1}) {
            String group = LocalBookItem.typeName(type);
            boolean titled = false;
            for (File file : files) {
                if (typeOf(file) != type) {
                    continue;
                }
                if (!titled) {
                    LocalBookItem title = new LocalBookItem();
                    title.isTitle = true;
                    title.fileType = type;
                    title.groupName = group;
                    items.add(title);
                    titled = true;
                }
                items.add(fileItem(file, group));
            }
        }
        return items;
    }

    /**
     * Puts the checked files on the shelf: a local book whose id and current chapter are the
     * file's path; a TXT file is its only chapter, an EPUB's chapters are its spine's (EpubFile).
     */
    private void importChecked() {
        LocalFileAdapter adapter = currentAdapter();
        List<LocalBookItem> checked = adapter == null ? new ArrayList<LocalBookItem>() : checkedFiles(adapter);
        if (checked.isEmpty()) {
            ToastHelper.showToast(R.string.upload_none_selected);
            return;
        }
        int added = 0;
        for (LocalBookItem item : checked) {
            // Only files whose BookInfo was saved count as added and get marked; the others are
            // left as they were.
            if (addToShelf(this, item)) {
                added++;
                // each page marks the file imported once its list exists
                if (indexFragment.getAdapter() != null) {
                    indexFragment.onBookItemSelected(item);
                }
                if (localFragment.getAdapter() != null) {
                    localFragment.onBookItemSelected(item);
                }
            }
        }
        // The toast reports how many were saved, which can be lower than how many were checked.
        ToastHelper.showToast(getString(R.string.upload_added, added));
        onSelectionChanged();
    }

    /**
     * Returns false only when the BookInfo can't be saved; in that case no catalogs are written.
     */
    private static boolean addToShelf(Context context, LocalBookItem item) {
        String name = item.fileName;
        // Only the last extension is stripped, and only when the dot is not the first character:
        // "notes.v2.txt" gives "notes.v2", ".txt" stays ".txt".
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        BookInfo book = new BookInfo();
        book.bookid = item.filePath;
        book.bookname = name;
        book.format = item.fileType;
        book.bookfrom = 2;
        book.isAddBook = 2;
        // The import time is stored as the current milliseconds in decimal text.
        book.time = String.valueOf(System.currentTimeMillis());
        book.currentCatalogId = item.filePath;
        if (!BookCache.saveBookInfo(context, book)) {
            return false;
        }
        List<CatalogInfo> catalogs = new ArrayList<>();
        if (item.fileType == 1) {
            // Each spine chapter becomes one catalog whose id is the chapter's id.
            for (EpubFile.Chapter chapter : EpubFile.chapters(item.filePath)) {
                catalogs.add(localCatalog(item.filePath, chapter.id, chapter.title));
            }
        }
        // a TXT file, or an EPUB that can't be read: one chapter, the file
        if (catalogs.isEmpty()) {
            catalogs.add(localCatalog(item.filePath, item.filePath, name));
        }
        BookCache.saveCatalogs(context, item.filePath, catalogs);
        return true;
    }

    /**
     * Each catalog points at the book's file through both bookid and path, with ispay set to "0".
     */
    private static CatalogInfo localCatalog(String path, String id, String name) {
        CatalogInfo catalog = new CatalogInfo();
        catalog.bookid = path;
        catalog.catalogid = id;
        catalog.catalogname = name;
        catalog.ispay = "0";
        catalog.path = path;
        return catalog;
    }
}
