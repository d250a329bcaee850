package com.velmefen.seeyou.ui.activity.user.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.util.KeyUtil;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Signing in by e-mail or by phone as the login pages do, and a refused password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class LoginTaskTest {
    private static final String ACCOUNT = "{\"authentication_token\":\"tok-9\",\"is_login\":1,"
            + "\"user\":{\"id\":1234,\"screen_name\":\"Mia\",\"nickname\":\"mia\",\"mode\":1}}";

    private LocalServer server;
    private Activity activity;
    private AccountHelper account;
    private final List<String> outcome = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = SeeyouTestEnv.start();
        server = new LocalServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the stored account of this test's application
        Field instance = AccountHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        account = AccountHelper.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void run(LoginTaskBase task, String... params) throws Exception {
        task.setListener(new TaskListener() {
            @Override
            public void onSuccess(Object object) {
                outcome.add("success");
            }

            @Override
            public void onError(String errMsg) {
                outcome.add("error");
            }
        });
        task.executeParallel(params);
        SeeyouTestEnv.idleUntil(() -> !outcome.isEmpty());
    }

    @Test
    public void anEmailLoginStoresTheAccountTheServerAnswers() throws Exception {
        server.answer("POST /v2/userlogin", 200, ACCOUNT);

        run(new LoginEmailTask(activity), "mia@example.org", "secret1");

        assertEquals(List.of("success"), outcome);
        assertEquals(1234, account.getUserId());
        assertEquals("tok-9", account.getAuthToken());
        assertEquals("email", account.getLoginType());
        String sent = server.sentTo("POST /v2/userlogin").get(0);
        assertEquals(KeyUtil.generateShortCode("mia@example.orgsecret1"), SeeyouTestEnv.query(sent).get("sign"));
        JSONObject body = JSON.parseObject(SeeyouTestEnv.body(sent));
        assertEquals("mia@example.org", body.getString("account"));
        assertFalse("the password is not sent as typed", body.getString("password").contains("secret1"));
    }

    @Test
    public void aPhoneLoginSendsTheCountryCodeAndStoresThePhoneAccount() throws Exception {
        server.answer("POST /v2/logins", 200, ACCOUNT);

        run(new LoginPhoneTask(activity), "13800000000", "secret1", "852");

        assertEquals(List.of("success"), outcome);
        assertEquals(1234, account.getUserId());
        assertEquals("phone", account.getLoginType());
        JSONObject body = JSON.parseObject(SeeyouTestEnv.body(server.sentTo("POST /v2/logins").get(0)));
        assertEquals("13800000000", body.getString("account"));
        assertEquals("852", body.getString("nation_code"));
        assertEquals("phone", body.getString("platform"));
    }

    @Test
    public void aRefusedPasswordStoresNothingAndShowsTheServersMessage() throws Exception {
        server.answer("POST /v2/userlogin", 400, "{\"code\":11000101,\"message\":\"Wrong password\"}");

        run(new LoginEmailTask(activity), "mia@example.org", "secret2");

        assertEquals(List.of("error"), outcome);
        assertEquals(0, account.getUserId());
        assertEquals("", account.getAuthToken());
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(com.oblatia.framework.ui.R.id.tvToast);
        assertEquals("Wrong password", shown.getText().toString());
    }
}
