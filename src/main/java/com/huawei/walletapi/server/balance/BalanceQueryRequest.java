/*
 * Holds the query parameters for a balance request; BalanceQueryThread reads them here and calls
 * the inherited static requestJson.
 */
package com.huawei.walletapi.server.balance;

import com.huawei.walletapi.logic.QueryParams;
import com.huawei.walletapi.server.http.JsonResponseHelper;

/**
 * H币余额查询请求.
 */
public final class BalanceQueryRequest extends JsonResponseHelper {
    QueryParams params;

    /**
     * 构造方法.
     *
     * @param params 查询参数
     */
    public BalanceQueryRequest(QueryParams params) {
        this.params = params;
    }

}
