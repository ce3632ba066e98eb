/*
 * Plain stand-in for the Huawei HMS push message (com.huawei.hms.push.RemoteMessage), which is not
 * served: the data the message carries, from the strings of its bundle.
 */
package com.huawei.hms.push;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data == null ? new Bundle() : data;
    }

    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        for (String key : data.keySet()) {
            map.put(key, String.valueOf(data.get(key)));
        }
        return map;
    }
}
