/*
 * Reward ad request parameters: reward name, reward amount and user id on top of the base fields.
 * Each setter returns this reward type, so reward and base setters chain together in one
 * expression.
 */
package com.lanvivio.base.loadparam;

/**
 * description: 激励广告加载参数
 **/
public class RewardSkyLoadParam extends LoaderParam<RewardSkyLoadParam> {
    public String rewardName;//奖励名
    /**
     * Defaults to 0 until setRewardAmount runs; no range is checked.
     */
    public int rewardAmount;//奖励份数
    public String userId;//用户ID参数

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the value as given, null included.
     */
    public RewardSkyLoadParam setRewardName(String rewardName) {
        this.rewardName = rewardName;
        return this;
    }

    public RewardSkyLoadParam setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
        return this;
    }

    public RewardSkyLoadParam setUserId(String userId) {
        this.userId = userId;
        return this;
    }


    /**
     * Prints the base class text first, then the reward fields.
     */
    @Override
    public String toString() {
        return super.toString() + " RewardSkyLoadParam{" +
                "rewardName='" + rewardName + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", userId='" + userId + '\'' +
                ", adPosition='" + adPosition + '\'' +
                '}';
    }
}
