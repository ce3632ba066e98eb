/*
 * Turns a list of store templets into the chain of child adapters that the DelegateAdapter shows
 * in one RecyclerView. Refresh, append and markExpired each replace the whole adapter list.
 * buildHelpers first works out a shared layout mode from the view types present, then addTemplet
 * maps each templet's viewType to zero, one or several adapters, some through group builders. The
 * templets list is the single source, edited in place by the append and mark methods. The
 * page-state and load-more adapters are remembered so their state can be updated without a
 * rebuild.
 */
package app.store.templet;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.view.PageView.PageState;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StoreTempletDelegate extends com.alibaba.android.vlayout.DelegateAdapter {

    private Context context;

    private Fragment fragment;

    private ListPresenter listener;

    private List<BeanTempletInfo> templets;

    /**
     * Kept here as well as in the adapter, so a rebuild can seed a new PageStateAdapter with the
     * last state.
     */
    private PageState pageState = PageState.Loadable;

    /**
     * Set by addTemplet when a type-20 templet is built. If a later build has none, the earlier
     * instance stays referenced.
     */
    private PageStateAdapter pageStateAdapter;

    /**
     * Set the same way for a type-23 templet. refreshTemplets and notifyLoadMore use it when it is
     * non-null.
     */
    private ToggleAdapter loadMoreAdapter;

    private int itemCount = 0;
    private boolean enableFooter;
    /**
     * Computed at the start of each buildHelpers and read by the group builders inside addTemplet.
     */
    private int layoutMode;

    public StoreTempletDelegate(VirtualLayoutManager layoutManager, boolean ifDisableMargin,
                                Context context, Fragment fragment, ListPresenter listener, boolean enableFooter) {
        super(layoutManager, ifDisableMargin);
        this.context = context;
        this.fragment = fragment;
        this.listener = listener;
        this.enableFooter = enableFooter;
        this.templets = new ArrayList<>();
    }

    /**
     * 刷新模板。把数据更新到 adapters。
     */
    public void refreshTemplets(List<BeanTempletInfo> templetInfoList, int templetIndex) {
        // Copies the new templets into the kept list and rebuilds every adapter with ifRefresh
        // true. It then notifies each child and resets any remembered load-more toggle to checked.
        if (templets != null) {
            templets.clear();
            templets.addAll(templetInfoList);
            itemCount = templets.size();
            setAdapters(buildHelpers(templets, true, templetIndex));
            notifyHelpers();
            if (loadMoreAdapter != null) {
                loadMoreAdapter.setChecked(true);
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    }

    public void notifyHelpers() {
        // Walks the children by index after setAdapters. With zero children nothing is notified.
        int helperCount = getAdaptersCount();
        if (helperCount > 0) {
            for (int i = 0; i < helperCount; i++) {
                Adapter helper = findAdapterByIndex(i);
                helper.notifyDataSetChanged();
            }
        }
    }

    /**
     * 追加数据显示。
     */
    public void appendTemplets(List<BeanTempletInfo> templetInfoList, int templetIndex) {
        // Rebuilds from the whole list, not only the new entries, with ifRefresh false. No
        // notifyHelpers call follows.
        if (templets != null) {
            //如果是加载更多，移除状态横幅
            if (templets.size() > 0) {
                // Removes every type-20 entry already held, so the old state banner does not stay
                // between the old templets and the new ones. A banner inside the new batch is
                // kept.
                Iterator<BeanTempletInfo> iterator = templets.iterator();
                while (iterator.hasNext()) {
                    BeanTempletInfo templetInfo = iterator.next();
                    if (templetInfo != null && templetInfo.viewType == 20) {
                        iterator.remove();
                    }
                }
            }

            // After the full rebuild, appended templets get positions that continue from the old
            // count.
            templets.addAll(templetInfoList);
            setAdapters(buildHelpers(templets, false, templetIndex));
        }
    }

    /**
     * 设置加载状态
     */
    public void setPageState(PageState pageState) {
        // Stored even when no adapter exists yet, so the next build that creates one starts in
        // this state.
        this.pageState = pageState;
        if (pageStateAdapter != null) {
            pageStateAdapter.setPageState(pageState);
            pageStateAdapter.notifyDataSetChanged();
        }
    }

    public PageState getPageState() {
        return pageState;
    }

    public void notifyLoadMore() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setChecked(true);
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    private List<Adapter> buildHelpers(List<BeanTempletInfo> templetInfos, boolean ifRefresh, int templetIndex) {
        // Must run before the loop, because addTemplet hands the layoutMode field to the group
        // builders.
        layoutMode = computeLayoutMode(templetInfos);

        List<Adapter> adapters = new LinkedList<>();
        // Null entries are skipped but still use up an index, so i always equals the templet's
        // position in templetInfos.
        for (int i = 0; i < templetInfos.size(); i++) {
            BeanTempletInfo templetInfo = templetInfos.get(i);
            if (templetInfo != null) {
                // i goes in as the templet's position, and the caller's templetIndex goes in as
                // refreshIndex.
                addTemplet(ifRefresh, adapters, i, templetInfo, templetIndex);
            }
        }
        return adapters;
    }

    // Layout mode depends on which of the view types 3, 5, 23 and 24 are present
    private int computeLayoutMode(List<BeanTempletInfo> templetInfos) {
        // Null entries are ignored. A null or empty list gives an empty type list and mode 3.
        List<Integer> viewTypeList = new ArrayList<>();
        if (templetInfos != null && templetInfos.size() > 0) {
            for (BeanTempletInfo templetInfo : templetInfos) {
                if (templetInfo != null) {
                    viewTypeList.add(templetInfo.viewType);
                }
            }
        }

        boolean containList = viewTypeList.contains(3);
        boolean containGrid = viewTypeList.contains(5);
        boolean containTabIndicator = viewTypeList.contains(23);
        boolean containBooks = viewTypeList.contains(24);

        // Traced: types [3,5] give 0, [3,24] give 1, [5,9] give 2 and [9,25] give 3. [23,9] falls
        // through to 0, because it has neither list nor grid but does contain 23.
        if (containList && containGrid) {
            return 0;
        } else if (containList && !containGrid) {
            return 1;
        } else if (!containList && containGrid) {
            return 2;
        } else if (!containTabIndicator && !containBooks) {
            return 3;
        }
        return 0;
    }

    private void addTemplet(boolean ifRefresh, List<Adapter> adapters,
                            int templetIndex, BeanTempletInfo templet, int refreshIndex) {
        // Unlisted view types add nothing, and some cases add several adapters, so the adapter
        // count can differ from the templet count.
        switch (templet.viewType) {
            case 3:
                // Only this adapter receives refreshIndex, the index the caller passed to refresh
                // or append.
                adapters.add(new BookListAdapter(templet, fragment, listener, ifRefresh, templetIndex, refreshIndex));
                break;
            case 5:
                // A type-5 templet yields a row of at most five cells followed by a footer
                // adapter.
                adapters.add(new BookRowAdapter(templet, context, fragment, listener, templetIndex));
                adapters.add(new TempletFooterAdapter(context, templet, listener, 5, 1001, templetIndex, true));
                break;
            case 6:
                adapters.add(new PairAdapter(context, listener, templetIndex, templet));
                break;
            case 7:
                adapters.add(new TripleBannerAdapter(context, listener, templetIndex, templet));
                break;
            case 9: {
                TempletBuilder builder = new TempletBuilder(context, listener, templetIndex, layoutMode);
                builder.buildAdapters(adapters, templet);
                break;
            }
            case 10:
                ListTempletGroup topicGroup = new ListTempletGroup(context, listener, templetIndex, layoutMode, ifRefresh);
                topicGroup.addViews(adapters, templet);
                break;
            case 11:
                GridTempletGroup gridTempletGroup = new GridTempletGroup(context, listener, templetIndex, layoutMode, ifRefresh);
                gridTempletGroup.addViews(adapters, templet);
                break;
            case 13:
                ChannelGroupSimple channelGroupSimple1 = new ChannelGroupSimple(context, listener, templetIndex, layoutMode, ifRefresh);
                channelGroupSimple1.addViews(adapters, templet);
                break;
            case 25:
                adapters.add(new DividerAdapter(context, templet, listener));
                break;
            case 38:
                adapters.add(new ButtonAdapter(templet, context, listener));
                break;
            case 15:
                adapters.add(new SingleTempletAdapter(templet, listener, enableFooter));
                break;
            case 17:
                adapters.add(new AuthorAdapter(templet, listener));
                break;
            case 19:
                adapters.add(new FragmentAdapter(templet, fragment, listener, context, templetIndex));
                break;
            case 27:
                adapters.add(new FragmentPlainAdapter(templet, fragment, listener, context, templetIndex));
                break;
            case 26:
                adapters.add(new FragmentFlagAdapter(templet, fragment, listener, context, templetIndex));
                break;
            case 18:
                adapters.add(new SingleFragmentAdapter(templet, fragment, listener, context, templetIndex));
                break;
            case 29: {
                TempletAdapterFactory builder = new TempletAdapterFactory(context, fragment, listener, templetIndex, layoutMode);
                builder.addAdapters(adapters, templet);
                break;
            }
            case 30: {
                ImageTempletGroup imageTempletGroup = new ImageTempletGroup(context, listener, templetIndex, layoutMode, ifRefresh);
                imageTempletGroup.addViews(adapters, templet);
                break;
            }
            case 36: {
                ChannelGroupSimple channelGroupSimple2 = new ChannelGroupSimple(context, listener, templetIndex, layoutMode, ifRefresh);
                channelGroupSimple2.addViews(adapters, templet);
                break;
            }
            case 20:
                // A rebuilt page-state adapter takes the delegate's current state, so a state set
                // before the rebuild is kept.
                pageStateAdapter = new PageStateAdapter(templet);
                pageStateAdapter.setPageState(pageState);
                adapters.add(pageStateAdapter);
                break;
            case 23:
                loadMoreAdapter = new ToggleAdapter(templet, listener);
                adapters.add(loadMoreAdapter);
                break;
            case 24:
                adapters.add(new HeaderAdapter(templet));
                break;
            case 31: {
                ChannelTempletGroup channelGroup = new ChannelTempletGroup(context, listener, templetIndex, layoutMode, ifRefresh);
                channelGroup.addViews(adapters, templet);
                break;
            }
            case 32: {
                ListTempletGroupB listTempletGroup = new ListTempletGroupB(context, listener, templetIndex, layoutMode, ifRefresh);
                listTempletGroup.addViews(adapters, templet);
                break;
            }
            case 33: {
                ShuffleLayoutBuilder layoutBuilder = new ShuffleLayoutBuilder(context, listener, templetIndex, layoutMode, ifRefresh);
                layoutBuilder.buildLayouts(adapters, templet);
                break;
            }
            case 34: {
                TwoPartLayoutBuilder layoutBuilder = new TwoPartLayoutBuilder(context, listener, templetIndex, layoutMode, ifRefresh);
                layoutBuilder.buildLayouts(adapters, templet);
                break;
            }
            case 35: {
                ThreePartLayoutBuilder layoutBuilder = new ThreePartLayoutBuilder(context, listener, templetIndex, layoutMode, ifRefresh);
                layoutBuilder.buildLayouts(adapters, templet);
                break;
            }
            case 37: {
                ThreePartSwappedLayoutBuilder layoutBuilder = new ThreePartSwappedLayoutBuilder(context, listener, templetIndex, layoutMode, ifRefresh);
                layoutBuilder.buildLayouts(adapters, templet);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Drops every type-17 templet, then sets each sub-item action in type-19 templets to type "0"
     * with the title 已过期. It then rebuilds all adapters with refreshIndex -1.
     */
    public void markExpired(String type) {
        if (templets != null && templets.size() > 0) {
            //移除作者信息
            for (int i = 0; i < templets.size(); i++) {
                BeanTempletInfo info = templets.get(i);
                if (info != null && info.viewType == 17) {
                    // The i-- re-checks the slot the removal shifted into. For types [17,17,5],
                    // the loop removes at 0, steps back to -1, checks 0 again and removes it,
                    // leaving [5].
                    templets.remove(i--);
                }
            }
            //标记为已过期
            if (templets.size() > 0) {
                for (int i = 0; i < templets.size(); i++) {
                    BeanTempletInfo info = templets.get(i);
                    if (info != null && info.viewType == 19) {
                        for (BeanSubTempletInfo subInfo : info.items) {
                            if (subInfo != null && subInfo.action != null) {
                                subInfo.action.type = "0";
                                subInfo.action.title = "已过期";
                            }
                        }
                    }
                }
            }

            setAdapters(buildHelpers(templets, false, -1));
        }
    }

    /**
     * Finds every sub-item in type-19 templets whose id equals subInfo.id, increments hasGot and
     * sets the action type to "0". Only data changes here: no adapter is rebuilt or notified.
     */
    public void markGot(BeanSubTempletInfo subInfo) {
        if (templets != null && templets.size() > 0) {
            for (BeanTempletInfo info : templets) {
                if (info != null && info.viewType == 19) {
                    for (BeanSubTempletInfo temp : info.items) {
                        if (temp != null && temp.action != null && temp.id.equals(subInfo.id)) {
                            temp.hasGot++;
                            temp.action.type = "0";
                            // With limit 3, a hasGot of 2 becomes 3 and gets 已领光了. A hasGot of 0
                            // becomes 1 and gets 已领取.
                            if (temp.hasGot == temp.limit) {
                                temp.action.title = "已领光了";
                            } else {
                                temp.action.title = "已领取";
                            }
                        }
                    }
                }
            }
        }
    }
}
