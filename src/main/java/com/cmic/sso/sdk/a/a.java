/*
 * Maps the device's Build.BRAND to a small brand enum, matching two brand names without regard to
 * case and treating anything else as UNKNOWN, and turns that enum into an integer code: 0, 1, or
 * -1 for UNKNOWN.
 */
package com.cmic.sso.sdk.a;

import android.annotation.SuppressLint;
import android.os.Build;

/**
 * 品牌  如三星，华为等
 *
 */
@SuppressLint("NewApi")
public class a {

    public enum a_2 {
        UNKNOWN,
        SAMSUNG,
        HUAWEI
    }

    public static a_2 a() {
        String brand = Build.BRAND;
        
        if(brand.equalsIgnoreCase("samsung"))
        {
        	return a_2.SAMSUNG;
        }
        else if(brand.equalsIgnoreCase("Huawei"))
        {
        	return a_2.HUAWEI;
        }
        else
        	return a_2.UNKNOWN;
    }

    /**
     * Shortcut that detects the brand and returns its code in one call.
     */
    public static int b() {
        a_2 brand = a();
        return a(brand);
    }

    public static int a(a_2 brand) {
        int brandCode = -1;

        switch (brand) {
            case HUAWEI:
                brandCode = 0;
                break;
            case SAMSUNG:
                brandCode = 1;
                break;
            case UNKNOWN:
                brandCode = -1;
                break;
        }
        return brandCode;
    }
}
