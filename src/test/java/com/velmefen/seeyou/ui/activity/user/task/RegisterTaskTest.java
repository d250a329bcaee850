package com.velmefen.seeyou.ui.activity.user.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.SeeyouTestEnv;
import com.velmefen.seeyou.SeeyouTestEnv.LocalServer;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Registering by phone as the code page does: a new account and a refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class RegisterTaskTest {
    private LocalServer server;
    private Activity activity;
    private AccountHelper account;

    @Before
    public void setUp() throws Exception {
        Application app = SeeyouTestEnv.start();
        server = new LocalServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Field instance = AccountHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        account = AccountHelper.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As RegisterPhoneCodeActivity: signature, phone, code, password, nation code. */
    private void register() {
        RegisterTask task = new RegisterTask(activity);
        task.setRegisterInfo("reg-sign", "13800000000", "4321", "secret1", 86);
        task.executeParallel(new String[0]);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString();
    }

    @Test
    public void aNewAccountIsStoredAndThePageCloses() throws Exception {
        server.answer("POST /v2/logins", 200, "{\"authentication_token\":\"tok-1\",\"is_login\":1,"
                + "\"user\":{\"id\":77,\"screen_name\":\"Zoe\"}}");

        register();
        SeeyouTestEnv.idleUntil(activity::isFinishing);

        assertEquals(77, account.getUserId());
        assertEquals("tok-1", account.getAuthToken());
        assertEquals("phone", account.getLoginType());
        JSONObject body = JSON.parseObject(SeeyouTestEnv.body(server.sentTo("POST /v2/logins").get(0)));
        assertEquals("13800000000", body.getString("account"));
        assertEquals("4321", body.getString("authnum"));
        assertEquals(86, body.getIntValue("nation_code"));
        assertFalse(body.getString("password").contains("secret1"));
    }

    @Test
    public void aRefusalShowsTheServersMessageAndKeepsThePage() throws Exception {
        server.answer("POST /v2/logins", 400, "{\"code\":11001102,\"message\":\"Code expired\"}");
        register();
        SeeyouTestEnv.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Code expired", toast());
        assertFalse(activity.isFinishing());
        assertEquals(0, account.getUserId());
        assertEquals(1, server.sentTo("POST /v2/logins").size());
    }
}
