package com.oblatia.pushsdk.socket;

import static com.oblatia.message.MessageTestEnv.base64;
import static org.junit.Assert.assertEquals;

import com.oblatia.message.MessageTestEnv;
import com.rtc.RTCListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The socket's reconnect after a failure status (type 40): none after a logout, and again for the
 * user who logs in next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class SocketManagerReconnectTest {

    @Before
    public void setUp() throws Exception {
        MessageTestEnv.start(1234);
        freshSocketManager();
    }

    @After
    public void tearDown() throws Exception {
        // the tests after this one find the socket not started, as before it
        freshSocketManager();
        MessageTestEnv.stop();
    }

    private static void freshSocketManager() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.oblatia.pushsdk.socket.SocketManager$Holder"), "instance",
                ReflectionHelpers.callConstructor(SocketManager.class));
    }

    private static int reconnects(SocketManager socketManager) {
        return ReflectionHelpers.<Integer>getField(socketManager, "retryCount");
    }

    @Test
    public void aLogoutIsNotUndoneButTheNextUsersFailedLoginIsRetried() throws Exception {
        SocketManager socketManager = SocketManager.getInstance();
        socketManager.initClient(RuntimeEnvironment.getApplication(), 0);
        SocketAuthManager.getInstance().saveSig("sig");
        RTCListener socket = ReflectionHelpers.getField(ReflectionHelpers.getField(socketManager, "client"), "listener");

        // the user logs out (as an account switch does first): the disconnect is not undone
        socketManager.logout();
        socket.handleMessage(base64("{\"type\":40,\"status\":4}"));
        assertEquals("no reconnect after logout", 0, reconnects(socketManager));

        // the next user logs in and the connection fails: the login is tried again
        socketManager.login(1234);
        socket.handleMessage(base64("{\"type\":40,\"status\":5}"));
        assertEquals("the failed login is retried", 1, reconnects(socketManager));
    }
}
