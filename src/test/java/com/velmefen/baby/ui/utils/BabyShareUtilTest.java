package com.velmefen.baby.ui.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.velmefen.baby.BabyTestEnv;
import com.velmefen.baby.controller.BabyTimeController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** What a moment's share says: the server's content format, its story put in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class BabyShareUtilTest {

    @After
    public void tearDown() throws Exception {
        BabyTestEnv.stop();
    }

    @Test
    public void aStoryWithADollarSignIsSharedAsWritten() throws Exception {
        BabyTestEnv.start();
        BabyTestEnv.activeBaby(3, "Bean").setBirthday("2024-01-02");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareTypeChoseListener chose = ReflectionHelpers.getField(BabyShareUtil.buildPhotoEventDialog(true, 7, activity,
                "s1", "3", 1717200000L, "Bean", "2024-01-02", null, "宝宝的故事：@baby_story", "新鞋$5", null,
                new BabyTimeController(), false), "choseListener");
        assertEquals("宝宝的故事：新鞋$5", chose.onChoose(ShareType.QQ_FRIENDS, null).getContent());
    }
}
