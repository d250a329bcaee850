/*
 * Holds Chinese share texts and slogans and picks one at random for sharing. The copies carry the
 * literal placeholders itemName and itemPrice, which buildShareCopy fills in.
 */
package com.quavolix.eco.ecotae;

import java.util.Random;

/**
 * 分享文案
 */
public class EcoTeaShareCopyWriting {
    /**
     * 分享文案
     */
    public static final String[] shareCopies = {
            "Duang!!!真的只要itemPrice元，itemName今日限购！",
            "低价是一种品格！只要你itemPrice元，itemName今日限购！",
            "万万没想到！只要itemPrice元，itemName今日限购！",
            "不是说说而已的！itemName，itemPrice元就让你带回家！",
            "真的不用验证码！itemName，itemPrice，抢到就带回家！"
    };

    public static final String[] shareSlogans = {
            "优品汇神器都不知道，怪我咯～",
            "优品汇，时尚时尚最时尚！",
            "买好货，上优品汇，重要的事情说三遍都不够！",
            "超(jue)多(dui)精(pian)品(yi)！快来优品汇－手机上的女人街！"
    };

    /**
     * nextInt(shareCopies.length) yields an index covering every copy.
     */
    public static String randomShareCopy() {
        Random random = new Random();
        int i = random.nextInt(shareCopies.length);
        return shareCopies[i];
    }

    /**
     * nextInt(shareSlogans.length) yields an index covering every slogan.
     */
    public static String randomShareSlogan() {
        Random random = new Random();
        int i = random.nextInt(shareSlogans.length);
        return shareSlogans[i];
    }


    /**
     * String.replace swaps every occurrence. itemName is replaced first, so a name that itself
     * contains "itemPrice" also gets that part replaced by the price. For example, the third copy
     * with name 杯子 and price 9.9 gives "万万没想到！只要9.9元，杯子今日限购！".
     */
    public static String buildShareCopy(String itemName, String itemPrice) {
        String copy = randomShareCopy();
        copy = copy.replace("itemName",itemName);
        copy = copy.replace("itemPrice",itemPrice);
        return copy;
    }
}
