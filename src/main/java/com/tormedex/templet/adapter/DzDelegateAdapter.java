/*
 * Turns a list of store templates into the ordered child adapters of a vlayout DelegateAdapter.
 * Each rebuild first computes layoutType from the whole list, then walks the list in order. It
 * maps each template's viewType to one or more child adapters, either directly or through a
 * handler that appends its own, and installs the result with setAdapters. The templets list is the
 * shared source: setTemplets replaces it, appendTemplets extends it, and markExpired and
 * markReceived edit it in place. The loading row and slider adapters are kept in fields during the
 * build, so state can reach them later without a rebuild.
 */
package com.tormedex.templet.adapter;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.view.PageView.PageState;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletActionInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import n5.Handler10;
import n5.Handler11;
import n5.Handler13;
import n5.Handler29;
import n5.Handler30;
import n5.Handler31;
import n5.Handler32;
import n5.Handler33;
import n5.Handler34;
import n5.Handler35;
import n5.Handler37;
import n5.Handler9;

import v4.TempletCallback;

/**
 * VirtualLayout adapter
 */
public class DzDelegateAdapter extends DelegateAdapter {
    /**
     * Current templates in display order; every rebuild reads this list, so edits to it show only
     * after the next createAdapters call or a notify.
     */
    public List<BeanTempletInfo> templets;
    public Context context;
    public Fragment fragment;
    public TempletCallback callback;
    /**
     * Set when a type-20 template is built, and replaced on each rebuild that contains one.
     */
    public Ld0Adapter loadStateAdapter;
    /**
     * Kept here so a rebuilt loading adapter starts in the latest state instead of the default.
     */
    public PageState pageState = PageState.Loadable;
    /**
     * Result of computeLayoutType for the last built list; handlers receive it when they are
     * constructed.
     */
    public int layoutType;

    public Vpt0Adapter sliderAdapter;

    public boolean showFlag;

