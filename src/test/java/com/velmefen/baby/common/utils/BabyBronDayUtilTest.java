package com.velmefen.baby.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The baby's age on the time line's information page, counted from her birthday to a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class BabyBronDayUtilTest {
    private static String age(String birthday, String now) {
        return BabyBronDayUtil.getInstance().formatAge(BabyBronDayUtil.parseDate(birthday), BabyBronDayUtil.parseDate(now));
    }

    @Test
    public void daysAreCountedFromTheLastMonthlyBirthday() {
        assertEquals("9个月19天", age("2019-05-20", "2020-03-10"));
        assertEquals("1个月1天", age("2020-01-31", "2020-03-01"));
        assertEquals("1个月15天", age("2020-01-31", "2020-03-15"));
    }

    @Test
    public void aBabyBornOn29FebruaryIsWholeYearsOldOn28FebruaryOfACommonYear() {
        assertEquals("1岁", age("2020-02-29", "2021-02-28"));
    }
}
