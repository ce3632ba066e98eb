/*
 * Shows one purchase order: its title, crossed-out and current price, amount to pay, voucher
 * deduction, balance and an optional VIP offer. Callers pick a layout through one of the four show
 * methods. Each sets the auto-order row, and showSingleBook or showStartChapter also sets a
 * one-shot mode flag, before all four funnel into bindData. bindData chooses the header layout
 * from those flags and the bean, fills the price rows, then hands the balance to UserInfoManager
 * on a ThreadUtils task. The last bean is kept so that opening VIP can log a purchase event for
 * it.
 */
package com.tormedex.view.order;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedex.activity.vip.MyVipActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.lib.utils.PrefsHelper;
import com.tormedex.view.common.BookImageView;
import com.dalreren.recharge.netbean.OrdersCommonBean;
import com.ishugui.R;

import statistics.StatisticsManager;
import app.thread.ThreadUtils;
import app.helper.UserInfoManager;
import app.helper.PinyinUtil;
import app.helper.BookCache;
import app.helper.StyledTextBuilder;
import app.helper.ImageLoader;

import java.io.File;
import java.util.HashMap;

public class CommonOrdersView extends RelativeLayout {

    private Context context;
    private TextView singleOrderTitle;
    private TextView singleOrderNameView; // 作者
    private RelativeLayout vipLayout;
    private BookImageView bookImageView;
    private TextView bookNameView;
    private TextView bookAuthorView;
    private TextView bookChapterView;
    private RelativeLayout ordersHeadLayout;// 书籍信息
    private View ordersHeadLine; //书籍信息底部分割线，只有书籍信息需要显示，其他模式不显示。
    private RelativeLayout titleLayout;
    private LinearLayout autoOrderLayout;
    private CheckBox autoOrderSwitch;
    private TextView priceView;
    private TextView vouchersDeductionView;
    private TextView openVipView;
    private TextView needPayView;
    private TextView needPayTitle;
    private TextView vouchersDeductionTitle;
    private TextView remainView;
    private TextView voucherView;
    private RelativeLayout voucherLayout;
    private TextView serialOrderTitle;
    private TextView serialOrderName;
    private TextView voucherTitle;
    /**
     * Holds the last bean passed to a show method; openVip reads it for its tracking event, and
     * when it is null nothing is logged.
     */
    private OrdersCommonBean ordersBean;
    /**
     * True when the configured locale's language is exactly "en". It is set once in the
     * constructor.
     */
    private boolean english;

    /**
     * One-shot flags. A show method sets one, and bindData clears it when it takes that branch, so
     * a following plain showOrder falls back to the default layout.
     */
    private boolean startChapterMode = false;
    private boolean singleOrderMode = false;

    public CommonOrdersView(Context context) {
        this(context, null);
    }

    public CommonOrdersView(Context context, AttributeSet attrs) {
        // initListeners must come after initViews, because it attaches click listeners to views
        // that initViews looks up.
        super(context, attrs);
        this.context = context;
        initViews();
        initLanguage();
        initListeners();
    }

