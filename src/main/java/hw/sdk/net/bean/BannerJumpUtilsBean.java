/*
 * Holds the fields of a banner or jump target and classifies it by the string in action, with each
 * predicate comparing action against one fixed code. The codes tested are "1" to "4" and "11" to
 * "18"; any other value, including null, makes every predicate false.
 */
package hw.sdk.net.bean;

import android.text.TextUtils;

public class BannerJumpUtilsBean extends HwPublicBean<BannerJumpUtilsBean> {

    public String bookId;
    public String jumpUrl;
    public String coverUrl;
    public String title;
    public String desc;
    public String channelCid;
    public String channelTabid;
    public String channelTitle;
    public String showType;
    public String dialogRecharge;
    /**
     * Defaults to "1", so an instance whose action is never set reports isOpenBookMode as true and
     * every other predicate as false.
     */
    public String action = "1";

    /**
     * TextUtils.equals accepts null, so a null action just returns false here instead of throwing.
     */
    public boolean isOpenBookMode() {
        return TextUtils.equals("1", action);
    }

    public boolean isH5JumpMode() {
        return TextUtils.equals("2", action);
    }

    public boolean isChannelMode() {
        return TextUtils.equals("3", action);
    }

    public boolean isBookDetailMode() {
        return TextUtils.equals("4", action);
    }

    public boolean isSignInMode() {
        return TextUtils.equals("11", action);
    }

    public boolean isWowanGameMode() {
        return TextUtils.equals("12", action);
    }

    public boolean isPlantRedBgMode() {
        return TextUtils.equals("13", action);
    }

    public boolean isRechargeMode() {
        return TextUtils.equals("14", action);
    }

    public boolean isInviteFriendsMode() {
        return TextUtils.equals("15", action);
    }

    public boolean isFenroliaMode() {
        return TextUtils.equals("16", action);
    }

    public boolean isLuckyWheelMode() {
        return TextUtils.equals("17", action);
    }

    public boolean isDialogRechargeMode() {
        return TextUtils.equals("18", action);
    }

    public String getAction() {
        return action;
    }
}
