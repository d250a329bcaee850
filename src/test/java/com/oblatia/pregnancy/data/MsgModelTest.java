package com.oblatia.pregnancy.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.pregnancy.push.data.BaseNotifyDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A message from a push's JSON, or from the notification kept for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class MsgModelTest {
    private static final String PUSH = "{\"type\":3,\"push_type\":3001,\"leap_type\":2,\"sn\":\"sn1\",\"data_type\":1,"
            + "\"message\":{\"title\":\"新回复\",\"content\":\"你好\",\"topic_id\":\"88\",\"forum_id\":5,"
            + "\"updated_date\":\"2026-05-01 10:00:00\",\"baby_sn\":\"b7\",\"images\":[{\"type\":1,\"event_id\":\"e1\"}]}}";

    @Test
    public void aPushJsonBecomesAMessage() {
        MsgModel model = MsgModel.create(PUSH);
        assertEquals(3, model.getType());
        assertEquals(3001, model.getPush_type());
        assertEquals(2, model.leap_type);
        assertEquals("sn1", model.getSn());
        assertEquals("新回复", model.message.title);
        assertEquals(5, model.message.forum_id);
        assertEquals(1, model.message.images.size());
        // a push naming its baby only by sn still opens that baby
        assertEquals("b7", model.message.baby_id);
        assertEquals(PUSH, model.getJosnStr());

        assertNull(MsgModel.create(""));
        assertNull(MsgModel.create((String) null));
        assertNull(MsgModel.create("{not json"));
    }

    @Test
    public void aKeptNotificationGivesItsStateAndALocalOneIsNeverNew() {
        BaseNotifyDO kept = new BaseNotifyDO();
        kept.setJosnStr(PUSH);
        kept.setType(4);
        kept.setPush_type(9999);
        kept.setIs_read(true);
        kept.isNew = true;
        kept.columnId = 12;

        MsgModel local = MsgModel.create(kept, false);
        assertEquals(4, local.getType());
        assertEquals(9999, local.getPush_type());
        assertTrue(local.getIs_read());
        assertFalse(local.isNew);
        assertEquals(12, local.baseNotifyDO_id);
        // no topic on the notification: the message's
        assertEquals("88", local.getTopic_id());
        assertEquals("你好", local.message.content);

        kept.setTopic_id("99");
        kept.setJosnStr(null);
        MsgModel bare = MsgModel.create(kept);
        assertTrue(bare.isNew);
        assertEquals("99", bare.getTopic_id());
        assertNull(bare.message);
    }
}
