package com.oblatia.ecobase.data;

import java.io.Serializable;
import java.util.List;

/**
 * The user's sign-in state: whether today is signed, the streak, the streak target and the coins of
 * each day of it, the extra coins for a full streak and the coin balance. Parsed by Gson from the
 * check-in answer.
 */
public class CheckDataModel implements Serializable {

    public boolean today_check;
    /** Days signed in a row. */
    public int continuous;
    /** The streak shown, as counted by the server. */
    public int real_continuous;
    /** Days in a full streak. */
    public int continuous_check;
    /** Coins of a normal day's sign-in. */
    public int normal_check_coin;
    /** Extra coins for completing the streak. */
    public int extra_coin;
    public int total_currency;
    /** Coins of each day of the streak. */
    public List<Integer> earn_coin;

    public boolean getToday_check() {
        return today_check;
    }

    public int getContinuous() {
        return continuous;
    }

    public int getReal_continuous() {
        return real_continuous;
    }

    public int getContinuous_check() {
        return continuous_check;
    }

    public int getNormal_check_coin() {
        return normal_check_coin;
    }

    public int getExtra_coin() {
        return extra_coin;
    }

    public int getTotal_currency() {
        return total_currency;
    }

    public List<Integer> getEarn_coin() {
        return earn_coin;
    }
}
