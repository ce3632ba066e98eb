/*
 * Runs the reader screen around a ReaderPresenter: the presenter opens chapters and calls back
 * into loadDocument, showLoading, showError and showChapterEndRecommend. DzReaderView reports page
 * turns, chapter edges and selection taps through its listener, and these feed back into the
 * presenter. Auto page turning is a self-reposting Runnable on a main-thread Handler, paused while
 * the auto-read menu is open or the screen is paused. Reading aloud turns pages as each spoken
 * section finishes. The autoReading and speaking flags, shared by the menus and callbacks, keep
 * the two modes from running at the same time.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.activity.free.FreeReportWrongActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.ReaderChar;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.reader.model.TtsConfig;
import com.tormedex.reader.model.TtsSection;
import com.tormedex.view.reader.AdBannerView;
import com.tormedex.view.reader.AutoReadMenu;
import com.tormedex.view.reader.BrightnessMenu;
import com.tormedex.view.reader.ReaderMenuAnimView;
import com.tormedex.view.reader.ReaderRecommendView;
import com.tormedex.view.recharge.ReaderRechargeActivityView;

import app.helper.BrightnessUtil;
import app.toast.ToastHelper;
import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.bookDetail.BeanBookDetail;
import java.util.LinkedList;
import listener.TtsListener;
import presenter.ReaderPresenter;
import reader.pageview.NoOpReaderListener;

/**
 * The reader screen: one chapter at a time in DzReaderView. A tap on the left third turns back,
 * on the right third turns on, in the middle opens the menu (chapter progress, catalogue, night
 * mode, brightness, text size and background, page-turn style, auto page turning, read aloud).
 * Turning past a chapter's end opens the next one. The position is saved as the pages turn.
 */
public class ReaderActivity extends BaseActivity {

    /**
     * Intent extra keys; the catalogue screen's result is read with the same catalogue and
     * position keys in onActivityResult.
     */
    static final String EXTRA_BOOK_ID = "bookId";
    static final String EXTRA_CATALOG_ID = "catalogId";
    static final String EXTRA_POS = "pos";

    /**
     * Request code for the catalogue screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CATALOG = 1;

    /**
     * Opens the book and its chapters, saves positions, and stores bookmarks and notes; it calls
     * back into the public methods of this activity.
     */
    private ReaderPresenter presenter;
    /**
     * Shared reading settings; the menus write to it and updateMenuTexts reads the current values
     * back.
     */
    private ReaderConfig config;

    private DzReaderView readerView;
    private View menuLayout;
    private View settingLayout;
    private View eyeModeView;
    private TextView statusView;
    private TextView bookNameView;
    private TextView chapterNameView;
    private TextView nightView;
    private TextView ttsView;
    private TextView fontSizeView;
    private SeekBar progressBar;
    private BrightnessMenu brightnessMenu;
    private ReaderMenuAnimView animMenu;
    private AutoReadMenu autoReadMenu;
    private ReaderRecommendView recommendView;

    /**
     * Created with the activity on the main thread, so autoTurn runs on the UI thread and may
     * touch the reader view.
     */
    private final Handler handler = new Handler();
    /**
     * True from startAutoRead until finishAutoRead; it also decides whether a middle tap opens the
     * auto-read menu or the main menu.
     */
    private boolean autoReading;
    /**
     * Milliseconds between automatic turns, computed in startAutoRead.
     */
    private long autoReadInterval;
    /**
     * Set when reading aloud is asked for, before the TTS engine has finished initialising.
     */
    private boolean speaking;
    /**
     * Last page shown and the chapter's page count, from onPageShown; used for the progress bar,
     * bookmarks and notes.
     */
    private int pageIndex;
    private int pageCount;

    /**
     * Each run turns a page and posts itself again only while autoReading is true, so
     * removeCallbacks pauses the chain and a later post resumes it.
     */
    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            if (autoReading) {
                readerView.turnNextPage();
                handler.postDelayed(this, autoReadInterval);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so both exist before anything the base class runs during
        // its own onCreate.
        config = ReaderConfig.getInstance(this);
        presenter = new ReaderPresenter(this);
        super.onCreate(savedInstanceState);
        // Fullscreen, with the screen kept awake while reading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_reader);
        // Registers for onEventMainThread; onDestroy unregisters.
        EventBusUtils.register(this);
    }

