/*
 * Lists books page by page from ApiRepository.getMainTypeDetail, either for a category id or,
 * through launchVip, with an empty id and charge mode "2". load runs the blocking request on the
 * I/O scheduler and applies the result on the main thread. The scroll listener and the result
 * callbacks share page, loading and hasMore, so only one request runs at a time and paging stops
 * at an empty page. disposables is cleared in onDestroy so that results arriving late are dropped.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;

import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.toast.ToastHelper;
import app.ui.adapter.BookListAdapter2;
import hw.sdk.net.bean.type.BeanMainTypeDetail;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

/**
 * The books of one category, 20 a page, more as the list reaches its end; a book opens its
 * detail. Also the VIP store's lists: all charged books under the title given.
 */
public class MainTypeDetailActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CID = "cid";
    /**
     * Only launchVip writes the charge mode, so plain category lists send an empty one.
     */
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_CHARGE = "chargeMode";

    private BookListAdapter2 adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String cid;
    private String chargeMode;
    /**
     * The last page applied successfully; a failed load leaves it unchanged, so the next scroll to
     * the end asks for the same page number again.
     */
    private int page = 1;
    /**
     * True while a request is in flight; it keeps the scroll listener from starting another one.
     */
    private boolean loading;
    /**
     * Turns false once a page comes back with no list or an empty one, which ends paging.
     */
    private boolean hasMore = true;

    public static void launch(Context context, String title, String cid, String source) {
        Intent intent = new Intent(context, MainTypeDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    /**
     * The VIP store's lists: title, and a subtitle when not empty.
     */
    public static void launchVip(Context context, String title, String subTitle) {
        Intent intent = new Intent(context, MainTypeDetailActivity.class);
        // A subtitle is joined on with a middle dot: "Top" and "Week" give "Top·Week".
        intent.putExtra(EXTRA_TITLE, TextUtils.isEmpty(subTitle) ? title : title + "·" + subTitle);
        intent.putExtra(EXTRA_CID, "");
        intent.putExtra(EXTRA_CHARGE, "2");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_type_detail);
    }

    @Override
    protected void initData() {
        cid = getIntent().getStringExtra(EXTRA_CID);
        chargeMode = getIntent().getStringExtra(EXTRA_CHARGE);
        ((LanviVioCommonTitle) findViewById(R.id.type_detail_title)).setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        RecyclerView list = findViewById(R.id.type_detail_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        adapter = new BookListAdapter2(this);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Another page loads only when scrolling stops with the last item visible, more
                // pages may exist and no request is running. For example, with 20 items the last
                // visible position must reach 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    load(page + 1);
                }
            }
        });
        load(1);
    }

    private void load(final int pageToLoad) {
        loading = true;
        // setLoaded gets true only when page 1 is requested, and false as soon as any result or
        // error arrives.
        adapter.setLoaded(pageToLoad == 1);
        // The sex is read on the calling thread before the request, so the I/O thread only uses
        // the captured string.
        final String sex = String.valueOf(UserInfoManager.getInstance(this).getSex());
        disposables.add(Observable.create(new ObservableOnSubscribe<BeanMainTypeDetail>() {
            @Override
            public void subscribe(ObservableEmitter<BeanMainTypeDetail> emitter) throws Exception {
                // A null charge mode is sent as empty. The call blocks, which is why it runs on
                // the I/O scheduler.
                emitter.onNext(ApiRepository.getInstance().getMainTypeDetail(sex, cid, "", chargeMode == null ? "" : chargeMode,
                        String.valueOf(pageToLoad), "", ""));
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.getInstance()).observeOn(MainScheduler.getInstance()).subscribe(new Consumer<BeanMainTypeDetail>() {
            @Override
            public void accept(BeanMainTypeDetail detail) {
                loading = false;
                adapter.setLoaded(false);
                if (!detail.isSuccess()) {
                    ToastHelper.showToast(detail.getRetMsg());
                    adapter.notifyDataSetChanged();
                    return;
                }
                // page advances only after a successful result, so a failed page is asked for
                // again on the next scroll.
                page = pageToLoad;
                // An empty or missing list ends paging; any non-empty page, even one with fewer
                // than 20 books, still allows another request.
                hasMore = detail.bookList != null && detail.bookList.size() > 0;
                adapter.updateBooks(detail.bookList, pageToLoad > 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                loading = false;
                adapter.setLoaded(false);
                adapter.notifyDataSetChanged();
                // An error leaves page and hasMore unchanged, so scrolling to the end again
                // retries the same page.
                showNotNetDialog();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // clear disposes any running request, so no callback touches the adapter after the screen
        // is destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
