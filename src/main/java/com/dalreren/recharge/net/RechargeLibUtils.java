package com.dalreren.recharge.net;

import android.text.TextUtils;

import com.dalreren.recharge.netbean.LotOrderPageBeanInfo;
import com.dalreren.recharge.netbean.OrdersNotifyBeanInfo;
import com.dalreren.recharge.netbean.SingleOrderBeanInfo;

import app.net2.NetApi;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * The pay engine's two server calls: make an order (the reply's payChannelCode picks the channel)
 * and notify the server of how the payment went. Only the notify answer decides "paid".
 */
public class RechargeLibUtils {

    private static final RechargeLibUtils INSTANCE = new RechargeLibUtils();

    private final NetApi api = new NetApi();
    /** The text of each paid notify answer (the envelope the result beans parse), by its bean. */
    private final Map<OrdersNotifyBeanInfo, String> paidResults = new WeakHashMap<>();

    public static RechargeLibUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The order reply's text. The channel is the pay way's id (1 WeChat, 2 Alipay); without one the
     * order is paid from the balance (0).
     */
    public String getRequestOrderBeanInfo(String payAdId, String channelId, String chongZhiType, String chongZhiInfo,
                                          String zhiFuMoshi, Map<String, String> params) throws Exception {
        String channel = TextUtils.isEmpty(channelId) || !TextUtils.isDigitsOnly(channelId) ? "0" : channelId;
        return api.requestOrder(payAdId, channel, chongZhiType, chongZhiInfo, zhiFuMoshi, params);
    }

    /** status 1: the client believes it paid, 2: it failed; the answer says whether it is paid. */
    public OrdersNotifyBeanInfo getOrderNotifyRequestInfo(String orderNum, int status, String log, int channel) throws Exception {
        String reply = api.requestOrderNotify(orderNum, status, log, channel);
        OrdersNotifyBeanInfo bean = new OrdersNotifyBeanInfo().parseJSON(new JSONObject(reply));
        if (bean.isRechargeSuccess()) {
            synchronized (paidResults) {
                paidResults.put(bean, reply);
            }
        }
        return bean;
    }

    /** The order sheet of a locked chapter: its price and the user's balance. */
    public SingleOrderBeanInfo getSingleOrderPage(String bookId, String chapterId) throws Exception {
        return new SingleOrderBeanInfo().parseJSON(new JSONObject(getSingleOrderPageJson(bookId, chapterId)));
    }

    /** The same order sheet as the server's text, for a sheet's params (recharge_list_json). */
    public String getSingleOrderPageJson(String bookId, String chapterId) throws Exception {
        return api.requestOrderPage(bookId, chapterId);
    }

    /** The batch offers from a chapter on. */
    public LotOrderPageBeanInfo getLotOrderPage(String bookId, String chapterId) throws Exception {
        return new LotOrderPageBeanInfo().parseJSON(new JSONObject(api.requestLotOrderPage(bookId, chapterId)));
    }

    /** The text of this paid notify answer, "" when it was not paid. */
    public String getPaidResultJson(OrdersNotifyBeanInfo bean) {
        synchronized (paidResults) {
            String json = bean == null ? null : paidResults.get(bean);
            return json == null ? "" : json;
        }
    }
}
