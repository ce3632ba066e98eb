/*
 * Builds the ordered list of bottom-navigation tabs for the main screen and serves it through a
 * process-wide singleton. loadTabs first tries a tab configuration stored as JSON in
 * UserInfoManager. It matches each configured tab key against five parallel static arrays to fill
 * in fragment class, icon, log id and fallback title. It falls back to a fixed default list when
 * the stored data is missing, cannot be parsed or yields fewer than three tabs. Either path
 * records the chosen list in a background statistics event, and the getters only read the tabs
 * field, so loadTabs must run before they return anything.
 */
package app.helper;

import android.content.res.Resources;
import android.text.TextUtils;

import statistics.StatisticsManager;
import app.thread.ThreadUtils;

import com.tormedex.AppContext2;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MainTabBeanInfo;
import com.tormedex.fragment.MainTypeContentFragment;
import com.tormedex.fragment.main.MainPersonalFragment;
import com.tormedex.fragment.main.MainShelfFragment;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.lib.utils.ALog;
import com.tormedex.task.TaskListsFragment;
import com.tormedex.templet.task.TaskChannelHotShareFragment;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainTabManager {
    /**
     * The five static arrays are parallel: position j in each describes the same tab, so
     * buildTabList and loadDefaultTabs index them together and their lengths must stay equal.
     */
    private static final String[] tabTags = new String[]{"", "", "", "", ""};
    private static final int[] tabIcons = new int[]{R.drawable.ic_main_shelf, R.drawable.ic_main_store, R.drawable.ic_main_xxl,
            R.drawable.ic_main_type, R.drawable.ic_main_personal};
    private static final int[] tabIconsSelected = new int[]{R.drawable.ic_main_shelf_style1, R.drawable.ic_main_store_style1,
            R.drawable.ic_main_xxl_style1, R.drawable.ic_main_type_style1, R.drawable.ic_main_personal_style1};
    private static final String[] tabLogIds = new String[]{"", "", "", "", ""};
    private static final Class<?>[] tabFragments = new Class<?>[]{MainShelfFragment.class, MainStoreFragment.class, TaskChannelHotShareFragment.class, MainTypeContentFragment.class, MainPersonalFragment.class};
    private static final int[] tabTitleIds = new int[]{R.string.book_shelf, R.string.book_store, R.string.free_info_flow_task, R.string.str_fl, R.string.my};
    private static volatile MainTabManager instance;
    /**
     * Shared list handed out by getTabs; loadTabs clears and refills it in place, so callers
     * holding the reference see the new contents.
     */
    private List<MainTabBean> tabs = new ArrayList<>();
    /**
     * 默认进入tab Index
     */
    private int defaultEnterIndex = 0;
    /**
     * 默认退出tab Index
     */
    private int defaultOutIndex = 0;
    /**
     * Read once when the singleton is created, so every tab built later uses the icon set chosen
     * at that moment.
     */
    private boolean useStyle1Icons = ThemeConfig.isStyle1Theme();

    /**
     * Double-checked locking on the volatile field creates the instance once even if several
     * threads call this at the same time.
     */
    public static MainTabManager getInstance() {
        if (instance == null) {
            synchronized (MainTabManager.class) {
                if (instance == null) {
                    instance = new MainTabManager();
                }
            }
        }
        return instance;
    }

    public void loadTabs() {
        // Cleared first so that a failure anywhere below still leaves an empty list for
        // loadDefaultTabs to fill, not a mix of old and new tabs.
        tabs.clear();
        try {
            String mainTabJson = UserInfoManager.getInstance(AppContext2.getContext()).getString("dz.key_main_tab_json");
            if (!TextUtils.isEmpty(mainTabJson)) {
                JSONObject json = new JSONObject(mainTabJson);
                MainTabBeanInfo mainTabBeanInfo = new MainTabBeanInfo().parseJSON(json);
                // Both checks require three tabs: the parsed config must list at least three, and
                // at least three of them must match a known key. For example, five configured tabs
                // with only two known keys fall back to the defaults.
                if (mainTabBeanInfo != null && mainTabBeanInfo.mainTabBeans != null && mainTabBeanInfo.mainTabBeans.size() >= 3) {
                    List<MainTabBean> list_tabs = buildTabList(mainTabBeanInfo);
                    if (list_tabs.size() >= 3) {
                        applyTabs(mainTabBeanInfo, list_tabs);
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any parse or lookup error, including malformed JSON, is only logged and ends in the
            // default list.
            ALog.printThrowable(throwable);
        }
        loadDefaultTabs();
    }

    private void applyTabs(MainTabBeanInfo mainTabBeanInfo, List<MainTabBean> list_tabs) {
        tabs.addAll(list_tabs);
        // Renumbers index by final position, so unknown tabs that were dropped leave no gaps. The
        // enter and out indices are set only when a tab key equals the configured value; with no
        // match they keep whatever they held before (0 on first load).
        for (int i = 0; i < tabs.size(); i++) {
            MainTabBean tabBean = tabs.get(i);
            tabBean.index = i;
            if (TextUtils.equals(tabBean.tab, mainTabBeanInfo.defaultEnter)) {
                defaultEnterIndex = i;
            }
            if (TextUtils.equals(tabBean.tab, mainTabBeanInfo.defaultOut)) {
                defaultOutIndex = i;
            }
        }
        reportTabs(false, tabs);
    }

    private List<MainTabBean> buildTabList(MainTabBeanInfo mainTabBeanInfo) {
        List<MainTabBean> list = new ArrayList<>();
        Resources resources = AppContext2.getContext().getResources();
        for (int i = 0; i < mainTabBeanInfo.mainTabBeans.size(); i++) {
            MainTabBean tabBean = mainTabBeanInfo.mainTabBeans.get(i);
            if (tabBean == null || TextUtils.isEmpty(tabBean.tab)) {
                continue;
            }
            // A bean whose key matches no entry is dropped. A title sent in the config is kept;
            // only an empty one is replaced by the resource string for that position.
            for (int j = 0; j < tabTags.length; j++) {
                if (TextUtils.equals(tabBean.tab, tabTags[j])) {
                    tabBean.logId = tabLogIds[j];
                    tabBean.glcass = tabFragments[j];
                    tabBean.res = useStyle1Icons ? tabIconsSelected[j] : tabIcons[j];
                    if (TextUtils.isEmpty(tabBean.title)) {
                        tabBean.title = resources.getString(tabTitleIds[j]);
                    }
                    list.add(tabBean);
                }
            }
        }
        return list;
    }

    private void loadDefaultTabs() {
        tabs.clear();
        defaultEnterIndex = 0;
        defaultOutIndex = 0;
        Resources resources = AppContext2.getContext().getResources();
        // Defaults use the array positions directly. The task tab uses TaskListsFragment with res
        // -1 and is added only when UserInfoManager enables it. Its constructed index stays 2, and
        // the later tabs keep 3 and 4 even when it is left out, unlike applyTabs, which renumbers
        // by position.
        MainTabBean shelfBean = new MainTabBean(0, tabTags[0], "", MainShelfFragment.class, useStyle1Icons ? tabIconsSelected[0] : tabIcons[0], resources.getString(tabTitleIds[0]));
        MainTabBean storeBean = new MainTabBean(1, tabTags[1], "", MainStoreFragment.class, useStyle1Icons ? tabIconsSelected[1] : tabIcons[1], resources.getString(tabTitleIds[1]));
        MainTabBean recBean = new MainTabBean(2, tabTags[2], "", TaskListsFragment.class, -1, resources.getString(tabTitleIds[2]));
        MainTabBean lookBean = new MainTabBean(3, tabTags[3], "", MainTypeContentFragment.class, useStyle1Icons ? tabIconsSelected[3] : tabIcons[3], resources.getString(tabTitleIds[3]));
        MainTabBean sortBean = new MainTabBean(4, tabTags[4], "", MainPersonalFragment.class, useStyle1Icons ? tabIconsSelected[4] : tabIcons[4], resources.getString(tabTitleIds[4]));
        tabs.add(shelfBean);
        tabs.add(storeBean);
        if (UserInfoManager.getInstance(AppContext2.getContext()).isTaskTabEnabled()) {
            tabs.add(recBean);
        }
        tabs.add(lookBean);
        tabs.add(sortBean);
        reportTabs(true, tabs);
    }

    public List<MainTabBean> getTabs() {
        return tabs;
    }

    public int getDefaultEnterIndex() {
        return defaultEnterIndex;
    }

    public MainTabBean getTab(int index) {
        // A negative index is not guarded and makes get throw.
        if (index < tabs.size()) {
            return tabs.get(index);
        } else {
            return null;
        }
    }

    public MainTabBean getTabByTag(String tag) {
        // Returns the first tab whose key equals tag; a null or empty tag, or an empty list, gives
        // null.
        if (tabs.size() > 0) {
            for (MainTabBean tab : tabs) {
                if (tab != null && !TextUtils.isEmpty(tab.tab)) {
                    if (!TextUtils.isEmpty(tag)) {
                        if (tag.equals(tab.tab)) {
                            return tab;
                        }
                    }
                }
            }
        }

        return null;
    }

    private void reportTabs(final boolean isDefault, final List<MainTabBean> tabList) {
        // Runs on a ThreadUtils worker. tabList is the live tabs field, so the logged string
        // reflects its contents when the task runs, not when it was queued. isdefault is 1 for the
        // fallback list and 0 for the stored config.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> extKeyValue = new HashMap<>();
                extKeyValue.put("isdefault", isDefault ? "1":"0");
                extKeyValue.put("tabs", tabList.toString());
                StatisticsManager.getInstance().logEvent("maintab", extKeyValue, "");
            }
        });
    }

    public boolean containsFragment(Class fragmentClass) {
        List<MainTabBean> tabs = getTabs();
        if (tabs != null && tabs.size() > 0) {
            for (MainTabBean tabBean : tabs) {
                // Compares class references, so a subclass of the given fragment class does not
                // count.
                if (tabBean.glcass == fragmentClass) {
                    return true;
                }
            }
        }
        return false;
    }
}
