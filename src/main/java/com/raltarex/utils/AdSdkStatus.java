package com.raltarex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.raltarex.bean.ActiveUserADInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which partners may be asked for an ad (the server can switch one off, AdPrefs' sdk status), the
 * high-price partners, and how often each ad image was shown in the last days (AdPrefs' active
 * source info: one entry a day, {date, source: {imageUrl: shows}}).
 */
public class AdSdkStatus {

    private static final List<String> heightPricePartnerIds = new ArrayList<>();

    public static void setHeightPricePartnerIds(Context context, ArrayList<String> partnerIds) {
        synchronized (heightPricePartnerIds) {
            heightPricePartnerIds.clear();
            if (partnerIds != null) {
                heightPricePartnerIds.addAll(partnerIds);
            }
        }
    }

    /**
     * True for a high-price partner: its shows, fails and clicks don't switch the reader's
     * partner.
     */
    public static boolean isValidSource(String id) {
        synchronized (heightPricePartnerIds) {
            return !TextUtils.isEmpty(id) && heightPricePartnerIds.contains(id);
        }
    }

    public static boolean isPartnerAvailable(Context context, String sdkType, String id) {
        return isAvailable(context, sdkType, id);
    }

    /** A partner is available unless the server switched it off. */
    public static boolean isAvailable(Context context, String sdkType, String id) {
        return isAvailable(id) && AdPrefs.getSdkStatus(context, sdkType, id);
    }

    public static boolean isAvailable(String id) {
        return !TextUtils.isEmpty(id);
    }

    /** How often the image was shown in the last {@code days} days that have records. */
    public static int getSourceShowNum(Context context, String imgUrl, int days) {
        int num = 0;
        List<ActiveUserADInfo> infos = AdConfigParser.getActiveUserAds(context);
        if (TextUtils.isEmpty(imgUrl) || ListUtils.isEmpty(infos)) {
            return num;
        }
        for (int i = 0; i < infos.size() && i < days; i++) {
            JSONObject source = infos.get(i).getSourceJSONObject();
            if (source != null) {
                num += source.optInt(imgUrl, 0);
            }
        }
        return num;
    }

    /** Counts one show of the image for today. */
    public static void recordImageUrl(Context context, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        try {
            int today = Integer.parseInt(KeyPrefixHelper.getKeyPrefix(""));
            List<ActiveUserADInfo> infos = AdConfigParser.getActiveUserAds(context);
            if (infos == null) {
                infos = new ArrayList<>();
            }
            ActiveUserADInfo current = null;
            for (ActiveUserADInfo info : infos) {
                if (info.getDate() == today) {
                    current = info;
                }
            }
            if (current == null) {
                current = new ActiveUserADInfo();
                current.setDate(today);
                infos.add(0, current);
            }
            if (current.getSourceJSONObject() == null) {
                current.setSourceJSONObject(new JSONObject());
            }
            JSONObject source = current.getSourceJSONObject();
            source.put(imgUrl, source.optInt(imgUrl, 0) + 1);
            JSONArray array = new JSONArray();
            for (ActiveUserADInfo info : infos) {
                array.put(info.getJSONObject());
            }
            AdPrefs.setActiveSourceInfo(context, array.toString());
        } catch (JSONException | NumberFormatException e) {
            DexLog.logError(e);
        }
    }
}
