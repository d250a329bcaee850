package com.velmefen.baby.ui.main.babyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velmefen.baby.BabyTestEnv;
import com.velmefen.baby.data.BabyInfoDO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;

/** The baby information screen's rules: what counts as an edit, and whose cover change is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class BabyDetailInfoControllerTest {
    private BabyDetailInfoController controller;

    @Before
    public void setUp() throws Exception {
        controller = BabyTestEnv.start().get(BabyDetailInfoController.class);
    }

    @After
    public void tearDown() throws Exception {
        BabyTestEnv.stop();
    }

    @Test
    public void anEditIsANewNameBirthdayOrGenderButNotAMissingValue() {
        assertFalse(controller.isBabyInfoChanged("Bean", "Bean", "2024-01-02", "2024-01-02", 1, 1));
        assertTrue(controller.isBabyInfoChanged("Bean", "Dou", "2024-01-02", "2024-01-02", 1, 1));
        assertTrue(controller.isBabyInfoChanged("Bean", "Bean", "2024-01-02", "2024-01-03", 1, 1));
        assertTrue(controller.isBabyInfoChanged("Bean", "Bean", "2024-01-02", "2024-01-02", 1, 2));
        assertFalse(controller.isBabyInfoChanged("Bean", null, "2024-01-02", "2024-01-02", 1, 2));
    }

    @Test
    public void onlyTheUsersOwnBabyMarksItsCoverChanged() {
        BabyInfoDO followed = new BabyInfoDO();
        followed.setUser_id(99);
        controller.markCoverChanged(followed);
        controller.markCoverChanged(null);
        assertFalse(controller.hasCoverChanged(followed));

        controller.markCoverChanged(BabyTestEnv.activeBaby(3, "Bean"));
        assertTrue(controller.hasCoverChanged(followed));
    }

    @Test
    public void aBabyBornOn29FebruaryIsWholeYearsOldOn28FebruaryOfACommonYear() {
        BabyTestEnv.activeBaby(3, "Bean").setBirthday("2020-02-29");
        long at = LocalDate.of(2021, 2, 28).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals("1岁", controller.getBornDateText(at));
    }
}
