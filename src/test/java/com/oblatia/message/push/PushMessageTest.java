package com.oblatia.message.push;

import static com.oblatia.message.MessageTestEnv.base64;
import static com.oblatia.message.MessageTestEnv.waitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageTestEnv;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.socket.SocketManager;
import com.rtc.RTCListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A push message from a vendor channel: parsed into its model and handled as the push callback
 * does (MessageController's push handler): stored or not by its kind, told to the other modules once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class PushMessageTest {
    private final List<ContentValues> told = new CopyOnWriteArrayList<>();
    private MessageDBManager db;

    @Before
    public void setUp() throws Exception {
        MessageTestEnv.start(1234);
        MessageController.getInstance().addReceiverDataCallBack(result -> told.add((ContentValues) result));
        db = MessageController.getInstance().getMessageDBManager();
    }

    @After
    public void tearDown() throws Exception {
        MessageTestEnv.stop();
    }

    private static PushMsgModel push(int type, int leapType, String sn) {
        String json = "{\"type\":" + type + ",\"push_type\":4,\"leap_type\":" + leapType + ",\"sn\":\"" + sn
                + "\",\"icon\":\"http://img.example/i.png\",\"message\":{\"content\":\"宝宝今天会笑了\",\"updates\":1}}";
        return new PushMsgModel(json, base64(json));
    }

    @Test
    public void savedPushIsStoredOnceAndToldToTheModules() throws Exception {
        PushMsgModel model = push(2, 3, "p1");
        assertEquals(2, model.getType());
        assertEquals(4, model.getPushType());
        assertEquals(3, model.getLeapType());
        assertEquals("p1", model.getMsgSn());

        MessageController.getInstance().getPushMsgHandler().handle(model);
        waitOnMain(() -> db.findBySn(1234, "p1") != null);
        MessageDO stored = db.findBySn(1234, "p1");
        assertNotNull(stored);
        assertEquals(2, stored.getType());
        assertEquals(1, stored.getUpdates());
        assertEquals(model.getJsonStringBase64(), stored.getOriginalData());
        assertEquals(1, told.size());
        assertEquals("p1", told.get(0).getAsString("sn"));

        // the same message through a second channel is dropped
        MessageController.getInstance().getPushMsgHandler().handle(push(2, 3, "p1"));
        assertEquals(1, told.size());
        assertEquals(1, db.getMessageListByType(1234, 2).size());
    }

    @Test
    public void redDotAndShowOnlyPushesAreNotStored() throws Exception {
        MessageController.getInstance().getPushMsgHandler().handle(push(28, 3, "r1"));
        MessageController.getInstance().getPushMsgHandler().handle(push(2, 2, "n1"));
        MessageController.getInstance().getPushMsgHandler().handle(push(2, 3, "p2"));
        waitOnMain(() -> db.findBySn(1234, "p2") != null);

        assertNotNull(db.findBySn(1234, "p2"));
        assertNull(db.findBySn(1234, "r1"));
        assertNull(db.findBySn(1234, "n1"));
        assertEquals(3, told.size());
    }

    @Test
    public void offlineMessagesSentInTwoPacketsAllReachTheApp() throws Exception {
        SocketManager.getInstance().initClient(RuntimeEnvironment.getApplication(), 0);
        List<List<?>> batches = new CopyOnWriteArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("socket_key", 0) == 2) {
                    batches.add((List<?>) intent.getSerializableExtra("socket_data"));
                }
            }
        };
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(QuavolixFramework.getContext());
        local.registerReceiver(receiver, new IntentFilter("action_socket_data"));
        try {
            // the server hands over two offline messages in two packets: one more is left after the first
            RTCListener socket = ReflectionHelpers.getField(ReflectionHelpers.getField(SocketManager.getInstance(), "client"), "listener");
            socket.handleMessage(base64("{\"type\":2,\"sn\":\"o1\",\"offline_leftsize\":1,\"msgs\":[{\"data\":" + push(2, 3, "o1").getJsonString() + "}]}"));
            socket.handleMessage(base64("{\"type\":2,\"sn\":\"o2\",\"offline_leftsize\":0,\"msgs\":[{\"data\":" + push(2, 3, "o2").getJsonString() + "}]}"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, batches.size());
            assertEquals("both offline messages reach the app", 2, batches.get(0).size());
        } finally {
            local.unregisterReceiver(receiver);
        }
    }
}
