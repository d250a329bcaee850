package com.oblatia.message.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageTestEnv;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.R;
import com.oblatia.pushsdk.model.ChatModel;
import com.velmefen.yunqi.OnScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** A chat message typed by the user: kept in the chat's table and the message list, then sent over the push socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class ChatControllerTest {

    @Before
    public void setUp() throws Exception {
        MessageTestEnv.start(1234);
        Field instance = ChatController.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        MessageTestEnv.stop();
    }

    @Test
    public void aTextMessageIsKeptAndMarkedFailedWhileTheSocketIsDown() throws Exception {
        ChatModel sent = ChatController.getInstance().createTextMessage("你好呀", "5678", "小美", 0, 0, 0);

        String session = SDKUtils.getSessionId("1234", "5678");
        assertEquals(session, sent.session_id);
        ChatModel kept = ChatController.getInstance().getChatManager().getDatabase().getChatModelBySn(session, sent.sn);
        assertNotNull(kept);
        assertEquals("你好呀", kept.content);
        assertEquals("5678", kept.msg_to);
        // the push socket is not started: the message is marked failed (2), to be resent
        assertEquals(2, kept.isSend);
        assertEquals(2, sent.isSend);

        MessageDO row = MessageController.getInstance().getMessageDBManager().getChatSession(1234, session);
        assertNotNull(row);
        // one's own message adds nothing unread; the next one to the same friend stays in the same row
        assertEquals(0, row.getUpdates());
        ChatController.getInstance().createTextMessage("在吗", "5678", "小美", 0, 0, 0);
        assertEquals(1, MessageController.getInstance().getMessageDBManager().getMessageListByType(1234, 201).size());
        assertEquals(2, ChatController.getInstance().getChatManager().getDatabase().getRecordCount(session));
    }

    /** The public accounts' list, empty, is reloaded by a tap on its status once a chat is there; its row then opens the chat. */
    @Test
    public void aRowShownByTheStatusReloadOpensItsChat() throws Exception {
        AccountsListActivity accounts = Robolectric.buildActivity(AccountsListActivity.class).setup().get();
        LoadingView status = accounts.findViewById(R.id.loadingView);
        ListView list = accounts.findViewById(R.id.lv_pull_to_refresh);
        MessageTestEnv.waitOnMain(() -> status.isShown() && status.getStatus() == LoadingView.STATUS_NODATA);
        ChatController.getInstance().createTextMessage("你好", "5703022", "小助手号", 2, 1, 0);
        OnScreen.tapAt(status);
        MessageTestEnv.waitOnMain(() -> OnScreen.find(list, "小助手号") != null);
        OnScreen.tapAt(OnScreen.shown(list, "小助手号"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the row opens its chat", next);
        assertEquals(AccountsChatActivity.class.getName(), next.getComponent().getClassName());
    }
}