    private void initViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search them.
        View contentView = LayoutInflater.from(context).inflate(com.ishugui.R.layout.dz_recharge_orders_info, this);
        singleOrderTitle = contentView.findViewById(R.id.tv_single_order_title);
        singleOrderNameView = contentView.findViewById(R.id.tv_single_order_name);
        bookImageView = contentView.findViewById(R.id.order_book_image_view);
        bookNameView = contentView.findViewById(R.id.order_book_name);
        bookAuthorView = contentView.findViewById(R.id.order_book_author);
        bookChapterView = contentView.findViewById(R.id.order_book_chapter);
        ordersHeadLayout = contentView.findViewById(R.id.orders_head_layout);
        ordersHeadLine = contentView.findViewById(R.id.orders_head_line);
        titleLayout = contentView.findViewById(R.id.relative_title);
        voucherLayout = contentView.findViewById(R.id.rl_voucher);
        autoOrderLayout = contentView.findViewById(R.id.linear_auto_order);
        vipLayout = contentView.findViewById(R.id.rl_open_vip);
        autoOrderSwitch = contentView.findViewById(R.id.cb_auto_order_sw);
        priceView = contentView.findViewById(R.id.tv_price);
        vouchersDeductionView = contentView.findViewById(R.id.tv_vouchers_deduction);
        openVipView = contentView.findViewById(R.id.tv_open_vip);
        needPayView = contentView.findViewById(R.id.tv_need_pay);
        needPayTitle = contentView.findViewById(R.id.tv_need_pay_title);
        vouchersDeductionTitle = contentView.findViewById(R.id.tv_vouchers_deduction_title);
        remainView = contentView.findViewById(R.id.tv_remain);
        voucherView = contentView.findViewById(R.id.tv_voucher);
        serialOrderTitle = contentView.findViewById(R.id.tv_serial_order_title);
        serialOrderName = contentView.findViewById(R.id.tv_serial_order_name);
        voucherTitle = contentView.findViewById(R.id.tv_voucher_title);

