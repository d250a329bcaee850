package com.oblatia.period.base.account;

import com.oblatia.period.base.R;

/**
 * The kinds of user accounts (a user's "user_type" is the ordinal), and the "V" badge of verified
 * users: it shows when the user may show it ("is_mp_vip") and is a vip or an official or brand
 * account.
 */
public enum AccountAction {
    NORMAL_ACCOUNT,
    OBLATIA_ACCOUNT,
    BRAND_ACCOUNT;

    private static boolean isOfficial(int userType) {
        return userType == OBLATIA_ACCOUNT.ordinal() || userType == BRAND_ACCOUNT.ordinal();
    }

    public static boolean isShowV(int userType, boolean isMpVip, int isVip) {
        return isMpVip && (isVip > 0 || isOfficial(userType));
    }

    /** The badge of an official or brand account differs from a vip's. */
    public static int getShowVIcon(int userType, boolean isMpVip, int isVip) {
        return isOfficial(userType) ? R.drawable.apk_personal_v_official : R.drawable.apk_personal_v;
    }

    /** The small (8 dp) badge. */
    public static int getShowVIconSize8(int userType, boolean isMpVip, int isVip) {
        return isOfficial(userType) ? R.drawable.apk_personal_v_official_small : R.drawable.apk_personal_v_small;
    }
}
