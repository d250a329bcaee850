package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.ui.my.myprofile.MyProfileActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A user signs in by phone (the server knows her account), then taps her name in the "me" tab's
 * header: her profile opens with the nickname, rank and data the server gave, and its rank row opens
 * the rank page; her account row opens 账号与安全, whose rows show their words (her phone tagged as
 * the one she signs in with) and whose 账号保护 opens account protection (its switch with its word);
 * her profile has one title bar, and its 所在城市 lists the cities, one of which she taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class MyProfileTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** The next test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    /** The sign-in stays in AccountHelper's static preferences, which a new process would not have. */
    @AfterClass
    public static void stopServer() throws Exception {
        Field helper = AccountHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        StartApp.stopServer();
    }

    @Test
    public void signedInUserOpensHerProfileFromTheMeTab() throws Exception {
        View header = signIn();
        Application app = RuntimeEnvironment.getApplication();
        TextView name = header.findViewById(R.id.tvUserName);
        assertEquals("the header shows her name", "禾苗", name.getText().toString());

        shadowOf(app).clearNextStartedActivities();
        header.findViewById(R.id.userInfoLayout).performClick();
        Activity profile = follow(app).get();
        assertTrue(profile instanceof MyProfileActivity);
        assertEquals("禾苗", ((TextView) profile.findViewById(R.id.edit_et_name)).getText().toString());
        assertEquals("no phone is bound yet", "手机登录", ((TextView) profile.findViewById(R.id.edit_et_account)).getText().toString());
        assertEquals("1992-05-06", ((TextView) profile.findViewById(R.id.mybirthday_txt)).getText().toString());
        assertEquals("162.0", ((TextView) profile.findViewById(R.id.myhight_txt)).getText().toString());
        assertEquals("已婚", ((TextView) profile.findViewById(R.id.mymarry_text)).getText().toString());
        assertEquals("杭州", ((TextView) profile.findViewById(R.id.mycity_text)).getText().toString());
        assertEquals("one title bar, 个人资料", 1, shownTitleBars(profile.getWindow().getDecorView()));
        OnScreen.shown(profile.getWindow().getDecorView(), "个人资料");
        // 所在城市 lists the cities and finds one by its whole pinyin: a tap on it is her city
        OnScreen.tap(profile.getWindow().getDecorView(), "所在城市");
        ActivityController<? extends Activity> city = follow(app);
        View cities = city.get().getWindow().getDecorView();
        StartApp.idleUntil(() -> OnScreen.find(cities, "上海") != null);
        ((EditText) city.get().findViewById(R.id.search_et_search)).setText("guangzhou");
        StartApp.idleUntil(() -> OnScreen.find(cities, "上海") == null && OnScreen.find(cities, "广州") != null);
        OnScreen.tap(cities, "广州");
        assertTrue(city.get().isFinishing());
        city.pause().stop().destroy();
        assertEquals("广州", ((TextView) profile.findViewById(R.id.mycity_text)).getText().toString());
        View rankRow = profile.findViewById(R.id.user_rank);
        assertTrue("the rank row shows", rankRow.isShown());
        assertEquals("LV3", ((TextView) profile.findViewById(R.id.rank_value)).getText().toString());

        shadowOf(app).clearNextStartedActivities();
        rankRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent rankPage = shadowOf(app).getNextStartedActivity();
        assertNotNull("the rank page opens", rankPage);
        assertEquals(WebViewActivity.class.getName(), rankPage.getComponent().getClassName());
        assertFalse(profile.isFinishing());

        SettingsTest.tapWord(profile.getWindow().getDecorView(), "我的账号");
        View safe = follow(app).get().getWindow().getDecorView();
        for (String row : new String[]{"修改密码", "手机号", "QQ", "微信", "新浪微博", "账号保护", "注销账号"}) {
            assertNotNull("账号与安全 shows " + row, SettingsTest.wordShown(safe, row));
        }
        assertNotNull("her phone is the one she signs in with", SettingsTest.wordShown(safe, "当前登录"));
        SettingsTest.tapWord(safe, "账号保护");
        Activity protect = follow(app).get();
        assertEquals("com.velmefen.seeyou.ui.activity.user.safe.AccountSafeActivity", protect.getClass().getName());
        // its switch has its word beside it
        OnScreen.shown(protect.getWindow().getDecorView(), "账号保护");

        // 注销账号 sends her words and a picture (uploaded first): she is thanked and the form is cleared
        TopicPublishTest.MediaStoreWithPictures.paths = new String[]{FeedBackTest.picture(app, "IMG_U.jpg")};
        Robolectric.setupContentProvider(TopicPublishTest.MediaStoreWithPictures.class, "media");
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        SettingsTest.tapWord(safe, "注销账号");
        Activity unregister = follow(app).get();
        StartApp.idleUntil(() -> OnScreen.find(unregister.getWindow().getDecorView(), "提交") != null);
        OnScreen.tapAt(unregister.findViewById(R.id.publish_iv1));
        Activity album = follow(app).get();
        android.widget.GridView pictures = album.findViewById(R.id.gv);
        StartApp.idleUntil(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getWidth() > 0);
        OnScreen.tapAt(pictures.getChildAt(0).findViewById(R.id.iv));
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.tap(album.getWindow().getDecorView(), "确定");
        StartApp.idleUntil(() -> !org.robolectric.util.ReflectionHelpers.<java.util.List<?>>getField(unregister, "photoPaths").isEmpty());
        EditText words = unregister.findViewById(R.id.editContent);
        words.setText("不再需要这个账号了");
        OnScreen.tap(unregister.getWindow().getDecorView(), "提交");
        StartApp.idleUntil(() -> !PhoneProgressDialog.isShowing());
        assertFalse("反馈中 is gone", PhoneProgressDialog.isShowing());
        assertEquals("感谢你的反馈，青橙会尽快回复~", SettingsTest.toast());
        assertEquals("the form is cleared", "", words.getText().toString());
        // her row under the form: its words read on what is drawn behind them
        StartApp.idleUntil(() -> OnScreen.find(unregister.getWindow().getDecorView(), "不再需要这个账号了") != null);
        FeedBackTest.rowReads(unregister.getWindow().getDecorView(), "不再需要这个账号了");
        assertTrue("her row shows her picture", ((View) OnScreen.shown(unregister.getWindow().getDecorView(), "不再需要这个账号了").getParent()).findViewById(R.id.gvImage).isShown());
    }

    /**
     * Her profile's 收货地址 opens the address screen: its fields show their words (hers read on its ground), its 省市区 row opens
     * the region wheels (their title, 取消 and 确定), whose 确定 fills the row, and 保存 sends the address, which the server keeps as hers.
     */
    @Test
    public void herAddressIsSavedWithTheRegionSheChose() throws Exception {
        View header = signIn();
        Application app = RuntimeEnvironment.getApplication();
        OnScreen.tap(header, "禾苗");
        Activity profile = follow(app).get();
        OnScreen.tap(profile.getWindow().getDecorView(), "收货地址");
        Activity address = follow(app).get();
        View root = address.getWindow().getDecorView();
        // the screen asks the server for her saved address and, answered, fills its fields again with
        // it (ContactWayActivity's own order): she types once that is done
        StartApp.idleUntil(MyProfileTest::noTaskRuns);
        field(root, "收货人姓名").setText("禾苗");
        field(root, "详细地址").setText("文一西路 1 号");
        field(root, "邮政编码").setText("310000");
        field(root, "联系电话").setText("13800138000");
        // her typed words read on the page's ground (4.5:1)
        for (String hint : new String[]{"收货人姓名", "详细地址", "邮政编码", "联系电话"}) {
            EditText typed = field(root, hint);
            int behind = CommunityTabTest.drawnAt(typed, typed.getWidth() - 2, 2);
            assertTrue(hint + ": her words " + Integer.toHexString(typed.getCurrentTextColor()) + " read on " + Integer.toHexString(behind),
                    RecordTabTest.contrast(typed.getCurrentTextColor(), behind) >= 4.5);
        }
        OnScreen.tap(root, "省市区");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog regions = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the region wheels open", regions != null && regions.isShowing());
        View wheels = regions.getWindow().getDecorView();
        OnScreen.shown(wheels, "选择省市区");
        OnScreen.shown(wheels, "取消");
        for (int id : new int[]{R.id.wheelSheng, R.id.wheelShi, R.id.wheelQu}) {
            View wheel = wheels.findViewById(id);
            assertTrue("a wheel shows", wheel.isShown() && wheel.getWidth() > 0 && wheel.getHeight() > 0);
        }
        OnScreen.tap(wheels, "确定");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(regions.isShowing());
        String region = ((TextView) address.findViewById(R.id.tv_shengshiqu_content)).getText().toString();
        assertFalse("the row shows the region", region.isEmpty());

        OnScreen.tap(root, "保存");
        StartApp.idleUntil(() -> address.isFinishing());
        assertEquals("收货地址保存成功~", SettingsTest.toast());
        // kept by the server as hers, with the region she chose
        com.alibaba.fastjson.JSONArray kept = null;
        for (Object entry : StartApp.backend.<com.alibaba.fastjson.JSONObject>data("account").getJSONArray("users")) {
            if ("13800138000".equals(((com.alibaba.fastjson.JSONObject) entry).getString("phone"))) {
                kept = ((com.alibaba.fastjson.JSONObject) entry).getJSONArray("addresses");
            }
        }
        assertEquals("her one address: " + kept, 1, kept == null ? 0 : kept.size());
        com.alibaba.fastjson.JSONObject sent = kept.getJSONObject(0);
        assertEquals("禾苗", sent.getString("recipient"));
        assertEquals("文一西路 1 号", sent.getString("detail"));
        assertEquals("310000", sent.getString("postcode"));
        assertTrue("the region's province is kept", sent.getIntValue("province") > 0);
        assertTrue("and its city", sent.getIntValue("city") > 0);

        // her profile, opened again, takes her address from the server (/user_address) into her details
        profile.onBackPressed();
        OnScreen.tap(header, "禾苗");
        Activity reopened = follow(app).get();
        com.oblatia.pregnancy.controller.my.MyProfileController details = org.robolectric.util.ReflectionHelpers.getField(reopened, "myProfileController");
        StartApp.idleUntil(() -> "文一西路 1 号".equals(details.getUserInfo().getUserAddress()));
        assertEquals("文一西路 1 号", details.getUserInfo().getUserAddress());
        assertEquals("禾苗", details.getUserInfo().getUserDeliveryName());
        assertEquals("310000", details.getUserInfo().getZipCode());
    }

    /** The field shown under root, with a size, that asks for this word (its hint). */
    /** Whether no task of the program's older task pools (SeeyouAsyncTask) runs or waits, nor its answer to the screen. */
    private static boolean noTaskRuns() {
        for (int pass = 0; pass < 2; pass++) {
            for (java.util.concurrent.ExecutorService pool : (java.util.concurrent.ExecutorService[]) org.robolectric.util.ReflectionHelpers
                    .getStaticField(com.oblatia.sdk.common.taskold.SeeyouAsyncTask.class, "POOLS")) {
                if (pool != null && (((java.util.concurrent.ThreadPoolExecutor) pool).getActiveCount() > 0
                        || !((java.util.concurrent.ThreadPoolExecutor) pool).getQueue().isEmpty())) {
                    return false;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    private static EditText field(View root, String hint) {
        if (root instanceof EditText && root.isShown() && root.getWidth() > 0 && root.getHeight() > 0
                && hint.contentEquals(String.valueOf(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            EditText found = field(((android.view.ViewGroup) root).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        if (root == root.getRootView()) {
            throw new AssertionError("a field asks for " + hint);
        }
        return null;
    }

    /** The title bars shown under root. */
    private static int shownTitleBars(View root) {
        int bars = root instanceof com.oblatia.framework.ui.common.TitleBarCommon && root.isShown() ? 1 : 0;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            bars += shownTitleBars(((android.view.ViewGroup) root).getChildAt(i));
        }
        return bars;
    }

    /** Signs in by phone (the server's account 禾苗) through the "me" tab's header, which it returns. */
    static View signIn() throws Exception {
        View header = meTab(StartApp.startFromLauncher());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // signed out, the header asks her to 登录
        OnScreen.tap(header, "登录");
        Activity login = follow(app).get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        login.findViewById(R.id.login_btn_finish).performClick();
        TextView name = header.findViewById(R.id.tvUserName);
        StartApp.idleUntil(() -> "禾苗".equals(name.getText().toString()));
        shadowOf(app).clearNextStartedActivities();
        return header;
    }

    /** The "me" tab's header, the tab tapped. */
    static View meTab(Activity screen) {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView)).getChildAt(0);
    }

    /** Starts the activity that the program started . */
    static ActivityController<? extends Activity> follow(Application app) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity is started", started);
        ActivityController<? extends Activity> next = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

}
