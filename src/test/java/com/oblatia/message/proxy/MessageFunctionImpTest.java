package com.oblatia.message.proxy;

import static com.oblatia.message.MessageTestEnv.base64;
import static com.oblatia.message.MessageTestEnv.waitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.MessageTestEnv;
import com.oblatia.message.MessageTestEnv.AccountSide;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.pregnancy.proxy.IMessageinFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message centre as the other modules reach it (protocol MessageFunctionImp): messages
 * stored per user, unread counts by type, marking read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class MessageFunctionImpTest {
    private IMessageinFunction messages;

    @Before
    public void setUp() throws Exception {
        MessageTestEnv.start(1234);
        messages = ProtocolInterpreter.getDefault().create(IMessageinFunction.class);
    }

    @After
    public void tearDown() throws Exception {
        MessageTestEnv.stop();
    }

    private static String message(int type, String sn, int updates, String extra) {
        return base64("{\"type\":" + type + ",\"sn\":\"" + sn + "\",\"message\":{\"updates\":" + updates
                + ",\"content\":\"hello\"" + extra + "}}");
    }

    private int unread(int... types) throws InterruptedException {
        List<Object> got = new CopyOnWriteArrayList<>();
        messages.queryMessageUnreadByType(types, got::add);
        waitOnMain(() -> !got.isEmpty());
        return (Integer) got.get(0);
    }

    private int unreadTotal() throws InterruptedException {
        List<Object> got = new CopyOnWriteArrayList<>();
        messages.getUnreadMsgCount(got::add);
        waitOnMain(() -> !got.isEmpty());
        return (Integer) ((Object[]) got.get(0))[0];
    }

    @Test
    public void storedMessagesGiveUnreadCountsByTypeAndPerUser() throws Exception {
        messages.insertMessage(Arrays.asList(message(2, "s1", 1, ""), message(2, "s2", 2, ""),
                message(MsgType.PRAISE_NOTICE, "s3", 1, "")), true);

        assertEquals(3, unread(2));
        assertEquals(1, unread(MsgType.PRAISE_NOTICE));
        assertEquals(4, unread(2, MsgType.PRAISE_NOTICE));
        assertEquals(0, unread(7));
        assertEquals(4, unreadTotal());

        // the same message again adds to its count instead of making a second row
        messages.insertMessage(Arrays.asList(message(2, "s1", 1, "")), true);
        assertEquals(4, unread(2));

        // another user has none of them
        AccountSide.userId = 99;
        assertEquals(0, unread(2, MsgType.PRAISE_NOTICE));
        assertEquals(0, unreadTotal());
    }

    @Test
    public void markingReadBySnByBabyAndByOpeningATypesPage() throws Exception {
        messages.insertMessage(Arrays.asList(message(2, "s1", 1, ""), message(2, "s2", 1, ""),
                message(MsgType.PRAISE_NOTICE, "s3", 2, ""), message(MsgType.PRAISE_NOTICE, "s4", 1, ""),
                message(360, "a1", 1, ",\"baby_id\":\"11\""), message(360, "a2", 3, ",\"baby_id\":\"12\"")), true);

        assertTrue(messages.updateReadWithSn("s1"));
        assertFalse(messages.updateReadWithSn("missing"));
        assertEquals(1, unread(2));

        assertTrue(messages.updateBabyAlbumRead(11));
        assertFalse(messages.updateBabyAlbumRead(11));
        assertEquals(3, unread(360));
        ContentValues album = messages.getBabyAlbum(12);
        assertNotNull(album);
        assertEquals(Integer.valueOf(3), album.getAsInteger("read"));
        assertEquals("a2", album.getAsString("sn"));

        // opening the praise page marks all of that type read (done in the background)
        messages.updateCommunityZanMessageItemReaded();
        for (int i = 0; i < 3000 && unread(MsgType.PRAISE_NOTICE) > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, unread(MsgType.PRAISE_NOTICE));
        assertEquals(1, unread(2));
    }
}
