/*
 * Runs one balance query off the calling thread. run builds a JSON request body from the query
 * parameters, sends it through the inherited requestJson helper and hands the reply to
 * parseResult, which reports to the callback. Every outcome reaches the callback as a
 * ResponseResult carrying a string code, with a balance only on success. Timeouts and a null reply
 * both map to -2, I/O errors to -5 and JSON errors to -4.
 */
package com.huawei.walletapi.server.balance;

import android.util.Log;

import com.huawei.walletapi.logic.IQueryCallback;
import com.huawei.walletapi.logic.QueryParams;
import com.huawei.walletapi.logic.ResponseResult;
import com.huawei.walletapi.server.http.JsonResponseHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H币余额查询线程.
 */
public final class BalanceQueryThread extends Thread {
    /**
     * 查询参数.
     */
    QueryParams params;

    /**
     * 回调方法.
     */
    IQueryCallback callback;

    /**
     * 构造方法.
     *
     * @param params   查询参数
     * @param callback 回调方法
     */
    public BalanceQueryThread(QueryParams params, IQueryCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BalanceQueryRequest request = new BalanceQueryRequest(params);
        try {
            JSONObject json = new JSONObject();
            json.put("userID", request.params.getUserId());
            json.put("clientID", request.params.getAccountId());
            json.put("startTime", "2013-05-01");
            json.put("pageNo", 1);
            json.put("pageSize", 1);
            json.put("time", System.currentTimeMillis());
            json.put("inforFlag", "1000000000");
            // nextInt gives 0 to 999999, and adding 1000000 then taking the remainder by 1000000
            // keeps that value. The next line lifts values under 100000 into 100000 to 199999; for
            // example, 4321 becomes 104321.
            int random = (new SecureRandom().nextInt(1000000) + 1000000) % 1000000;
            // 保证随机部分为六位数
            int noise = random < 100000 ? random + 100000 : random;
            // noisetamp joins the current milliseconds and the six-digit noise with an underscore.
            String noisetamp = System.currentTimeMillis() + "_" + noise;
            json.put("noisetamp", noisetamp);
            Log.i("WalletManager", "begin to query H coin, and noisetamp = " + noisetamp);
            String response;
            // The arguments are endpoint, access token, service method name, JSON body and Android
            // context; a null return is treated like a timeout.
            response = BalanceQueryRequest.requestJson(
                    "https://api.shop.example/rest.php",
                    request.params.getAccessToken(),
                    "huawei.trade.service.balanceInquiry",
                    json.toString(),
                    request.params.getContext());
            if (response == null) {
                callback.onQueryResult(new ResponseResult("-2"));
            } else {
                parseResult(response, callback);
            }

        } catch (TimeoutException e) {
            Log.e("WalletManager", "TimeoutException");
            callback.onQueryResult(new ResponseResult("-2"));
        } catch (IOException e1) {
            Log.e("WalletManager", "IOException");
            callback.onQueryResult(new ResponseResult("-5"));
        } catch (JSONException e2) {
            Log.e("WalletManager", "JSONException");
            callback.onQueryResult(new ResponseResult("-4"));
        }
    }

    /**
     * H币记录查询结果处理.
     *
     * @param responseData 原始结果
     * @param callback 返回操作
     * @throws JSONException JSON异常
     */
    private void parseResult(String responseData, IQueryCallback callback)
            throws
            JSONException {
        JSONObject json;
        try {
            // If the reply is not valid JSON, it is escaped by escapeString and parsed again; a
            // second failure throws JSONException to run, which reports -4.
            json = new JSONObject(responseData);
        } catch (JSONException e) {
            Log.i("WalletManager", "parseResult wrong json");
            // 转换后重新解析
            StringWriter writer = new StringWriter(responseData.length() * 2);
            JsonResponseHelper.escapeString(writer, responseData);
            json = new JSONObject(writer.toString());
        }
        // getString throws when returnCode is missing, which also ends in -4.
        String returnCode = json.getString("returnCode");
        Log.i("WalletManager", "parseResult returnCode = " + returnCode);
        String result = null;
        float balance = 0;
        if (callback != null) {
            if ("0".equals(returnCode)) {
                // optLong gives 0 when total is absent, so the accInfo array is read only when
                // total is positive.
                long count = json.optLong("total");
                long balanceLong = 0;
                if (count > 0) {
                    JSONArray tiems = json.getJSONArray("accInfo");
                    if ((tiems != null) && (tiems.length() > 0)) {
                        for (int i = 0; i < tiems.length(); i++) {
                            JSONObject obj = tiems.getJSONObject(i);
                            String type = obj.getString("type");
                            // Only entries of type 0000 count, and a later one overwrites an
                            // earlier one rather than adding to it.
                            if ("0000".equals(type)) {
                                balanceLong = obj.getLong("balance");
                            }
                        }
                    }
                }
                // The balance is stored in hundredths: 12345 becomes 123.45, which is then
                // narrowed to float.
                balance = (float) (balanceLong / 100.0);
            } else {
                // Non-zero codes map to result codes with no balance: 1 to -3, 900200 to -6, and
                // anything else to -1.
                if ("1".equals(returnCode)) {
                    result = "-3";
                } else if ("900200".equals(returnCode)) {
                    result = "-6";
                } else {
                    result = "-1";
                }
                callback.onQueryResult(new ResponseResult(result));
                return;
            }

            callback.onQueryResult(new ResponseResult("0", balance));
        } else {
            // With no callback nothing is reported; only an error is logged.
            Log.e("WalletManager", "callback is null.");
        }
    }


}
