package com.velmefen.baby.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velmefen.baby.BabyTestEnv;
import com.velmefen.baby.app.API;
import com.velmefen.baby.event.PostBabyInfoSuccessEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Editing the baby's information (nick name, birthday, gender): sent, merged into the stored baby. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class BabyControllerTest {
    private BabyController controller;
    private BabyTestEnv.Server server;

    @Before
    public void setUp() throws Exception {
        controller = BabyTestEnv.start().get(BabyController.class);
        server = new BabyTestEnv.Server();
        BabyTestEnv.activeBaby(3, "Bean").setBirthday("2024-01-02");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        BabyTestEnv.stop();
    }

    private PostBabyInfoSuccessEvent edit(String nickname) throws Exception {
        BabyTestEnv.Trap<PostBabyInfoSuccessEvent> trap = new BabyTestEnv.Trap<PostBabyInfoSuccessEvent>(PostBabyInfoSuccessEvent.class);
        controller.postBabyInfoByCover(null, nickname, "2024-01-02", 2, 3, API.POST_MULTI_BABY_DATA);
        return trap.next();
    }

    @Test
    public void aNewNickNameIsSentAndMergedIntoTheStoredBaby() throws Exception {
        server.answer("POST /multi_baby", 200, "{\"error_code\":0,\"mode\":0,\"data\":"
                + "\"{\\\"id\\\":3,\\\"nickname\\\":\\\"Dou\\\",\\\"birthday\\\":\\\"2024-01-02\\\",\\\"gender\\\":2}\"}");
        PostBabyInfoSuccessEvent event = edit("Dou");
        assertTrue(event.success);
        assertEquals("Dou", event.babyInfo.getNickname());
        assertEquals("Dou", BabyTestEnv.PregnancySide.babies.get(3).getNickname());
        assertEquals(2, BabyTestEnv.PregnancySide.babies.get(3).getGender());
        String sent = server.last("POST /multi_baby");
        assertTrue(sent, sent.contains("\"nickname\":\"Dou\"") && sent.contains("\"baby_id\":\"3\"")
                && sent.contains("\"gender\":\"2\"") && !sent.contains("cover"));
    }

    @Test
    public void aServerErrorARefusalOrAnEmptyAnswerReportFailureAndKeepTheBaby() throws Exception {
        String[][] answers = {{"500", "{}"}, {"200", "{\"error_code\":12,\"message\":\"bad name\",\"data\":\"{}\"}"},
                {"200", "{\"error_code\":0,\"mode\":0,\"data\":\"\"}"}};
        for (String[] answer : answers) {
            server.answer("POST /multi_baby", Integer.parseInt(answer[0]), answer[1]);
            PostBabyInfoSuccessEvent event = edit("Dou");
            assertFalse(answer[1], event.success);
            assertNull(event.babyInfo);
        }
        assertEquals("Bean", BabyTestEnv.PregnancySide.babies.get(3).getNickname());
    }
}
