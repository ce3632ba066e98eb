package com.tormedex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.PullLoadMoreRecycleLayout;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The details of one spending record (ConsumeListPresenter.jumpToThirdConsume): title from the row,
 * lines from the server's consumeDetail.
 */
public class ConsumeThirdActivity extends BaseActivity implements ConsumeThirdView {

    private LanviVioCommonTitle mCommonTitle;
    private PullLoadMoreRecycleLayout mRecyclerView;
    private StatusView mStatusView;
    private final List<ConsumeThirdBean> records = new ArrayList<>();
    private Disposable request;

    public static void launch(Activity activity, String title, String type) {
        Intent intent = new Intent(activity, ConsumeThirdActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_consume_list);
    }

    @Override
    public String getTagName() {
        return "ConsumeThirdActivity";
    }

    @Override
    protected void initView() {
        mCommonTitle = findViewById(R.id.include_top_title_item);
        mRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mStatusView = findViewById(R.id.defaultview_recharge_empty);
    }

    @Override
    protected void initData() {
        mCommonTitle.setTitle(getIntent().getStringExtra("title"));
        mRecyclerView.setup();
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_record_item, row, true);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ConsumeThirdBean bean = records.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_record_title)).setText(bean.name);
                ((TextView) holder.itemView.findViewById(R.id.tv_record_time)).setText(bean.time);
                ((TextView) holder.itemView.findViewById(R.id.tv_record_amount)).setText(bean.consumeSum);
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        });
        loadDetails();
    }

    @Override
    protected void setListener() {
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStatusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                loadDetails();
            }
        });
    }

    /** One request for the record's lines; a failed one shows the net error, none the empty state. */
    private void loadDetails() {
        final String id = getIntent().getStringExtra("type");
        request = Observable.create(new ObservableOnSubscribe<ConsumeThirdBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeThirdBeanInfo> emitter) throws Exception {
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
                    @Override
                    protected void onStart() {
                        showLoadProgress();
                    }

                    @Override
                    public void onNext(ConsumeThirdBeanInfo info) {
                        dismissLoadProgress();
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

    @Override
    public void setBookConsumeSum(List<ConsumeThirdBean> consumeList, boolean refresh) {
        if (refresh) {
            records.clear();
        }
        records.addAll(consumeList);
        mRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mStatusView.hide();
    }

    @Override
    public void showNoDataView() {
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.showEmpty(getString(R.string.str_expenses_record_is_empty));
    }

    @Override
    public void setHasMore(boolean hasMoreData) {
        mRecyclerView.setHasMore(hasMoreData);
    }

    @Override
    public void showNoNetView() {
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.showNetError();
    }

    @Override
    public void stopLoadMore() {
        mRecyclerView.stopLoadMore();
    }

    @Override
    public void showLoadProgress() {
        mStatusView.showLoading();
    }

    @Override
    public void dismissLoadProgress() {
        mStatusView.hide();
    }

    @Override
    public void showAllTips() {
        showMessage(R.string.no_more_data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.dispose();
        }
    }
}
