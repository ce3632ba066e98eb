/*
 * Parses the invite-friends response and builds the summary tip shown from it. When isSuccess
 * holds, parseJSON reads the top-level counts from "data", turns each object in inviteUserList
 * into an InviteUserBean, and hands the invitationConf object to InvitationConf. initTip reads
 * acount, addIncome and onPassageIncome, so it relies on a successful parse first; otherwise those
 * fields are null and the string concatenation prints "null" in their place.
 */
package com.tormedex.task.bean;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请好友相关
 *
 */
public class TaskInviteFriendsBean extends HwPublicBean<TaskInviteFriendsBean> {

    public String inviteCode;
    public String acount;
    public String addIncome;
    public String onPassageIncome;
    public String balance;
    /**
     * Stays null when the response has no inviteUserList array; entries that are not objects are
     * skipped, so the list can be shorter than the array.
     */
    public ArrayList<InviteUserBean> inviteUserList;
    /**
     * Can be null, since InvitationConf.parseJSON below returns null when handed a null object
     * after the inherited parse.
     */
    public InvitationConf invitationConf;

    @Override
    public TaskInviteFriendsBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        if (isSuccess()) {
            JSONObject dataObj = json.optJSONObject("data");
            inviteCode = dataObj.optString("inviteCode");
            acount = dataObj.optString("acount");
            addIncome = dataObj.optString("addIncome");
            onPassageIncome = dataObj.optString("onPassageIncome");
            balance = dataObj.optString("balance");
            JSONArray jsons = dataObj.optJSONArray("inviteUserList");
            if (jsons != null) {
                // A fresh list is built on each parse, replacing any list from an earlier call.
                inviteUserList = new ArrayList<>();
                for (int i = 0; i < jsons.length(); i++) {
                    JSONObject object = jsons.optJSONObject(i);
                    if (object != null) {
                        inviteUserList.add(new InviteUserBean().parseJSON(object));
                    }
                }
            }
            // optJSONObject yields null when the key is missing or not an object, and that null is
            // passed straight into InvitationConf.parseJSON.
            invitationConf = new InvitationConf().parseJSON(dataObj.optJSONObject("invitationConf"));
        }
        return this;
    }


    /**
     * Inner non-static class, so each instance is tied to an enclosing TaskInviteFriendsBean;
     * parseJSON creates it through the implicit outer reference. Holds one invited friend's name,
     * icon and two income amounts as strings.
     */
    public class InviteUserBean extends HwPublicBean<InviteUserBean> {

        public String userName;
        public String addIncome;
        public String onPassageIncome;
        public String icon;

        @Override
        public InviteUserBean parseJSON(JSONObject json) {
            super.parseJSON(json);
            if (json == null) {
                return null;
            }
            userName = json.optString("userName");
            addIncome = json.optString("addIncome");
            onPassageIncome = json.optString("onPassageIncome");
            icon = json.optString("icon");
            return this;
        }
    }

    /**
     * Holds the invitation configuration: reward amounts and texts for reading milestones and
     * friend payment, plus share title, content and three URLs; each string is "" when its key is
     * absent.
     */
    public class InvitationConf extends HwPublicBean<InvitationConf> {

        public String awardAmount;
        public String readOneDayms;
        public String readOneDay15m;
        public String readTwoDayms;
        public String readTwoDay30m;
        public String readThreeDayms;
        public String readThreeDay30m;
        public String readThreeDay;
        public String readBook;
        public String friendPay;
        public String friendPayPre;
        public String friendPayAward;
        public String earnestRead;
        public String earnestReadAward;

        public String title;
        public String content;
        public String imgLinkUrl;
        public String skipLinkUrl;
        public String qrCodeLinkUrl;
        public boolean type;

        @Override
        public InvitationConf parseJSON(JSONObject json) {
            super.parseJSON(json);
            if (json == null) {
                return null;
            }
            awardAmount = json.optString("awardAmount");
            readOneDayms = json.optString("readOneDayms");
            readOneDay15m = json.optString("readOneDay15m");
            readTwoDayms = json.optString("readTwoDayms");
            readTwoDay30m = json.optString("readTwoDay30m");
            readThreeDayms = json.optString("readThreeDayms");
            readThreeDay30m = json.optString("readThreeDay30m");
            readThreeDay = json.optString("readThreeDay");
            readBook = json.optString("readBook");
            friendPay = json.optString("friendPay");
            friendPayPre = json.optString("friendPayPre");
            friendPayAward = json.optString("friendPayAward");
            earnestRead = json.optString("earnestRead");
            earnestReadAward = json.optString("earnestReadAward");

            title = json.optString("title");
            content = json.optString("content");
            imgLinkUrl = json.optString("imgLinkUrl");
            skipLinkUrl = json.optString("skipLinkUrl");
            qrCodeLinkUrl = json.optString("qrCodeLinkUrl");

            // optBoolean gives false when the key is missing or cannot be read as a boolean.
            type = json.optBoolean("type");
            return this;
        }
    }

    /**
     * Builds the tip sentence and highlights its three values. Each lvTag string is a prefix of
     * total, so its length is the offset where a piece starts or ends; for example, with acount
     * "3", totalTags has length 5 and lvTag "已邀请好友3人" has length 7, so the first colour span
     * covers offsets 5 to 7, that is "3人".
     */
    public SpannableString initTip() {
        String inviuser = acount + "人";
        String addincome = addIncome + "元";
        String onpassincome = onPassageIncome + "元";
        String total = "已邀请好友" + inviuser + "，获得累计收益" + addincome + "还有" + onpassincome + "在途收益，快去看看吧！";
        String totalTags = "已邀请好友";
        String lvTag = "已邀请好友" + inviuser;
        String lvTag2 = lvTag + "，获得累计收益";
        String lvTag3 = lvTag2 + addincome;
        String lvTag4 = lvTag3 + "还有";
        String lvTag5 = lvTag4 + onpassincome;
        SpannableString spannableString = new SpannableString(total);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366"))
                , totalTags.length()
                , lvTag.length()
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The size span ends one character before the colour span, so the number is enlarged while
        // its trailing unit (人 or 元) keeps normal size; with acount "3" it covers only offset 5 to
        // 6.
        spannableString.setSpan(new RelativeSizeSpan(1.6f)
                , totalTags.length()
                , lvTag.length() - 1
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colours the cumulative income with its 元, starting right after "，获得累计收益".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366"))
                , lvTag2.length()
                , lvTag3.length()
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.6f)
                , lvTag2.length()
                , lvTag3.length() - 1
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colours the in-transit income with its 元, starting right after "还有".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366"))
                , lvTag4.length()
                , lvTag5.length()
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.6f)
                , lvTag4.length()
                , lvTag5.length() - 1
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
