/*
 * Batch order page that lists chapter bundles in a grid and lets the user buy the chosen one, or
 * recharge and then buy, through LotOrderPresenter. initData creates the presenter and the
 * LotOrderNewAdapter, parses the intent and closes the page if order params are missing. The
 * presenter replies with setSingleLotOrderInfo, which hides the grid, or setSerialLotOrderInfo,
 * which fills the grid. Both bind the first option, and onSelected from the adapter rebinds with
 * the tapped one. Each of these goes through buttonOrderListener, which refreshes the prices and
 * points the pay button at that option. Event 500002 defers a refresh to the next onResume.
 */
package com.tormedex.recharge.order;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.view.LotOrderView;

import app.presenter.LotOrderPresenter;

import com.tormedex.BaseSwipeBackActivity;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.view.CustomerGridView;
import com.dalreren.recharge.netbean.LotOrderPageBean;
import com.dalreren.recharge.netbean.LotOrderPageBeanInfo;
import com.ishugui.R;

import app.helper.UmengTracker;
import app.helper.LoginChecker;

import com.download.BaseActivity;

/**
 * 订购新页面
 */

public class LotOrderPageNewActivity extends BaseSwipeBackActivity implements View.OnClickListener, LotOrderView {

    public static final String TAG = "LotOrderPageNewActivity";
    private ImageView iv_cancel;
    private TextView tv_discount;
    private TextView tv_gold_value;
    private Button btOrder;
    private TextView tv_original_price_value;
    private TextView tv_now_price_value;
    private TextView tv_coupon_value;
    private TextView tv_coupon_title;
    private TextView tv_need_pay;
    private TextView tv_startChapter;
    private LotOrderPresenter mPresenter;
    private CustomerGridView lvLotOrder;
    private LotOrderNewAdapter lotOrderAdapter;
    /**
     * 是否需要更新UI信息
     */
    private boolean isNeedRefreshUI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow(); //得到当前窗体
        getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        lay.width = WindowManager.LayoutParams.MATCH_PARENT;//横向铺满屏幕
        window.setAttributes(lay);
        setContentView(R.layout.dz_recharge_lot_order_new);
    }

    @Override
    protected void initView() {
        iv_cancel = findViewById(R.id.iv_cancel);
        lvLotOrder = findViewById(R.id.grid_lot_order);
        btOrder = findViewById(R.id.btn_pay);
        tv_original_price_value = findViewById(R.id.tv_original_price_value);
        tv_discount = findViewById(R.id.tv_discount);
        tv_now_price_value = findViewById(R.id.tv_now_price_value);
        tv_gold_value = findViewById(R.id.tv_gold_value);
        tv_coupon_title = findViewById(R.id.tv_coupon_title);
        tv_coupon_value = findViewById(R.id.tv_coupon_value);
        tv_need_pay = findViewById(R.id.tv_need_pay);
        tv_startChapter = findViewById(R.id.tv_startChapter);
    }

    @Override
    protected void initData() {
        mPresenter = new LotOrderPresenter(this);
        // Swipe-to-dismiss is turned off, so the page is not closed by a swipe gesture; cancel and
        // back both reach finishOrder.
        setSwipeBackEnable(false);
        mPresenter.initialize();
        lotOrderAdapter = new LotOrderNewAdapter(this);
        // The adapter gets this view so a tap on a grid cell can reach onSelected.
        lotOrderAdapter.setLotOrderUI(this);
        lvLotOrder.setAdapter(lotOrderAdapter);
        mPresenter.parseIntentData();
        if (mPresenter.getOrderParams() == null || mPresenter.getOrderParams().isEmpty()) {
            ALog.printLog("批量订购页面参数未获取到");
            // finish is overridden to finishNoAnimation, so a page opened without params closes
            // without an exit animation.
            finish();
            return;
        } else {
            mPresenter.requestOrderPage();
        }

    }

    @Override
    protected void setListener() {
        iv_cancel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResumeBegin();
        mPresenter.onResumeCheck();
        mPresenter.onResumeComplete();
        // Set by event 500002 and acted on here, so the refresh waits until the page is resumed.
        if (isNeedRefreshUI) {
            isNeedRefreshUI = false;
            mPresenter.refreshOrderInfo();
        }
    }


    @Override
    public void setSingleLotOrderInfo(LotOrderPageBeanInfo lotOrderPageBeanInfo, boolean isFirstLoad) {
        // In single mode the grid stays hidden and only the first option is bound. An empty or
        // null list leaves the button and prices untouched.
        lvLotOrder.setVisibility(View.GONE);
        if (lotOrderPageBeanInfo != null && lotOrderPageBeanInfo.lotOrderPageBeans != null && lotOrderPageBeanInfo.lotOrderPageBeans.size() > 0) {
            buttonOrderListener(lotOrderPageBeanInfo.lotOrderPageBeans.get(0));
        }
    }


    @Override
    public void setSerialLotOrderInfo(LotOrderPageBeanInfo lotOrderPageBeanInfo, boolean isFirstLoad) {
        // Serial mode reads the first element without checks, so it expects non-null info with at
        // least one bean. That bean is bound before the full list is handed to the adapter.
        buttonOrderListener(lotOrderPageBeanInfo.lotOrderPageBeans.get(0));
        lotOrderAdapter.addItems(lotOrderPageBeanInfo.lotOrderPageBeans, true);
    }

    @Override
    public void showDataError() {
        // A data error shows a retry message and closes the page instead of leaving empty fields.
        showMessage(R.string.data_error_please_retry);
        finish();
    }

    @Override
    public void onSelected(int position, LotOrderPageBean bean) {
        if (bean != null) {
            buttonOrderListener(bean);
            UmengTracker.setAppChannel(getContext(), "b003");
        }

    }


    /**
     * Page-wide values (priceUnit, remain, vouchers, startChapter) come from the info stored in
     * the presenter, and per-option values come from bean. If the presenter holds no info yet, no
     * view is changed.
     */
    private void bindData(final LotOrderPageBean bean) {
        LotOrderPageBeanInfo lotOrderPageBeanInfo = mPresenter.getLotOrderInfo();
        if (lotOrderPageBeanInfo != null) {

            // The strike-through marks oldPrice as the crossed-out price next to the current one.
            tv_original_price_value.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            tv_original_price_value.getPaint().setAntiAlias(true);//抗锯齿

            tv_original_price_value.setText(bean.oldPrice);

            // The discount badge is shown only when the option has corner text and is hidden
            // otherwise, so a badge from an earlier option does not linger.
            if (!TextUtils.isEmpty(bean.corner)) {
                tv_discount.setVisibility(View.VISIBLE);
                tv_discount.setText(bean.corner);
            } else {
                tv_discount.setVisibility(View.GONE);
            }

            tv_now_price_value.setText(bean.price + lotOrderPageBeanInfo.priceUnit);
            tv_gold_value.setText(StringUtils.formatNumber("" + lotOrderPageBeanInfo.remain));

            // Same composition as the full-book page. For example, needPay "80" and deduction 20
            // give "80U + 20V", where U is priceUnit and V is vUnit, and the text is empty when
            // neither part is shown.
            StringBuffer buffer = new StringBuffer();

            if (bean.isShowGold()) {
                buffer.append(StringUtils.formatNumber(bean.needPay) + lotOrderPageBeanInfo.priceUnit);
            }

            tv_coupon_title.setVisibility(View.VISIBLE);
            tv_coupon_value.setVisibility(View.VISIBLE);
            tv_coupon_value.setText(StringUtils.formatNumber("" + lotOrderPageBeanInfo.vouchers));

            if (bean.isShowDeductionView()) {
                if (buffer.length() > 0) {
                    buffer.append(" + ");
                }
                buffer.append(bean.deduction + lotOrderPageBeanInfo.vUnit);
            }

            tv_need_pay.setText(buffer.toString());
            // Prefixes the start chapter with a label.
            tv_startChapter.setText("起始章节:" + lotOrderPageBeanInfo.startChapter);
        }
    }

    /**
     * Runs on every bind and replaces the click listener each time, so the pay button always acts
     * on the most recently bound option.
     */
    private void buttonOrderListener(final LotOrderPageBean bean) {
        bindData(bean);
        String btnText;

        if (bean.isNeedRecharge()) {
            btnText = getString(R.string.recharge_recharge_and_purchase);
        } else {
            btnText = getString(R.string.recharge_buy_now);
        }

        btOrder.setText(btnText);
        btOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginChecker.getInstance().checkLogin(getActivity(),
                        new LoginChecker.LoginCallback() {
                            @Override
                            public void loginComplete() {
                                // The recharge check is repeated after login on the captured bean,
                                // so the action matches the label set for that bean.
                                if (!bean.isNeedRecharge()) {
                                    mPresenter.orderDirectly(bean, false);
                                } else {
                                    mPresenter.rechargeAndOrder(bean, "主动进入");
                                }
                            }
                        });
            }
        });
    }


    @Override
    protected boolean isCustomPv() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is sent to the presenter instead of super.onBackPressed, so the presenter decides
        // how the page closes.
        mPresenter.finishOrder(2, "订购SYSTEM_BACK");
    }

    @Override
    public void setSelection(int position) {
        // Lets the presenter move the grid selection through the adapter.
        lotOrderAdapter.setSelection(false, position);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void finish() {
        // Every finish call, including the ones from initData and showDataError, closes the page
        // without the exit animation.
        finishNoAnimation();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release is called on the presenter class rather than on mPresenter, so no instance check
        // is needed here.
        LotOrderPresenter.release();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }


    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        switch (eventMessage.getRequestCode()) {
            case 500002:
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                isNeedRefreshUI = true;
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel icon is registered with this listener in setListener, and it behaves the
        // same as back.
        if (v == iv_cancel) {
            onBackPressed();
        }

    }
}
