/*
 * Callback pair reporting a login outcome: the response on success, or the throwable on failure.
 */
package com.lanvivio.base.listener.task;

import com.lanvivio.base.bean.game.LoginResponse;

public interface LoginCallback {

    //登录成功
    void onSuccess(LoginResponse loginResponse);

    //登录失败
    void onFail(Throwable t);
}
