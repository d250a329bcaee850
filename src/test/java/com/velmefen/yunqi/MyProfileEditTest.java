package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The signed-in user edits her profile (signed in and opened as in MyProfileTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class MyProfileEditTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** The next test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Field helper = AccountHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        StartApp.stopServer();
    }

    /**
     * She renames herself and picks her hospital (分娩医院: province, city, then the hospitals that the
     * server lists for that city): both reach the server, and her profile shows them when she opens it again,
     * and her hospital also after she switches account (切换账号) and signs in again.
     */
    @Test
    public void sheEditsHerNicknameAndHospital() throws Exception {
        View header = MyProfileTest.signIn();
        com.alibaba.fastjson.JSONObject her = StartApp.backend.<com.alibaba.fastjson.JSONObject>data("account")
                .getJSONArray("users").getJSONObject(0).getJSONObject("user");
        Application app = RuntimeEnvironment.getApplication();
        header.findViewById(R.id.userInfoLayout).performClick();
        Activity profile = MyProfileTest.follow(app).get();

        profile.findViewById(R.id.edit_rl_name).performClick();
        ActivityController<? extends Activity> nickname = MyProfileTest.follow(app);
        // the 昵称 label above her name reads on the page's ground (4.5:1)
        TextView label = (TextView) OnScreen.shown(nickname.get().getWindow().getDecorView(), "昵称");
        int behind = CommunityTabTest.drawnAt(label, label.getWidth() - 2, 2);
        assertTrue("昵称 " + Integer.toHexString(label.getCurrentTextColor()) + " reads on " + Integer.toHexString(behind),
                RecordTabTest.contrast(label.getCurrentTextColor(), behind) >= 4.5);
        // 清除 beside her name empties the field
        OnScreen.tap(nickname.get().getWindow().getDecorView(), "清除");
        assertTrue("no wordless line under 保存", !nickname.get().findViewById(R.id.tvPromotion).isShown());
        assertEquals("", ((EditText) nickname.get().findViewById(R.id.editNickname)).getText().toString());
        ((EditText) nickname.get().findViewById(R.id.editNickname)).setText("小禾苗");
        nickname.get().findViewById(R.id.btnSave).performClick();
        StartApp.idleUntil(() -> nickname.get().isFinishing() && "小禾苗".equals(her.getString("screen_name")));
        nickname.destroy();
        assertEquals(her.toString(), "小禾苗", her.getString("screen_name"));
        assertEquals("小禾苗", ((TextView) profile.findViewById(R.id.edit_et_name)).getText().toString());

        OnScreen.tap(profile.getWindow().getDecorView(), "分娩医院");
        ActivityController<? extends Activity> province = MyProfileTest.follow(app);
        pick(province.get(), "浙江");
        ActivityController<? extends Activity> city = MyProfileTest.follow(app);
        pick(city.get(), "杭州");
        ActivityController<? extends Activity> hospitals = MyProfileTest.follow(app);
        pick(hospitals.get(), "杭州市妇产科医院");
        StartApp.idleUntil(() -> hospitals.get().isFinishing() && her.getIntValue("hospital_id") == 33010002);
        assertTrue(province.get().isFinishing() && city.get().isFinishing());
        hospitals.destroy();
        city.destroy();
        province.destroy();
        assertEquals(her.toString(), 33010002, her.getIntValue("hospital_id"));
        assertEquals(her.toString(), 330100, her.getIntValue("hospital_city_id"));
        assertEquals("杭州市妇产科医院", ((TextView) profile.findViewById(R.id.myhospital_text)).getText().toString());

        profile.findViewById(R.id.myhight_layout).performClick();
        android.app.Dialog height = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.oblatia.framework.ui.widgets.wheel.WheelView cm = height.findViewById(R.id.pop_wv_left);
        cm.setCurrentItem(cm.getCurrentItem() + 1);
        height.findViewById(R.id.dialog_btnOk).performClick();
        assertEquals("OK keeps the height turned to", "163.0", ((TextView) profile.findViewById(R.id.myhight_txt)).getText().toString());

        profile.onBackPressed();
        header.findViewById(R.id.userInfoLayout).performClick();
        Activity reopened = MyProfileTest.follow(app).get();
        assertEquals("小禾苗", ((TextView) reopened.findViewById(R.id.edit_et_name)).getText().toString());
        assertEquals("杭州市妇产科医院", ((TextView) reopened.findViewById(R.id.myhospital_text)).getText().toString());
        assertEquals("163.0", ((TextView) reopened.findViewById(R.id.myhight_txt)).getText().toString());

        // 切换账号, and she signs in again: her profile shows the hospital that the server keeps
        OnScreen.tap(reopened.getWindow().getDecorView(), "切换账号");
        Activity login = MyProfileTest.follow(app).get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        OnScreen.tapAt(login.findViewById(R.id.login_btn_finish));
        StartApp.idleUntil(login::isFinishing);
        reopened.onBackPressed();
        OnScreen.tap(header, "小禾苗");
        Activity signedIn = MyProfileTest.follow(app).get();
        assertEquals("杭州市妇产科医院", ((TextView) signedIn.findViewById(R.id.myhospital_text)).getText().toString());
    }

    /** Waits for a picker's list to show the word, and taps its row. */
    private static void pick(Activity picker, String word) throws InterruptedException {
        View shown = picker.getWindow().getDecorView();
        StartApp.idleUntil(() -> OnScreen.find(shown, word) != null);
        OnScreen.tap(shown, word);
    }
}
