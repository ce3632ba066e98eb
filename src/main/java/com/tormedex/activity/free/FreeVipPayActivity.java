/*
 * Shows the paid chapter preview and the payment options for a free VIP purchase, with the pay
 * logic in FreeVipPayPresenter2, which calls back into this activity through VipOrderView.
 * initView creates the presenter and loads its parameters. initData then leaves at once if the
 * parameters are absent, and otherwise asks the presenter for pay info and book info. The
 * presenter answers through setViewOrderInfo, which fills the option view and the chapter preview.
 * The activity stays registered on the event bus from onCreate until onDestroy, so an event with
 * code 700004 can close it from elsewhere.
 */
package com.tormedex.activity.free;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.BaseActivity;

import app.helper.UserInfoManager;

import base.BasePresenter;

import app.recharge.FreeVipPayPresenter2;

import statistics.StatisticsManager;

import app.toast.ToastHelper;

import app.vip.VipOrderView;

import com.tormedex.BaseActivity2;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.FreeVipPayOptionView;
import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.ishugui.R;

/**
 * 免费VIP支付页
 */
public class FreeVipPayActivity extends BaseActivity2 implements VipOrderView {

    private TextView tvBookTitle;
    private TextView tvBookContent;
    private FreeVipPayOptionView freeChannelView;
    private FreeVipPayPresenter2 mPresenter;
    private View viewLine;

    @Override
    public String getTagName() {
        return FreeVipPayActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view work so bus events reach onEventMainThread for the whole life
        // of the activity; onDestroy unregisters it.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_free_vip_pay);
        //全面屏模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (null != window) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPresenter exists only after initView, so this relies on initView having run before the
        // first resume.
        mPresenter.setImmersiveMode();
    }

    @Override
    protected void initData() {
        // If the presenter has no parameters, the page closes without animation and the load calls
        // below never run.
        boolean isLoadData = mPresenter.hasParams();
        if (!isLoadData) {
            finishThisActivity(false);
            ToastHelper.showLongToast("mParams not available！ ");
            return;
        }

        mPresenter.loadPayInfo();
        mPresenter.updateBookInfo();
    }

    @Override
    protected void initView() {
        // Created here rather than in onCreate because initData, onResume and the click listeners
        // all use it after views are found.
        mPresenter = new FreeVipPayPresenter2(this);
        mPresenter.initParams();
        tvBookContent = findViewById(R.id.tv_bookContent);
        tvBookTitle = findViewById(R.id.tv_bookTitle);
        freeChannelView = findViewById(R.id.freeChannelView);
        RelativeLayout relativeLayout = findViewById(R.id.rl_base);
        viewLine = findViewById(R.id.view_line);
        mPresenter.applyReaderBackground(relativeLayout);
    }

    @Override
    protected void setListener() {
        freeChannelView.setOnItemClickListener(new FreeVipPayOptionView.PayActionListener() {
            @Override
            public void needDismiss() {
                // Both callbacks restore immersive mode first, since the option view's interaction
                // can disturb the system bars.
                mPresenter.setImmersiveMode();
            }

            @Override
            public void needContinueRead() {
                //购买继续阅读
                StatisticsManager.getInstance().onEvent("cz", "cz_jxyd", mPresenter.getBookId(), null, null);
                mPresenter.setImmersiveMode();
                mPresenter.startPayment();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setViewOrderInfo(FreeVipPayInfoBean infoBean, BasePresenter basePresenter) {
        // A null or unavailable bean closes the page instead of showing an empty order.
        if (infoBean == null || !infoBean.isAvailable()) {
            this.finish();
            return;
        }

        freeChannelView.bindData(infoBean, basePresenter);

        String originContent = infoBean.payChapterContent;
        ALog.debug("setViewOrderInfo content=" + originContent);
        if (!TextUtils.isEmpty(originContent)) {
            //处理原始文本，并赋值
            String stripNewLine = originContent.replace("\r\n\r\n", "\r\n");
            String[] split = stripNewLine.split("\r\n");
            // With a single line there is no separate title and body, so both text views and the
            // divider are hidden.
            if (split.length > 1) {
                tvBookTitle.setText(split[0]);
                // The two full-width spaces indent the first line, and the trailing "..." marks
                // the preview as cut off.
                tvBookContent.setText("　　" + split[1] + "...");
            } else {
                tvBookTitle.setVisibility(View.GONE);
                tvBookContent.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }
        }

        // Stores the balance from the response only when one is present, so an empty value leaves
        // the earlier amount in place.
        if (!TextUtils.isEmpty(infoBean.currentAmount)) {
            UserInfoManager.getInstance(getContext()).setCurrentAmount(infoBean.currentAmount);
        }
    }

    @Override
    public void showDataError() {
    }

    @Override
    public void finishThisActivity(boolean right) {
        // true finishes with the normal transition; false closes without animation, the path
        // initData takes when parameters are missing.
        if (right) {
            this.finish();
        } else {
            finishNoAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with the back key is reported to the presenter as a failed payment with code 2.
        mPresenter.onPayFailed(2, "订购SYSTEM_BACK", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because initView may not have found the view if the activity is torn down
        // early.
        if (freeChannelView != null) {
            freeChannelView.unregisterEventBus();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }

    @Override
    public void handleNightMode() {
        BaseActivity activity = getHostActivity();
        // Night mode only changes the preview text colors to gray; nothing else is restyled.
        tvBookContent.setTextColor(activity.getResources().getColor(R.color.color_100_7c7c7c));
        tvBookTitle.setTextColor(activity.getResources().getColor(R.color.color_100_7c7c7c));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        int requestCode = eventMessage.getRequestCode();
        // Any other request code is ignored here.
        if (700004 == requestCode) {
            finish();
        }
    }
}
