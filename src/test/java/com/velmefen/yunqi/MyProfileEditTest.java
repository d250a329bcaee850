package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.oblatia.sdk.common.task.TaskManager;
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
     * and her hospital also after she switches account (切换账号) and signs in again. Her 头像: the picture she
     * picks is sent as she leaves, and the me tab shows it, also after a new start.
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

        // 头像, tapped where it is drawn, opens the picker: the picture she picks and crops is sent as she leaves
        // a photo as the phone's camera takes it, larger than the screen
        java.io.File photo = new java.io.File(app.getCacheDir(), "IMG_A.jpg");
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(1280, 960, android.graphics.Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff2f6fd6);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
        TopicPublishTest.MediaStoreWithPictures.paths = new String[]{photo.getPath()};
        org.robolectric.Robolectric.setupContentProvider(TopicPublishTest.MediaStoreWithPictures.class, "media");
        org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        OnScreen.tapAt(profile.findViewById(R.id.edit_iv_head_pic));
        StartApp.idleUntil(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertNotNull("头像 opens the picker", org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity());
        Activity album = MyProfileTest.follow(app).get();
        android.widget.GridView pictures = album.findViewById(R.id.gv);
        StartApp.idleUntil(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getWidth() > 0);
        OnScreen.tapAt(pictures.getChildAt(0));
        Activity crop = MyProfileTest.follow(app).get();
        StartApp.idleUntil(() -> herPicture(crop.getWindow().getDecorView(), crop.findViewById(R.id.clipView)));
        assertTrue("the crop frame shows her picture", herPicture(crop.getWindow().getDecorView(), crop.findViewById(R.id.clipView)));
        // 确定 reads on what is drawn behind it (3:1)
        TextView ok = (TextView) OnScreen.shown(crop.getWindow().getDecorView(), "确定");
        int bar = CommunityTabTest.drawnAt(ok, 2, 2);
        assertTrue("确定 " + Integer.toHexString(ok.getCurrentTextColor()) + " reads on " + Integer.toHexString(bar),
                RecordTabTest.contrast(ok.getCurrentTextColor(), bar) >= 3);
        OnScreen.tap(crop.getWindow().getDecorView(), "确定");
        StartApp.idleUntil(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(profile, "avatarChanged"));
        OnScreen.tapAt(OnScreen.shown(profile.getWindow().getDecorView(), "返回"));
        StartApp.idleUntil(() -> profile.isFinishing() && !com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog.isShowing());
        assertTrue("上传中 closes with the page", profile.isFinishing() && !com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog.isShowing());
        // the me tab shows her picture
        View icon = header.findViewById(R.id.lvHeadIcon);
        StartApp.idleUntil(() -> herPicture(icon, icon));
        assertTrue("her picture on the me tab", herPicture(icon, icon));
        assertTrue("the server keeps it at her id", ((java.util.Map<?, ?>) StartApp.backend.<com.alibaba.fastjson.JSONObject>data("baby")
                .get("uploads")).containsKey(her.getString("id")));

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

        // a new start: the me tab shows her picture. Her sign-in's threads have first stored what they took back (her
        // home's tabs, checkups, vaccines, periods): a write still open as the process ended left the next start without her baby
        StartApp.idleUntil(() -> !TaskManager.getInstance().isRunning("onLoginSuccess") && !TaskManager.getInstance().isRunning("getAntenatalCareAllData")
                && !TaskManager.getInstance().isRunning("VaccineRequest") && !TaskManager.getInstance().isRunning("sysRemote"));
        StartApp.newProcess();
        View started = MyProfileTest.meTab(StartApp.startFromLauncher()).findViewById(R.id.lvHeadIcon);
        StartApp.idleUntil(() -> herPicture(started, started));
        assertTrue("her picture after a new start", herPicture(started, started));
    }

    /** Whether the view draws her picture (its blue, as JPEG keeps it) at the centre of where at lies. */
    private static boolean herPicture(View view, View at) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        int[] in = new int[2];
        int[] of = new int[2];
        view.getLocationInWindow(in);
        at.getLocationInWindow(of);
        int centre = drawn.getPixel(of[0] - in[0] + at.getWidth() / 2, of[1] - in[1] + at.getHeight() / 2);
        return Math.abs(android.graphics.Color.red(centre) - 0x2f) + Math.abs(android.graphics.Color.green(centre) - 0x6f)
                + Math.abs(android.graphics.Color.blue(centre) - 0xd6) < 24;
    }

    /** Waits for a picker's list to show the word, and taps its row. */
    private static void pick(Activity picker, String word) throws InterruptedException {
        View shown = picker.getWindow().getDecorView();
        StartApp.idleUntil(() -> OnScreen.find(shown, word) != null);
        OnScreen.tap(shown, word);
    }
}
