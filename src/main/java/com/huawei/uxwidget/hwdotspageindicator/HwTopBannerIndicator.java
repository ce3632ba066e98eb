/*
 * Draws a row of page dots, or a "current/total" text, for a ViewPager, keeps it in step with the
 * pager's page callbacks, and can advance pages on a timer. setViewPager wires everything up: it
 * swaps the pager's private scroller through reflection, watches the adapter for count changes,
 * takes over the pager's page-change and touch listeners, and forwards those callbacks to the two
 * optional listeners. In loop mode the adapter is expected to hold a copy page at each end. Only
 * indices 1 to count-2 get dots, and the pager is jumped from a copy onto its real twin when
 * scrolling stops or starts. updateLayout fills dotCenters from the measured width, and drawing
 * only reads those centers plus selectedX.
 */
package com.huawei.uxwidget.hwdotspageindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import resources.R;

public class HwTopBannerIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Threshold for the carousel: it runs only while carouselInterval is above this value.
     */
    private static final float DEFAULT_CAROUSEL_INTERVAL = 0;
    private static final int DEFAULT_UNSELECT_COLOR = R.color.indicator_unselected_color;
    private static final int DEFAULT_SELECT_COLOR = R.color.indicator_selected_color;
    private static final int DEFAULT_UNSELECTED_RADIUS = R.dimen.indicator_default_unselected_dot_size;
    private static final int DEFAULT_SELECTED_RADIUS = R.dimen.indicator_default_selected_dot_size;
    private static final int DEFAULT_SPACING = R.dimen.indicator_default_gap;
    private static final int DEFAULT_UNSELECT_STROKE_WIDTH = R.dimen.indicator_default_strokewidth;
    private static final int DEFAULT_UNSELECT_STROKE_COLOR = R.color.indicator_stroke_color;
    private static final int DEFAULT_INDICATOR_MODE = 0;
    private static final int DEFAULT_NUMBER_INDICATOR_TEXT_SIZE = R.dimen.number_indicator_textsize;
    private static final int DEFAULT_TOP_MARGIN = R.dimen.indicator_default_top_margin;
    private static final int DEFAULT_BOTTOM_MARGIN = R.dimen.indicator_default_bottom_margin;
    private static final int DEFAULT_NUMBER_INDICATOR_TEXT_COLOR = R.color.number_indicator_textcolor;
    private static final int DEFAULT_CAROUSEL_INACTIVE_INTERVAL = 0;
    private static final String NUMBER_INDICATOR_TEXT_SEPARATOR = "/";
    private static final String TAG = "HwDotsPageIndicator";
    private int currentPage;
    private ViewPager viewPager;
    /**
     * X centre of every adapter index, copies included, rebuilt by updateLayout whenever the size
     * or page count changes.
     */
    private float[] dotCenters;
    /**
     * Adapter count, copies included, set only through setPageCount; it stays 0 until a pager with
     * at least 2 items is attached, which keeps onDraw from drawing.
     */
    private int pageCount;
    private float centerY;
    private float startX;
    private Paint unselectedPaint;
    private float unselectedDiameter;
    private Paint selectedPaint;
    private int topMargin;
    private int bottomMargin;
    private float selectedDiameter;
    /**
     * X of the filled dot, taken from dotCenters by updateCurrentPosition.
     */
    private float selectedX;
    private ViewPager.OnPageChangeListener externalPageListener;
    /**
     * True between window attach and detach, and only set when a pager is present; onPageSelected
     * uses it to pick setSelectedPage over a plain position refresh.
     */
    private boolean attached;
    /**
     * When true, the first and last adapter items are treated as copies: they get no dot, are not
     * counted in the number text, and are remapped to their real twins.
     */
    public boolean loop = true;
    private DurationScroller scroller;
    private boolean adjustScrollDuration = false;
    /**
     * Posts carouselRunnable; stopCarousel nulls it and startCarousel rebuilds it, so it exists
     * only while the carousel may run.
     */
    private Handler handler;
    private boolean touchConsumed = false;
    private Paint strokePaint;
    /**
     * The adapter currently holding pageCountObserver, kept so it can be unregistered before
     * another pager is attached.
     */
    private PagerAdapter observedAdapter;
    private DataSetObserver pageCountObserver;
    /**
     * Advances one page per tick, then reposts itself after carouselInterval ms while the carousel
     * stays enabled. From the last item it jumps without animation: in loop mode to item 1, the
     * real page that the end copy mirrors, otherwise back to 0. Example with 5 items in loop mode:
     * 2 animates to 3, 3 animates to 4, then 4 snaps to 1.
     */
    private Runnable carouselRunnable = new Runnable() {
        public void run() {
            int id = 1;
            if (viewPager == null || viewPager.getAdapter() == null) {
                return;
            }
            // Fewer than two pages leaves nothing to rotate through, so the tick ends without
            // reposting.
            if (2 > viewPager.getAdapter().getCount()) {
                return;
            }
            int current = viewPager.getCurrentItem();
            if (current == viewPager.getAdapter().getCount() - 1) {
                if (!loop) {
                    id = 0;
                }
                viewPager.setCurrentItem(id, false);
            } else {
                id = current + 1;
                viewPager.setCurrentItem(id, true);
            }
            // Both interval branches below repost on the same condition, a positive interval;
            // otherwise the carousel is shut down instead of spinning with no delay.
            if (!carouselEnabled) {
                stopCarousel();
            } else if (id == 0) {
                if (carouselInterval > DEFAULT_CAROUSEL_INTERVAL) {
                    handler.postDelayed(carouselRunnable, (long) ((int) carouselInterval));
                } else {
                    stopCarousel();
                }
            } else if (carouselInterval > DEFAULT_CAROUSEL_INACTIVE_INTERVAL) {
                handler.postDelayed(carouselRunnable, (long) ((int) carouselInterval));
            } else {
                stopCarousel();
            }
        }
    };
    /**
     * Delay between carousel ticks in milliseconds, read from XML; a value of 0 or less disables
     * auto-advance.
     */
    private float carouselInterval;
    private boolean carouselEnabled;
    private int unselectedColor;
    private int selectedColor;
    private float unselectedRadius;
    private float selectedRadius;
    private float dotSpacing;
    private int alignMode;
    private int strokeColor;
    private float strokeWidth;
    private Paint textPaint;
    private boolean numberIndicator;
    private int numberTextColor;
    private float numberTextSize;
    /**
     * Text drawn in number mode, rebuilt on each page selection; numberTextWidth and
     * numberTextHeight hold its measured bounds.
     */
    private String numberText;
    private int numberTextWidth;
    private int numberTextHeight;
    public ViewPagerPageListener pageChangeListener;
    public ViewPagerTouchListener touchListener;

    public HwTopBannerIndicator(Context context) {
        this(context, null);
    }

    public HwTopBannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_INDICATOR_MODE);
    }

    public HwTopBannerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every attribute falls back to a resource default, so the view works with no XML
        // attributes at all.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointIndicator, defStyle, DEFAULT_INDICATOR_MODE);
        this.carouselInterval = typedArray.getFloat(R.styleable.PointIndicator_carouselInterval, DEFAULT_CAROUSEL_INTERVAL);
        // Auto-advance is enabled from XML only by a positive interval; startCarousel can turn it
        // on later.
        if (this.carouselInterval > DEFAULT_CAROUSEL_INTERVAL) {
            this.carouselEnabled = true;
        } else {
            this.carouselEnabled = false;
        }
        this.unselectedColor = typedArray.getColor(R.styleable.PointIndicator_unSelectedColor, getResources().getColor(DEFAULT_UNSELECT_COLOR));
        this.selectedColor = typedArray.getColor(R.styleable.PointIndicator_selectedColor, getResources().getColor(DEFAULT_SELECT_COLOR));
        this.unselectedRadius = typedArray.getDimension(R.styleable.PointIndicator_unSelectedRadius, (float) getResources().getDimensionPixelSize(DEFAULT_UNSELECTED_RADIUS));
        this.selectedRadius = typedArray.getDimension(R.styleable.PointIndicator_selectedRadius, (float) getResources().getDimensionPixelSize(DEFAULT_SELECTED_RADIUS));
        this.dotSpacing = typedArray.getDimension(R.styleable.PointIndicator_circleSpacing, (float) getResources().getDimensionPixelSize(DEFAULT_SPACING));
        this.alignMode = typedArray.getInt(R.styleable.PointIndicator_PointIndicatorAlign, DEFAULT_INDICATOR_MODE);
        this.strokeColor = typedArray.getColor(R.styleable.PointIndicator_topBannerIndicatorStrokeColor, getResources().getColor(DEFAULT_UNSELECT_STROKE_COLOR));
        this.strokeWidth = typedArray.getDimension(R.styleable.PointIndicator_strokeWidth, (float) getResources().getDimensionPixelSize(DEFAULT_UNSELECT_STROKE_WIDTH));
        this.numberIndicator = typedArray.getBoolean(R.styleable.PointIndicator_isNumberIndicator, false);
        this.numberTextColor = typedArray.getColor(R.styleable.PointIndicator_numberTextColor, getResources().getColor(DEFAULT_NUMBER_INDICATOR_TEXT_COLOR));
        this.numberTextSize = typedArray.getDimension(R.styleable.PointIndicator_numberTextSize, (float) getResources().getDimensionPixelSize(DEFAULT_NUMBER_INDICATOR_TEXT_SIZE));
        typedArray.recycle();
        initPaints();
    }

    /**
     * Builds the four paints and registers the attach listener; it must run after the constructor
     * has read all attributes, since each paint copies a colour or size from those fields.
     */
    private void initPaints() {
        Resources res = getResources();
        this.topMargin = res.getDimensionPixelSize(DEFAULT_TOP_MARGIN);
        this.bottomMargin = res.getDimensionPixelSize(DEFAULT_BOTTOM_MARGIN);
        this.unselectedDiameter = this.unselectedRadius * 2.0f;
        this.selectedDiameter = this.selectedRadius * 2.0f;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, giving smooth circle edges.
        this.unselectedPaint = new Paint(1);
        this.unselectedPaint.setColor(this.unselectedColor);
        this.selectedPaint = new Paint(1);
        this.selectedPaint.setColor(this.selectedColor);
        this.strokePaint = new Paint(1);
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        // STROKE style makes this paint draw only a ring, which is drawn over each filled dot as
        // its outline.
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.textPaint = new Paint(1);
        this.textPaint.setColor(this.numberTextColor);
        this.textPaint.setTextSize(this.numberTextSize);
        // The handler is created here only when XML enabled the carousel; otherwise startCarousel
        // creates it on demand.
        if (this.carouselEnabled) {
            createHandler();
        }
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

            public void onViewDetachedFromWindow(View v) {
                if (viewPager == null || viewPager.getAdapter() == null) {
                    Log.d("TAG", "viewpager is null !");
                    return;
                }
                // Map the looping edge pages back onto their real counterparts
                int number = viewPager.getCurrentItem();
                // With at least 2 items, the last index maps to 1 and index 0 maps to count-2.
                // Example with 5 items: 4 becomes 1, 0 becomes 3, and other items stay where they
                // are.
                if (viewPager.getAdapter().getCount() >= 2) {
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                        number = 1;
                    }
                    if (viewPager.getCurrentItem() == 0) {
                        number = viewPager.getAdapter().getCount() - 2;
                    }
                }
                viewPager.setCurrentItem(number);
                // Stopping the carousel on detach keeps the handler from advancing a pager that is
                // no longer shown.
                attached = false;
                if (carouselInterval > HwTopBannerIndicator.DEFAULT_CAROUSEL_INTERVAL) {
                    stopCarousel();
                }
            }

            public void onViewAttachedToWindow(View v) {
                // Without a pager there is nothing to rotate, and attached stays false.
                if (viewPager != null && viewPager.getAdapter() != null) {
                    attached = true;
                    if (carouselInterval > HwTopBannerIndicator.DEFAULT_CAROUSEL_INTERVAL) {
                        startCarousel();
                    } else {
                        stopCarousel();
                    }
                }
            }
        });
    }

    private void createHandler() {
        this.handler = new Handler();
    }

    /**
     * Call after the adapter is set: a null pager or adapter is only logged, and with fewer than 2
     * items the pager is stored but no listeners, observer or scroller are installed. Call
     * setIsNeedChangeViewPagerScrollDuration(true) first if setScrollDuration is to have any
     * effect.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            Log.w(TAG, "setViewPage, viewPager = " + viewPager);
            return;
        }
        this.viewPager = viewPager;
        if (2 > this.viewPager.getAdapter().getCount()) {
            return;
        }
        setPageCount(this.viewPager.getAdapter().getCount());
        // Replace ViewPager's private scroller to use a custom interpolator and duration
        Field mScrollIField;
        try {
            // If reflection fails, the stack trace is printed and setup continues with the pager's
            // normal scroller.
            mScrollIField = ViewPager.class.getDeclaredField("mScroller");
            mScrollIField.setAccessible(true);
            mScrollIField.set(viewPager, new InterpolatedScroller(viewPager.getContext(), new FastOutSlowInInterpolator()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only one adapter is observed at a time, so the old observer is removed before the new
        // one is registered.
        if (this.observedAdapter != null && this.pageCountObserver != null) {
            this.observedAdapter.unregisterDataSetObserver(this.pageCountObserver);
        }
        // When the adapter's data changes, the page count is re-read and the layout, measure and
        // redraw are all redone.
        this.pageCountObserver = new DataSetObserver() {
            public void onChanged() {
                setPageCount(HwTopBannerIndicator.this.viewPager.getAdapter().getCount());
            }
        };
        this.observedAdapter = viewPager.getAdapter();
        this.observedAdapter.registerDataSetObserver(this.pageCountObserver);
        // This replaces any page listener already set on the pager; other code should register
        // through setOnPageChangeListener here, which forwards each callback.
        viewPager.setOnPageChangeListener(this);
        updateCurrentPosition();
        // Runs after the interpolated scroller was installed above, so when enabled it replaces
        // that one with a DurationScroller.
        if (this.adjustScrollDuration) {
            replaceScroller();
        }
        // The pager's touch listener is taken over as well: ACTION_DOWN (0) pauses the carousel,
        // and ACTION_UP (1) or ACTION_CANCEL (3) restarts it when the interval is positive.
        this.viewPager.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onViewTouch(v, event);
                }
                switch (event.getAction()) {
                    case 0:
                        if (carouselInterval > HwTopBannerIndicator.DEFAULT_CAROUSEL_INTERVAL) {
                            stopCarousel();
                            break;
                        }
                        break;
                    case 1:
                    case 3:
                        if (carouselInterval > HwTopBannerIndicator.DEFAULT_CAROUSEL_INTERVAL) {
                            startCarousel();
                            break;
                        }
                        break;
                }
                // Returning true, set through setBoolean, consumes the touch so the pager itself
                // never scrolls by finger.
                return isTouchConsumed();
            }
        });
        if (this.numberIndicator) {
            // In loop mode the raw index is already the 1-based real page because index 0 is a
            // copy; the total excludes both copies. Example with 5 items at index 2: "2/3".
            // Without loop, index 2 of 5 gives "3/5".
            if (this.loop) {
                this.numberText = new StringBuilder(String.valueOf(this.viewPager.getCurrentItem())).append(NUMBER_INDICATOR_TEXT_SEPARATOR).append(this.pageCount - 2).toString();
            } else {
                this.numberText = new StringBuilder(String.valueOf(this.viewPager.getCurrentItem() + 1)).append(NUMBER_INDICATOR_TEXT_SEPARATOR).append(this.pageCount).toString();
            }
            Rect rect = new Rect();
            this.textPaint.getTextBounds(this.numberText, DEFAULT_INDICATOR_MODE, this.numberText.length(), rect);
            this.numberTextWidth = rect.width();
            this.numberTextHeight = rect.height();
        }
    }

    /**
     * Sets the value the pager's touch listener returns: true swallows pager touches.
     */
    public void setBoolean(boolean consume) {
        this.touchConsumed = consume;
    }

    private boolean isTouchConsumed() {
        return this.touchConsumed;
    }

    public boolean isCarouselEnabled() {
        return this.carouselEnabled;
    }

    /**
     * Resets any pending tick before posting, so repeated calls never queue more than one
     * runnable.
     */
    public void startCarousel() {
        this.carouselEnabled = true;
        if (this.handler == null) {
            createHandler();
        }
        this.handler.removeCallbacks(this.carouselRunnable);
        this.handler.postDelayed(this.carouselRunnable, (long) ((int) this.carouselInterval));
    }

    /**
     * Dropping the handler also means carouselRunnable cannot be reposted until startCarousel
     * rebuilds it.
     */
    public void stopCarousel() {
        this.carouselEnabled = false;
        if (this.handler != null) {
            this.handler.removeCallbacks(this.carouselRunnable);
        }
        this.handler = null;
    }

    /**
     * Receives every pager callback after this view has handled it, since the pager's own listener
     * slot holds this view.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.externalPageListener = listener;
    }

    /**
     * Only forwarded; the dot does not slide during a drag and moves only when a page is selected.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.externalPageListener != null) {
            this.externalPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * When attached, the dot moves through setSelectedPage; before attach the position is just
     * refreshed, which also covers the first selection made by setViewPager.
     */
    public void onPageSelected(int pos) {
        if (this.attached) {
            setSelectedPage(pos);
        } else {
            updateCurrentPosition();
        }
        if (this.numberIndicator) {
            Rect rect = new Rect();
            // A copy at either end shows its real twin's number. Example with 5 items: index 0
            // shows "3/3", index 4 shows "1/3", and index 2 shows "2/3".
            if (this.loop) {
                if (this.viewPager.getCurrentItem() == 0) {
                    this.numberText = new StringBuilder(String.valueOf(this.pageCount - 2)).append(NUMBER_INDICATOR_TEXT_SEPARATOR).append(this.pageCount - 2).toString();
                } else if (this.viewPager.getCurrentItem() == this.pageCount - 1) {
                    this.numberText = new StringBuilder("1").append(NUMBER_INDICATOR_TEXT_SEPARATOR).append(this.pageCount - 2).toString();
                } else {
                    this.numberText = new StringBuilder(String.valueOf(this.viewPager.getCurrentItem())).append(NUMBER_INDICATOR_TEXT_SEPARATOR).append(this.pageCount - 2).toString();
                }
            } else {
                this.numberText = new StringBuilder(String.valueOf(this.viewPager.getCurrentItem() + 1)).append(NUMBER_INDICATOR_TEXT_SEPARATOR).append(this.pageCount).toString();
            }
            this.textPaint.getTextBounds(this.numberText, DEFAULT_INDICATOR_MODE, this.numberText.length(), rect);
            this.numberTextWidth = rect.width();
            this.numberTextHeight = rect.height();
        }
        if (this.externalPageListener != null) {
            this.externalPageListener.onPageSelected(pos);
        }
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onSelected(pos);
        }
    }

    /**
     * States 0, 1 and 2 are IDLE, DRAGGING and SETTLING. Idle and dragging both jump off an end
     * copy onto its real twin without animation, so the user never rests on or starts dragging
     * from a copy. Idle and settling restart the carousel, while dragging stops it.
     */
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case DEFAULT_INDICATOR_MODE /*0*/:
                if (this.viewPager != null) {
                    if (this.viewPager.getCurrentItem() == this.viewPager.getAdapter().getCount() - 1) {
                        if (this.loop) {
                            this.viewPager.setCurrentItem(1, false);
                        }
                    } else if (this.viewPager.getCurrentItem() == 0 && this.loop) {
                        this.viewPager.setCurrentItem(this.viewPager.getAdapter().getCount() - 2, false);
                    }
                }
                if (this.carouselInterval > DEFAULT_CAROUSEL_INTERVAL) {
                    startCarousel();
                    break;
                }
                break;
            case 1:
                if (this.viewPager != null) {
                    if (this.viewPager.getCurrentItem() == this.viewPager.getAdapter().getCount() - 1) {
                        if (this.loop) {
                            this.viewPager.setCurrentItem(1, false);
                        }
                    } else if (this.viewPager.getCurrentItem() == 0 && this.loop) {
                        this.viewPager.setCurrentItem(this.viewPager.getAdapter().getCount() - 2, false);
                    }
                }
                // Dragging stops the carousel even when the interval is positive; it comes back on
                // the following settle or idle state.
                stopCarousel();
                break;
            case 2:
                if (this.carouselInterval > DEFAULT_CAROUSEL_INTERVAL) {
                    startCarousel();
                    break;
                }
                break;
        }
        if (this.externalPageListener != null) {
            this.externalPageListener.onPageScrollStateChanged(state);
        }
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onScrollStateChanged(state);
        }
    }

    /**
     * Every count change goes through here so that dot positions, measured height and drawing stay
     * in step with the adapter.
     */
    private void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        updateLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Computes startX and the dot centers from the current measured width, so it is called again
     * from onMeasure and onSizeChanged. Centred case example: width 300, no padding, dots 68 wide,
     * selected diameter 12 gives startX = (300-68)/2 + 6 = 122.
     */
    private void updateLayout() {
        int paddingStart = getPaddingLeft();
        getPaddingTop();
        int paddingEnd = getMeasuredWidth() - getPaddingRight();
        float dotsWidth = getDesiredWidth();
        if (this.numberIndicator) {
            this.startX = (((((float) (paddingEnd - paddingStart)) - dotsWidth) / 2.0f) + ((float) paddingStart)) - ((float) (this.numberTextHeight / 2));
        } else {
            this.startX = (((((float) (paddingEnd - paddingStart)) - dotsWidth) / 2.0f) + ((float) paddingStart)) + (this.selectedDiameter / 2.0f);
        }
        // Mode 1 places the row from a fixed 16 dp start offset and mode 2 doubles the centred
        // start minus 16 dp; loop mode adds the diameter and spacing adjustment because index 0 is
        // not drawn.
        if (this.alignMode == 1) {
            if (this.loop) {
                this.startX = (this.unselectedDiameter - this.dotSpacing) - (this.selectedDiameter / 2.0f);
                this.startX += (float) dpToPx(getContext(), 16.0f);
            } else {
                this.startX = this.unselectedDiameter / 2.0f;
                this.startX += (float) dpToPx(getContext(), 16.0f);
            }
        } else if (this.alignMode == 2) {
            if (this.loop) {
                this.startX = (this.startX * 2.0f) + this.dotSpacing;
                this.startX -= (float) dpToPx(getContext(), 16.0f);
            } else {
                this.startX *= 2.0f;
                this.startX -= (float) dpToPx(getContext(), 16.0f);
            }
        }
        // Centers are spaced one unselected diameter plus the spacing apart. Example: startX 122,
        // diameter 8, spacing 6 gives 122, 136, 150, and so on.
        this.dotCenters = new float[this.pageCount];
        for (int i = DEFAULT_INDICATOR_MODE; i < this.pageCount; i++) {
            this.dotCenters[i] = this.startX + (((float) i) * (this.unselectedDiameter + this.dotSpacing));
        }
        // Integer division, so an odd height puts the row half a pixel above centre.
        this.centerY = (float) (getMeasuredHeight() / 2);
        updateCurrentPosition();
    }

    /**
     * Reloads currentPage from the pager, or 0 without one, and places selectedX on that page's
     * dot. The length checks keep an index outside dotCenters from throwing while the two are
     * briefly out of step.
     */
    private void updateCurrentPosition() {
        int i;
        if (this.viewPager != null) {
            i = this.viewPager.getCurrentItem();
        } else {
            i = DEFAULT_INDICATOR_MODE;
        }
        this.currentPage = i;
        if (this.pageCount > 0 && this.dotCenters != null) {
            if (this.dotCenters.length > this.currentPage) {
                this.selectedX = this.dotCenters[this.currentPage];
            }
            // In loop mode the end copies borrow their twin's dot. Example with 5 items: index 4
            // uses dot 1 and index 0 uses dot 3.
            if (this.loop && this.viewPager != null && this.viewPager.getAdapter() != null) {
                if (this.currentPage == this.viewPager.getAdapter().getCount() - 1) {
                    if (this.dotCenters.length > 1) {
                        this.selectedX = this.dotCenters[1];
                    }
                } else if (this.currentPage == 0 && this.dotCenters.length > this.viewPager.getAdapter().getCount() - 2) {
                    this.selectedX = this.dotCenters[this.viewPager.getAdapter().getCount() - 2];
                }
            }
        }
    }

    /**
     * Integer.MIN_VALUE is AT_MOST, which caps the desired height, and 1073741824 is EXACTLY,
     * which takes the given height. Width uses the spec size unless it is UNSPECIFIED, when the
     * desired width plus padding is used. Layout is then recomputed for the new size.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureHeight = getDesiredHeight();
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case Integer.MIN_VALUE:
                measureHeight = Math.min(measureHeight, MeasureSpec.getSize(heightMeasureSpec));
                break;
            case 1073741824:
                measureHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        int measureWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) getDesiredWidth() + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
        updateLayout();
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        setMeasuredDimension(width, height);
        updateLayout();
    }

    /**
     * Adds both margins, the indicator's own height and the vertical padding; in dot mode the
     * height is the selected diameter because that is the tallest circle.
     */
    private int getDesiredHeight() {
        int height = this.topMargin + this.bottomMargin;
        if (this.numberIndicator) {
            height += this.numberTextWidth;
        } else {
            height = (int) (((float) height) + this.selectedDiameter);
        }
        return (height + getPaddingTop()) + getPaddingBottom();
    }

    /**
     * In dot mode every dot is counted as unselected, plus the extra width of the larger selected
     * dot, plus the gaps. Example: 5 pages, diameters 8 and 12, spacing 6: 40 + 4 + 24 = 68.
     */
    private float getDesiredWidth() {
        if (this.numberIndicator) {
            return (float) this.numberTextHeight;
        }
        return (((float) this.pageCount) * this.unselectedDiameter) + (this.selectedDiameter - this.unselectedDiameter) + (((float) (this.pageCount - 1)) * this.dotSpacing);
    }

    /**
     * Nothing is drawn below two pages. The selected dot is drawn after the unselected ones so it
     * covers the dot beneath it.
     */
    protected void onDraw(Canvas canvas) {
        if (this.pageCount >= 2) {
            drawUnselected(canvas);
            drawSelected(canvas);
        }
    }

    /**
     * Sets loop mode; it should match whether the adapter actually has end copies.
     */
    public void setIsRecycle(boolean isRecycle) {
        this.loop = isRecycle;
    }

    private void drawUnselected(Canvas canvas) {
        if (canvas == null) {
            Log.w(TAG, "drawUnselected, the canvas is null.");
        } else if (!this.numberIndicator) {
            int i;
            if (this.loop) {
                // Loop mode skips both copy indices, so 5 items draw 3 dots.
                for (i = 1; i < this.pageCount - 1; i++) {
                    canvas.drawCircle(this.dotCenters[i], this.centerY, this.unselectedRadius, this.unselectedPaint);
                    canvas.drawCircle(this.dotCenters[i], this.centerY, this.unselectedRadius, this.strokePaint);
                }
                return;
            }
            for (i = DEFAULT_INDICATOR_MODE; i < this.pageCount; i++) {
                canvas.drawCircle(this.dotCenters[i], this.centerY, this.unselectedRadius, this.unselectedPaint);
                canvas.drawCircle(this.dotCenters[i], this.centerY, this.unselectedRadius, this.strokePaint);
            }
        }
    }

    /**
     * In number mode the text is drawn at startX and pushed down by a quarter of numberTextWidth;
     * otherwise the selected dot is filled and then outlined with the stroke paint.
     */
    private void drawSelected(Canvas canvas) {
        if (canvas == null) {
            Log.w(TAG, "drawSelected, the canvas is null.");
        } else if (this.numberIndicator) {
            canvas.drawText(this.numberText, this.startX, this.centerY + ((float) (this.numberTextWidth / 4)), this.textPaint);
        } else {
            canvas.drawCircle(this.selectedX, this.centerY, this.selectedDiameter / 2.0f, this.selectedPaint);
            canvas.drawCircle(this.selectedX, this.centerY, this.selectedDiameter / 2.0f, this.strokePaint);
        }
    }

    /**
     * Nothing happens when the page has not changed or before any page count exists.
     * updateCurrentPosition reloads currentPage from the pager, so the pager is the source of
     * truth.
     */
    private void setSelectedPage(int now) {
        if (now == this.currentPage || this.pageCount == 0) {
            Log.w(TAG, "setSelectedPage : mCurrentPage = " + this.currentPage + ", now = " + now + ", mPageCount = " + this.pageCount);
            return;
        }
        this.currentPage = now;
        updateCurrentPosition();
        invalidate();
    }

    /**
     * Replaces whatever scroller the pager holds with a DurationScroller and keeps a reference,
     * which setScrollDuration needs.
     */
    private void replaceScroller() {
        Field mScrollIField;
        try {
            mScrollIField = ViewPager.class.getDeclaredField("mScroller");
            mScrollIField.setAccessible(true);
            this.scroller = new DurationScroller(this.viewPager.getContext());
            mScrollIField.set(this.viewPager, this.scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Has an effect only after replaceScroller has run. The duration is capped at two thirds of
     * the carousel interval so a slide ends before the next tick. Example: interval 3000 and
     * request 2500 gives 2000; a request of 1500 passes unchanged.
     */
    public void setScrollDuration(int scrollDuration) {
        if (this.scroller != null) {
            if ((2.0f * this.carouselInterval) / 3.0f < ((float) scrollDuration)) {
                scrollDuration = ((int) this.carouselInterval) * 2 / 3;
            }
            this.scroller.setDuration(scrollDuration);
        }
    }

    /**
     * Only read inside setViewPager, so it must be set before that call.
     */
    public void setIsNeedChangeViewPagerScrollDuration(boolean adjust) {
        this.adjustScrollDuration = adjust;
    }

    /**
     * In number mode touches go straight to the default handling. For other modes ACTION_DOWN (0)
     * passes its point to handleTouch, while other actions are tested with the point (0,0). The
     * event is claimed when the point lies inside the band of the selected radius around centerY
     * and within the desired width from startX.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.numberIndicator) {
            return super.onTouchEvent(event);
        }
        float x;
        float y;
        switch (event.getAction()) {
            case DEFAULT_INDICATOR_MODE /*0*/:
                x = event.getX();
                y = event.getY();
                handleTouch(x, y);
                break;
            default:
                y = 0.0f;
                x = 0.0f;
                break;
        }
        if (this.centerY + this.selectedRadius <= y || y <= this.centerY - this.selectedRadius || this.startX - this.selectedRadius >= x || x >= (this.startX - this.selectedRadius) + getDesiredWidth()) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Each dot's hit box reaches half the spacing plus the radius on every side of its centre.
     * Example: centre 100, spacing 6, radius 4 accepts x from 93 to 107. The first hit wins, and
     * the pager animates to that index.
     */
    private void handleTouch(float clickTouchX, float clickTouchY) {
        if (this.dotCenters != null) {
            int i;
            if (this.loop) {
                for (i = 1; i < this.pageCount - 1; i++) {
                    if (clickTouchY > (this.centerY - (this.dotSpacing / 2.0f)) - this.unselectedRadius && clickTouchY < (this.centerY + (this.dotSpacing / 2.0f)) + this.unselectedRadius && clickTouchX > (this.dotCenters[i] - (this.dotSpacing / 2.0f)) - this.unselectedRadius && clickTouchX < (this.dotCenters[i] + (this.dotSpacing / 2.0f)) + this.unselectedRadius) {
                        // Keeps two pages on each side built, so that the animated jump has
                        // neighbouring pages ready.
                        this.viewPager.setOffscreenPageLimit(2);
                        this.viewPager.setCurrentItem(i, true);
                        return;
                    }
                }
                return;
            }
            for (i = DEFAULT_INDICATOR_MODE; i < this.pageCount; i++) {
                if (clickTouchY > (this.centerY - (this.dotSpacing / 2.0f)) - this.unselectedRadius && clickTouchY < (this.centerY + (this.dotSpacing / 2.0f)) + this.unselectedRadius && clickTouchX > (this.dotCenters[i] - (this.dotSpacing / 2.0f)) - this.unselectedRadius && clickTouchX < (this.dotCenters[i] + (this.dotSpacing / 2.0f)) + this.unselectedRadius) {
                    this.viewPager.setOffscreenPageLimit(2);
                    this.viewPager.setCurrentItem(i, true);
                    return;
                }
            }
        }
    }

    public void setOnViewPagerPageChangeListener(ViewPagerPageListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnViewPagerTouchListener(ViewPagerTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: density 3 and 16 dp
     * gives 48.5, which becomes 48.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    /**
     * Returns the raw pager index, copies included, or 0 when no pager is set.
     */
    public int getCurrentPage() {
        if (this.viewPager == null) {
            return DEFAULT_INDICATOR_MODE;
        }
        return this.viewPager.getCurrentItem();
    }

    /**
     * Called with each pager touch before the carousel reacts to it.
     */
    public interface ViewPagerTouchListener {
        void onViewTouch(View view, MotionEvent event);
    }

    /**
     * Receives the pager's scroll, selection and state callbacks after this view and the external
     * listener have handled them.
     */
    public interface ViewPagerPageListener {
        void onScrollStateChanged(int state);

        void onScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onSelected(int position);
    }
}
