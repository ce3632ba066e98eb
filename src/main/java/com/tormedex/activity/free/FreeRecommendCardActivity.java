/*
 * Daily recommendation screen. FreeRecommendPresenter loads a list of books into bindData, and
 * CardSlidePanel shows them as a stack of swipeable cards. The panel calls back through onShow,
 * onScroll, onCardVanish and the click methods. onScroll enlarges one of two buttons according to
 * the scroll state and records which one in addShelfIsAnim or noInterestIsAnim. When a card
 * vanishes, that flag decides whether the book is added to the shelf or logged as not interesting.
 * dispatchTouchEvent tracks whether a finger is down and lets the presenter consume touches first.
 * isEmpty is reported to the panel through needInterceptTouch once cards run out or loading fails.
 */
package com.tormedex.activity.free;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.AbsActivity;

import app.helper.ListUtils;
import app.helper.NetworkUtil;

import app.recharge.FreeRecommendPresenter;

import app.ui.adapter.FreeRecommendCardAdapter;

import app.vip.FreeRecommendView;

import statistics.StatisticsManager;

import com.tormedex.activity.Main2Activity;
import com.tormedex.BaseActivity2;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.cardslide.CardSlidePanel;
import com.ishugui.R;

import huawei.widget.HwProgressBar;

import hw.sdk.net.bean.vip.infoflow.FreeRecommendBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 每日推荐
 *
 */
public class FreeRecommendCardActivity extends BaseActivity2 implements FreeRecommendView, CardSlidePanel.CardSwitchListener {

    public static final String TAG = "FreeRecommendCardActivity";


    private static final int UI_FULL_SCREEN_LAYOUT_ALL = 5894;
    /**
     * Minimum gap in ms between handled onScroll calls while no finger is down. For example, with
     * no touch, callbacks at 0, 150 and 260 ms are handled at 0 and 260 only, because 150 falls
     * within 200 ms of the last handled call.
     */
    private static final long MAX_DELAY_TIME = 200;

    private LanviVioCommonTitle includeTopTitleItem;
    private TextView tvNoInterest;
    private TextView tvAddShelf;
    private TextView tvTips;
    private CardSlidePanel slidePanel;
    private FreeRecommendCardAdapter adapter;
    private HwProgressBar loadingView;
    private RelativeLayout rlBottomButton;
    private TextView tvEmpty;
    private TextView tvRecommendTips;
    /**
     * True while the add-shelf button is enlarged. onCardVanish reads it to add the vanished
     * card's book to the shelf.
     */
    private boolean addShelfIsAnim;
    /**
     * True while the no-interest button is enlarged. onCardVanish reads it to log a not-interested
     * event.
     */
    private boolean noInterestIsAnim;
    /**
     * Time of the last handled onScroll. It starts at 0, so the first callback always passes the
     * throttle.
     */
    private long lastScrollTime = 0;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL in dispatchTouchEvent. While it
     * is true, every onScroll is handled without throttling.
     */
    private boolean isOnTouch = false;

    private FreeRecommendPresenter presenter;
    /**
     * 当前滑到的位置
     */
    private int thisShowIndex = 0;

    /**
     * 是否需要禁止滑动
     */
    private boolean isEmpty = false;

