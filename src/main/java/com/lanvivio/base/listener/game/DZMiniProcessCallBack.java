/*
 * Callback contract between the mini-game framework and the host app for login and sharing. The
 * framework asks the host to open login, to share, or to show a share dialog, and the host later
 * passes onActivityResult data back through the two result handlers.
 */
package com.lanvivio.base.listener.game;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanvivio.base.bean.game.IShareInfoBean;

import java.util.HashMap;

/**
 * 小游戏回调接口
 */
public interface DZMiniProcessCallBack {
    /**
     * 调用跳转登陆页面方法
     */
    boolean openLoginActivity(@NonNull Activity context, HashMap<String, Object> params);

    /**
     * 外部调用分享方法
     */
    boolean share(@NonNull Activity context, IShareInfoBean actionInfo, DZShareEventListener listener);

    /**
     * 框架内部调用分享弹框的方法
     */
    void showShareDialog(@NonNull Activity context, DZShareDialogListener listener);

    /**
     * 回传给框架的登陆结果处理方法
     */
    boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data);

    /**
     * Share-side counterpart of handleActivityLoginResult.
     */
    boolean handleActivityShareResult(int requestCode, int resultCode, Intent data);
}
