/*
 * Shows one cell of the bookshelf grid, and its BookInfo takes one of four forms: the add button,
 * the action button, an advertising entry or a normal book. bindBook stores the BookInfo and the
 * mode, then sets the cover, name, status and description for that form. The click and long-click
 * handlers read the same stored fields, so bindBook must run before the user can tap. In normal
 * mode taps go to ShelfActionListener, and in edit mode they toggle the check flag and post an
 * event. onMeasure derives the height from the width, dispatchDraw paints the add icon and the
 * loading bar over the children, and showLoading/hideLoading switch the isLoading flag the drawing
 * reads.
 */
package com.tormedex.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.ShelfActionListener;

import com.tormedex.AppContext2;
import com.tormedex.activity.free.FreeRecommendCardActivity;
import com.tormedex.bean.LocalBookItem;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.lib.utils.PrefsHelper;
import com.ishugui.R;

import app.helper.ActivityNavigator;
import app.helper.BookCache;
import app.helper.DensityUtil;
import app.helper.ImageLoader;

import app.toast.ToastHelper;

import statistics.StatisticsManager;

import app.thread.ThreadUtils;

import huawei.widget.HwProgressBar;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

import java.io.File;

/**
 * 表示列表中的单条书籍item
 *
 */
public class ShelfGridItemView extends RelativeLayout {
    public BookImageView coverView;

    /**
     * Filled on the first draw of the add icon and reused after that, so it keeps the size
     * measured at that time.
     */
    private RectF addRect;

    private Paint addPaint;
    private HwProgressBar loadingBar;
    /**
     * Read by drawLoading on every draw; set by showLoading, cleared by hideLoading and by binding
     * a normal book.
     */
    private boolean isLoading;
    private BookInfo bookInfo;
    private MarketingBean.MarketingItem marketingItem;
    /**
     * Timestamps for the 200 ms debounce on taps and long presses.
     */
    private long lastClickTime = 0, lastLongClickTime = 0;
    /**
     * True sends taps to the listener; false is selection mode, where taps toggle the check flag.
     */
    private boolean normalMode = true;
    private Fragment baseFragment;
    private ShelfActionListener shelfActionListener;

    private TextView tvName, tvDescribe, tvDesRedTip;

    private Bitmap addBitmap;

    /**
     * 构造函数
     *
     * @param context context
     */
    public ShelfGridItemView(Context context, Fragment baseFragment, ShelfActionListener shelfActionListener) {
        super(context);
        this.baseFragment = baseFragment;
        this.shelfActionListener = shelfActionListener;

        // Inflating with this as the root attaches the children, so the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.view_shelf_gri_item, this);
        coverView = findViewById(R.id.bookImageView);
        tvName = findViewById(R.id.tvName);
        tvDescribe = findViewById(R.id.tvDescribe);
        tvDesRedTip = findViewById(R.id.tvDesRedTip);
        setupDefaults();

        initListeners();
        coverView.setBookStatusPadding(DensityUtil.dip2px(context, 8));
        coverView.setCheckBoxPadding(DensityUtil.dip2px(context, 2));
        coverView.setHavClick(true);
        coverView.hideMark();
        coverView
                .setScaleType(ImageView.ScaleType.CENTER_CROP);

        setupExtras();
    }

    private void setupExtras() {

    }

