/*
 * Presenter for the invite-friends screen: it loads invite data and marquee data and builds a
 * highlighted instruction text for a TextView. Both loads call ApiRepository on IoScheduler and
 * deliver results to the ShareCallback view on MainScheduler. Each subscription is registered in
 * the inherited disposableManager under a string key ("requestData", "getMarqueeData"), so
 * release() can cancel work still in flight. setInviteText is purely local and does not touch the
 * network or the disposables.
 */
package app.presenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import base.BasePresenter;
import app.helper.NetworkUtil;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import mainthread.MainScheduler;
import app.view.ShareCallback;

import com.tormedex.lib.utils.ALog;
import com.tormedex.task.bean.TaskInviteFriendsBean;

import hw.sdk.net.bean.BeanMarqueeData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 邀请好友界面的数据操作
 */
public class InviteFriendsPresenter extends BasePresenter {

    /**
     * Receives every result callback; all calls to it come from MainScheduler observers or from
     * the caller's thread.
     */
    private ShareCallback view;

    public InviteFriendsPresenter(ShareCallback view) {
        this.view = view;
    }

    public void requestInviteData() {
        // When offline, the view gets an error straight away and no request or disposable is
        // created.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showError();
        } else {
            Disposable d = Observable.create(new ObservableOnSubscribe<TaskInviteFriendsBean>() {
                @Override
                public void subscribe(ObservableEmitter<TaskInviteFriendsBean> emitter) {
                    try {
                        // The blocking API call runs on IoScheduler because of subscribeOn; a
                        // thrown exception is logged and turned into onError.
                        emitter.onNext(ApiRepository.getInstance().getTaskInviteFriends());
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        emitter.onError(e);
                    }
                }
            })
                    .subscribeOn(IoScheduler.getInstance())
                    .observeOn(MainScheduler.getInstance())
                    .subscribeWith(new DisposableObserver<TaskInviteFriendsBean>() {

                        @Override
                        protected void onStart() {
                            // onStart runs during subscription, before any emission, so the
                            // loading state always comes before showContent.
                            view.showLoading();
                        }

                        @Override
                        public void onNext(TaskInviteFriendsBean response) {
                            // showContent is called first on both the success and the failure
                            // path, so the loading state set in onStart is always cleared.
                            view.showContent();
                            // A null bean or one whose isSuccess is false is treated the same as a
                            // network failure.
                            if (response != null && response.isSuccess()) {
                                view.setInviteBean(response);
                            } else {
                                view.showError();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showContent();
                            view.showError();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // Registering the disposable lets release() cancel a request that has not yet
            // returned.
            disposableManager.add("requestData", d);
        }
    }

    /**
     * 获取跑马灯
     */
    public void requestMarqueeData() {
        // Unlike requestInviteData, this has no connectivity check and no loading state; a failure
        // leaves the view unchanged.
        Observable
                .create(new ObservableOnSubscribe<BeanMarqueeData>() {
                    @Override
                    public void subscribe(ObservableEmitter<BeanMarqueeData> emitter) {
                        try {
                            BeanMarqueeData data = ApiRepository.getInstance().getMarquee();
                            emitter.onNext(data);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(IoScheduler.getInstance())
                .observeOn(MainScheduler.getInstance())
                .subscribe(new Observer<BeanMarqueeData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable arrives here rather than as a return value, because
                        // subscribe(Observer) returns nothing.
                        if (!d.isDisposed()) {
                            disposableManager.add("getMarqueeData", d);
                        }
                    }

                    @Override
                    public void onNext(BeanMarqueeData beanMarqueeData) {
                        // Only a non-null, successful response reaches the view; anything else is
                        // ignored.
                        if (beanMarqueeData != null && beanMarqueeData.isSuccess()) {
                            view.setMarqueeData(beanMarqueeData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setInviteText(TextView textView) {
        // Three numbered tips separated by "\n"; the spans below depend on this exact text.
        String text =
                "1." + "邀请您的" +
                        "家人、朋友、同事、同学" +
                        "成功率更高。\n" +
                        "2." + "分享到" +
                        "3人以上" +
                        "的" +
                        "微信群/QQ群" + "，成功率" +
                        "提升200%" +
                        "。\n" +
                        "3." + "告诉朋友：下载注册后每天" +
                        "看小说就可以赚钱" + "，而且可以" +
                        "提现" + "！";

        // Each span's start is the length of the text before a fragment, and its end is the
        // running length of tempString, which must stay an exact prefix of text.
        SpannableString spannable = new SpannableString(text);

        //设置部分字体颜色
        String tempString = "1." + "邀请您的" + "家人、朋友、同事、同学";
        // The first span starts at the length of "1.邀请您的" (2 + 4 = 6) and ends at 6 + 11 = 17,
        // covering "家人、朋友、同事、同学".
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), ("1." + "邀请您的").length(), tempString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tempString += "成功率更高。\n" + "2." + "分享到" + "3人以上";
        // Later starts are written as literal prefixes, so any change to text must be copied into
        // these literals or the highlights will shift.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), ("1." + "邀请您的家人、朋友、同事、同学成功率更高。\n2.分享到").length(), tempString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tempString += "的" + "微信群/QQ群";
        // Here the start is derived by subtracting the fragment length from the running end, so it
        // stays correct without a literal prefix.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), tempString.length() - "微信群/QQ群".length(), tempString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tempString += "，成功率" + "提升200%";
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), ("1." + "邀请您的家人、朋友、同事、同学成功率更高。\n2.分享到3人以上的微信群/QQ群，成功率").length(), tempString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tempString += "。\n" + "3." + "告诉朋友：下载注册后每天" + "看小说就可以赚钱";
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at a span's start takes the highlight
        // color, but text inserted at its end does not.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), ("1." + "邀请您的家人、朋友、同事、同学成功率更高。\n2.分享到3人以上的微信群/QQ群，成功率提升200%。\n3.告诉朋友：下载注册后每天").length(), tempString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tempString += "，而且可以" + "提现";
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), ("1." + "邀请您的家人、朋友、同事、同学成功率更高。\n2.分享到3人以上的微信群/QQ群，成功率提升200%。\n3.告诉朋友：下载注册后每天看小说就可以赚钱，而且可以").length(), tempString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannable);
    }

    /**
     * Cancels every registered subscription; call it when the view goes away so that callbacks
     * stop reaching it.
     */
    public void release() {
        disposableManager.clear();
    }
}
