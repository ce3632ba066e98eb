/*
 * Shows the paywall in the reader. bindOrder takes an order bean, turns it through the presenter
 * into an OrdersCommonBean, and shows either a full-book or a per-chapter layout. It then labels
 * and wires the single and batch purchase buttons, and fills in an optional promotion shown as an
 * image or as text. The payScope field set by showPayInfo decides both the title and the purchase
 * button text. setPresenter must therefore be called before bindOrder, which uses the presenter at
 * once. Both purchase buttons first check login and then ask the presenter to pay, recharge, or
 * open the batch order.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.ImageLoader;
import app.helper.LoginChecker;
import app.presenter.FullBookOrderPresenter;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.free.task.TaskListActivity;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.recharge.ui.RechargeActivity;
import com.dalreren.recharge.netbean.OrdersCommonBean;
import com.dalreren.recharge.netbean.SingleOrderBeanInfo;
import com.dalreren.recharge.netbean.SingleOrderPageBean;
import com.ishugui.R;

/**
 *  付费View
 */
public class ReaderPayView extends RelativeLayout implements View.OnClickListener {

    private View bottomLayout;

    /**
     * 分割线1
     */
    private View titleLeftLine;

    private TextView titleText;

    /**
     * 分割线2
     */
    private View titleRightLine;

    /**
     * 价格标题
     */
    private TextView priceTitle;

    /**
     * 价格
     */
    private TextView priceValue;

    /**
     * 账户标题
     */
    private TextView accountTitle;

    /**
     * 账户
     */
    private TextView accountValue;

    /**
     * 付费类容
     */
    private TextView payDesc;

    /**
     * 自动付费文案
     */
    private TextView autoPayText;

    /**
     * 自动付费勾选
     */
    private CheckBox autoPayCheck;

    /**
     * 单章购买
     */
    private Button singleButton;

    /**
     * 批量购买
     */
    private Button lotButton;

    ///////////////////////////////////////////活动
    private View activityLayout;

    private ImageView activityImage;

    private TextView activityText;

    private FullBookOrderPresenter presenter;

    /**
     * Stored by showPayInfo; buildPayDesc reads its display flags, so it has to be set before
     * setOrderButton runs.
     */
    private OrdersCommonBean orderInfo;

    private String themeName = "daytime";

    /**
     * Either "full_book" or "chapter". It starts as "chapter" and is replaced on each showPayInfo
     * call.
     */
    private String payScope = "chapter";

    /**
     * The background's constant state is saved at inflate time, so setDaytimeStyle can build a
     * fresh copy of the original background after night mode has swapped in a plain color.
     */
    private Drawable.ConstantState bottomBackground;

    /**
     * The button's original text colors, restored by setDaytimeStyle after setNightStyle overrides
     * them.
     */
    private ColorStateList singleButtonColors;

    public ReaderPayView(Context context) {
        this(context, null);
    }

