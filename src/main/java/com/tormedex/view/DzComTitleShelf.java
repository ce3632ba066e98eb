/*
 * Title bar for the shelf screen. It inflates one of two layouts depending on the theme and sends
 * its menu, search and reading-record buttons to a single throttled click handler. The menu button
 * shows a TopMenuPopup that is built on first use and given the current ShelfUi each time. Search
 * logs statistics and opens SearchActivity; the hidden reading-record button opens
 * FreeRecentReadingActivity. The popup and search both cast the context to Activity, so the view
 * needs an Activity context.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.ShelfUi;

import com.tormedex.activity.free.FreeRecentReadingActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.dialog.TopMenuPopup;
import com.tormedex.view.shelf.TopBtnView;
import com.ishugui.R;

import statistics.StatisticsManager;
import app.helper.DensityUtil;
import app.helper.ThemeConfig;
import app.helper.UmengTracker;

/**
 * 通用标题
 *
 */
public class DzComTitleShelf extends RelativeLayout implements View.OnClickListener {
    private ImageView xgImageView = null;
    private TopBtnView searchButton = null;
    private TopBtnView oper1Button = null;
    private TopBtnView readRecordButton = null;
    private TextView shelfTitle = null;
    private Context context;
    private boolean fromSource;

    private TopMenuPopup moreMenu;

    /**
     * Time of the previous click on any button, including clicks that were ignored.
     */
    private long lastClickTime = 0;

    private int topMargin = 0;

    /**
     * Call this before the menu is opened so the popup gets the ShelfUi; whatever value is set is
     * handed on when the menu opens.
     */
    public void setShelfUI(ShelfUi shelfUi) {
        this.shelfUi = shelfUi;
    }

    private ShelfUi shelfUi;

    public DzComTitleShelf(Context context) {
        this(context, null);
    }

    public DzComTitleShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        topMargin = DensityUtil.dip2px(getContext(), 16);
        initViews(attrs);
        initLogoMar();
        initListener();
    }

    private void initListener() {
        searchButton.setOnClickListener(this);
        oper1Button.setOnClickListener(this);
        readRecordButton.setOnClickListener(this);
    }

    private void initLogoMar() {
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime is updated even for ignored clicks. So taps at t, t+400 and t+800 ms act
        // only once, because each later tap is within 500 ms of the one before it.
        if (currentTime - lastClickTime > 500) {
            int i = v.getId();
            if (i == R.id.imageviewopr1) {
                //显示一个menu菜单.
                UmengTracker.onEvent(getContext(), "b_shelf_top_menu", null, 1L);
                if (moreMenu == null) {
                    // Created lazily and reused until dismissMenu clears it.
                    moreMenu = new TopMenuPopup((Activity) context, shelfUi);
                }
                moreMenu.setShelfUi(shelfUi);
                int y = DensityUtil.dip2px(context, 6);
                // Shown below the menu button and shifted up by 6dp.
                moreMenu.showAsDropDown(getOper1View(), 0, -y);

            } else if (i == R.id.imageviev_search) {
                openSearch();

            } else if (i == R.id.top_read_record) {
                FreeRecentReadingActivity.launch(getContext());

            }
        }
        lastClickTime = currentTime;
    }

    private void initViews(AttributeSet attrs) {
        View rootView = null;
        // The style1 layout does no logo lookup, so xgImageView stays null in that theme.
        if (ThemeConfig.isStyle1()) {
            rootView = LayoutInflater.from(context).inflate(R.layout.title_common_shelf_style1, this);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.title_common_shelf, this);
            xgImageView = (ImageView) rootView.findViewById(R.id.image_xg);
            // The logo stays visible only when the app name resource equals this literal.
            if (xgImageView != null && !"西瓜免费小说".equals(getResources().getString(R.string.app_name))) {
                xgImageView.setVisibility(GONE);
            }
        }
        // Both layouts must provide these three ids; a missing one fails with a
        // NullPointerException in initListener.
        oper1Button = (TopBtnView) rootView.findViewById(R.id.imageviewopr1);
        searchButton = (TopBtnView) rootView.findViewById(R.id.imageviev_search);
        readRecordButton = (TopBtnView) rootView.findViewById(R.id.top_read_record);
        shelfTitle = rootView.findViewById(R.id.tvShelfTitle);
        // The reading-record button is hidden on every inflation, and nothing in this class shows
        // it again.
        readRecordButton.setVisibility(GONE);
    }

    public View getOper1View() {
        return oper1Button;
    }

    public TextView getShelfTitleView() {
        return shelfTitle;
    }

    /**
     * 关闭正在显示的菜单
     */
    public void dismissMenu() {
        // Clearing the reference after dismissing means the next menu click builds a fresh popup.
        if (moreMenu != null && moreMenu.isMenuShowing()) {
            moreMenu.dismiss();
            moreMenu = null;
        }
    }

    public void setSource(boolean fromSource) {
        this.fromSource = fromSource;
    }

    private void openSearch() {
        StatisticsManager.getInstance().logEvent("nsc", "nscss",
                "", null, "");
        UmengTracker.onEvent(getContext(), "b_shelf_seach", null, 1L);
        SearchActivity.launch((Activity) getContext());
    }

}
