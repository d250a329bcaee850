package com.velmefen.seeyou.ui.activity.user.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.SeeyouTestEnv;
import com.velmefen.seeyou.SeeyouTestEnv.LocalServer;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Registering by phone as the code page does: a new account, a refusal, and a phone clock the
 * server refuses; and the code asked for by the phone page after an image code.
 */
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

    @Test
    public void aRefusedClockIsTriedOnceMoreWithTheServersTime() throws Exception {
        server.answer("POST /v2/logins", 400, "{\"code\":11001105,\"message\":\"Clock off\","
                + "\"data\":{\"time\":\"1700000000\"}}");
        register();
        SeeyouTestEnv.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // the retry with the server's time is answered like the first request: its refusal shows
        assertEquals("Clock off", toast());
        assertEquals(2, server.sentTo("POST /v2/logins").size());
        assertEquals(0, account.getUserId());
    }

    @Test
    public void anImageCodeTheServerAsksForGetsTheCodeAndOpensTheCodePage() throws Exception {
        server.answer("POST /v2/logins", 400, "{\"code\":11000110,\"message\":\"Image code needed\"}");
        server.answer("GET /v2/image", 200, "{\"guid\":\"g-1\",\"image\":\"\"}");
        server.answer("POST /v2/image", 200, "{\"data\":\"md-1\"}");
        // as the phone page asks for a registration code (RegisterPhoneActivity)
        RequestVerifyCodeTask task = new RequestVerifyCodeTask(activity);
        task.setRequestParams(2, "13800000000", 86);
        task.executeParallel(new String[]{""});
        SeeyouTestEnv.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // she types the image's code; the server now sends the SMS code
        server.answer("POST /v2/logins", 200, "{\"time\":60}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setText("ab12");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SeeyouTestEnv.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(RegisterPhoneCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, server.sentTo("POST /v2/logins").size());
    }
}
