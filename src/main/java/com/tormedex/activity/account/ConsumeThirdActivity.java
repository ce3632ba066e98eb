/*
 * Shows the detail lines of one spending record with a single, unpaged request. The title comes
 * from the "title" extra and the id sent to getConsumeThird from the "type" extra. loadDetails
 * fetches on the IO scheduler, maps the reply on the main thread to the loading, network-error,
 * empty or list state, and keeps the subscription so onDestroy can dispose it. The network-error
 * view repeats the same request.
 */
package com.tormedex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.common.StatusView;

import app.net2.ApiRepository;
import app.view.ConsumeThirdView;
import hw.sdk.net.bean.consume.ConsumeThirdBean;
import hw.sdk.net.bean.consume.ConsumeThirdBeanInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

import java.util.List;

/**
 * The details of one spending record (ConsumeListPresenter.jumpToThirdConsume): title from the row,
 * lines from the server's consumeDetail.
 */
public class ConsumeThirdActivity extends ConsumeListActivity<ConsumeThirdBean> implements ConsumeThirdView {

    /**
     * Kept so onDestroy can dispose it and no reply is delivered after the screen closes.
     */
    private Disposable request;

    public static void launch(Activity activity, String title, String type) {
        Intent intent = new Intent(activity, ConsumeThirdActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        showActivity(activity);
    }

    @Override
    public String getTagName() {
        return "ConsumeThirdActivity";
    }

    @Override
    protected void initData() {
        mCommonTitle.setTitle(getIntent().getStringExtra("title"));
        setUpList();
        loadDetails();
    }

    @Override
    protected void bindRecord(View row, ConsumeThirdBean bean) {
        ((TextView) row.findViewById(R.id.tv_record_title)).setText(bean.name);
        ((TextView) row.findViewById(R.id.tv_record_time)).setText(bean.time);
        ((TextView) row.findViewById(R.id.tv_record_amount)).setText(bean.consumeSum);
    }

    @Override
    protected void setListener() {
        mStatusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                loadDetails();
            }
        });
    }

    /** One request for the record's lines; a failed one shows the net error, none the empty state. */
    private void loadDetails() {
        // launch stores its type argument under "type", and that value is the id passed to the
        // request.
        final String id = getIntent().getStringExtra("type");
        request = Observable.create(new ObservableOnSubscribe<ConsumeThirdBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeThirdBeanInfo> emitter) throws Exception {
                // Any exception from the call is logged and replaced by an empty
                // ConsumeThirdBeanInfo, so the stream emits exactly one value and a failed call is
                // judged by isSuccess in onNext, not by onError.
                ConsumeThirdBeanInfo info = null;
                try {
                    info = ApiRepository.getInstance().getConsumeThird(id, "", "", "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(info == null ? new ConsumeThirdBeanInfo() : info);
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread())
                .subscribeWith(new DisposableObserver<ConsumeThirdBeanInfo>() {
                    // onStart runs when subscribing, before the request is sent, so the loading
                    // state shows first.
                    @Override
                    protected void onStart() {
                        showLoadProgress();
                    }

                    @Override
                    public void onNext(ConsumeThirdBeanInfo info) {
                        dismissLoadProgress();
                        // An unsuccessful reply shows the network error; a successful one with a
                        // null or empty list shows the empty state; otherwise its lines replace
                        // the list.
                        if (!info.isSuccess()) {
                            showNoNetView();
                        } else if (info.consumeThirdBeans == null || info.consumeThirdBeans.isEmpty()) {
                            showNoDataView();
                        } else {
                            setBookConsumeSum(info.consumeThirdBeans, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showNoNetView();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * loadDetails always passes refresh true, so a retry replaces the rows rather than adding to
     * them.
     */
    @Override
    public void setBookConsumeSum(List<ConsumeThirdBean> consumeList, boolean refresh) {
        showRecords(consumeList, refresh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.dispose();
        }
    }
}
