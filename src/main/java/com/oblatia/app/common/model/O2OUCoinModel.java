package com.oblatia.app.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's coins and the state of the daily sign-in.
 */
public class O2OUCoinModel implements Serializable {

    public CheckData mCheckData;

    /**
     * The daily sign-in: today's state and the streak.
     */
    public static class CheckData implements Serializable {
        /** The coins the user has. */
        public int total_currency;
        /** Signed in today. */
        public boolean today_check;
        /** Days signed in a row, today included. */
        public int real_continuous;
        /** Days of the current streak before today. */
        public int continuous;
        /** The length of a streak that earns the extra coins. */
        public int continuous_check;
        /** Coins of a normal sign-in. */
        public int normal_check_coin;
        /** Extra coins at the end of a streak. */
        public int extra_coin;
        /** Coins of each day of the streak. */
        public List<Integer> coin_day;
    }
}