        PinyinUtil.applyHwFont(serialOrderName);
        PinyinUtil.applyHwFont(needPayView);
        PinyinUtil.applyHwFont(needPayTitle);
    }

    private void initLanguage() {
        // Only the language code is compared, so any English region, such as en-GB, counts as
        // English.
        english = TextUtils.equals(ColorUtils.getLocale(getResources().getConfiguration()).getLanguage(), "en");
    }

    private void initListeners() {
        autoOrderSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoOrderSwitch.setChecked(autoOrderSwitch.isChecked());
            }
        });

        // Tapping the VIP row logs a purchase event and opens the VIP screen through openVip.
        vipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openVip();
            }
        });
    }

    private void bindData(OrdersCommonBean orderInfoBean) {
        // A null bean hides the whole view and returns before the mode flags are cleared, so a
        // flag set by showSingleBook or showStartChapter stays for the next bind.
        if (orderInfoBean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ordersBean = orderInfoBean;
        // For example, a needPay of 30 gives "30 " followed by priceUnit, and a deduction of 5
        // gives "-5 " followed by vUnit.
        String needPay = orderInfoBean.needPay + " " + orderInfoBean.priceUnit; //需付多少币
        String deduction = "-" + orderInfoBean.deduction + " " + orderInfoBean.vUnit;//使用抵用券减免多少币
        String orderName = orderInfoBean.orderName;//标题，购买章节，从第 多少章 开始续订
        // Cached book info supplies the cover and, in the default layout, the book name. It may be
        // null, and every use below checks for that.
        BookInfo bookInfo = BookCache.findBookInfo(getContext(), orderInfoBean.getBookId());

        // These voucher views are hidden or shown again on each bind, depending on the bean.
        if (!orderInfoBean.isShowDeductionView()) {
            voucherLayout.setVisibility(View.GONE);
            vouchersDeductionTitle.setVisibility(GONE);
            vouchersDeductionView.setVisibility(GONE);
        } else {
            voucherLayout.setVisibility(View.VISIBLE);
            vouchersDeductionTitle.setVisibility(VISIBLE);
            vouchersDeductionView.setVisibility(VISIBLE);
            vouchersDeductionView.setText(deduction);
        }

        // Header branches are tried in this order: the single-order flag, then the bean's
        // single-book marker, then the start-chapter flag, and finally the default book header
        // with a chapter line. Only the first match runs.
        if (singleOrderMode) {//单独购买
            // The flag is cleared here so it applies to this bind alone.
            singleOrderMode = false;
            singleOrderTitle.setText(orderName);
            singleOrderNameView.setText(orderInfoBean.author);

            ordersHeadLine.setVisibility(GONE);
            ordersHeadLayout.setVisibility(GONE);

            titleLayout.setVisibility(View.VISIBLE);
            singleOrderTitle.setVisibility(View.VISIBLE);
            singleOrderNameView.setVisibility(View.VISIBLE);
        } else if (orderInfoBean.isSingleBook()) {//单独购买
            // This also clears a pending start-chapter flag, since the bean's single-book marker
            // outranks it.
            startChapterMode = false;
            showBookInfo(orderName, orderInfoBean.author, bookInfo);
        } else if (startChapterMode) {
            serialOrderTitle.setText(R.string.str_order_start_chapter);
            // The follow-on tip is appended to the chapter name only for non-English locales.
            if (!english) {//非英文时追加续订提示
                orderName += getResources().getString(R.string.str_order_buy_chapter_tips);
            }
            serialOrderName.setText(orderName);
            startChapterMode = false;

            ordersHeadLine.setVisibility(GONE);
            ordersHeadLayout.setVisibility(GONE);
            serialOrderName.setVisibility(View.VISIBLE);
            serialOrderTitle.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            // The default layout first shows orderName as the book name. It then overwrites that
            // with the cached book name when one exists, and shows orderName again after the "to
            // buy" prefix in the chapter line.
            showBookInfo(orderName, orderInfoBean.author, bookInfo);
            serialOrderTitle.setText(R.string.str_order_buy_chapter);
            serialOrderName.setText(orderName);
            if (bookInfo != null && !TextUtils.isEmpty(bookInfo.bookname)) {
                bookNameView.setText(bookInfo.bookname);
            }

            // The chapter line is only touched when orderName is non-empty; otherwise it keeps its
            // state from an earlier bind.
            if (!TextUtils.isEmpty(orderName)) {
                bookChapterView.setVisibility(View.VISIBLE);
                bookChapterView.setText(getResources().getString(R.string.str_to_buy) + orderName);
            }
        }

        //总原价，当前售价
        setPrice(orderInfoBean);

        //需付多少币
        needPayView.setText(needPay);
        //开通vip享受vipTips
        if (!TextUtils.isEmpty(orderInfoBean.vipTips)) {
            // vipTips decides the VIP row on every bind. When the bean carries tips, the row shows
            // again even though showSingleBook hid it.
            vipLayout.setVisibility(View.VISIBLE);
            openVipView.setText(orderInfoBean.vipTips);
        } else {
            vipLayout.setVisibility(View.GONE);
        }

        //免费获得抵用券币
        String vouchers;
        // Zero or a negative voucher count hides the voucher row. As above, it is shown again
        // on later binds with vouchers.
        if (orderInfoBean.vouchers > 0) {
            voucherTitle.setVisibility(VISIBLE);
            voucherView.setVisibility(VISIBLE);
            vouchers = orderInfoBean.vouchers + " " + orderInfoBean.vUnit;
            voucherView.setText(vouchers);
        } else {
            voucherTitle.setVisibility(GONE);
            voucherView.setVisibility(GONE);
        }

        // The balance is shown as remain, a space and priceUnit; for example, 120 gives "120 "
        // followed by priceUnit.
        String remain = orderInfoBean.remain + " " + orderInfoBean.priceUnit;
        remainView.setText(remain);

        //设置 余额 和 抵用券
        setRemianAndVouchers(orderInfoBean);
    }

    /**
     * Switches to the book header: it shows the header and its divider and hides the serial title
     * row. bookName is the order name passed by bindData.
     */
    private void showBookInfo(String bookName, String author, BookInfo bookInfo) {
        PinyinUtil.applyHwFont(bookNameView);
        bookNameView.setText(bookName);
        bookAuthorView.setText(author);
        ordersHeadLine.setVisibility(View.VISIBLE);
        ordersHeadLayout.setVisibility(View.VISIBLE);
        serialOrderName.setVisibility(GONE);
        serialOrderTitle.setVisibility(GONE);
        titleLayout.setVisibility(GONE);
        if (bookInfo != null) {
            // A cover path that contains the app storage path is loaded as a local file through
            // Glide. Any other value goes to ImageLoader.
            if (!TextUtils.isEmpty(bookInfo.coverurl) && bookInfo.coverurl.contains(PrefsHelper.getInstance().getStoragePath())) {
                Glide.with(this).load(new File(bookInfo.coverurl)).into(bookImageView);
            } else {
                // The context is cast to Activity here, so this view must be created with an
                // Activity context or the cast throws ClassCastException.
                ImageLoader.getInstance().loadImageDefault((Activity) getContext(), bookImageView, bookInfo.coverurl);
            }
        }
    }

    /**
     * 普通订单
     */
    public void showOrder(OrdersCommonBean ordersCommonBean) {
        // Plain order: the auto-order row is hidden and no mode flag is set, so bindData picks the
        // header from the bean.
        autoOrderLayout.setVisibility(GONE);
        this.ordersBean = ordersCommonBean;
        bindData(ordersCommonBean);
    }

    /**
     * 显示自动购买订单
     */
    public void showAutoOrder(OrdersCommonBean ordersCommonBean) {
        // Same as showOrder, except the auto-order checkbox row is shown so the user can set
        // isAutoOrderChecked.
        autoOrderLayout.setVisibility(VISIBLE);
        this.ordersBean = ordersCommonBean;
        bindData(ordersCommonBean);
    }

    /**
     * 显示单本购买模式
     */
    public void showSingleBook(OrdersCommonBean ordersBean) {
        autoOrderLayout.setVisibility(GONE);
        // The VIP row is hidden up front; bindData shows it again only if the bean has vipTips.
        vipLayout.setVisibility(GONE);
        this.ordersBean = ordersBean;
        singleOrderMode = true;
        bindData(ordersBean);
    }

    /**
     * 显示从第几章开始续费
     */
    public void showStartChapter(OrdersCommonBean ordersBean) {
        autoOrderLayout.setVisibility(GONE);
        this.ordersBean = ordersBean;
        // Makes bindData show the start-chapter title instead of the book header, unless the bean
        // is marked single-book.
        startChapterMode = true;
        bindData(ordersBean);
    }

    public boolean isAutoOrderChecked() {
        // Returns the checkbox state even when the other show methods have hidden its row.
        return autoOrderSwitch.isChecked();
    }

    /**
     * 设置 余额 和 代金券
     */
    private void setRemianAndVouchers(final OrdersCommonBean bean) {
        // The save is handed to ThreadUtils.execute instead of running inline, with bean captured
        // as final for the Runnable. remain becomes a String by concatenation with an empty
        // string.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                UserInfoManager.getInstance(getContext()).saveRemainAndUnit("" + bean.remain, bean.priceUnit);
            }
        });
    }

    /**
     * 设置价格
     */
    private void setPrice(OrdersCommonBean bean) {
        // Builds one line: disTips, a space, the old price through appendStrikethrough, then the
        // current price and unit colored with color_100_000000.
        StyledTextBuilder styledText = new StyledTextBuilder();
        styledText
                .append(bean.disTips).append(" ")
                .appendStrikethrough(bean.oldPrice)
                .appendColored(" " + bean.price + " " + bean.priceUnit,
                        ColorUtils.getColor(getContext(), R.color.color_100_000000));
        priceView.setText(styledText);
    }

    /**
     * 开通会员
     */
    public void openVip() {
        //订单埋点
        trackBuy(ordersBean);

        // The event is logged before the VIP screen opens; with a null ordersBean, only the launch
        // happens.
        MyVipActivity.launch(getContext());
    }

    /**
     * 统计购买交易
     */
    private void trackBuy(OrdersCommonBean bean) {
        // Logs the "dgsell" event only when a bean exists and bookIdAndChapterIdNoEmpty passes.
        // The book id goes under "bid", the chapter id under "cid", along with the bean's trackId.
        if (bean != null && bean.bookIdAndChapterIdNoEmpty()) {
            HashMap<String, String> statisticsExtenSionsMaps = new HashMap<>();
            statisticsExtenSionsMaps.put("bid", bean.getBookId());
            statisticsExtenSionsMaps.put("cid", bean.getChapterId());
            StatisticsManager.getInstance().logEvent("dgsell", null, null, statisticsExtenSionsMaps, bean.trackId);
        }
    }
}
