/*
 * Shows the order page for buying a whole book, with the window stretched to full screen width,
 * and hands all fetching and ordering to FullBookOrderPresenter. initData creates the presenter,
 * parses the intent and asks for the order page only when order params are present. The presenter
 * answers through setViewOrderInfo, which fills the price, balance, voucher and pay texts and then
 * sets up the pay button. Event 500002 only raises isNeedRefreshUI, and the next onResume asks the
 * presenter to refresh. Both back and the cancel icon go through the presenter's finishOrder
 * instead of closing the activity directly.
 */
package com.tormedex.recharge.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.view.ISingleOrderView;

import app.presenter.FullBookOrderPresenter;

import com.tormedex.BaseAppActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.StringUtils;
import com.dalreren.recharge.netbean.OrdersCommonBean;
import com.dalreren.recharge.netbean.SingleOrderBeanInfo;
import com.dalreren.recharge.netbean.SingleOrderPageBean;
import com.ishugui.R;

import app.helper.BookCache;
import app.helper.ImageLoader;
import app.helper.LoginChecker;

import com.download.BaseActivity;

public class FullBookOrderActivity extends BaseAppActivity implements ISingleOrderView {
    public static final String TAG = "FullBookOrderActivity";
    private ImageView iv_cancel;
    private TextView tv_discount;
    private TextView tv_gold_value;
    private Button btOrder;
    private TextView tv_original_price_value;
    private TextView tv_coupon_value;
    private TextView tv_coupon_title;
    private TextView tv_need_pay;
    private FullBookOrderPresenter mPresenter;
    private ImageView iv_bookIcon;
    private TextView tv_book_name;
    /**
     * Raised by event 500002 while the activity is alive. It is cleared in onResume when the
     * refresh is started, so one event causes one refresh.
     */
    private boolean isNeedRefreshUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow(); //得到当前窗体
        WindowManager.LayoutParams lay = window.getAttributes();
        lay.width = WindowManager.LayoutParams.MATCH_PARENT;//横向铺满屏幕
        // setAttributes writes the changed params back to the window, so the width change takes
        // effect.
        window.setAttributes(lay);
        setContentView(R.layout.dz_recharge_full_book_order);
    }

    @Override
    protected void initView() {
        iv_cancel = findViewById(R.id.iv_cancel);
        btOrder = findViewById(R.id.btn_pay);
        tv_original_price_value = findViewById(R.id.tv_original_price_value);
        tv_discount = findViewById(R.id.tv_discount);
        tv_gold_value = findViewById(R.id.tv_gold_value);
        tv_coupon_title = findViewById(R.id.tv_coupon_title);
        tv_coupon_value = findViewById(R.id.tv_coupon_value);
        tv_need_pay = findViewById(R.id.tv_need_pay);
        iv_bookIcon = findViewById(R.id.iv_bookIcon);
        tv_book_name = findViewById(R.id.tv_book_name);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void initData() {
        mPresenter = new FullBookOrderPresenter(this);
        mPresenter.initialize();
        mPresenter.parseIntentData();
        // With no order params no request is made, so the views keep their layout defaults and the
        // page stays open.
        if (mPresenter.getOrderParams() == null || mPresenter.getOrderParams().isEmpty()) {
            return;
        } else {
            mPresenter.requestOrderPage();
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The three presenter resume hooks run in begin, check, complete order before any pending
        // refresh is started.
        mPresenter.onResumeBegin();
        mPresenter.onResumeCheck();
        mPresenter.onResumeComplete();
        // Set by event 500002 and acted on here, so the refresh runs once the page is back in
        // front.
        if (isNeedRefreshUI) {
            isNeedRefreshUI = false;
            mPresenter.refreshOrderInfo();
        }

    }

    @Override
    public void setViewOrderInfo(SingleOrderBeanInfo bookOrderBeanInfo) {
        // Null info or a missing orderPage leaves the views as they are, so an empty response does
        // not clear what is shown.
        if (bookOrderBeanInfo == null || bookOrderBeanInfo.orderPage == null) {
            return;
        }
        bindData(bookOrderBeanInfo);
    }

    private void bindData(SingleOrderBeanInfo bookOrderBeanInfo) {
        if (bookOrderBeanInfo == null || bookOrderBeanInfo.orderPage == null) {
            return;
        }
        // The common bean supplies price, priceUnit, needPay, remain and deduction, so this page
        // reads the same fields as other order pages.
        OrdersCommonBean ordersCommonBean = mPresenter.toCommonBean(bookOrderBeanInfo);

        // Cover and title come from the local book cache by bookId. If the book is not cached,
        // those two views keep their previous content.
        final BookInfo cacheBookInfo = BookCache.findBookInfo(getContext(), bookOrderBeanInfo.bookId);
        if (cacheBookInfo != null) {
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), iv_bookIcon, cacheBookInfo.coverurl, 0);
            tv_book_name.setText(cacheBookInfo.bookname);
        }

        tv_original_price_value.setText(StringUtils.formatNumber(ordersCommonBean.price) + ordersCommonBean.priceUnit);
        // The buffer builds the amount to pay. For example, needPay "80" with priceUnit U and
        // deduction 20 with vUnit V gives "80U + 20V". With only the deduction shown it gives
        // "20V", and with neither it gives an empty text.
        StringBuffer buffer = new StringBuffer();

        if (ordersCommonBean.isShowGold()) {
            buffer.append(StringUtils.formatNumber(ordersCommonBean.needPay) + ordersCommonBean.priceUnit);
        }

        tv_gold_value.setText(StringUtils.formatNumber("" + ordersCommonBean.remain));

        tv_coupon_title.setVisibility(View.VISIBLE);
        tv_coupon_value.setVisibility(View.VISIBLE);
        // The voucher count is shown as it comes, without formatNumber, while the balance above is
        // formatted.
        tv_coupon_value.setText("" + bookOrderBeanInfo.orderPage.vouchers);

        if (ordersCommonBean.isShowDeductionView()) {
            if (buffer.length() > 0) {
                buffer.append(" + ");
            }
            buffer.append(ordersCommonBean.deduction + bookOrderBeanInfo.orderPage.vUnit);
        }
        tv_need_pay.setText(buffer.toString());
        setOrderButton(bookOrderBeanInfo);
    }


    /**
     * The label is picked from isNeedRecharge when the page is bound. The click handler reads the
     * same captured orderPage again after login completes, so the label and the action agree.
     */
    public void setOrderButton(final SingleOrderBeanInfo bean) {

        final SingleOrderPageBean orderPage = bean.orderPage;

        String btnText;

        if (orderPage.isNeedRecharge()) {
            btnText = getResources().getString(R.string.str_single_order_recharge_pay);
        } else {
            btnText = getResources().getString(R.string.recharge_buy_now);
        }

        btOrder.setText(btnText);
        btOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order call runs only from loginComplete, so a user who does not finish
                // logging in triggers no order.
                LoginChecker.getInstance().checkLogin(mPresenter.getActivity(),
                        new LoginChecker.LoginCallback() {
                            @Override
                            public void loginComplete() {
                                if (!orderPage.isNeedRecharge()) {
                                    mPresenter.orderDirectly(bean, false);
                                } else {
                                    mPresenter.rechargeAndOrder(bean, "主动进入", false);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void showDataError() {
    }

    @Override
    public void onBackPressed() {
        // Back is sent to the presenter instead of super.onBackPressed, so whether and how the
        // page closes is decided by finishOrder.
        mPresenter.finishOrder(2, "订购SYSTEM_BACK", true);
    }

    @Override
    public void finishThisActivity(boolean isNeedBack) {
        // Both branches end in finishNoAnimation, because finish is overridden below.
        if (isNeedBack) {
            finish();
        } else {
            finishNoAnimation();
        }
    }


    @Override
    public void finish() {
        // Every finish call, including the one from finishThisActivity, closes the page without
        // the exit animation.
        finishNoAnimation();
    }

    @Override
    protected void onDestroy() {
        // mPresenter is only created in initData, so it is checked before destroy.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }

    @Override
    protected boolean isCustomPv() {
        return true;
    }


    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        switch (eventMessage.getRequestCode()) {
            case 500002:
                // Events that arrive while the activity is finishing are dropped, so no refresh is
                // queued for a page that is closing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                isNeedRefreshUI = true;
                break;

            default:
                break;
        }
    }


}
