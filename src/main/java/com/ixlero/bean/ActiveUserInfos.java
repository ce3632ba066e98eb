/*
 * Wraps the daily ActiveUserInfo records found under the list key and finds the one for the
 * current day.
 */
package com.ixlero.bean;

import com.ixlero.utils.DateFormatUtils;
import com.ixlero.utils.JsonListParser;

import java.util.List;

import org.json.JSONObject;

/**支持同步到数据库的活跃用户数据
 * <p>
 * [{
 * "date": "",
 * "showNumb": "",
 * "clickNUmb": "",
 * "showSplashNumb": "",
 * "clickSplashNUmb": "",
 * "showReadNumb": "",
 * "clickReadNUmb": "",
 * "showReWardNumb": "",
 * "clickReWardNUmb": ""
 * }]
 * <p>
 * []
 */
public class ActiveUserInfos extends PublicBean<ActiveUserInfos> {
    private List<ActiveUserInfo> list;

    @Override
    public ActiveUserInfos parseJSON(JSONObject jsonItem) {
        super.parseJSON(jsonItem);
        if (null != jsonItem) {
            list = JsonListParser.parseActiveUserInfos(jsonItem.optJSONArray("list"));
        }
        return this;
    }

    public List<ActiveUserInfo> getList() {
        return list;
    }

    /**获取当天的活跃用户数据
     */
    public ActiveUserInfo getCurrentDayActiveUserInfo(){
        if(!isEmpty(list)){
            for(ActiveUserInfo item:list){
                int date = item.getDate();
                // Dates of 0 or less are skipped before the current day is computed as a yyyyMMdd
                // integer. The first match wins, and null comes back when the list is null, empty
                // or has no entry for today.
                if (date > 0 && date == Integer.parseInt(DateFormatUtils.getCurrentDate("yyyyMMdd"))) {
                    return item;
                }
            }
        }
        return null;
    }
}