    /**
     * Set after a test read starts, so the next onResume refreshes the add/read button label once
     * for the current card.
     */
    private boolean needRefreshButton;
    /**
     * Size of the last bound list. onCardVanish compares the index with bookListSize - 1 to detect
     * the last card; with 5 books, the vanish of index 4 ends the stack.
     */
    private int bookListSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_recommend_card);
        requestFullScreen();
    }


    private void requestFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = getWindow();
                if (null != window) {
                    window.getDecorView()
                            .setSystemUiVisibility(UI_FULL_SCREEN_LAYOUT_ALL);
                }
            } catch (Throwable e) {
                ALog.printStackTrace(e);
            }
        }
    }

    @Override
    protected void initView() {
        presenter = new FreeRecommendPresenter(this);
        slidePanel = (CardSlidePanel) findViewById(R.id.image_slide_panel);
        ImageView ivBlur = (ImageView) findViewById(R.id.iv_blur);
        tvNoInterest = (TextView) findViewById(R.id.tvNoInterest);
        tvAddShelf = (TextView) findViewById(R.id.tvAddShelf);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        loadingView = (HwProgressBar) findViewById(R.id.loadingView);
        rlBottomButton = (RelativeLayout) findViewById(R.id.rlBottomButton);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        tvRecommendTips = (TextView) findViewById(R.id.tvRecommendTips);

        // 0.85 is the resting scale and 1.02 the highlighted one. onScroll and resetButtonSize
        // switch between these two values.
        tvNoInterest.setScaleX(0.85f);
        tvNoInterest.setScaleY(0.85f);

        tvAddShelf.setScaleX(0.85f);
        tvAddShelf.setScaleY(0.85f);

        includeTopTitleItem = (LanviVioCommonTitle) findViewById(R.id.include_top_title_item);

        // ivBlur is used only here, as the target of the presenter's background load.
        presenter.loadShelfBackground(ivBlur);
    }

    @Override
    protected void initData() {
        adapter = new FreeRecommendCardAdapter();
        slidePanel.setAdapter(adapter);
        // Needs the presenter created in initView. The adapter created here is used by
        // setListener, so the order is initView, initData, setListener.
        presenter.loadRecommend();
    }

    @Override
    protected void setListener() {
        slidePanel.setCardSwitchListener(this);
        includeTopTitleItem.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter.setTestReadListener(new FreeRecommendCardAdapter.OnTestReadListener() {
            @Override
            public void onClickTestRead() {
                // Reads the card at thisShowIndex, which onShow keeps up to date.
                presenter.readBook(thisShowIndex, adapter.getCards());
                needRefreshButton = true;
            }
        });

    }




    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onShow(int index) {
        // Stores the index first, because the tips text and the button label are then computed for
        // that card. Button scales are also reset, so no highlight carries over to the new card.
        thisShowIndex = index;
        presenter.setRatioText(tvRecommendTips, thisShowIndex, adapter.getCards());
        resetButtonSize();
        presenter.updateAddBookButton(thisShowIndex, adapter.getCards());
    }

    @Override
    public void onCardVanish(int index, int type) {
        // While the add-shelf button shows the continue-read label, nothing is added. Otherwise
        // the card's book is added to the shelf.
        if (addShelfIsAnim) {
            if (!TextUtils.equals(tvAddShelf.getText()
                    .toString(), this.getResources().getString(R.string.str_continue_read))) {
                //添加书架
                presenter.addToShelf(index, adapter.getCards());
            }
        } else if (noInterestIsAnim) {
            //不感线趣
            uploadLogNoInterest(index);
        }
        // Once the final card vanishes, swiping is blocked, the buttons are hidden, and an
        // underlined finished message appears that opens Main2Activity with argument 1.
        if (!ListUtils.isEmpty(adapter.getCards()) && index == (bookListSize - 1)) {
            isEmpty = true;
            tvEmpty.setVisibility(View.VISIBLE);
            rlBottomButton.setVisibility(View.GONE);
            tvEmpty.setText(Html.fromHtml("<u>" + this.getResources().getString(R.string.str_today_recommend_is_finish) + "</u>"));
            tvEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Main2Activity.launch(getContext(), 1);
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        requestFullScreen();

        if (needRefreshButton) {
            presenter.updateAddBookButton(thisShowIndex, adapter.getCards());
            needRefreshButton = false;
        }

    }

    /**
     * Any exception, for example from an out-of-range index, is logged and the event is dropped.
     */
    private void uploadLogNoInterest(int index) {
        try {
            HashMap<String, String> bookHashMap = new HashMap<>();
            String bookId = adapter.getCards().get(index).bookId;
            bookHashMap.put("bid", bookId);
            bookHashMap.put("bName", adapter.getCards().get(index).bookName);
            StatisticsManager.getInstance().onEvent("shelf_tj_bgxq", bookHashMap, null);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.release();
        }
    }


    @Override
    public void onScroll(final CardSlidePanel.ScrollInfo scrollInfo) {
        long nowTime = System.currentTimeMillis();
        // Scroll events are throttled only when no finger is down.
        if (isOnTouch || ((nowTime - lastScrollTime) >= MAX_DELAY_TIME)) {
            ALog.debug("dispatchTouchEvent == " + scrollInfo.state);
            lastScrollTime = nowTime;
            // States 1 and 8 highlight no-interest, and states 2 and 4 highlight add-shelf. Each
            // branch shrinks the other button, so at most one flag is true. Any other state leaves
            // both untouched.
            switch (scrollInfo.state) {
                case 1:
                case 8:
                    // Scales change only on a state flip, not on every repeated callback.
                    if (!noInterestIsAnim) {
                        tvNoInterest.setScaleX(1.02f);
                        tvNoInterest.setScaleY(1.02f);
                        noInterestIsAnim = true;
                    }
                    if (addShelfIsAnim) {
                        tvAddShelf.setScaleX(0.85f);
                        tvAddShelf.setScaleY(0.85f);
                        addShelfIsAnim = false;
                    }

                    break;
                case 2:
                case 4:
                    if (!addShelfIsAnim) {
                        tvAddShelf.setScaleX(1.02f);
                        tvAddShelf.setScaleY(1.02f);
                        addShelfIsAnim = true;
                    }
                    if (noInterestIsAnim) {
                        tvNoInterest.setScaleX(0.85f);
                        tvNoInterest.setScaleY(0.85f);
                        noInterestIsAnim = false;
                    }
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * Returns both buttons to resting size and clears both flags. onShow and scrollCancel both
     * call it.
     */
    private void resetButtonSize() {
        noInterestIsAnim = false;
        addShelfIsAnim = false;
        tvNoInterest.setScaleX(0.85f);
        tvNoInterest.setScaleY(0.85f);

        tvAddShelf.setScaleX(0.85f);
        tvAddShelf.setScaleY(0.85f);
    }

    @Override
    public void scrollCancel() {
        resetButtonSize();
    }

    @Override
    public void clickBack() {
        this.onBackPressed();
    }

    @Override
    public void clickAddShelf() {

        // Uses the same label test as onCardVanish: the continue-read label means read, anything
        // else means add the book and swipe the card away.
        if (TextUtils.equals(tvAddShelf.getText()
                .toString(), this.getResources().getString(R.string.str_continue_read))) {
            //阅读
            presenter.readBook(thisShowIndex, adapter.getCards());

        } else {
            //添加书架
            presenter.addToShelf(thisShowIndex, adapter.getCards());
            slidePanel.swipeCard(1);
        }
    }

    @Override
    public void clickNoInterest() {
        // Swipes the card away and logs the not-interested event for the card at thisShowIndex.
        slidePanel.swipeCard(0);
        uploadLogNoInterest(thisShowIndex);
    }

    @Override
    public void bindData(ArrayList<FreeRecommendBean> datas) {

        // Clears the blocked state, so needInterceptTouch stops intercepting once new cards
        // arrive.
        isEmpty = false;
        adapter.setCards(true, datas);

        bookListSize = datas.size();

        slidePanel.setVisibility(View.VISIBLE);
        rlBottomButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);

        if (datas != null && datas.size() > 0) {
            // Initializes the tips text and the button label for the first card, since onShow is
            // not otherwise called for it here.
            onShow(0);
        }

    }

    @Override
    public void requestStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        loadingView.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
        isEmpty = true;
    }

    @Override
    public void showError() {
        // The message depends on connectivity: without a network it shows the no-network text,
        // otherwise the empty-recommendation text.
        tvEmpty.setText((NetworkUtil.getInstance().isNetworkConnected()) ? this.getResources().getString(R.string.str_shelf_recommand_empty) : this.getResources().getString(R.string.net_work_notuse));
        loadingView.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
        isEmpty = true;
    }

    @Override
    public AbsActivity getHostActivity() {
        return this;
    }

    @Override
    public void requestStop() {
        loadingView.setVisibility(View.GONE);
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void addShelfSuccess(String toast) {

        if (!TextUtils.isEmpty(toast)) {
            // Long names are cut to 10 characters plus an ellipsis; a 12-character title, for
            // example, shows its first 10. The presenter's showTipText is called on tvTips even
            // when the name is empty.
            if (toast.length() > 10) {
                toast = toast.substring(0, 10);
                tvTips.setText("《" + toast + "...》成功加入书架");
            } else {
                tvTips.setText("《" + toast + "》成功加入书架");
            }
            tvTips.setVisibility(View.VISIBLE);
        }
        presenter.showTipText(tvTips);
    }

    @Override
    public void changeAddBookButton(boolean isRead) {

        // onCardVanish and clickAddShelf compare against the continue-read label set here.
        tvAddShelf.setText((isRead) ? this.getResources().getString(R.string.str_continue_read) : this.getResources().getString(R.string.str_add_shelf));

    }

    @Override
    public boolean needInterceptTouch() {
        // The panel asks this to decide whether to block swiping. It is true after the last card,
        // an empty result or an error.
        return isEmpty;
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, FreeRecommendCardActivity.class);
        context.startActivity(intent);
        AbsActivity.showActivity(context);


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Tracks finger-down state for the onScroll throttle. Other actions, such as move, leave
        // it unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isOnTouch = true;
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            isOnTouch = false;
        }
        ALog.debug("dispatchTouchEvent == " + ev.getAction() + " isOnTouch = " + isOnTouch);
        // The presenter sees each event first, together with the title's left icon and both
        // buttons. If it consumes the event, normal dispatch is skipped.
        if (presenter.handleTouch(ev, includeTopTitleItem.getmLeftIcon(), tvNoInterest, tvAddShelf)) {
            return true;
        }


        return super.dispatchTouchEvent(ev);
    }


}