    @Override
    protected boolean needImmersionBar() {
        // The base class's immersion bar is not applied; the window is made fullscreen instead.
        return false;
    }

    @Override
    protected void initView() {
        readerView = findViewById(R.id.readerView);
        menuLayout = findViewById(R.id.layout_menu);
        settingLayout = findViewById(R.id.layout_setting);
        eyeModeView = findViewById(R.id.view_eyeMode);
        statusView = findViewById(R.id.textView_readerStatus);
        bookNameView = findViewById(R.id.textView_bookName);
        chapterNameView = findViewById(R.id.textView_chapterName);
        nightView = findViewById(R.id.textView_night);
        ttsView = findViewById(R.id.textView_tts);
        fontSizeView = findViewById(R.id.textView_fontSize);
        progressBar = findViewById(R.id.seekBar_progress);
        brightnessMenu = findViewById(R.id.menu_brightness);
        animMenu = findViewById(R.id.menu_anim);
        autoReadMenu = findViewById(R.id.menu_autoRead);
    }

    @Override
    protected void initData() {
        // Saved settings are applied before the book is opened, so the first page already uses
        // them.
        readerView.setAnimStyle(config.getAnimStyle());
        readerView.setColorStyle(config.getStyleIndex());
        applyBrightness();
        eyeModeView.setVisibility(config.isEyeMode() ? View.VISIBLE : View.GONE);
        updateMenuTexts();

        Intent intent = getIntent();
        String bookId = intent.getStringExtra(EXTRA_BOOK_ID);
        String catalogId = intent.getStringExtra(EXTRA_CATALOG_ID);
        long pos = intent.getLongExtra(EXTRA_POS, 0);
        // the book's stored notes, underlined in whichever chapter they are
        for (DzSelection note : presenter.getNoteSelections(bookId)) {
            readerView.addDzSelection(note);
        }
        // showError chooses between a toast and the status text, depending on whether a document
        // is already shown.
        if (!presenter.open(bookId, catalogId, pos)) {
            showError(getString(R.string.reader_open_fail));
        }
        bookNameView.setText(presenter.getBookName());
        AdBannerView adBanner = findViewById(R.id.adBannerView_reader);
        adBanner.setPresenter(presenter);
        adBanner.loadAd2(this);
        ((ReaderRechargeActivityView) findViewById(R.id.view_rechargeActivity)).loadActivityInfo();
    }

