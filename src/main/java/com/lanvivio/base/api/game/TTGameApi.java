/*
 * Contract for a game module built on GameApi. It covers SDK setup, two login variants, opening
 * games, loading native libraries, preloading, and registering callbacks for ads, mini processes
 * and game events. Callers set listeners and user info through these methods before or alongside
 * opening games.
 */
package com.lanvivio.base.api.game;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.lanvivio.base.bean.DZUserInfo;
import com.lanvivio.base.bean.game.GamesEntity;
import com.lanvivio.base.listener.game.DZAdVideoEventCallback;
import com.lanvivio.base.listener.game.DZInstallStatusCallback;
import com.lanvivio.base.listener.game.DZMiniProcessCallBack;
import com.lanvivio.base.listener.game.GameEventListener;
import com.lanvivio.base.listener.game.GameLoginListener;

public interface TTGameApi extends GameApi {

    void login();

    void init(Application application);

    void openGameDirectly(Activity activity);

    void setAdVideoEventCallback(DZAdVideoEventCallback adVideoEventCallback);

    /**
     * The install status callback is required and must not be null.
     */
    void loadSo(@NonNull DZInstallStatusCallback installStatusCallback);

    void openGoldFarmGame(Activity activity);

    void preload();
    void setMiniProcessCallback(DZMiniProcessCallBack callBack);
    void setGameEventListener(GameEventListener listener);
    void setUserInfo(DZUserInfo dZUserInfo);
    /**
     * Login variant that carries user info and a target game, and reports the outcome to the
     * listener.
     */
    void login(DZUserInfo dZUserInfo,GamesEntity gamesEntity, GameLoginListener listener);

}
