package com.dalreren.recharge.bean;

/**
 * What a payment is for: RECHARGE buys coins, VIP or an activity pack with money, PAY buys
 * chapters with the balance, PAY_CHECK checks a chapter order.
 */
public enum RechargeAction {
    NONE, RECHARGE, PAY, PAY_CHECK;

    /** The action with this ordinal; NONE for any other number. */
    public static RechargeAction getByOrdinal(int ordinal) {
        for (RechargeAction action : values()) {
            if (action.ordinal() == ordinal) {
                return action;
            }
        }
        return NONE;
    }

    public int actionCode() {
        return ordinal();
    }
}
