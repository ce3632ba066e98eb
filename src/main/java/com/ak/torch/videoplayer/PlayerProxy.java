/*
 * Wraps one video player, picked by ad type, behind a single integer-coded invoke entry point so
 * it can be driven as a BridgeObject. The constructor builds the type 3 or type 7 player, and any
 * other type only logs and leaves player null. After that, every code except 77001 does nothing
 * and returns null. invoke returns values for the query codes (position, duration, playing state,
 * the player itself) and null for commands. Code 77010 destroys the player and clears the field,
 * so later calls behave as if the type were unsupported.
 */
package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.Log2;
import com.ak.torch.base.model.AdInfo;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.core.VideoPlayer;
import com.ak.torch.videoplayer.type3.TypeThreeVideoPlayer;
import com.ak.torch.videoplayer.type7.TypeSevenVideoPlayer;

public class PlayerProxy implements BridgeObject {
    /**
     * Null when the ad type is unsupported or after code 77010; every command path checks it
     * before use.
     */
    private VideoPlayer player = null;

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public PlayerProxy(Activity activity, AdInfo adInfo, boolean isHorizontal, int adType) {
        switch (adType) {
            case 3:
                player = new TypeThreeVideoPlayer(activity, adInfo, isHorizontal);
                break;
            case 7:
                player = new TypeSevenVideoPlayer(activity, adInfo, isHorizontal);
                break;
            default:
                Log2.log("Unsupport ad type:" + adInfo.getKey() + "type: " + adType);
                break;
        }
    }

    /**
     * Dispatches funcType to the player. args are positional and untyped, so each case casts them
     * to what the player method takes, and a wrong type or a missing element throws. Unknown codes
     * fall through to return null.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Object invoke(int funcType, Object... args) {
        Log2.log("invoke:" + funcType);
        switch (funcType) {
            case 77001:
                // Returned even when null, which lets callers detect an unsupported or destroyed
                // player.
                return player;

            case 77002:
                if (null != player) {
                    return player.getCurrentPosition();
                }
                break;

            case 77003:
                if (null != player) {
                    player.play();
                }
                break;

            case 77004:
                if (null != player) {
                    // args[0] must hold a Boolean; the cast unboxes it, so a null there throws.
                    // Codes 77005 and 77016 have the same requirement.
                    player.setLooping((boolean) args[0]);
                }
                break;
            case 77005:
                if (null != player) {
                    player.setMute((boolean) args[0]);
                }
                break;

            case 77006:
                if (null != player) {
                    player.pause();
                }
                break;

            case 77007:
                if (null != player) {
                    player.resume();
                }
                break;

            case 77008:
                if (null != player) {
                    player.stop();
                }
                break;

            case 77009:
                if (null != player) {
                    player.release();
                }
                break;

            case 77010:
                if (null != player) {
                    player.destroy();
                    // Clearing the field makes every later command a no-op instead of calling into
                    // a destroyed player.
                    player = null;
                }
                break;

            case 77011:
                if (null != player) {
                    // An empty or absent args array clears the listener rather than failing.
                    if (null != args && args.length > 0) {
                        player.setAdListener((BridgeObject) args[0]);
                    } else {
                        player.setAdListener(null);
                    }
                }
                break;

            case 77012:
                if (null != player) {
                    return player.getDuration();
                }
                break;

            case 77013:
                if (null != player) {
                    player.setPlaceholder((int) args[0], (Drawable) args[1]);
                }
                break;

            case 77014:
                if (null != player) {
                    if (null != args && args.length > 0) {
                        // The bridge object is wrapped in a PlayerListener before it reaches the
                        // player; code 77015 does the same with PlayerStateListener.
                        player.setPlayerListener(new PlayerListener((BridgeObject) args[0]));
                    } else {
                        player.setPlayerListener(null);
                    }
                }
                break;

            case 77015:
                if (null != player) {
                    if (null != args && args.length > 0) {
                        player.setStateListener(new PlayerStateListener((BridgeObject) args[0]));
                    } else {
                        player.setStateListener(null);
                    }
                }
                break;

            case 77016:
                if (null != player) {
                    player.setAutoPlay((boolean) args[0]);
                }
                break;

            case 77017:
                if (null != player) {
                    return player.isPlaying();
                }
                break;
        }
        return null;
    }

}
