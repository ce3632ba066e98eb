/*
 * Wraps the list of per-day ad counters parsed from the "list" array and finds the entry for the
 * current day.
 */
package com.dz.ad.bean;

import com.xg.sdk.ad.utils.DateUtils;
import com.xg.sdk.ad.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class ActiveUserInfos extends PublicBean<ActiveUserInfos>{
    private List<ActiveUserInfo> list;

    @Override
    public ActiveUserInfos parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            list = JsonUtils.parseActiveUserInfos(jsonObject.optJSONArray("list"));
        }
        return this;
    }

    public List<ActiveUserInfo> getList() {
        return list;
    }
    /**
     * Returns the first entry whose date is positive and equals today formatted as yyyyMMdd and
     * parsed to an int. Returns null when the list is null, empty or has no such entry. Today's
     * value is recomputed for each entry checked.
     */
    public ActiveUserInfo getCurrentDayActiveUserInfo(){
        if (!isEmpty(list)){
            for (ActiveUserInfo info : list) {
                int date = info.getDate();
                if (date > 0 && date == Integer.parseInt(DateUtils.formatNow("yyyyMMdd"))){
                    return info;
                }
            }
        }
        return null;
    }
}
