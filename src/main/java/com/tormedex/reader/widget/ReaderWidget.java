package com.tormedex.reader.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import pageanim.CoverPageAnim;
import pageanim.DefaultPageAnim;
import pageanim.PageAnim;
import pageanim.PageCoverAnim;
import anim.ReaderControl;
import anim.TouchHelper;

import listener.ReaderListener;
import listener.TtsListener;

import util.BitmapUtils;
import com.tormedex.lib.utils.ALog;

import com.tormedex.reader.disposable.ChapterInfo;
import com.tormedex.reader.disposable.DocManager;
import com.tormedex.reader.disposable.PageInfo;
import com.tormedex.reader.disposable.RenderManager;
import com.tormedex.reader.disposable.SelectManager;
import com.tormedex.reader.disposable.TtsManager;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.BatteryInfo;
import com.tormedex.reader.model.CopyrightSize;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.ReaderChar;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.reader.model.TtsConfig;
import com.tormedex.reader.model.TtsSection;

import java.util.List;

import reader.pageview.NoOpReaderListener;
import reader.pageview.PageAnimator;
import reader.pageview.PageViewHost;

public class ReaderWidget extends FrameLayout implements PageViewHost, ReaderControl, ReaderView {
    /**
     * These are created in init, which both constructors reach, so every method below relies on
     * them being non-null.
     */
    private RenderManager renderManager;
    private DocManager docManager;
    private SelectManager selectManager;
    private TtsManager ttsManager;

    private ReaderPageOverlayLayout pageView;
    private ReaderPageView animView;
    private TouchHelper touchHelper;
    /**
     * Last size reported by onSizeChanged; both stay 0 until the first layout, which also affects
     * the coordinates used by turnPrePage and turnNextPage.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Stored already resized by setCopyrightImg; null is passed to drawCopyright as is.
     */
    private Bitmap copyrightImg;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the widget; it is exposed through getMainHandler.
     */
    private Handler mainHandler = new Handler();
    /**
     * Shared instance that the battery broadcast updates and that is passed to drawStatus on every
     * draw.
     */
    private BatteryInfo batteryInfo = BatteryInfo.getInstance();
    /**
     * Starts as a no-op listener so callers such as onSizeChanged can use it without a null check;
     * setReaderListener keeps that guarantee.
     */
    private ReaderListener mListener = new NoOpReaderListener();
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow; every handled
     * broadcast ends in postInvalidate, which may be called off the UI thread.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Time ticks only request a redraw so the status area is painted again. Battery changes
        // first copy level and charging state into batteryInfo. Missing extras fall back to level
        // 100 and status -1, and -1 matches neither charging status, so such an intent reads as
        // full level and not charging.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Intent.ACTION_TIME_TICK.equals(action)) {
                    postInvalidate();
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // Both the charging and the full status set charging to true.
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

