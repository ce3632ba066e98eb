/*
 * Opens two login-gated entrances from a click. Each method records a click statistic, then asks
 * LoginChecker for a logged-in user, and builds user-specific data and starts the target screen
 * only inside the login callback. The game entrance passes the cid constant and an encoded
 * "userId_userKey" string as intent extras. The red-packet entrance puts the encoded user id into
 * a URL and opens it in CenterDetailActivity. User data is read through the application context,
 * while the caller's context starts the screen.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tormedex.AppContext2;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.wowan.WowanIndex;

import java.util.HashMap;

import statistics.StatisticsManager;

/**
 * 我玩游戏与种树红包活动入口
 */
public class EntranceLauncher {

    //我玩的参数
    private static final String WANWAN_CID = "YOUR_WOWAN_CID";

    //我玩游戏

    /**
     * @param context     context
     * @param clickaction clickaction
     * @param makePoint   makePoint
     */
    public static void openWowanGame(final Context context, String clickaction, HashMap<String, String> makePoint) {
        // A null context returns before the click is logged, so nothing is recorded.
        if (context == null) {
            return;
        }

        StatisticsManager.getInstance().logClick(clickaction, "wd_wowan_game", null, makePoint, null);
        // The click is logged before this check, so it counts even if login never completes.
        LoginChecker.getInstance().checkLogin(context, new LoginChecker.LoginCallback() {
            @Override
            public void loginComplete() {
                // For user id 42 and key abc, the text "42_abc" is passed to
                // StringEncoder.convertString, and the result becomes the cuid extra.
                String cuid = StringEncoder.convertString(UserInfoManager.getInstance(AppContext2.getContext()).getUserId() + "_" + UserInfoManager.getInstance(AppContext2.getContext()).getUserKey());

                Intent intent = new Intent(context, WowanIndex.class);
                intent.putExtra("cid", WANWAN_CID);
                intent.putExtra("cuid", cuid);
                ALog.debug("*********我玩*********", cuid);
                context.startActivity(intent);
            }
        });
    }


    /**
     * @param context     context
     * @param clickaction clickaction
     * @param makePoint   makePoint
     */
    public static void openPlantRedPacket(final Context context, String clickaction, HashMap<String, String> makePoint) {
        //统计日志
        StatisticsManager.getInstance().logClick(clickaction, "zone_plant_red_packet", null, makePoint, null);

        // Unlike openWowanGame, there is no null check on context before it is handed to the login
        // check.
        LoginChecker.getInstance().checkLogin(context, new LoginChecker.LoginCallback() {
            @Override
            public void loginComplete() {
                // Only the encoded user id is appended, as the last query parameter.
                String url = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID&userId=" + StringEncoder.convertString(UserInfoManager.getInstance(AppContext2.getContext()).getUserId());
                Log.i("startPlantRedPacket", url);
                CenterDetailActivity.show(context, url);
            }
        });
    }
}
