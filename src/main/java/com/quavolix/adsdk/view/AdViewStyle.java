/*
 * Three ad layout styles, each paired with an int code from 1 to 3 that value() returns and
 * valueOf(int) maps back.
 */
package com.quavolix.adsdk.view;

public enum AdViewStyle {
    STYLE_ONE(1),
    STYLE_TWO(2),
    STYLE_THREE(3);

    private int nCode;

    private AdViewStyle(int _nCode) {
        this.nCode = _nCode;
    }

    public int value() {
        return nCode;
    }

    /**
     * Any code other than 1, 2 or 3 returns null, so callers must check the result.
     */
    public static AdViewStyle valueOf(int value) {
        switch (value) {
            case 1:
                return STYLE_ONE;
            case 2:
                return STYLE_TWO;
            case 3:
                return STYLE_THREE;
            default:
                return null;
        }
    }
}
