/*
 * Loads one page of coupons from ApiRepository on the IO scheduler and pushes the outcome to a
 * VipCouponView on the main thread. updatePage sets the page number that loadVipList sends. That
 * number is read only when the IO work runs, so a caller advances or resets it first and then
 * loads. The result decides the list contents, the has-more flag, the empty or no-network views
 * and, when login has expired or is required, a login dialog or a jump to LoginActivity. The
 * subscription is kept in the inherited disposableManager until destroy disposes it.
 */
package app.presenter;

import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.utils.ALog;
import com.dalreren.recharge.netbean.CouponListsBean;
import com.ishugui.R;

import com.download.BaseActivity;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import mainthread.MainScheduler;
import base.BasePresenter;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import app.toast.ToastHelper;
import app.view.VipCouponView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 优惠券列表逻辑
 */
public class CouponListPresenter extends BasePresenter {
    private VipCouponView view;
    /**
     * Page number sent to getCouponLists as a string. It starts at 1 and only updatePage changes
     * it.
     */
    private int pageIndex = 1;

    /**
     * @param view VipCouponView
     */
    public CouponListPresenter(VipCouponView view) {
        this.view = view;
    }

    /**
     * 获取优惠券列表
     *
     * @param isPullRefresh boolean true 下拉刷新   false加载更多
     * @param isShowDialog  boolean
     */
    public void loadVipList(final boolean isPullRefresh, final boolean isShowDialog) {
        // When offline, no request is made; only the no-network view is shown, and the progress
        // and load-more states are left as they were.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showNoNetView();
        } else {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<CouponListsBean>() {
                @Override
                public void subscribe(ObservableEmitter<CouponListsBean> emitter) throws Exception {
                    CouponListsBean result = null;
                    // A failing call is logged and swallowed here instead of being passed to
                    // onError, so result stays null when getCouponLists throws, and that value is
                    // what goes to onNext.
                    try {
                        result = ApiRepository.getInstance().getCouponLists(String.valueOf(pageIndex));
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }).subscribeOn(IoScheduler.io())
                    .observeOn(MainScheduler.mainThread())
                    .subscribeWith(new DisposableObserver<CouponListsBean>() {
                        @Override
                        public void onNext(CouponListsBean bean) {
                            handleResult(bean);
                        }

                        public void handleResult(CouponListsBean bean) {
                            //隐藏进度条
                            view.dismissLoadProgress();
                            if (bean != null) {
                                if (bean.isSuccess()) {
                                    // isAvaliable decides whether items came back. When true,
                                    // hasMore is set and the list is passed on together with
                                    // isPullRefresh, so the view can tell a refresh from a
                                    // load-more. When false, a refresh shows the empty view and a
                                    // load-more shows the no-more-data message.
                                    if (bean.isAvaliable()) {
                                        view.setHasMore(true);
                                        //加载数据
                                        view.setVipList(bean.beanArrayList, isPullRefresh);
                                    } else {
                                        view.setHasMore(false);
                                        //提示没有更多数据
                                        if (isPullRefresh) {
                                            view.showEmptyView();
                                        } else {
                                            view.showMessage(R.string.no_more_data);
                                        }
                                    }
                                } else if (bean.isTokenExpireOrNeedLogin()) {
                                    // If a token is stored, the activity's login dialog pops up.
                                    // If there is none, LoginActivity is launched with argument 1,
                                    // a long need-login toast shows, and this activity finishes.
                                    if (!TextUtils.isEmpty(UserInfoManager.getInstance(AppContext2.getContext()).getToken())) {
                                        view.getActivity().popLoginDialog();
                                    } else {
                                        LoginActivity.launch(view.getContext(), 1);
                                        BaseActivity.showActivity(view.getContext());
                                        ToastHelper.showLongToast(R.string.str_need_login);
                                        view.getActivity().finish();
                                    }
                                } else {
                                    view.showEmptyView();
                                }
                            } else {
                                // For a null bean, a refresh shows the no-network view. A
                                // load-more keeps hasMore true so the next scroll can retry, and
                                // shows the request-failed message.
                                if (isPullRefresh) {
                                    view.showNoNetView();
                                } else {
                                    view.setHasMore(true);
                                    view.showMessage(R.string.request_data_failed);
                                }
                            }
                            // Runs after every onNext outcome so the load-more footer is released.
                            // onError releases it separately.
                            view.stopLoadMore();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoadProgress();
                            // The network-error view is shown whatever isPullRefresh was.
                            view.showNetErrorView();
                            view.stopLoadMore();
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        protected void onStart() {
                            // onStart runs at subscription, before the IO work begins. The
                            // progress appears only when the caller asks for it, while both
                            // handleResult and onError dismiss it unconditionally.
                            if (isShowDialog) {
                                //显示进度条
                                view.showLoadProgress();
                            }
                        }
                    });
            disposableManager.put("getRecordFromNet", disposable);
        }
    }

    /**
     * 更新游标
     *
     * @param isLoadMore    boolean
     */
    public void updatePage(boolean isLoadMore) {
        // Example: starting at 1, two load-more calls make it 3; a refresh resets it to 1.
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Disposes every subscription in the inherited manager, including the one stored by
        // loadVipList.
        disposableManager.disposeAll();
    }
}