    public DzDelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType, Context mContext, Fragment mfragment, TempletCallback templetCallback, boolean showFlag) {
        super(layoutManager, hasConsistItemType);
        context = mContext;
        fragment = mfragment;
        callback = templetCallback;
        this.showFlag = showFlag;
        templets = new ArrayList<>();
    }

    /**
     * Appends a further page. Every type-20 loading template already held is removed first, so
     * only those in the new page remain; then the whole list is rebuilt with pending false and
     * index passed on as the mode. Example: held [3, 9, 20] plus new [10, 20] gives [3, 9, 10,
     * 20].
     */
    public void appendTemplets(List<BeanTempletInfo> mtemplets, int index) {
        if (templets != null) {
            //剔除加载更多
            if (templets.size() > 0) {
                Iterator<BeanTempletInfo> iterator = templets.iterator();
                while (iterator.hasNext()) {
                    BeanTempletInfo templet = iterator.next();
                    if (templet != null && templet.viewType == 20) {
                        iterator.remove();
                    }
                }
            }

            templets.addAll(mtemplets);
            this.setAdapters(createAdapters(templets, false, index));
        }
    }

    /**
     * Replaces all templates and rebuilds with pending true so carousels get their first-bind
     * flag. It then notifies every child adapter and re-enables the slider, if one has been built,
     * in that order.
     */
    public void setTemplets(List<BeanTempletInfo> mtemplets, int mode) {
        if (templets != null) {
            templets.clear();
            templets.addAll(mtemplets);
            templets.size();
            this.setAdapters(createAdapters(templets, true, mode));
            notifyAllAdapters();
            if (sliderAdapter != null) {
                sliderAdapter.setVipEnabled(true);
                sliderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Result by the view types present: 3 and 5 give 0; only 3 gives 1; only 5 gives 2. With
     * neither, 23 or 24 gives 0, else 3. Examples: [3,23] gives 1, [23] gives 0, [9,10] gives 3.
     * Null or empty data gives 3; null entries are skipped.
     */
    public final int computeLayoutType(List<BeanTempletInfo> data) {
        List<Integer> temp = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (BeanTempletInfo info : data) {
                if (info != null) {
                    temp.add(info.viewType);
                }
            }
        }
        boolean has3 = temp.contains(3);
        boolean has5 = temp.contains(5);
        boolean has23 = temp.contains(23);
        boolean has24 = temp.contains(24);

        if (has3 && has5) {
            return 0;
        } else if (has3 && !has5) {
            return 1;
        } else if (!has3 && has5) {
            return 2;
        } else if (!has23 && !has24) {
            return 3;
        } else {
            return 0;
        }

    }

    public PageState getPageState() {
        return pageState;
    }

    /**
     * Calls notifyDataSetChanged on each installed child adapter by index; with no adapters
     * nothing happens.
     */
    public void notifyAllAdapters() {
        int count = getAdaptersCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                DelegateAdapter.Adapter adapter = findAdapterByIndex(i);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The same slider refresh that setTemplets does after its rebuild, usable on its own without
     * rebuilding.
     */
    public void notifySliderAdapter() {
        if (sliderAdapter != null) {
            sliderAdapter.setVipEnabled(true);
            sliderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the state for future rebuilds and, if a loading row exists, pushes the state there
     * and refreshes only that row.
     */
    public void setPageState(PageState pageState) {
        this.pageState = pageState;
        if (loadStateAdapter != null) {
            loadStateAdapter.setPageState(pageState);
            loadStateAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 创建各个模板的adapters
     *
     * @param templets 模板列表
     * @param pending  传给轮播模板的首次绑定标记
     * @return 模板adapter列表
     */
    public final List<DelegateAdapter.Adapter> createAdapters(List<BeanTempletInfo> templets, boolean pending, int mode) {
        // do some layout type calculate。
        layoutType = computeLayoutType(templets);

        // layoutType must be set before this loop, since the handlers built below read it. Null
        // templates are skipped, but i stays the position in the full list, so indexes match
        // templets. Example: [3, null, 5] gives Bn0Adapter for 0, nothing for 1, and Fl0Adapter
        // plus SjLookMoreAdapter for 2.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        for (int i = 0; i < templets.size(); i++) {
            BeanTempletInfo beanTempletInfo = templets.get(i);
            if (beanTempletInfo != null) {
                addAdapters(pending, adapters, i, beanTempletInfo, mode);
            }
        }

        return adapters;
    }

    /**
     * Maps one template to its child adapters by viewType and appends them to adapters; i is the
     * template's position, and mode is passed only to Bn0Adapter. Unknown types add nothing, so
     * their templates are not shown.
     */
    public final void addAdapters(boolean pending, List<DelegateAdapter.Adapter> adapters, int i, BeanTempletInfo beanTempletInfo, int mode) {
        switch (beanTempletInfo.viewType) {
            case 3:
                adapters.add(new Bn0Adapter(beanTempletInfo, fragment, callback, pending, i, mode));
                break;
            case 5:
                // Type 5 yields two adapters in this order: the grid, then a look-more row for the
                // same template.
                adapters.add(new Fl0Adapter(beanTempletInfo, context, fragment, callback, i));
                adapters.add(new SjLookMoreAdapter(context, beanTempletInfo, callback, 5, 1001, i, true));
                break;
            case 6:
                adapters.add(new Zt0Adapter(context, callback, i, beanTempletInfo));
                break;
            case 7:
                adapters.add(new Zt1Adapter(context, callback, i, beanTempletInfo));
                break;
            case 9:
                // Handler types append their own adapters to the list and receive layoutType, so
                // their layout can depend on the page's mix of templates.
                new Handler9(context, callback, i, layoutType).appendAdapters(adapters, beanTempletInfo);
                break;
            case 10:
                new Handler10(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 11:
                new Handler11(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 13:
                new Handler13(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 15:
                adapters.add(new Pw1V2Adapter(beanTempletInfo, callback, showFlag));
                break;
            case 17:
                adapters.add(new Tm0Adapter(beanTempletInfo, callback));
                break;
            case 18:
                adapters.add(new Db0Adapter(beanTempletInfo, fragment, callback, context, i));
                break;
            case 19:
                adapters.add(new Db1Adapter(beanTempletInfo, fragment, callback, context, i));
                break;
            case 20:
                // A fresh loading adapter replaces the stored one on each rebuild and starts from
                // the current pageState, so a rebuild does not reset what the loading row shows.
                loadStateAdapter = new Ld0Adapter(beanTempletInfo);
                loadStateAdapter.setPageState(pageState);
                adapters.add(loadStateAdapter);
                break;
            case 23:
                // Kept so notifySliderAdapter and setTemplets can reach the slider after the
                // build.
                sliderAdapter = new Vpt0Adapter(beanTempletInfo, callback);
                adapters.add(sliderAdapter);
                break;
            case 24:
                adapters.add(new Tm1Adapter(beanTempletInfo));
                break;
            case 25:
                adapters.add(new Xhlb0Adapter(context, beanTempletInfo, callback));
                break;
            case 26:
                adapters.add(new Db2Adapter(beanTempletInfo, fragment, callback, context, i));
                break;
            case 27:
                adapters.add(new Db3Adapter(beanTempletInfo, fragment, callback, context, i));
                break;
            case 29:
                new Handler29(context, fragment, callback, i, layoutType).appendAdapters(adapters, beanTempletInfo);
                break;
            case 30:
                new Handler30(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 31:
                new Handler31(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 32:
                new Handler32(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 33:
                new Handler33(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 34:
                new Handler34(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 35:
                new Handler35(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 36:
                new Handler13(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 37:
                new Handler37(context, callback, i, layoutType, pending).appendAdapters(adapters, beanTempletInfo);
                break;
            case 38:
                adapters.add(new Zi0Adapter(beanTempletInfo, context, callback));
                break;
            default:
                break;
        }
    }


    /**
     * Drops every type-17 template, then sets the action of each sub-item in type-19 templates to
     * type "0" with the title "已过期". It then rebuilds with pending false and mode -1. The type
     * argument is not read, and an empty list is left unchanged and not rebuilt.
     */
    public void markExpired(String type) {
        if (templets != null && templets.size() > 0) {
            for (int i = 0; i < templets.size(); i++) {
                BeanTempletInfo item = templets.get(i);
                if (item != null) {
                    if (item.viewType == 17) {
                        // remove(i--) steps back so the element that slides into index i is
                        // checked too; for [17, 17, 9] both 17s go and 9 stays.
                        templets.remove(i--);
                    }
                }
            }
            if (templets.size() > 0) {
                for (int i = 0; i < templets.size(); i++) {
                    BeanTempletInfo item = templets.get(i);
                    if (item != null && item.viewType == 19) { //全部变为已过期
                        List<BeanSubTempletInfo> itemItems = item.items;
                        // The items of a type-19 template must be non-null, or this loop throws.
                        for (BeanSubTempletInfo beanSubTempletInfo : itemItems) {
                            if (beanSubTempletInfo != null) {
                                BeanTempletActionInfo action = beanSubTempletInfo.action;
                                if (action != null) {
                                    action.type = "0";
                                    action.title = "已过期";
                                }
                            }
                        }
                    }
                }
            }
            this.setAdapters(createAdapters(templets, false, -1));
        }
    }

    /**
     * Records one claim: in every type-19 template, each sub-item whose id equals the given one
     * gets hasGot incremented and its action set to type "0". The title becomes "已领光了" when hasGot
     * reaches limit exactly, and "已领取" otherwise; with limit 3 and hasGot 2, the claim makes 3 and
     * sets the first title. Only the data changes here; nothing is rebuilt or notified, so the
     * caller must refresh the views.
     */
    public void markReceived(BeanSubTempletInfo beanShdBookInfo) {
        if (templets != null && templets.size() > 0) {
            for (BeanTempletInfo templet : templets) {
                if (templet != null) {
                    if (templet.viewType == 19) {
                        List<BeanSubTempletInfo> items = templet.items;
                        for (BeanSubTempletInfo subTempletInfo : items) {
                            if (subTempletInfo != null && subTempletInfo.action != null) {
                                if (subTempletInfo.id.equals(beanShdBookInfo.id)) {
                                    subTempletInfo.hasGot++;
                                    subTempletInfo.action.type = "0";
                                    if (subTempletInfo.hasGot == subTempletInfo.limit) {
                                        subTempletInfo.action.title = "已领光了";
                                    } else {
                                        subTempletInfo.action.title = "已领取";
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }


}