    private void initListeners() {
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // A tap within 200 ms of the last recorded one is ignored, but it still updates
                // lastClickTime. Example: taps at 0, 150 and 300 ms on a book accept only the
                // first. The add, action and advertising branches return before that update.
                if (curTime - lastClickTime > 200) {
                    if (bookInfo.isAddButton()) {
                        shelfActionListener.onAddButtonClick();
                        StatisticsManager.getInstance().onEvent("sj", "addhot", "", null, null);
                        return;
                    } else if (bookInfo.isActionButton) {
                        // Only jumpAction 1 opens anything; other values show a toast.
                        if (bookInfo.jumpAction == 1) {
                            if (shelfActionListener != null) {
                                shelfActionListener.onActionClick();
                                shelfActionListener.setSwipeEnabled(false);//是每日必读的话就禁止拉取
                            }
                            MarketingBean marketingBean = AppContext2.getMarketingBean();
                            // The marketing config's shelfJrbd is used when present; otherwise the
                            // recommend-card activity opens.
                            if (marketingBean != null && marketingBean.shelfJrbd != null) {
                                ActivityNavigator.openMarketing(marketingBean.shelfJrbd);
                            } else {
                                FreeRecommendCardActivity.launch(getContext());
                            }
                        } else {
                            ToastHelper.showToast("敬请期待");
                        }

                        return;
                    } else if (bookInfo.isAdvertising) {
                        if (bookInfo.jumpAction == 3) {
                            // Reuses the item cached by bindBook and fetches it from AppContext2
                            // only if it is null.
                            if (marketingItem == null) {
                                marketingItem = AppContext2.getMarketingItem();
                            }
                            ActivityNavigator.openMarketing(marketingItem);
                        } else {
                            ToastHelper.showToast("敬请期待");
                        }
                        return;
                    }
                    if (normalMode) {
                        // Passes the cover view along with the book; the third argument is null.
                        shelfActionListener.onBookClick(bookInfo, coverView, null);
                    } else {
                        toggleChecked();
                    }
                }
                lastClickTime = curTime;
            }
        });

        coverView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Special entries ignore long presses, and returning true consumes the event in
                // every case.
                if (bookInfo != null && !bookInfo.isAddButton() && !bookInfo.isActionButton && !bookInfo.isAdvertising) {
                    long curTime = System.currentTimeMillis();
                    if (curTime - lastLongClickTime > 200) {
                        if (normalMode) {
                            shelfActionListener.onBookLongPress(bookInfo.bookid);
                        } else {
                            toggleChecked();
                        }
                    }
                    lastLongClickTime = curTime;
                }
                return true;
            }
        });

        //长按再点击，效果和点击一样
        coverView.setCheckBoxClickListener(new BookImageView.CheckBoxClickListener() {
            @Override
            public void onClick(View v) {
                toggleChecked();
            }
        });
    }

    private void toggleChecked() {
        // The flag lives on the shared BookInfo, so the selection survives rebinding; bindBook
        // reads it back in edit mode.
        bookInfo.blnIsChecked = !bookInfo.blnIsChecked;
        coverView.setChecked(bookInfo.blnIsChecked);
        EventBusUtils.sendMessage(110056, "MainShelfFragment", null);
    }

    private void setupDefaults() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //处理图片尺寸
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) {
            // A width of 0 falls back to 90dp before the height is derived.
            width = DensityUtil.dip2px(getContext(), 90);
        }
        // Integer math: width 339 gives 607, and width 300 gives 182100 / 339 = 537. The width
        // spec passes through unchanged and the height is forced EXACTLY.
        int height = width * 607 / 339;
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    /**
     * 设置相关数据
     *
     * @param bookInfoP        bookInfoP
     * @param normalModeP      normalModeP
     */
    public void bindBook(final BookInfo bookInfoP, boolean normalModeP) {
        // Stored first because the click handlers and the async read-count callback read these
        // fields.
        bookInfo = bookInfoP;
        normalMode = normalModeP;
        // Cells are reused, so the description views and marks are reset; each branch turns on
        // only what it needs.
        tvDesRedTip.setVisibility(GONE);
        tvDescribe.setVisibility(GONE);
        coverView.hideMark();
        if (bookInfo.isAddButton()) {
            coverView.setStyleIsBookAdd(true);
            coverView.setBookStatus("");
            coverView.hideCheckBox();
            tvName.setText(R.string.str_jrmfzq);
            tvName.setTextColor(getContext().getResources().getColor(R.color.color_30_000000));
            invalidate();
        } else if (bookInfo.isActionButton && bookInfo.jumpAction == 1) {
            MarketingBean marketingBean = AppContext2.getMarketingBean();
            if (marketingBean != null && marketingBean.shelfJrbd != null && !TextUtils.isEmpty(marketingBean.shelfJrbd.imageUrl)) {
                ImageLoader.getInstance().loadImage(baseFragment, coverView, marketingBean.shelfJrbd.imageUrl);
            } else {
                // Falls back to a bundled drawable when no marketing image URL is configured.
                com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.shelf_topbanner_today_read)).into(coverView);
            }
            coverView.setBookStatus("");
            coverView.showMarketingStyle();
            // The description is shown only when a title is configured.
            if (marketingBean != null && marketingBean.shelfJrbd != null && !TextUtils.isEmpty(marketingBean.shelfJrbd.title)) {
                tvName.setText(marketingBean.shelfJrbd.title);
                tvDescribe.setVisibility(VISIBLE);
                tvDescribe.setText(marketingBean.shelfJrbd.desc);
            } else {
                tvName.setText(R.string.str_today_must_read);
            }
            tvName.setTextColor(getContext().getResources().getColor(R.color.color_30_000000));
            coverView.hideCheckBox();
            invalidate();
        } else {
            // Fetched on every bind that reaches this branch, normal books included, and used
            // later by the click handler.
            marketingItem = AppContext2.getMarketingItem();
            if (bookInfoP.isAdvertising && marketingItem != null) {
                // An advertising entry with a jumpAction other than 3 only invalidates, so its
                // cover and name keep earlier content. An advertising entry with no marketing item
                // is drawn as a normal book.
                if (bookInfo.jumpAction == 3) {
                    ImageLoader.getInstance().loadImage(baseFragment, coverView, marketingItem.imageUrl);
                    coverView.setBookStatus("");
                    coverView.showMarketingStyle();
                    tvName.setText(marketingItem.title);
                    tvName.setTextColor(getContext().getResources().getColor(R.color.color_30_000000));
                    coverView.hideCheckBox();

                    tvDesRedTip.setVisibility(GONE);
                    tvDescribe.setVisibility(VISIBLE);
                    tvDescribe.setText(marketingItem.desc);
                }
                invalidate();
            } else {
                coverView.setForm(LocalBookItem.getBookForm(bookInfo.format));
                coverView.setStyleIsBookAdd(false);
                coverView.setBookName(bookInfo.bookname);
                if (!TextUtils.isEmpty(bookInfo.bookname)) {
                    tvName.setText(bookInfo.bookname);
                    tvName.setTextColor(getContext().getResources().getColor(R.color.color_100_000000));
                }

                String bookStatus = "";
                // The off-shelf status takes priority; the update status is shown only for books
                // that are not vip-free, not in free status, and have isUpdate == 2.
                if (bookInfoP.isShowOffShelf(getContext()) || bookInfo.isMustDeleteBook(getContext())) {
                    bookStatus = getResources().getString(R.string.str_book_xj);
                } else if (!bookInfoP.isVipFree(getContext()) && !bookInfoP.isShowFreeStatus(getContext()) && bookInfoP.isUpdate == 2) {
                    bookStatus = getResources().getString(R.string.str_book_gx);
                }
                coverView.setBookStatus(bookStatus);

                if (bookInfo.isChargeBook()) {
                    coverView.showChargeMark();
                } else if (bookInfo.isFreeBook()) {
                    coverView.showFreeMark();
                } else {
                    coverView.hideMark();
                }

                // A cover path inside the cache directory is loaded by Glide as a local file;
                // anything else, including an empty value, goes through ImageLoader.
                if (!TextUtils.isEmpty(bookInfo.coverurl) && bookInfo.coverurl.contains(PrefsHelper.getInstance().getCachePath())) {
                    com.bumptech.glide.Glide.with(this).load(new File(bookInfo.coverurl)).into(coverView);
                } else {
                    ImageLoader.getInstance().loadImage(baseFragment, coverView, bookInfo.coverurl);
                }

                // In edit mode the checkbox reflects blnIsChecked; in normal mode it is hidden.
                if (!normalModeP) {
                    coverView.setChecked(bookInfoP.blnIsChecked);
                } else {
                    coverView.hideCheckBox();
                }
                // setHavClick2 follows isLoading: true in showLoading, false here and in
                // hideLoading.
                isLoading = false;
                coverView.setHavClick2(false);

                if (bookInfoP.isRead()) {
                    tvDesRedTip.setVisibility(GONE);
                    tvDescribe.setVisibility(VISIBLE);
                    // The chapter count is read on a worker thread, and the result is posted back
                    // to the UI thread for setText.
                    ThreadUtils.executeAsync(new Runnable() {
                        @Override
                        public void run() {
                            final int readCount = BookCache.countReadChapters(getContext(), bookInfoP.bookid,
                                    BookCache.getCatalog(getContext(), bookInfoP.bookid, bookInfoP.currentCatalogId).id);

                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // The cell may have been rebound to another book while the
                                    // worker ran; this identity check drops a stale count.
                                    if (bookInfo == bookInfoP) {
                                        tvDescribe.setText("已读" + readCount + "章");
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // A book that has not been read shows the red tip along with the unread text.
                    tvDesRedTip.setVisibility(VISIBLE);
                    tvDescribe.setVisibility(VISIBLE);
                    tvDescribe.setText("未读过");
                }
                invalidate();
            }
        }
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the icon sits on top of the cover.
        if (bookInfo != null && bookInfo.isAddButton()) {
            drawAddIcon(canvas);
        }
        drawLoading(canvas);
    }

    private void drawAddIcon(Canvas canvas) {
        float measuredWidth = getMeasuredWidth();
        // These fallback sizes apply only if coverView is null; otherwise the cover's measured
        // size is used.
        float measuredHeight = DensityUtil.dip2px(getContext(), 50);
        if (coverView != null) {
            measuredWidth = coverView.getMeasuredWidth();
            measuredHeight = coverView.getMeasuredHeight();
        }

        int iconWidth = DensityUtil.dip2px(getContext(), 28);

        if (addBitmap == null) {
            // Fetched once and cached; the cast requires the drawable to be a BitmapDrawable.
            addBitmap = ((BitmapDrawable) ColorUtils.getDrawable(getContext(), R.drawable.hw_bookshelf_bot_add)).getBitmap();
        }

        if (addRect == null) {
            addRect = new RectF();
            // Centers the icon on the cover. Example: width 200 px with a 56 px icon gives left 72
            // and right 128.
            addRect.left = (measuredWidth - iconWidth) / 2f;
            addRect.top = (measuredHeight - iconWidth) / 2f;
            addRect.right = addRect.left + iconWidth;
            addRect.bottom = addRect.top + iconWidth;
        }

        if (addPaint == null) {
            addPaint = new Paint();
            addPaint.setAntiAlias(true);
        }

        canvas.drawBitmap(addBitmap, null, addRect, addPaint);
    }

    /**
     * 释放图片资源
     */
    public void recycle() {
        // Clears Glide's request on this view, then loads a null URL into the cover through
        // ImageLoader.
        com.bumptech.glide.Glide.with(this).clear(this);
        ImageLoader.getInstance().loadImage(baseFragment, coverView, (String) null);
    }

    private void drawLoading(Canvas canvas) {
        if (isLoading) {
            if (loadingBar == null) {
                int loading_widthheight = DensityUtil.dip2px(getContext(), 27);
                // Created lazily on the first draw while loading, as a 27dp square centered in the
                // cell.
                loadingBar = (HwProgressBar) View.inflate(getContext(),
                        R.layout.view_loading_smart, null);
                LayoutParams loadingParams = new LayoutParams(loading_widthheight, loading_widthheight);
                loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                loadingBar.setLayoutParams(loadingParams);
                loadingBar.setVisibility(GONE);
                //做保护，避免重复addView出现异常
                removeView(loadingBar);
                addView(loadingBar);
            }
            // showLoading calls invalidate, so while isLoading stays true each draw schedules
            // another.
            showLoading();
            loadingBar.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示中间加载
     */
    public void showLoading() {
        coverView.setHavClick2(true);
        isLoading = true;
        if (loadingBar != null) {
            loadingBar.setVisibility(VISIBLE);
            loadingBar.invalidate();
        }
        coverView.invalidate();
        invalidate();
    }

    /**
     * 关闭中间加载
     */
    public void hideLoading() {
        // Does nothing unless loading is on.
        if (isLoading) {
            coverView.setHavClick2(false);
            coverView.invalidate();
            isLoading = false;
            if (loadingBar != null) {
                loadingBar.setVisibility(GONE);
            }
        }
    }
}