    public ReaderPayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflateLayout();
        findViews();
        bindListeners();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_reader_pay, this, true);
    }

    private void findViews() {
        bottomLayout = findViewById(R.id.ll_bottom);
        titleLeftLine = findViewById(R.id.v_title_left_line);
        titleText = findViewById(R.id.tv_title);
        titleRightLine = findViewById(R.id.v_title_right_line);
        priceTitle = findViewById(R.id.tv_price_title);
        priceValue = findViewById(R.id.tv_price_value);
        accountTitle = findViewById(R.id.tv_account_title);
        accountValue = findViewById(R.id.tv_account_value);
        payDesc = findViewById(R.id.tv_pay_des);
        autoPayText = findViewById(R.id.tv_auto_pay);
        autoPayCheck = findViewById(R.id.cb_auto_pay);
        singleButton = findViewById(R.id.btn_single_pay);
        lotButton = findViewById(R.id.btn_lot_pay);

        activityLayout = findViewById(R.id.fl_activity);
        activityImage = findViewById(R.id.iv_activity);
        activityText = findViewById(R.id.tv_activity);

        Drawable background = bottomLayout.getBackground();
        // The layout may have no background; in that case null is kept, and day style later clears
        // the background.
        bottomBackground = background == null ? null : background.getConstantState();
        singleButtonColors = singleButton.getTextColors();
    }

    private void bindListeners() {
        // Registering a listener makes the whole view clickable, so taps on its empty area are
        // consumed here instead of reaching the reader page underneath.
        setOnClickListener(this);
        // These listeners for the purchase buttons and activity image are replaced later by
        // setOrderButton and setListeners.
        singleButton.setOnClickListener(this);
        lotButton.setOnClickListener(this);
        activityImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * If orderPage is null, nothing is shown or changed. The scope is chosen from isSingleBook:
     * true gives the full-book layout, false the chapter layout.
     */
    public void bindOrder(final SingleOrderBeanInfo info) {
        if (info.orderPage != null) {
            if (info.orderPage.isSingleBook()) {
                OrdersCommonBean orderInfo = presenter.toOrdersCommonBean(info);
                showFullBookPay(orderInfo);
            } else {
                OrdersCommonBean orderInfo = presenter.toOrdersCommonBean(info);
                showChapterPay(orderInfo);
            }

            // This runs after showPayInfo on purpose: the button text built by buildPayDesc
            // depends on the payScope and orderInfo that showPayInfo just stored.
            setOrderButton(info);

            setActivityView(info);
        }

    }


    /**
     * 整书付费view
     */
    public void showFullBookPay(OrdersCommonBean info) {
        showPayInfo(info, "full_book");
    }

    /**
     * 分章购买、批量购买
     *
     * @param info
     */
    public void showChapterPay(OrdersCommonBean info) {
        showPayInfo(info, "chapter");
    }


    /**
     * 分章购买、批量购买
     *
     * @param info
     */
    private void showPayInfo(OrdersCommonBean info, String payScope) {
        orderInfo = info;
        // Must be set before getTitleText below, which chooses the title from this field.
        this.payScope = payScope;

        // The full-book scope hides the batch button, auto-pay controls and description; any other
        // scope shows them.
        if ("full_book".equals(payScope)) {
            hideLotControls();
        } else {
            showLotControls();
        }

        this.setVisibility(VISIBLE);

        String price = info.price;
        // Concatenating with an empty string turns these amounts into text, whatever their
        // declared type, before formatting.
        String remain = info.remain + "";
        String vouchers = info.vouchers + "";
        String priceUnit = info.priceUnit;
        String vUnit = info.vUnit;

        titleText.setText(getTitleText());// 标题

        // The price is joined to its unit as is, with no formatAmount step.
        priceValue.setText(joinPrice(price, priceUnit));

        accountValue.setText(buildAccountText(remain, vouchers, priceUnit, vUnit));

    }


    /**
     * Builds the single-purchase button text as the scope title followed by the amounts in
     * brackets. With both flags on it reads title(gold + vouchers). With only gold on it reads
     * title(gold). With neither it reads title().
     */
    private String buildPayDesc(String price, String vouchers, String priceUnit, String vUnit) {
        String title = "";

        if ("full_book".equals(payScope)) {//整本
            title = getResources().getString(R.string.pay_by_full_book);
        } else {
            title = getResources().getString(R.string.pay_by_chapter);
        }
        StringBuffer desc = new StringBuffer();

        // These flags come from the stored orderInfo, while the amounts come from the order page
        // passed in by setOrderButton.
        if (orderInfo.isShowGold()) {
            desc.append(StringUtils.formatAmount(price) + priceUnit);
        }
        if (orderInfo.isShowDeductionView()) {
            if (desc.length() > 0) {
                desc.append(" + ");
            }
            desc.append(StringUtils.formatAmount(vouchers) + vUnit);
        }

        return title + "(" + desc.toString() + ")";

    }

    /**
     * 金币&抵换券文案
     *
     * @param remain
     * @param vouchers
     * @param priceUnit
     * @param vUnit
     * @return
     */
    private String buildAccountText(String remain, String vouchers, String priceUnit, String vUnit) {
        // Both balances are always shown, joined by " | ", for example "<remain><priceUnit> |
        // <vouchers><vUnit>".
        StringBuffer desc = new StringBuffer();
        //金币--始终会展示
        desc.append(StringUtils.formatAmount(remain) + priceUnit);
        //抵换券
        desc.append(" | ");
        desc.append(StringUtils.formatAmount(vouchers) + vUnit);

        return desc.toString();
    }

    private String joinPrice(String price, String priceUnit) {
        return price + priceUnit;
    }

    private String getTitleText() {
        String title = "";

        if ("full_book".equals(payScope)) {
            title = getResources().getString(R.string.pay_by_full_book_to_read);
        } else {
            title = getResources().getString(R.string.pay_by_chapter_to_read);
        }

        return title;
    }

    /**
     * The description sits with the batch controls, so it shows and hides together with them.
     */
    private void showLotControls() {
        lotButton.setVisibility(VISIBLE);
        autoPayCheck.setVisibility(VISIBLE);
        autoPayText.setVisibility(VISIBLE);
        payDesc.setVisibility(VISIBLE);
    }

    private void hideLotControls() {
        lotButton.setVisibility(GONE);
        autoPayCheck.setVisibility(GONE);
        autoPayText.setVisibility(GONE);

        payDesc.setVisibility(GONE);
    }

    public void setDaytimeStyle(int theme) {
        // newDrawable makes a separate drawable from the saved state for each call, rather than
        // reusing the night-mode color.
        bottomLayout.setBackgroundDrawable(bottomBackground == null ? null : bottomBackground.newDrawable(getResources()));
        singleButton.setTextColor(singleButtonColors);
        titleText.setTextColor(getResources().getColor(R.color.color_ff000000));
        titleLeftLine.setBackgroundColor(getResources().getColor(R.color.color_ff000000));
        titleRightLine.setBackgroundColor(getResources().getColor(R.color.color_ff000000));
    }

    public void setNightStyle() {
        // Night mode replaces the background with a flat color; setDaytimeStyle can undo this only
        // because of the saved bottomBackground.
        bottomLayout.setBackgroundColor(getResources().getColor(R.color.color_ff3c3734));

        titleText.setTextColor(getResources().getColor(R.color.color_50_000000));
        singleButton.setTextColor(getResources().getColor(R.color.color_50_000000));

        titleLeftLine.setBackgroundColor(getResources().getColor(R.color.color_50_000000));
        titleRightLine.setBackgroundColor(getResources().getColor(R.color.color_50_000000));
    }

    public void setPresenter(FullBookOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOrderButton(final SingleOrderBeanInfo info) {
        final SingleOrderPageBean page = info.orderPage;

        // The batch button is shown and relabeled only when lotTips is non-empty. Otherwise its
        // visibility stays as showPayInfo left it.
        if (!TextUtils.isEmpty(info.orderPage.lotTips)) {
            lotButton.setVisibility(VISIBLE);
            lotButton.setText(info.orderPage.lotTips);
        }

        String priceText = page.needPay;
        String vouchersText = page.deduction;
        String priceUnit = page.priceUnit;
        String vUnit = page.vUnit;

        String payButton = "";
        // When a recharge is needed, the button shows a fixed recharge label instead of the price
        // breakdown.
        if (page.isNeedRecharge()) {
            payButton = getResources().getString(R.string.str_single_order_recharge_pay);
        } else {
            payButton = buildPayDesc(priceText, vouchersText, priceUnit, vUnit);
        }
        singleButton.setText(payButton);

        ////处理点击事件
        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginChecker.getInstance().checkLogin(presenter.getHostActivity(), new LoginChecker.LoginCallback() {
                    @Override
                    public void loginComplete() {
                        if (!page.isNeedRecharge()) {
                            //单章购买
                            presenter.payOrder(info, isAutoPayChecked());
                        } else {
                            // If the balance is short, the presenter recharges and then pays,
                            // again passing the current auto-pay choice.
                            presenter.rechargeAndPay(info, "主动进入", isAutoPayChecked());
                        }

                    }
                });
            }
        });

        // A batch purchase also requires login, and then only asks the presenter to open the batch
        // order screen.
        lotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginChecker.getInstance().checkLogin(presenter.getHostActivity(), new LoginChecker.LoginCallback() {
                    @Override
                    public void loginComplete() {
                        //批量操作入口
                        if (presenter != null) {
                            presenter.openLotOrder();
                        }
                    }
                });
            }
        });

    }

    /**
     * @return 自动购买
     */
    private boolean isAutoPayChecked() {
        return autoPayCheck.isChecked();
    }

    /**
     * 活动接口
     *
     * @param info
     */
    public void setActivityView(final SingleOrderBeanInfo info) {
        // With no read page, or when needShow is false, both promotion views are hidden and the
        // method returns before setListeners, so any earlier listeners stay attached.
        if (info == null || info.readPage == null || !info.readPage.needShow()) {
            activityText.setVisibility(GONE);
            activityImage.setVisibility(GONE);
            return;
        }

        // isShowImg chooses the form: material is used as the image source for the image, or as
        // the text for the text link.
        if (info.readPage.isShowImg()) {
            activityText.setVisibility(GONE);
            activityImage.setVisibility(VISIBLE);

            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), activityImage, info.readPage.material, -1);

        } else {

            //显示文案
            activityImage.setVisibility(GONE);
            activityText.setVisibility(VISIBLE);
            // setFlags replaces every paint flag with underline alone, which is why anti-aliasing
            // has to be switched back on just after.
            activityText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            activityText.getPaint().setAntiAlias(true);//抗锯齿

            // Color.parseColor accepts strings such as "#FF5500". An invalid value throws, the
            // exception is caught, and the text keeps its previous color.
            if (!TextUtils.isEmpty(info.readPage.color)) {
                try {
                    int color = Color.parseColor(info.readPage.color);
                    activityText.setTextColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            activityText.setText(info.readPage.material);
        }

        setListeners(info);

    }

    /**
     * One listener serves both the text and the image. Type "1" opens recharge, "2" opens the task
     * list, "3" opens url in the detail screen when url is non-empty, and any other or empty type
     * does nothing.
     */
    private void setListeners(final SingleOrderBeanInfo info) {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.readPage.type)) {
                    switch (info.readPage.type) {
                        case "1"://充值
                            RechargeActivity.launch(getContext());
                            break;
                        case "2"://任务中心
                            TaskListActivity.launch(getContext());
                            break;
                        case "3":
                            if (!TextUtils.isEmpty(info.readPage.url)) {
                                CenterDetailActivity.show(getContext(), info.readPage.url);
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        };

        activityText.setOnClickListener(listener);
        activityImage.setOnClickListener(listener);
    }
}
