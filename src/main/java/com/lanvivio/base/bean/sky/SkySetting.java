/*
 * Holds the ad load order as a list of strings.
 */
package com.lanvivio.base.bean.sky;

import java.util.List;

public interface SkySetting {
    void setAd_load_order(List<String> adLoadOrder);

    List<String> getAd_load_order();
}
