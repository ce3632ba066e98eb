package com.lanvivio.base.bean.game;

import java.util.List;

/**
 * 游戏登录参数接口
 */
public interface LoginResponse {
    /**
     * app token的唯一标识
     *
     * @return session Id
     */
    String getSession_id();

    /**
     * games details
     *
     * @return games
     */
    List<GamesEntity> getGames();

    /**
     * Both values can be replaced after construction, and nothing here rejects null.
     */
    void setSession_id(String session_id);

    void setGames(List<GamesEntity> games);
}
