/*
 * Mood type codes passed to MooddiaryActivity.enterActivity; MyRecordsActivity always opens
 * entries with TYPE_ONE.
 */
package com.oblatia.pregnancy.ui.my.diary;

public class MoodType {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
}
