/*
 * Builds a bottom tab bar from MainTabManager's list and shows one fragment per tab in the content
 * area. Each fragment is created the first time its tab is picked and is afterwards only hidden
 * and shown. Tabs are addressed in two ways: by the bean's index field, which intents carry, and
 * by position in the list and the bar, which clicks and the presenter use; selectTabIndex maps the
 * first to the second. MainPresenter handles the launch intent, the network receiver, clipboard
 * checks and expired logins, and it is released in onDestroy.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.download.BaseActivity;
import com.ishugui.R;
import com.tormedex.bean.MainTabBean;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;

import java.util.List;

import app.helper.MainTabManager;
import app.net2.NetApi;
import app.presenter.MainPresenter;
import app.toast.ToastHelper;
import app.view.MainView;

/**
 * The main screen: the tab bar of MainTabManager (shelf, store, free/task centre when enabled,
 * categories, personal) above which the chosen tab's fragment is shown.
 */
public class Main2Activity extends BaseActivity implements MainView, View.OnClickListener {

    private static final String EXTRA_TAB = "tab";

    private LinearLayout tabBar;
    private List<MainTabBean> tabs;
    /**
     * -1 means no tab is shown yet, so the first selection hides nothing and never hits the early
     * return.
     */
    private int currentPosition = -1;
    private MainPresenter presenter;

    /**
     * Opens the main screen on the tab whose index is given: 0 shelf, 1 store, 2 free/task centre,
     * 3 categories, 4 personal.
     */
    public static void launch(Context context, int tab) {
        Intent intent = new Intent(context, Main2Activity.class);
        intent.putExtra(EXTRA_TAB, tab);
        // CLEAR_TOP together with SINGLE_TOP reuses a main screen that is already running, closes
        // the screens above it, and delivers the intent to onNewIntent instead of creating a new
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }

    @Override
    protected void initView() {
        tabBar = findViewById(R.id.main_tab_bar);
    }

    @Override
    protected void initData() {
        MainTabManager tabManager = MainTabManager.getInstance();
        // loadTabs has to run before getTabs. The bar's children are added in list order, so a
        // child's position equals its list position.
        tabManager.loadTabs();
        tabs = tabManager.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            tabBar.addView(createTabView(tabs.get(i), i));
        }
        // Without a tab extra, getDefaultEnterIndex is read as a list position and turned into
        // that tab's index field, which selectTabIndex then maps back to a position.
        selectTabIndex(getIntent().getIntExtra(EXTRA_TAB, tabs.get(tabManager.getDefaultEnterIndex()).index));

        // onResume, onNewIntent and onDestroy all use the presenter, which exists from this point
        // on.
        presenter = new MainPresenter(this);
        presenter.registerNetReceiver();
        EventBusUtils.register(this);
        presenter.handleLaunchIntent(getIntent());
        presenter.handleGoWhere(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.checkClipboard();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        presenter.unregisterNetReceiver();
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent. The tab changes only
        // when the new intent names one; an index that matches no tab falls back to position 0.
        setIntent(intent);
        if (intent.hasExtra(EXTRA_TAB)) {
            selectTabIndex(intent.getIntExtra(EXTRA_TAB, 0));
        }
        presenter.handleGoWhere(intent.getExtras());
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        if (event.getRequestCode() == NetApi.LOGIN_EXPIRED) {
            presenter.clearLoginIfStale();
        }
    }

    private View createTabView(MainTabBean tab, int position) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // A width of 0 with a weight of 1 shares the bar's width equally among the tabs.
        item.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // The tag holds the tab's list position, which onClick reads back.
        item.setTag(position);
        item.setOnClickListener(this);
        // A res of 0 or less means the tab has no icon and shows only its title.
        if (tab.res > 0) {
            ImageView icon = new ImageView(this);
            int size = getResources().getDimensionPixelSize(R.dimen.main_tab_icon_size);
            icon.setImageResource(tab.res);
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        TextView title = new TextView(this);
        title.setText(tab.title);
        title.setTextSize(11);
        title.setGravity(Gravity.CENTER);
        item.addView(title);
        return item;
    }

    @Override
    public void onClick(View v) {
        selectTabPosition((Integer) v.getTag());
    }

    /**
     * Selects the first tab whose index field equals the value. For example, with tabs whose
     * indexes are 0, 1, 3 and 4, index 3 selects position 2. An index that matches no tab selects
     * position 0.
     */
    private void selectTabIndex(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).index == index) {
                selectTabPosition(i);
                return;
            }
        }
        selectTabPosition(0);
    }

    private void selectTabPosition(int position) {
        // Picking the tab that is already shown does nothing, so its fragment is never rebuilt.
        if (position == currentPosition) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentPosition >= 0) {
            // Fragments are found by their tag, which is the simple name of their class, so each
            // fragment class backs one tab.
            Fragment current = manager.findFragmentByTag(tagOf(tabs.get(currentPosition)));
            if (current != null) {
                transaction.hide(current);
            }
        }
        MainTabBean tab = tabs.get(position);
        Fragment fragment = manager.findFragmentByTag(tagOf(tab));
        if (fragment == null) {
            // The first selection creates the fragment from its class name with no arguments and
            // adds it under the tag; later selections only show it.
            fragment = Fragment.instantiate(this, tab.glcass.getName());
            transaction.add(R.id.main_content, fragment, tagOf(tab));
        } else {
            transaction.show(fragment);
        }
        // Commits at once, so that findFragmentByTag sees the added fragment on the next switch.
        // Allowing state loss means a switch made after the state was saved does not throw.
        transaction.commitNowAllowingStateLoss();
        currentPosition = position;
        // The chosen tab is marked selected with full opacity and the others get 0.55 alpha; this
        // relies on the bar's children matching the list positions.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View item = tabBar.getChildAt(i);
            item.setSelected(i == position);
            item.setAlpha(i == position ? 1f : 0.55f);
        }
    }

    private static String tagOf(MainTabBean tab) {
        return tab.glcass.getSimpleName();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void setBookStoreTableHost(int index) {
        // This value is a list position, not the bean's index field, and values out of range are
        // ignored.
        if (index >= 0 && index < tabs.size()) {
            selectTabPosition(index);
        }
    }
}
