package com.velmefen.baby.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;
import com.velmefen.baby.BabyTestEnv;
import com.velmefen.baby.app.API;
import com.velmefen.baby.event.PostBabyInfoSuccessEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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

    @Test
    public void aRefusedUploadTokenReportsTheUploadAsFailed() throws Exception {
        String userHost = PregnancyHostMap.getHost(PregnancyHostMap.SERVER_USER);
        PregnancyHostMap.setHost(PregnancyHostMap.SERVER_USER, server.url());
        server.answer("GET /avatar_token", 500, "{}");
        final BlockingQueue<String> outcome = new LinkedBlockingQueue<String>();
        try {
            controller.uploadAvatar("cover.jpg", BabyTestEnv.PregnancySide.USER, new BabyController.uploadAvatarListener() {
                @Override
                public void onProcess2(String strGroupId, int percent, String fileName) {
                }

                @Override
                public void onSuccess2(String url, String filename) {
                    outcome.add("success " + filename);
                }

                @Override
                public void onFail2(String strGroupId, String strErrInfo, String fileName) {
                    outcome.add("fail " + fileName);
                }
            });
            String got = null;
            for (int i = 0; i < 1200 && got == null; i++) {
                ShadowLooper.idleMainLooper();
                got = outcome.poll(50, TimeUnit.MILLISECONDS);
            }
            assertEquals("fail cover.jpg", got);
            assertTrue(server.last("GET /avatar_token").contains("scope=cover.jpg"));
        } finally {
            PregnancyHostMap.setHost(PregnancyHostMap.SERVER_USER, userHost);
        }
    }

    @Test
    public void aMomentsAgeIsTheAgeSinceBirthWhenNoBabyIsActive() {
        BabyTestEnv.PregnancySide.activeBabyId = 0;
        long at = LocalDate.of(2024, 6, 1).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals("8岁5个月", new BabyCommonController().getAgeTextAt(at));
    }
}