    @Override
    protected void setListener() {
        // Only the callbacks the reader needs are overridden; the rest keep NoOpReaderListener's
        // behaviour.
        readerView.setReaderListener(new NoOpReaderListener() {
            @Override
            public AkDocInfo getNextDocInfo() {
                // The view asks for the chapters on either side of the current one, and the
                // presenter supplies them.
                return presenter.getNextDocInfo();
            }

            @Override
            public AkDocInfo getPreDocInfo() {
                return presenter.getPreDocInfo();
            }

            @Override
            public void onChapterEnd(AkDocInfo docInfo, boolean forward, boolean byUser) {
                // Turning past the last page of the last chapter stops auto reading and reading
                // aloud, so neither keeps trying to turn on.
                if (!presenter.nextChapter()) {
                    if (autoReading) {
                        finishAutoRead();
                    }
                    stopSpeaking();
                    ToastHelper.showToast(R.string.reader_last_chapter);
                }
            }

            @Override
            public void onChapterStart(AkDocInfo docInfo, boolean forward, boolean byUser) {
                // Passes true here, while the previous-chapter button passes false.
                if (!presenter.preChapter(true)) {
                    ToastHelper.showToast(R.string.reader_first_chapter);
                }
            }

            @Override
            public void onOpenBook(int index, int count, boolean reopened) {
                // A chapter is now on screen: the loading status is hidden, the progress is
                // updated and the presenter is given the shown document.
                statusView.setVisibility(View.GONE);
                onPageShown(index, count);
                presenter.onDocumentShown(readerView.getDocument());
                chapterNameView.setText(presenter.getChapterName());
                // A reopened chapter neither reloads the end-of-chapter recommendation nor
                // restarts speech; a newly opened one does both.
                if (!reopened) {
                    presenter.loadChapterEndRecommend();
                }
                if (speaking && !reopened) {
                    speakCurrentPage();
                }
            }

            @Override
            public void onTurnNextPage(int index, int count, boolean byUser) {
                onPageShown(index, count);
                // Each turn saves the position, so leaving at any point resumes on the last page
                // shown.
                presenter.savePosition(readerView.getDocument());
            }

            @Override
            public void onTurnPrePage(int index, int count, boolean byUser) {
                onPageShown(index, count);
                presenter.savePosition(readerView.getDocument());
            }

            @Override
            public void onError() {
                showError(getString(R.string.reader_read_fail));
            }

            @Override
            public boolean getShareSupport() {
                return false;
            }

            @Override
            public boolean onPopClick(AkDocInfo docInfo, String text, String note, long startPos, long endPos, int mode) {
                // The result tells the view whether the chosen mode was handled.
                return handleSelection(docInfo, text, startPos, endPos, mode);
            }

            @Override
            public void onMenuAreaClick() {
                // The menu is hidden first, then the auto-read menu is shown, and only then is the
                // turn chain stopped. This cancels any turn that hideMenuPanel may have just
                // reposted.
                if (autoReading) {
                    hideMenuPanel(false);
                    autoReadMenu.setVisibility(View.VISIBLE);
                    autoReadMenu.show();
                    handler.removeCallbacks(autoTurn);
                } else {
                    showMenuPanel();
                }
            }
        });

        readerView.setTtsListener(new TtsListener() {
            @Override
            public void onInit(boolean success) {
                // Called after initTts in the read-aloud button handler; on success speaking
                // starts with the current page.
                if (success) {
                    speakCurrentPage();
                } else {
                    stopSpeaking();
                    ToastHelper.showToast(R.string.reader_tts_fail);
                }
            }

            @Override
            public void onSectionDone(TtsSection section) {
                if (speaking) {
                    // Turns on; at the chapter's end onChapterEnd opens the next chapter and
                    // onOpenBook carries on reading.
                    if (readerView.showNextPage(true)) {
                        speakCurrentPage();
                    }
                }
            }

            @Override
            public void onError() {
                stopSpeaking();
                ToastHelper.showToast(R.string.reader_tts_fail);
            }
        });

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuPanel(true);
            }
        });
        findViewById(R.id.textView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.textView_addMark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page's first speakable section is stored as the bookmark's excerpt, or null
                // when the page has none.
                TtsSection page = readerView.getTtsSection(0);
                presenter.addBookMark(readerView.getDocument(), page == null ? null : page.text, pageIndex, pageCount);
                ToastHelper.showToast(R.string.reader_mark_added);
            }
        });
        findViewById(R.id.textView_reportWrong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeReportWrongActivity.launch(ReaderActivity.this, presenter.getBookId(), presenter.getChapterId());
            }
        });
        findViewById(R.id.textView_preChapter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!presenter.preChapter(false)) {
                    ToastHelper.showToast(R.string.reader_first_chapter);
                }
            }
        });
        findViewById(R.id.textView_nextChapter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!presenter.nextChapter()) {
                    ToastHelper.showToast(R.string.reader_last_chapter);
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // onPageShown sets the bar as a 0–100 share of the chapter's pages, and its value
                // is handed back to the view as a percentage.
                readerView.goToPercent(seekBar.getProgress());
            }
        });
        findViewById(R.id.textView_catalog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuPanel(false);
                // The chosen chapter comes back through onActivityResult with REQUEST_CATALOG.
                ReaderCatalogActivity.launch(ReaderActivity.this, presenter.getBookId(), presenter.getChapterId(), REQUEST_CATALOG);
            }
        });
        nightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the toggle, the style index is read back from config and applied, and the
                // menu label flips between day and night.
                config.setNightMode(!config.isNightMode());
                readerView.setColorStyle(config.getStyleIndex());
                updateMenuTexts();
            }
        });
        findViewById(R.id.textView_brightness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuPanel(false);
                brightnessMenu.setVisibility(View.VISIBLE);
                brightnessMenu.show();
            }
        });
        brightnessMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuPanel(true);
            }
        });
        animMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuPanel(true);
            }
        });
        findViewById(R.id.textView_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands or collapses the settings part of the menu; showMenuPanel collapses it
                // each time the menu opens.
                settingLayout.setVisibility(settingLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.textView_fontDown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(-1);
            }
        });
        findViewById(R.id.textView_fontUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(1);
            }
        });
        ViewGroup styles = findViewById(R.id.layout_styles);
        for (int i = 0; i < styles.getChildCount(); i++) {
            // Final copy of i for the listener: the child at position i selects style i, and
            // choosing a style always turns night mode off.
            final int index = i;
            styles.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.setStyleIndex(index);
                    config.setNightMode(false);
                    readerView.setColorStyle(index);
                    updateMenuTexts();
                }
            });
        }
        findViewById(R.id.textView_animSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuPanel(false);
                animMenu.setVisibility(View.VISIBLE);
                animMenu.show();
            }
        });
        findViewById(R.id.textView_autoRead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading aloud is stopped first so it never runs together with auto page turning;
                // the saved style and speed are used, with a start toast.
                stopSpeaking();
                startAutoRead(config.getAutoReadAnim(), config.getAutoReadSpeed(), true);
            }
        });
        ttsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuPanel(false);
                if (speaking) {
                    stopSpeaking();
                } else {
                    if (autoReading) {
                        finishAutoRead();
                    }
                    // Set before initTts, so the menu label reads "stop" at once and onInit's
                    // speakCurrentPage runs in speaking mode.
                    speaking = true;
                    updateMenuTexts();
                    readerView.initTts(new TtsConfig(1.0f));
                }
            }
        });
    }

    public ReaderPresenter getPresenter() {
        return presenter;
    }

    // ------------------------------------------------------------------ presenter callbacks

    public void loadDocument(AkDocInfo doc) {
        // The status overlay is hidden before the new chapter is handed to the view.
        statusView.setVisibility(View.GONE);
        readerView.loadDocument(doc);
    }

    public void showLoading() {
        statusView.setText(R.string.reader_loading);
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Over a shown page the message is a toast; with nothing shown it takes the page's place.
     */
    public void showError(String message) {
        if (readerView.getDocument() != null) {
            statusView.setVisibility(View.GONE);
            ToastHelper.showToast(message);
            return;
        }
        statusView.setText(message);
        statusView.setVisibility(View.VISIBLE);
    }

    private void onPageShown(int index, int count) {
        // Progress is the page's share of the chapter. For example, page index 2 of 5 gives
        // 2*100/4 = 50, and the last page gives 100. A one-page chapter gives 0, which also avoids
        // dividing by zero.
        pageIndex = index;
        pageCount = count;
        progressBar.setProgress(count <= 1 ? 0 : index * 100 / (count - 1));
    }

    /**
     * The selection menu: 1 underline, 3 copy, 4 note (stored, and underlined), 5 clear the
     * underline (and its stored note).
     */
    private boolean handleSelection(AkDocInfo docInfo, String text, long startPos, long endPos, int mode) {
        // Without a chapter no mode is handled, and the view is told so.
        if (docInfo == null) {
            return false;
        }
        switch (mode) {
            case 1:
                // Underline only: the selection is added to the view, but unlike mode 4 it is not
                // passed to the presenter.
                readerView.addDzSelection(new DzSelection(docInfo.chapterId, startPos, endPos, text, ""));
                return true;
            case 3:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The copied text has no label; the toast appears only when a clipboard
                    // service is present.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
                    ToastHelper.showToast(R.string.reader_copied);
                }
                return true;
            case 4:
                readerView.addDzSelection(new DzSelection(docInfo.chapterId, startPos, endPos, text, ""));
                presenter.addNote(docInfo, text, startPos, endPos, pageIndex, pageCount);
                ToastHelper.showToast(R.string.reader_note_added);
                return true;
            case 5:
                // The selection's first character locates the underline already shown there. That
                // underline is removed from the view and from the presenter's notes; if there is
                // none, nothing changes, but the mode still counts as handled.
                ReaderChar[] ends = readerView.getDzSelectionChar(new DzSelection(docInfo.chapterId, startPos, endPos, text, ""));
                DzSelection stored = ends[0] == null ? null : readerView.getDzSelection(ends[0]);
                if (stored != null) {
                    readerView.deleteDzSelection(stored);
                    presenter.deleteNote(stored);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The recommended book's card, under the last line of the chapter it was loaded for.
     */
    public void showChapterEndRecommend(String chapterId, BeanBookDetail detail, BeanBookInfo bookInfo) {
        // Created once and attached to the view's chapter-end slot; later calls only rebind it.
        if (recommendView == null) {
            recommendView = new ReaderRecommendView(this);
            readerView.setChapterEndView(recommendView);
        }
        // The tag records which chapter the recommendation was loaded for.
        recommendView.setTag(chapterId);
        recommendView.bind(detail, bookInfo);
    }

    // ------------------------------------------------------------------ menus

    public void showMenuPanel() {
        // Chapter index is zero-based, so index 4 of 20 chapters shows as chapter 5 of 20, with an
        // empty name when there is none.
        chapterNameView.setText(getString(R.string.reader_chapter_progress, presenter.getChapterIndex() + 1,
                presenter.getChapterCount(), presenter.getChapterName() == null ? "" : presenter.getChapterName()));
        settingLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes whichever menu is open; an open auto-read menu goes back to turning pages.
     */
    public void hideMenuPanel(boolean anim) {
        menuLayout.setVisibility(View.GONE);
        brightnessMenu.setVisibility(View.GONE);
        animMenu.setVisibility(View.GONE);
        // Closing the auto-read menu resumes turning after a full interval; removeCallbacks first
        // keeps only one turn pending.
        if (autoReadMenu.getVisibility() == View.VISIBLE) {
            autoReadMenu.setVisibility(View.GONE);
            if (autoReading) {
                handler.removeCallbacks(autoTurn);
                handler.postDelayed(autoTurn, autoReadInterval);
            }
        }
    }

    private void updateMenuTexts() {
        nightView.setText(config.isNightMode() ? R.string.reader_day : R.string.reader_night);
        ttsView.setText(speaking ? R.string.reader_tts_stop : R.string.reader_tts);
        fontSizeView.setText(String.valueOf(config.getFontSize()));
    }

    private void changeFontSize(int step) {
        // The size is stored in config before readerView.setFontSize, which takes no argument, is
        // called; no bounds are applied here.
        config.setFontSize(config.getFontSize() + step);
        readerView.setFontSize();
        updateMenuTexts();
    }

    private void applyBrightness() {
        // Saved brightness applies only when the system brightness is not being followed.
        if (!config.isSysLight()) {
            BrightnessUtil.setBrightnessLimited(this, config.getBrightness());
        }
    }

    /**
     * The page-turn style chosen in the menu.
     */
    public void applyAnim(int style) {
        readerView.setAnimStyle(style);
        hideMenuPanel(false);
    }

    /**
     * Turns a page every few seconds, faster with a higher speed (1-100); anim 3 scrolls, 4
     * covers.
     */
    public void startAutoRead(int anim, int speed, boolean showToast) {
        // Higher speed means a shorter interval. For example, speed 1 gives 19820 ms, speed 50
        // gives 11000 ms and speed 100 gives 2000 ms; anything faster is held at 2000 ms.
        autoReadInterval = Math.max(2000, 20000 - speed * 180L);
        // Style 3 maps to view style 5, and every other style maps to 1.
        readerView.setAnimStyle(anim == 3 ? 5 : 1);
        // The toast appears only when auto reading starts, not when speed or style changes while
        // it is already on.
        if (!autoReading && showToast) {
            ToastHelper.showToast(R.string.reader_auto_started);
        }
        autoReading = true;
        handler.removeCallbacks(autoTurn);
        // With the auto-read menu open (a change made from within it), no turn is posted;
        // hideMenuPanel posts one when that menu closes.
        if (autoReadMenu.getVisibility() != View.VISIBLE) {
            hideMenuPanel(false);
            handler.postDelayed(autoTurn, autoReadInterval);
        }
    }

    public void finishAutoRead() {
        autoReading = false;
        handler.removeCallbacks(autoTurn);
        // Puts back the page-turn style saved in config, which auto reading had replaced.
        readerView.setAnimStyle(config.getAnimStyle());
        hideMenuPanel(false);
        ToastHelper.showToast(R.string.reader_auto_finished);
    }

    // ------------------------------------------------------------------ read aloud

    private void speakCurrentPage() {
        // Section 0 of the current page; a page with no section is not spoken, and the read-aloud
        // chain stops there.
        TtsSection section = readerView.getTtsSection(0);
        if (section != null) {
            readerView.speak(section);
        }
    }

    private void stopSpeaking() {
        // Guarded by speaking, so repeated calls stop TTS and refresh the label only once.
        if (speaking) {
            speaking = false;
            readerView.stopTts();
            updateMenuTexts();
        }
    }

    // ------------------------------------------------------------------ life cycle

    @Override
    public void onEventMainThread(EventMessage event) {
        // 110017: the eye-care switch changed in the brightness menu.
        if (event.getRequestCode() == 110017) {
            eyeModeView.setVisibility(config.isEyeMode() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the chapter picked in the catalogue at the returned position, defaulting to 0.
        if (requestCode == REQUEST_CATALOG && resultCode == RESULT_OK && data != null) {
            presenter.openChapter(data.getStringExtra(EXTRA_CATALOG_ID), data.getLongExtra(EXTRA_POS, 0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved on each pause. Auto turns stop here, and onResume restarts them
        // unless the auto-read menu is open.
        presenter.savePosition(readerView.getDocument());
        handler.removeCallbacks(autoTurn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoReading && autoReadMenu.getVisibility() != View.VISIBLE) {
            // Removing first keeps only one turn pending after a resume.
            handler.removeCallbacks(autoTurn);
            handler.postDelayed(autoTurn, autoReadInterval);
        }
    }

    /**
     * Leaving a book opened from the shelf after a short read shows the retain screen once; it
     * finishes the reader.
     */
    @Override
    public void onBackPressed() {
        if (QuitReaderRetainActivity.isNeedShowRetainAlert(mainTabTag())) {
            View decor = getWindow().getDecorView();
            // One-eighth-size snapshot of the screen: for example, a 1080x1920 window gives a
            // 135x240 bitmap, and the canvas scale fits the whole window into it. The max of 1
            // keeps the size positive when the window has no size yet.
            Bitmap background = Bitmap.createBitmap(Math.max(1, decor.getWidth() / 8), Math.max(1, decor.getHeight() / 8), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(background);
            canvas.scale(1 / 8f, 1 / 8f);
            decor.draw(canvas);
            QuitReaderRetainActivity.lunch(this, background);
            // The reader is not finished here.
            return;
        }
        super.onBackPressed();
    }

    /**
     * The tag of the tab the main screen shows (its fragment's class name).
     */
    private static String mainTabTag() {
        // Takes the most recent main activity from the base class's registry and returns the tag
        // of its first visible fragment; it returns null when there is no such activity or
        // fragment.
        LinkedList<Activity> mains = mActivitiesMap.get("Main2Activity");
        if (mains != null && !mains.isEmpty()) {
            for (Fragment fragment : ((FragmentActivity) mains.getLast()).getSupportFragmentManager().getFragments()) {
                if (!fragment.isHidden()) {
                    return fragment.getTag();
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Stops the turn chain and releases the recommendation card, ad refresh, recharge view,
        // TTS, event registration and presenter before the base class is destroyed.
        handler.removeCallbacks(autoTurn);
        if (recommendView != null) {
            recommendView.dispose();
        }
        ((AdBannerView) findViewById(R.id.adBannerView_reader)).stopAdRefresh();
        ((ReaderRechargeActivityView) findViewById(R.id.view_rechargeActivity)).dispose();
        // The TTS engine is stopped only if reading aloud is on.
        if (speaking) {
            readerView.stopTts();
        }
        EventBusUtils.unregister(this);
        presenter.destroy();
        super.onDestroy();
    }

    /**
     * Builds the launch intent; initData reads these three extras back, with the position
     * defaulting to 0.
     */
    static Intent intent(Context context, String bookId, String catalogId, long pos) {
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_CATALOG_ID, catalogId);
        intent.putExtra(EXTRA_POS, pos);
        return intent;
    }
}