                    batteryInfo.level = level;
                    batteryInfo.charging = isCharging;
                    postInvalidate();
                }
            }
        }
    };
    private TtsListener mTtsListener = new TtsListener();

    public ReaderWidget(Context context) {
        this(context, null);
    }

    public ReaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * docManager must exist before pageView, which takes its page painter. pageView is added first
     * and animView second, so animView is drawn on top; -1 for both dimensions is MATCH_PARENT,
     * making both layers fill the widget.
     */
    public void init(Context context) {
        renderManager = new RenderManager(context, this);
        docManager = new DocManager(context, this);
        selectManager = new SelectManager(this);
        ttsManager = new TtsManager(this);
        touchHelper = new TouchHelper(this, this);

        pageView = new ReaderPageOverlayLayout(context, docManager.getPagePainter());
        addView(pageView, new LayoutParams(-1, -1));
        animView = new ReaderPageView(context, this);
        addView(animView, new LayoutParams(-1, -1));
    }

    /**
     * The size is cached before docManager gets it. A height change at an unchanged non-zero width
     * is reported through onSizeException with the old and new height: going from 1080x1920 to
     * 1080x1800 calls onSizeException(1920, 1800). The first layout has an old width of 0, so it
     * is never reported.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        docManager.setViewSize(w, h);

        if (w > 0 && w == oldw && h != oldh) {
            getReaderListener().onSizeException(oldh, h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        docManager.getPagePainter().drawCopyright(canvas, docManager.getCurrentChapter(), getCopyrightImg());
        docManager.getPagePainter().drawStatus(canvas, docManager.getCurrentChapter(), docManager.getCurrentPage(), batteryInfo);
        selectManager.draw(canvas);
    }

    /**
     * ACTION_MASK strips the pointer index bits so only the action code is compared. A new down
     * halts any running scroll of the animation view before the touch helper sees the event, and
     * the helper's result is returned for every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            animView.stopScroll();
        }
        return touchHelper.onTouchEvent(event);
    }

    /**
     * Registering for the sticky ACTION_BATTERY_CHANGED broadcast delivers the current battery
     * intent right away, so batteryInfo is refreshed as soon as the widget is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver != null && getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered; the error is only logged, so detaching still completes.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void loadDocument(AkDocInfo doc) {
        docManager.loadDocument(doc);
    }

    @Override
    public AkDocInfo getDocument() {
        return docManager.getDocument();
    }

    @Override
    public void goToPercent(float rate) {
        docManager.goToPercent(rate);
    }

    @Override
    public void setCopyrightImg(final Bitmap image) {
        if (image == null) {
            this.copyrightImg = image;
        } else {
            CopyrightSize copyrightSize = new CopyrightSize(getContext(), getWidth(), getHeight());
            this.copyrightImg = BitmapUtils.resize(image, copyrightSize.size);
            postInvalidate();
        }
    }

    public Bitmap getCopyrightImg() {
        return copyrightImg;
    }

    /**
     * Null installs a fresh no-op listener, so getReaderListener never returns null.
     */
    @Override
    public void setReaderListener(ReaderListener readerListener) {
        if (readerListener == null) {
            this.mListener = new NoOpReaderListener();
        } else {
            this.mListener = readerListener;
        }
    }

    @Override
    public ReaderListener getReaderListener() {
        return this.mListener;
    }

    @Override
    public PageAnimator getReaderAnim() {
        return animView;
    }

    @Override
    public PageViewHost getReaderContainer() {
        return this;
    }

    @Override
    public RenderManager getRenderManager() {
        return renderManager;
    }

    public View getAnimView() {
        return animView;
    }

    @Override
    public View getMainView() {
        return this;
    }

    @Override
    public void setAdView(View view) {
        pageView.setAdView(view);
    }

    @Override
    public void setChapterEndView(View view) {
        pageView.setChapterEndView(view);
    }

    @Override
    public int getViewWidth() {
        return mWidth;
    }

    @Override
    public int getViewHeight() {
        return mHeight;
    }

    @Override
    public void setColorStyle(int theme) {
        docManager.setColorStyle(theme);
    }

    @Override
    public void setLayoutStyle(int layout) {
        docManager.setLayoutStyle(layout);
    }

    /**
     * No font is applied here; the call always reports false.
     */
    @Override
    public boolean setFonts(String fontPath) {
        return false;
    }

    @Override
    public void setFontSize() {
        docManager.setFontSize();
    }

    @Override
    public void setAnimStyle(int style) {
        docManager.setAnimStyle(style);
    }

    @Override
    public void setSpeed(int speed) {
        animView.setSpeed(speed);
    }

    @Override
    public boolean getPageCurlCacheEnable() {
        return false;
    }

    @Override
    public void resume() {
        animView.startAnim();
    }

    @Override
    public void pause() {
        animView.finishAnim();
    }

    @Override
    public void stop() {
        animView.releaseAnim();
    }

    /**
     * Page turns are simulated as a tiny swipe that starts 10 pixels inside the left or right edge
     * at mid height and moves one pixel inward. On 1080x1920, turning to the next page sends a
     * down at (1070, 960), a move to (1069, 960) and an up at (1070, 960).
     */
    @Override
    public void turnPrePage() {
        simulateClick(10, mHeight / 2, 1);
    }

    @Override
    public void turnNextPage() {
        simulateClick(mWidth - 10, mHeight / 2, -1);
    }

    /**
     * Reused for each synthetic event, so only the latest one is held here.
     */
    private MotionEvent event;

    /**
     * The down and move are dispatched at once, stamped 0 and 50 ms after downTime. The up is
     * stamped 100 ms and posted 100 ms later, so it arrives at about the time its timestamp gives.
     */
    private void simulateClick(int startX, int startY, int distance) {
        long downTime = SystemClock.uptimeMillis();
        event = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, startX, startY, 0);
        dispatchTouchEvent(event);
        event = MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_MOVE, startX + distance, startY, 0);
        dispatchTouchEvent(event);
        // The up returns to the start point. The posted runnable keeps its own reference, so it
        // dispatches this up event.
        event = MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_UP, startX, startY, 0);
        final MotionEvent upEvent = event;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchTouchEvent(upEvent);
            }
        }, 100);
    }

    @Override
    public boolean isInSelectMode() {
        return selectManager.isInSelectMode();
    }

    @Override
    public void clearSelect() {
        selectManager.clearSelect();
    }

    /**
     * Long-press selection is offered only for the default animation and the two cover animations;
     * with no animation set it is refused.
     */
    @Override
    public boolean isLongPressSupport() {
        PageAnim anim = animView.getPageAnim();
        if (anim != null) {
            return anim instanceof DefaultPageAnim || anim instanceof CoverPageAnim || anim instanceof PageCoverAnim;
        }
        return false;
    }

    @Override
    public ReaderChar getSelectChar(int x, int y) {
        return docManager.getSelectChar(x, y);
    }

    @Override
    public List<ReaderChar> getSelectChars(ReaderChar selectStart, int x, int y) {
        return docManager.getSelectChars(selectStart, x, y);
    }

    @Override
    public List<ReaderChar> getSelectParagraph(ReaderChar readC) {
        return docManager.getSelectParagraph(readC);
    }

    @Override
    public DzSelection getDzSelection(ReaderChar from, ReaderChar to) {
        return docManager.getDzSelection(from, to);
    }

    @Override
    public DzSelection getDzSelection(ReaderChar readC) {
        return docManager.getDzSelection(readC);
    }

    @Override
    public ReaderChar[] getDzSelectionChar(DzSelection selection) {
        return docManager.getDzSelectionChar(selection);
    }

    @Override
    public List<ReaderChar> getSelectedChars() {
        return selectManager.getSelectedChars();
    }

    @Override
    public void addDzSelection(DzSelection selection) {
        docManager.addDzSelection(selection);
    }

    @Override
    public void deleteDzSelection(DzSelection selection) {
        docManager.deleteDzSelection(selection);
    }

    @Override
    public void clearDzSelection() {
        docManager.clearDzSelection();
    }

    /**
     * Voice mode is identified only by animation style 6, the same value speak switches to.
     */
    @Override
    public boolean isInVoiceMode() {
        PageAnim anim = animView.getPageAnim();
        if (anim != null) {
            return anim.style == 6;
        }
        return false;
    }

    /**
     * Returns false for a null character or while no current page is loaded.
     */
    @Override
    public boolean isInCurrentPage(ReaderChar readC) {
        PageInfo pageInfo = docManager.getCurrentPage();
        return readC != null && pageInfo != null && pageInfo.contains(readC);
    }

    /**
     * Null installs a fresh TtsListener, so initTts never passes a null listener.
     */
    @Override
    public void setTtsListener(TtsListener ttsListener) {
        if (ttsListener == null) {
            this.mTtsListener = new TtsListener();
        } else {
            this.mTtsListener = ttsListener;
        }
    }

    @Override
    public TtsSection getTtsSection(ReaderChar readC, boolean withNext) {
        return docManager.getTtsSection(readC, withNext);
    }

    @Override
    public TtsSection getTtsSection(int pages) {
        return docManager.getTtsSection(pages);
    }

    @Override
    public TtsSection getCurrentTtsSection() {
        return ttsManager.getCurrentSection();
    }

    /**
     * Keeps the shown page in step with speech. The animation view is redrawn first, and the
     * marker is the section's character at offset - 1. If the section belongs to another chapter,
     * or the marker lies past the current page's end position, the next page is shown without
     * animation. For a page ending at position 500, a marker at 520 turns the page and one at 480
     * does not.
     */
    @Override
    public void syncTtsSection(int offset) {
        TtsSection section = getCurrentTtsSection();
        animView.postInvalidate();
        if (section != null) {
            ReaderChar marker = section.getChar(offset - 1);
            ChapterInfo chapterInfo = docManager.getCurrentChapter();
            PageInfo pageInfo = docManager.getCurrentPage();
            if (marker != null && chapterInfo != null && pageInfo != null) {
                if (!TextUtils.equals(section.chapterId, chapterInfo.chapterId)) {
                    showNextPage(false);
                } else if (pageInfo.getEndPosition() < marker.position) {
                    showNextPage(false);
                }
            }
        }
    }

    /**
     * Before the new section starts, the animation style is switched to 6, the value isInVoiceMode
     * checks, and any running speech is interrupted.
     */
    @Override
    public void speak(TtsSection section) {
        if (!isInVoiceMode()) {
            setAnimStyle(6);
        }
        ttsManager.interrupt();
        ttsManager.speak(section);
    }

    /**
     * A manager in state 3 is stopped first. Initialization then runs only when the state reads 1,
     * possibly after that stop, and the resulting state is returned to the caller.
     */
    @Override
    public int initTts(TtsConfig ttsConfig) {
        if (ttsManager.getState() == 3) {
            ttsManager.stop();
        }
        if (ttsManager.getState() == 1) {
            ttsManager.init(ttsConfig, mTtsListener);
        }
        return ttsManager.getState();
    }

    /**
     * After speech stops, syncTtsSection(0) refreshes the page for the current section. The
     * animation style read from ReaderConfig then replaces the voice style that speak set.
     */
    @Override
    public void stopTts() {
        ttsManager.stop();
        syncTtsSection(0);
        int style = ReaderConfig.getInstance(getContext()).getAnimStyle();
        setAnimStyle(style);
    }

    @Override
    public void pauseTts() {
        ttsManager.pause();
    }

    @Override
    public void resumeTts() {
        ttsManager.resume();
    }

    /**
     * Each voice setting restarts the current section through speak, which also interrupts
     * whatever was playing, so the change is heard at once.
     */
    @Override
    public void setTtsSpeed(String speed) {
        ttsManager.setSpeed(speed);
        speak(getCurrentTtsSection());
    }

    /**
     * The current section restarts the same way as in setTtsSpeed.
     */
    @Override
    public void setVoicePlusType(int type) {
        ttsManager.setVoicePlusType(type);
        speak(getCurrentTtsSection());
    }

    /**
     * The current section restarts the same way as in setTtsSpeed.
     */
    @Override
    public void setVoiceLocalType(String type, String select) {
        ttsManager.setVoiceLocalType(type, select);
        speak(getCurrentTtsSection());
    }

    //音频焦点
    @Override
    public void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        ttsManager.requestAudioFocus(listener);
    }

    @Override
    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        ttsManager.abandonAudioFocus(listener);
    }

    public PageInfo getNextPage(boolean checkLastPage) {
        return docManager.getNextPage(checkLastPage);
    }

    @Override
    public boolean showNextPage(boolean withAnim) {
        return docManager.showNextPage(withAnim);
    }

    @Override
    public boolean showCurrentPage(boolean withAnim) {
        return docManager.showCurrentPage(withAnim);
    }


    @Override
    public void resetPageInfo(ChapterInfo chapterInfo, PageInfo pageInfo) {
        pageView.updatePage(chapterInfo, pageInfo);
        postInvalidate();
    }

    /**
     * While an animation runs, the animation layer is visible and the page layer ignores touches.
     * onPageAnimEnd restores both, so the two calls must stay paired.
     */
    @Override
    public void onPageAnimStart() {
        animView.setVisibility(View.VISIBLE);
        pageView.setTouchEnabled(false);
    }

    @Override
    public void onPageAnimEnd() {
        pageView.setTouchEnabled(true);
        animView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean preparePageForAnim(boolean fromNext) {
        return docManager.preparePageForAnim(fromNext);
    }

    @Override
    public View getPageView() {
        return pageView;
    }

    /**
     * Delegates to the page layer, which holds the ad and chapter-end views set above.
     */
    @Override
    public boolean containsVisibleChildView() {
        return pageView.hasOverlayVisible();
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }


    /**
     * Long-press gestures go to the selection manager only, never to the animation view.
     */
    @Override
    public void onFingerLongPress(MotionEvent event, int x, int y) {
        selectManager.onLongPress(event, x, y);
    }

    @Override
    public void onFingerMoveAfterLongPress(MotionEvent event, int x, int y) {
        selectManager.onMoveAfterLongPress(event, x, y);
    }


    @Override
    public void onFingerReleaseAfterLongPress(MotionEvent event, int x, int y) {
        selectManager.onReleaseAfterLongPress(event, x, y);
    }

    /**
     * The selection manager gets each press, move, release and tap first, and the animation view
     * handles it only when the manager returns false.
     */
    @Override
    public void onFingerPress(MotionEvent event, int x, int y) {
        if (!selectManager.onPress(event, x, y)) {
            animView.onTouchDown(event, x, y);
        }
    }

    @Override
    public void onFingerMove(MotionEvent event, int x, int y) {
        if (!selectManager.onMove(event, x, y)) {
            animView.onTouchMove(event, x, y);
        }
    }

    @Override
    public void onFingerRelease(MotionEvent event, int x, int y) {
        if (!selectManager.onRelease(event, x, y)) {
            animView.onTouchUp(event, x, y);
        }
    }

    @Override
    public void onFingerSingleTap(MotionEvent event, int x, int y) {
        if (!selectManager.onSingleTap(event, x, y)) {
            animView.onTapArea(event, x, y);
        }
    }
}
