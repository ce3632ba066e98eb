/*
 * Loads the category tree for a two-pane screen and hands it to a CategoryView. loadMainType
 * either parses a given JSON string or fetches from ApiRepository on the IO scheduler, then
 * delivers the result on the main scheduler. Successful replies are saved to BookCache under
 * "1165" and kept in mainType. onLeftCategorySelected reads right-pane items from mainType, so it
 * does nothing until a load has succeeded. setLeftCategories builds the left adapter and picks a
 * default entry, which reports the selection to the view; setRightCategories fills the two-column
 * grid.
 */
package app.presenter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.lib.utils.ALog;

import app.helper.BookCache;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.ui.adapter.TypeLeftAdapter;
import app.ui.adapter.TypeRightAdapter;
import app.view.CategoryView;
import base.BasePresenter;
import disposable.DisposableManager;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

import hw.sdk.net.bean.type.BeanMainType;
import hw.sdk.net.bean.type.BeanMainTypeLeft;
import hw.sdk.net.bean.type.BeanMainTypeRight;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainTypePresenter extends BasePresenter {

    private CategoryView view;
    private TypeLeftAdapter leftAdapter;
    private TypeRightAdapter rightAdapter;
    /**
     * Last reply whose isSuccess was true, replaced by each such reply even when it has no
     * categories; failed loads leave it unchanged.
     */
    private BeanMainType mainType;
    /**
     * Holds the running load under the key "requestTypeData" so cancelRequests can dispose it.
     */
    private DisposableManager disposables = new DisposableManager();

    public MainTypePresenter(CategoryView view) {
        this.view = view;
    }

    public void initLayoutManagers(
            RecyclerView leftRecyclerView,
            RecyclerView rightRecyclerView
    ) {
        // Left pane is a single vertical list; the right pane below is a vertical grid of two
        // columns.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftRecyclerView.setLayoutManager(linearLayoutManager);

        GridLayoutManager rightLayoutManager = new GridLayoutManager(view.getContext(), 2);
        rightLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rightRecyclerView.setLayoutManager(rightLayoutManager);
    }

    public void loadMainType(final String json) {
        // With no connection the method returns before showing loading, so nothing on screen
        // changes, even when json is supplied and no network would be needed.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            return;
        }

        Disposable disposable = Observable.create(new ObservableOnSubscribe<BeanMainType>() {
            @Override
            public void subscribe(ObservableEmitter<BeanMainType> emitter) {
                try {
                    BeanMainType beanMainType;
                    // A non-empty json string is parsed locally, while null or empty json triggers
                    // a network fetch. Any parse or fetch exception reaches onError below.
                    if (!TextUtils.isEmpty(json)) {
                        beanMainType = new BeanMainType().parseJSON(new JSONObject(json));
                    } else {
                        beanMainType = ApiRepository.getInstance().getMainType();
                    }
                    emitter.onNext(beanMainType);
                    // The cache write happens after onNext, on the IO thread, so it does not hold
                    // up the main-thread delivery; only replies whose isSuccess is true are
                    // stored.
                    if (beanMainType.isSuccess()) {
                        saveMainTypeCache(beanMainType);// 缓存
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(IoScheduler.getInstance())
                .observeOn(MainScheduler.getInstance())
                .subscribeWith(new DisposableObserver<BeanMainType>() {
                    @Override
                    public void onNext(BeanMainType value) {
                        handleMainType(value);
                    }

                    // A null reply, or one whose isSuccess is false, shows the error state. A
                    // successful reply with a null or empty category list shows the empty view;
                    // otherwise the left categories go to the view and content is shown.
                    public void handleMainType(BeanMainType mainTypeBean) {
                        if (mainTypeBean != null) {
                            if (mainTypeBean.isSuccess()) {
                                mainType = mainTypeBean;
                                ArrayList<BeanMainTypeLeft> channels = mainType.getCategoryNameList();
                                if (channels != null && channels.size() > 0) {
                                    view.showLeftCategories(channels);
                                    view.showContent();
                                } else {
                                    view.showEmptyView();
                                }
                            } else {
                                view.showError();
                            }
                        } else {
                            view.showError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog closes on either terminal event: here before the
                        // error state, and in onComplete after a normal reply.
                        view.dissMissDialog();
                        view.showError();
                        ALog.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {
                        view.dissMissDialog();
                    }

                    @Override
                    protected void onStart() {
                        // Runs on the calling thread while subscribeWith subscribes, so the
                        // loading state appears before the IO work starts.
                        super.onStart();
                        view.showLoading();
                    }
                });

        disposables.put("requestTypeData", disposable);
    }

    private void saveMainTypeCache(BeanMainType beanMainType) {
        // Skips caching when the reply kept no raw JSON object or that object serializes to an
        // empty string.
        if (beanMainType.jsonObj == null || TextUtils.isEmpty(beanMainType.jsonObj.toString())) {
            return;
        }
        HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
        // Fixed cache key for this reply; gmt_create is the save time in milliseconds, stored as a
        // string.
        httpCacheInfo.url = "1165";
        httpCacheInfo.gmt_create = System.currentTimeMillis() + "";
        httpCacheInfo.response = beanMainType.jsonObj.toString();
        BookCache.saveCache(view.getContext(), httpCacheInfo);
    }

    /**
     * A null list does nothing. The adapter is created once and reused; each call replaces its
     * data, re-attaches it and re-registers the listener, then selects a default entry, which
     * calls view.onLeftCategorySelected.
     */
    public void setLeftCategories(RecyclerView leftRecyclerView, ArrayList<BeanMainTypeLeft> channels) {
        if (channels != null) {
            if (leftAdapter == null) {
                leftAdapter = new TypeLeftAdapter(view.getContext());
            }
            leftAdapter.setTypes(channels);
            leftRecyclerView.setAdapter(leftAdapter);
            leftAdapter.setOnTypeSelectedListener(new TypeLeftAdapter.OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(BeanMainTypeLeft beanMainTypeLeft, int pos) {
                    view.onLeftCategorySelected(beanMainTypeLeft, pos);
                }
            });
            selectDefaultCategory(channels);
        }
    }

    /**
     * Picks the first category whose name contains the text for the user's sex (1 or 2), else
     * index 0. Example: sex 2 with names [Hot, 男生, 女生] gives pos 2, while sex 0 gives pos 0. Needs
     * leftAdapter to exist, which setLeftCategories ensures before calling.
     */
    private void selectDefaultCategory(ArrayList<BeanMainTypeLeft> channels) {
        if (channels != null && channels.size() > 0) {
            int pos = 0;
            UserInfoManager uInfoMgr = UserInfoManager.getInstance(view.getContext());
            int sex = uInfoMgr.getSex();
            // 如果有男生 女生的分类,那么按照用户性别状态 选中对应性别
            String sexSelected = "";
            if (sex == 1) {
                // 男
                sexSelected = "男";
            } else if (sex == 2) {
                // 女
                sexSelected = "女";
            }

            if (sex == 1 || sex == 2) {
                for (int i = 0; i < channels.size(); i++) {
                    BeanMainTypeLeft channelBean = channels.get(i);
                    if (channelBean != null && (!TextUtils.isEmpty(channelBean.categoryName)
                            && channelBean.categoryName.contains(sexSelected))) {
                        pos = i;
                        break;
                    }
                }
            }
            // Highlights the entry and reports the same index to the view, so the default choice
            // and a tap take the same path.
            leftAdapter.selectType(pos);
            view.onLeftCategorySelected(channels.get(pos), pos);
        }
    }

    public void setRightCategories(RecyclerView rightRecyclerView, ArrayList<BeanMainTypeRight> categoriesResult, String categoryCode, String categoryName, int dividPageCount) {
        // The adapter is created and attached only on the first call; later calls only replace its
        // data, so a different RecyclerView passed later does not receive the adapter.
        if (rightAdapter == null) {
            rightAdapter = new TypeRightAdapter(view.getContext());
            rightRecyclerView.setAdapter(rightAdapter);
        }
        rightAdapter.setData(categoriesResult, categoryCode, categoryName, dividPageCount);
    }

    /**
     * Returns early until a load has succeeded. A null channel gives an empty code and name; a
     * null or empty lookup result leaves the right pane as it was.
     */
    public void onLeftCategorySelected(BeanMainTypeLeft channel, int pos) {
        if (mainType == null) {
            return;
        }
        String beanCode = "";
        if (channel != null) {
            beanCode = channel.categoryId;
        }
        ArrayList<BeanMainTypeRight> categories = mainType.getCategoryDetailByCategoryName(channel);
        if (categories != null && categories.size() > 0) {
            view.showRightCategories(categories, beanCode, channel != null ? channel.categoryName : "", pos);
        }
    }

    /**
     * Unlike loadMainType, an empty json string does nothing here rather than fetching from the
     * network.
     */
    public void reload(String json) {
        if (!TextUtils.isEmpty(json)) {
            loadMainType(json);
        }
    }

    /**
     * Disposing stops further callbacks from the pending load from reaching the view.
     */
    public void cancelRequests() {
        disposables.disposeAll();
    }
}
