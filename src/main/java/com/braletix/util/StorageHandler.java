/*
 * Keeps an in-memory copy of the recharge flag, intro flag and amount, mirrored to Storage on
 * every save. init must run first, or the getters return false and 0. addCoins converts coins at
 * RECHARGE_FACTOR per unit and applies the recharge limits.
 */
package com.braletix.util;

import android.content.Context;

public class StorageHandler {

    public static final int RECHARGE_LOWER_LIMIT = 100;
    public static final int RECHARGE_UPPER_LIMIT = 150;

    public static final int RECHARGE_FACTOR = 20;

    private static boolean RECHARGED_ONCE = false;
    private static boolean INTRO_SHOWN_ONCE = false;
    private static float AMOUNT = 0;

    public static void init(Context context) {
        RECHARGED_ONCE = Storage.getRechargeOnce(context);
        INTRO_SHOWN_ONCE = Storage.getIntroShownOnce(context);
        AMOUNT = Storage.getAmount(context);
    }

    public static void addCoins(Context context, int coins) {
        float lastAmount = getAmount();
        // Example: 50 coins add 50 / 20 = 2.5, and the float cast keeps the fraction that int
        // division would drop.
        float amount = lastAmount + (coins / (float) RECHARGE_FACTOR);
        if (isRechargedOnce()) {
            // After a recharge the amount grows only while the new value stays below 100: from 99,
            // adding 2.5 gives 101.5, which is discarded, and 99 remains.
            if (amount < RECHARGE_LOWER_LIMIT) {
                saveAmount(context, amount);
            }
        } else {
            if (amount > RECHARGE_UPPER_LIMIT) {
                // Before the first recharge the amount is capped, so 149 plus 2.5 is stored as
                // 150.
                amount = RECHARGE_UPPER_LIMIT;
            }
            saveAmount(context, amount);
        }
    }

    public static boolean isRechargedOnce() {
        return RECHARGED_ONCE;
    }

    public static void saveRechargedOnce(Context context, boolean recharged) {
        RECHARGED_ONCE = recharged;
        Storage.setRechargeOnce(context, recharged);
    }

    public static boolean isIntroShownOnce() {
        return INTRO_SHOWN_ONCE;
    }

    public static void saveIntroShownOnce(Context context, boolean shown) {
        INTRO_SHOWN_ONCE = shown;
        Storage.setIntroShownOnce(context, shown);
    }

    public static float getAmount() {
        return AMOUNT;
    }

    public static void saveAmount(Context context, float amount) {
        AMOUNT = amount;
        Storage.setAmount(context, amount);
    }
}
