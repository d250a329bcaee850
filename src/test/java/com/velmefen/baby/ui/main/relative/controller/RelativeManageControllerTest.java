package com.velmefen.baby.ui.main.relative.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velmefen.baby.BabyTestEnv;
import com.velmefen.baby.event.RelativeEvent;
import com.velmefen.baby.event.RelativeFail;
import com.velmefen.baby.ui.main.timeaxis.model.RelativeDO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The family of a baby: the invited relatives listed, and a relative's name (identity) changed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class RelativeManageControllerTest {
    private RelativeManageController controller;
    private BabyTestEnv.Server server;

    @Before
    public void setUp() throws Exception {
        controller = BabyTestEnv.start().get(RelativeManageController.class);
        server = new BabyTestEnv.Server();
        BabyTestEnv.activeBaby(3, "Bean");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        BabyTestEnv.stop();
    }

    private RelativeEvent load() throws Exception {
        BabyTestEnv.Trap<RelativeEvent> trap = new BabyTestEnv.Trap<RelativeEvent>(RelativeEvent.class);
        controller.loadRelativeList(0);
        return trap.next();
    }

    @Test
    public void theActiveBabysRelativesAreListed() throws Exception {
        server.answer("GET /invite_user", 200, "{\"code\":0,\"data\":[{\"baby_id\":3,\"user_id\":8,"
                + "\"identity_id\":2,\"identity_name\":\"dad\",\"upload_privilege\":1}]}");
        RelativeEvent event = load();
        assertEquals(1, event.type);
        assertEquals(1, event.relatives.size());
        assertEquals("dad", event.relatives.get(0).getIdentity_name());
        assertEquals(8, event.relatives.get(0).getUser_id());
        String sent = server.last("GET /invite_user");
        assertTrue(sent, sent.contains("baby_id=3") && !sent.contains("user_id"));

        server.answer("GET /invite_user", 500, "{}");
        assertNull("a failed load posts no list", load().relatives);
    }

    @Test
    public void aRenamedRelativeTakesTheServersNameAndARefusalIsReported() throws Exception {
        RelativeDO dad = new RelativeDO();
        dad.setBaby_id(3);
        dad.setUser_id(8);
        dad.setIdentity_id(15);
        dad.setIdentity_name("papa");
        server.answer("POST /invite_user", 200, "{\"code\":0,\"data\":{\"identity_id\":15,\"identity_name\":\"Papa Bear\"}}");
        BabyTestEnv.Trap<RelativeEvent> renamed = new BabyTestEnv.Trap<RelativeEvent>(RelativeEvent.class);
        controller.updateIdentityName(dad, false);
        RelativeEvent event = renamed.next();
        assertEquals(4, event.type);
        assertFalse(event.deleted);
        assertEquals("Papa Bear", event.relative.getIdentity_name());
        String sent = server.last("POST /invite_user");
        assertTrue(sent, sent.contains("identity_id=15") && sent.contains("identity_name=papa"));

        server.answer("POST /invite_user", 200, "{\"code\":950,\"msg\":\"name taken\"}");
        BabyTestEnv.Trap<RelativeFail> refused = new BabyTestEnv.Trap<RelativeFail>(RelativeFail.class);
        controller.updateIdentityName(dad, false);
        refused.next();
        assertEquals("Papa Bear", dad.getIdentity_name());
    }

    @Test
    public void aRenameAnsweredWithoutDataIsReportedAsAFailure() throws Exception {
        RelativeDO dad = new RelativeDO();
        dad.setBaby_id(3);
        dad.setUser_id(8);
        dad.setIdentity_id(15);
        dad.setIdentity_name("papa");
        server.answer("POST /invite_user", 200, "{\"code\":0}");
        BabyTestEnv.Trap<RelativeFail> failed = new BabyTestEnv.Trap<RelativeFail>(RelativeFail.class);
        controller.updateIdentityName(dad, false);
        failed.next();
        assertEquals("papa", dad.getIdentity_name());
    }
}
