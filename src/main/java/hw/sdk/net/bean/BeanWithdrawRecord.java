/*
 * Parses a page of withdrawal records from the data object, with no success check, into totals and
 * a list of WithdrawRecordItemBean entries. isAvaliable reports whether any records were parsed,
 * while isHasData reads the isExist flag, so the two can disagree.
 */
package hw.sdk.net.bean;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BeanWithdrawRecord
 * 提现记录
 *
 */

public class BeanWithdrawRecord extends HwPublicBean<BeanWithdrawRecord> {

    public ArrayList<WithdrawRecordItemBean> drawRecordList;
    public int totalNum;//总笔数
    public int pageNum;//总页数
    public int isExist;//0 不存在 1有记录

    @Override
    public BeanWithdrawRecord parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        super.parseJSON(json);


        // Fields are read whenever data is present, even if the base parse reports a failure.
        JSONObject mData = json.optJSONObject("data");
        if (mData != null) {
            JSONArray mArray = mData.optJSONArray("drawRecordList");
            isExist = mData.optInt("isExist");
            pageNum = mData.optInt("pageNum");
            totalNum = mData.optInt("totalNum");

            if (mArray != null) {
                int size = mArray.length();
                // An absent or empty array leaves drawRecordList null, so isAvaliable is false in
                // both cases.
                if (size > 0) {
                    drawRecordList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        JSONObject mJson = mArray.optJSONObject(i);
                        if (mJson != null) {
                            WithdrawRecordItemBean bean = new WithdrawRecordItemBean();
                            drawRecordList.add(bean.parseJSON(mJson));
                        }
                    }
                }
            }
        }

        return this;
    }
    public boolean isAvaliable() {
        return drawRecordList != null && drawRecordList.size() > 0;
    }

    public boolean isHasData() {
        // Depends only on isExist; for example isExist 1 with an empty drawRecordList gives true
        // here while isAvaliable gives false.
        return isExist == 1;
    }

    /**
     * A static nested class, so entries carry no reference to the enclosing page object.
     */
    public static class WithdrawRecordItemBean extends HwPublicBean<WithdrawRecordItemBean> {

        public String applyDate;//申请日期
        public String drawMode;//提现方式，微信、支付宝
        public String drawType;//提现类型
        public String drawAmount;//提现金额
        public String drawStatus;//状态
        public String drawAccount;//提现账号
        public String remark;//备注
        public String successDate;//成功日期

        @Override
        public WithdrawRecordItemBean parseJSON(JSONObject mJsonObject) {
            applyDate = mJsonObject.optString("applyDate");
            drawMode = mJsonObject.optString("drawMode");
            drawType = mJsonObject.optString("drawType");
            drawAmount = mJsonObject.optString("drawAmount");
            drawStatus = mJsonObject.optString("drawStatus");
            drawAccount = mJsonObject.optString("drawAccount");
            remark = mJsonObject.optString("remark");
            successDate = mJsonObject.optString("successDate");
            return this;
        }

        /**
         * @param applyDate 申请日期
         *                  "applyDate": "2018-12-21 15:42:38",
         */
        public String getApplyDate(String applyDate) {
            String result = "";
            if (TextUtils.isEmpty(applyDate)) {
                return result;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            try {
                Date date = simpleDateFormat.parse(applyDate);
                result = simpleDateFormat1.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
