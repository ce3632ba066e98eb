/*
 * Builds the recharge page model from a successful response, with payment channels from
 * data.channelList and price options from data.pageList, each kept in its own list. Callers check
 * isValid after parseJSON to learn whether both lists were filled.
 */
package hw.sdk.net.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值bean
 *
 */

public class BeanRechargeInfo extends HwPublicBean<BeanRechargeInfo> {

    public ArrayList<BeanRechargeWay> beanRechargeWayList;
    public ArrayList<BeanRechargeMoney> beanRechargeMoneyList;

    @Override
    public BeanRechargeInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (isSuccess()) {
            JSONObject jsonData = json.optJSONObject("data");
            if (jsonData != null) {
                /*充值方式*/
                JSONArray channelList = jsonData.optJSONArray("channelList");
                // An absent or empty array leaves the list null rather than empty, which isValid
                // treats as invalid.
                if (channelList != null && channelList.length() > 0) {
                    beanRechargeWayList = new ArrayList<BeanRechargeWay>();
                    for (int i = 0; i < channelList.length(); i++) {
                        JSONObject channel = channelList.optJSONObject(i);
                        // Non-object entries are skipped here, unlike pageList below, where every
                        // index yields a bean.
                        if (channel == null) {
                            continue;
                        }
                        BeanRechargeWay wayBean = new BeanRechargeWay();
                        wayBean.channelType = channel.optString("type");
                        wayBean.id = channel.optString("id");
                        wayBean.name = channel.optString("name");
                        wayBean.iconUrl = channel.optString("iconUrl");
                        wayBean.sort = channel.optInt("sort");
                        beanRechargeWayList.add(wayBean);
                    }
                }
                /*充值金额*/
                JSONArray pageList = jsonData.optJSONArray("pageList");
                if (pageList != null && pageList.length() > 0) {
                    beanRechargeMoneyList = new ArrayList<BeanRechargeMoney>();
                    for (int i = 0; i < pageList.length(); i++) {
                        BeanRechargeMoney beanRechargeMoney = new BeanRechargeMoney();
                        // optJSONObject gives null for a non-object entry, and
                        // BeanRechargeMoney.parseJSON then returns a bean with default fields, so
                        // the list length equals the array length.
                        beanRechargeMoneyList.add(beanRechargeMoney.parseJSON(pageList.optJSONObject(i)));
                    }
                }
            }
        }
        return this;
    }

    /**
     * True only when both lists are non-null and non-empty; for example channelList [] with two
     * pageList entries gives false.
     */
    public boolean isValid() {
        boolean isvalid = false;
        if (beanRechargeMoneyList != null && beanRechargeMoneyList.size() > 0 && beanRechargeWayList != null && beanRechargeWayList.size() > 0) {
            isvalid = true;
        }
        return isvalid;
    }

}
