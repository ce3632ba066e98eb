package app.view;

import android.content.Context;

/**
 * What LoginHelper reports to: the token or openid a QQ, Weibo or WeChat sign-in gave.
 */
public interface ListBaseView {

    Context getContext();

    void qqLoginSuccess(String token);

    void wbLoginSuccess(String token);

    void wxLoginSuccess(String openId);
}
