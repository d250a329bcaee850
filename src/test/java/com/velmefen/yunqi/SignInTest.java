package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.app.common.model.BaseLoginListener;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpHelper;
import com.quavolix.eco.main.EcoController;
import com.velmefen.baby.ui.utils.BabyBronDayUtil;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.countrycode.MyCountryCodeModel;
import com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByLocalActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okio.Buffer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The "me" tab's not-signed-in header opens the login screen; a phone sign-in there is sent to the
 * server, which answers the account of that phone with a token: the user is signed in and the "me"
 * tab shows her, with her due date, and 账号与安全 her bound phone, the one she signed in with. From
 * the login screen, a phone registration with a country picked from the country list asks the
 * server for a code, which it answers as sent: the code screen opens, counting down the wait before
 * another on its button, and the code with a password
 * registers her and signs her in; a mother who registers keeps her baby's birthday, as a sign-in
 * keeps what she set before it, and completes her baby's gender on 快速设置 to upload. 找回密码: a
 * search for the account by a nickname that no account has
 * shows that none was found, by hers shows her account's phone (in part) with its sign-in; 查看本机账号
 * lists the accounts signed in from this phone. A sign-in that the shop opens tells the shop that she signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class SignInTest {

    /** What the program asked of the server: "METHOD path?query body" per request. */
    private static final List<String> logins = new CopyOnWriteArrayList<>();

    private static final Interceptor RECORDER = chain -> {
        Buffer body = new Buffer();
        if (chain.request().body() != null) {
            chain.request().body().writeTo(body);
        }
        logins.add(chain.request().method() + " " + chain.request().url().encodedPath() + "?" + chain.request().url().query()
                + " " + body.readUtf8());
        return chain.proceed(chain.request());
    };

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
        HttpHelper.addInterceptor(RECORDER);
    }

    /** Each test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
        logins.clear();
    }

    @AfterClass
    public static void stopServer() {
        HttpHelper.removeInterceptor(RECORDER);
        StartApp.stopServer();
    }

    @Test
    public void phoneSignInSignsTheUserInAndTheMeTabShowsHer() throws Exception {
        Activity login = openLogin();
        Application app = RuntimeEnvironment.getApplication();
        // the fields say what goes in them; 找回密码, the overseas phone's sign-in and the others show their words
        assertHint(login, R.id.login_et_email, "请输入手机号");
        assertHint(login, R.id.login_et_password, "请输入密码");
        for (String word : new String[]{"找回密码", "海外手机登录", "QQ", "微信", "新浪微博"}) {
            OnScreen.shown(login.getWindow().getDecorView(), word);
        }
        ((EditText) login.findViewById(R.id.login_et_email)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        assertEquals("the login button has its word", "登录", ((TextView) login.findViewById(R.id.login_btn_finish)).getText().toString());
        login.findViewById(R.id.login_btn_finish).performClick();
        StartApp.idleUntil(() -> UserController.getInstance().isLogin(app) && login.isFinishing());

        List<String> sent = sentTo("POST /v2/logins");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"account\":\"13800138000\"") && sent.get(0).contains("\"platform\":\"phone\""));
        assertTrue("the user is signed in", UserController.getInstance().isLogin(app));
        assertEquals("the server's user", 77, UserController.getInstance().getUserId(app));
        assertTrue("the login screen closes", login.isFinishing());
        assertFalse("its progress dialog is gone", PhoneProgressDialog.isShowing());
        TextView name = header.findViewById(R.id.tvUserName);
        StartApp.idleUntil(() -> "禾苗".equals(name.getText().toString()));
        assertTrue("the me tab shows her", name.isShown());
        assertEquals("禾苗", name.getText().toString());
        assertFalse("the not-signed-in button is gone", header.findViewById(R.id.btnLogin).isShown());
        TextView pregnancy = header.findViewById(R.id.tvPregnancyDes);
        StartApp.idleUntil(() -> pregnancy.getText().toString().endsWith("2027-05-20"));
        assertEquals("her mode shows her due date", "设置预产期\n2027-05-20", pregnancy.getText().toString());
        // her avatar, fetched at her id from the upload server, in place of the default photo
        ImageView avatar = header.findViewById(R.id.lvHeadIcon);
        StartApp.idleUntil(() -> isAvatarColour(middleColour(avatar)));
        assertTrue("the me tab shows her avatar: " + Integer.toHexString(middleColour(avatar)), isAvatarColour(middleColour(avatar)));

        // her bindings, asked right after the sign-in: 账号与安全 (her profile's account row) shows her phone
        StartApp.idleUntil(() -> "13800138000".equals(UserDao.getInstance(app).getPhoneBinding()));
        shadowOf(app).clearNextStartedActivities();
        header.findViewById(R.id.userInfoLayout).performClick();
        follow(app).findViewById(R.id.edit_rl_account).performClick();
        TextView phone = follow(app).findViewById(R.id.edit_et_phone);
        assertTrue("the phone row shows", phone.isShown());
        assertEquals("the phone row shows the phone she signed in with", "13800138000", phone.getText().toString());
    }

    @Test
    public void aSignInOpenedFromTheShopTellsTheShop() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        List<String> told = new CopyOnWriteArrayList<>();
        shadowOf(app).clearNextStartedActivities();
        EcoController.getInstance(app).openLogin(screen, new BaseLoginListener() {
            public void a(Activity activity) { told.add("signed in"); }
            public void b(Activity activity) { told.add("left"); }
            public void a(Activity activity, String result) { told.add("signed in"); }
            public void a() { told.add("signed in"); }
            public void b() { told.add("cancelled"); }
        });
        Activity login = follow(app);
        // a phone of her own, so that the server's mother keeps her profile for the other tests
        ((EditText) login.findViewById(R.id.login_et_email)).setText("13300133000");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        login.findViewById(R.id.login_btn_finish).performClick();
        StartApp.idleUntil(() -> !told.isEmpty());
        assertEquals("the shop is told she signed in", "[signed in]", told.toString());
    }

    /** Near the colour of her picture in the server's data (0xec80a0), not the default photo's (0xff8fa3). */
    private static boolean isAvatarColour(int colour) {
        return Math.abs(Color.red(colour) - 0xec) < 8 && Math.abs(Color.green(colour) - 0x80) < 8
                && Math.abs(Color.blue(colour) - 0xa0) < 8;
    }

    /** The colour at the middle of the view as it draws; 0 while it has no size. */
    private static int middleColour(ImageView view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void phoneRegistrationWithAPickedCountryGetsACodeAndRegisters() throws Exception {
        Activity login = openLogin();
        Application app = RuntimeEnvironment.getApplication();
        OnScreen.tap(login.getWindow().getDecorView(), "注册");
        Activity phone = follow(app);
        View form = phone.getWindow().getDecorView();
        assertHint(phone, R.id.ed_phone_code, "请输入手机号");
        OnScreen.tap(form, "选择地区");
        Activity countries = follow(app);
        ListView list = countries.findViewById(R.id.listview);
        StartApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        while (!"中国香港".equals(((MyCountryCodeModel) list.getItemAtPosition(row)).country_code_zh_name)) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue("the country list closes", countries.isFinishing());
        assertEquals("中国香港(+852)", ((TextView) phone.findViewById(R.id.tv_country_code)).getText().toString());

        ((EditText) phone.findViewById(R.id.ed_phone_code)).setText("91234567");
        View send = OnScreen.shown(form, "获取验证码");
        assertFalse("sending waits for the agreement", send.isEnabled());
        for (String page : new String[]{"《用户使用协议》", "《免责声明》", "《隐私政策》"}) {
            OnScreen.shown(form, page);
        }
        OnScreen.tap(form, "我已阅读并同意");
        assertTrue(send.isEnabled());
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tap(send);
        StartApp.idleUntil(() -> sentTo("POST /v2/logins").size() == 1 && shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(1, sentTo("POST /v2/logins").size());
        assertFalse("its progress dialog is gone", PhoneProgressDialog.isShowing());
        Activity code = follow(app);
        assertEquals("the code screen opens", "RegisterPhoneCodeActivity", code.getClass().getSimpleName());
        assertEquals("+852  91234567", ((TextView) code.findViewById(R.id.tv_phone)).getText().toString());
        // the wait before another code counts down on its button
        TextView again = code.findViewById(R.id.btn_afresh);
        StartApp.idleUntil(() -> again.getText().toString().matches("重新发送\\(\\d+\\)"));
        assertTrue(again.getText().toString(), again.getText().toString().matches("重新发送\\(\\d+\\)") && !again.isEnabled());
        assertHint(code, R.id.ed_phone_code, "请输入手机接收到的验证码");
        assertHint(code, R.id.ed_password, "请输入密码");
        assertHint(code, R.id.ed_password_two, "请再次输入密码");
        ((EditText) code.findViewById(R.id.ed_phone_code)).setText("123456");
        ((EditText) code.findViewById(R.id.ed_password)).setText("secret123");
        ((EditText) code.findViewById(R.id.ed_password_two)).setText("secret123");
        OnScreen.tap(code.getWindow().getDecorView(), "注册");
        StartApp.idleUntil(() -> code.isFinishing() && header.findViewById(R.id.btnLogin).getVisibility() == View.GONE);

        List<String> sent = sentTo("POST /v2/logins");
        assertEquals(2, sent.size());
        assertTrue(sent.get(1), sent.get(1).contains("\"account\":\"91234567\"") && sent.get(1).contains("\"authnum\":\"123456\""));
        assertTrue("she is registered and signed in", UserController.getInstance().isLogin(app));
        assertTrue("the code screen closes", code.isFinishing());
        assertEquals("the me tab shows her signed in", View.GONE, header.findViewById(R.id.btnLogin).getVisibility());
    }

    /**
     * A mother (she chose 我是辣妈 and her baby's birthday on the me tab) registers a new phone: as a
     * sign-in keeps what she set before it, her record tab shows her baby's age from that birthday;
     * her baby reaches the server, born on that day, and the program takes it for hers; 上传 has her
     * complete it on 快速设置 (its gender, 小公主), and then opens the upload menu.
     */
    @Test
    public void aMotherWhoRegistersKeepsHerBabysBirthday() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        ReflectionHelpers.callStaticMethod(ModeChangeTest.class, "becomeMother", ClassParameter.from(Application.class, app),
                ClassParameter.from(Activity.class, screen), ClassParameter.from(int.class, lastYear));
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Activity login = openLogin(screen);
        OnScreen.tap(login.getWindow().getDecorView(), "注册");
        Activity phone = follow(app);
        ((EditText) phone.findViewById(R.id.ed_phone_code)).setText("13500135000");
        phone.findViewById(R.id.check_box).performClick();
        phone.findViewById(R.id.edit_btn_login).performClick();
        StartApp.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity code = follow(app);
        ((EditText) code.findViewById(R.id.ed_phone_code)).setText("123456");
        ((EditText) code.findViewById(R.id.ed_password)).setText("secret123");
        ((EditText) code.findViewById(R.id.ed_password_two)).setText("secret123");
        code.findViewById(R.id.btn_ok).performClick();
        // registered: the login screens close (her account is stored) and the main screen is in front again
        StartApp.idleUntil(() -> code.isFinishing() && login.isFinishing());
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        String age = BabyBronDayUtil.getInstance().formatAge(java.sql.Date.valueOf(LocalDate.of(lastYear, 5, 10)), BabyBronDayUtil.now());
        StartApp.idleUntil(() -> age.contentEquals(babyAge(screen).getText()));
        assertEquals("her record tab shows her baby's age", age, babyAge(screen).getText().toString());
        // her baby reaches the server on registering, as a pregnant user's does: hers, born on that day,
        // and the program takes it for hers (it names it)
        StartApp.idleUntil(() -> serversBaby("13500135000") != null && "宝宝".equals(serversBaby("13500135000").getString("nickname")));
        assertNotNull("the server has her baby", serversBaby("13500135000"));
        assertEquals("born on her birthday", lastYear + "-05-10", serversBaby("13500135000").getString("birthday"));
        assertEquals("the program names it", "宝宝", serversBaby("13500135000").getString("nickname"));

        // 上传 asks her to complete her baby on 快速设置: she picks 小公主 from the gender row's icon, and
        // 完成 saves it on the server (her baby has its id there: a change); 上传 then opens the upload menu
        View record = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        Activity setup = BabyInfoTest.follow(screen, OnScreen.shown(record, "上传"));
        assertEquals("com.velmefen.baby.ui.main.quickset.QuickSetActivity", setup.getClass().getName());
        View form = setup.getWindow().getDecorView();
        OnScreen.tap(form, "请选择宝宝性别");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog gender = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.oblatia.framework.ui.widgets.wheel.WheelView wheel = gender.findViewById(R.id.pop_wv);
        wheel.setCurrentItem(java.util.Arrays.asList(wheel.getAdapter()).indexOf("女"));
        // its bar, as the date dialog's: 取消, its title 宝宝性别 and 确定, which applies it, tapped where it is drawn
        int[] title = new int[2];
        int[] ok = new int[2];
        OnScreen.shown(gender.getWindow().getDecorView(), "宝宝性别").getLocationInWindow(title);
        View okButton = OnScreen.shown(gender.getWindow().getDecorView(), "确定");
        okButton.getLocationInWindow(ok);
        assertEquals("确定 is on the title's bar", title[1], ok[1]);
        OnScreen.tapAt(okButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", ((TextView) setup.findViewById(R.id.tv_gender)).getText().toString());
        // the birthday row's icon opens its dialog (设置宝宝生日); the day turned to the 11th, 确定 applies it
        OnScreen.tap(form, "设置宝宝生日");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog date = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        OnScreen.shown(date.getWindow().getDecorView(), "设置宝宝生日");
        com.oblatia.framework.ui.widgets.wheel.WheelView days = date.findViewById(R.id.pop_wv_minute);
        days.setCurrentItem(java.util.Arrays.asList(days.getAdapter()).indexOf("11日"));
        OnScreen.tap(date.getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lastYear + "-05-11", ((TextView) setup.findViewById(R.id.tv_birthday)).getText().toString());
        OnScreen.tap(form, "完成");
        StartApp.idleUntil(() -> setup.isFinishing() && serversBaby("13500135000").getIntValue("gender") == 2);
        assertEquals("her baby is a girl on the server", 2, serversBaby("13500135000").getIntValue("gender"));
        assertEquals("born on the day she chose", lastYear + "-05-11", serversBaby("13500135000").getString("birthday"));
        assertTrue("her baby is saved with it", sentTo("POST /multi_baby").stream().anyMatch(sent -> sent.contains("\"gender\":\"2\"")));
        OnScreen.tap(record, "上传");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("she can upload", chooser.isShowing() && chooser.getClass().getName().endsWith("MediaChooseDialog"));
    }

    /** The server's own baby of the user of the phone (ModeChangeTest), or null. */
    private static com.alibaba.fastjson.JSONObject serversBaby(String phone) {
        return ReflectionHelpers.callStaticMethod(ModeChangeTest.class, "serversBaby", ClassParameter.from(String.class, phone));
    }

    /** The record tab's header: her baby's age. */
    private static TextView babyAge(Activity screen) {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())
                .getView().findViewById(R.id.baby_age_tv);
    }

    @Test
    public void nicknameSearchFindsTheAccountOfTheNicknameOnly() throws Exception {
        Activity login = openLogin();
        Application app = RuntimeEnvironment.getApplication();
        OnScreen.tap(login.getWindow().getDecorView(), "找回密码");
        // 找回账号和密码: its rows, each its word; she finds her account by her nickname
        View retrieve = follow(app).getWindow().getDecorView();
        for (String way : new String[]{"手机验证", "邮箱验证", "查看本机账号"}) {
            OnScreen.shown(retrieve, way);
        }
        OnScreen.tap(retrieve, "通过昵称找回账号");
        Activity byNickname = follow(app);
        View form = byNickname.getWindow().getDecorView();
        TextView hint = byNickname.findViewById(R.id.tvHine);
        // a nickname that no account has finds nothing
        search(byNickname, "小雨点");
        StartApp.idleUntil(() -> hint.getText().length() > 0);
        assertEquals(1, sentTo("POST /forget_account").size());
        assertTrue(hint.isShown());
        assertEquals("该昵称没有找到相关的登陆账号", hint.getText().toString());

        // hers finds her account: its phone, in part, and its sign-in
        search(byNickname, "禾苗");
        StartApp.idleUntil(() -> hint.getText().toString().startsWith("该账号"));
        assertEquals("该账号通过手机号码138****8000登录", hint.getText().toString());
        OnScreen.shown(form, "登录");
    }

    @Test
    public void theAccountsSignedInFromThisPhoneAreListed() throws Exception {
        Activity login = openLogin();
        Application app = RuntimeEnvironment.getApplication();
        OnScreen.tap(login.getWindow().getDecorView(), "找回密码");
        Activity retrieve = follow(app);
        // she finds her account by her nickname and signs in with it from this phone
        OnScreen.tap(retrieve.getWindow().getDecorView(), "通过昵称找回账号");
        Activity byNickname = follow(app);
        search(byNickname, "禾苗");
        StartApp.idleUntil(() -> byNickname.findViewById(R.id.login_et_email).isShown());
        ((EditText) byNickname.findViewById(R.id.login_et_email)).setText("13800138000");
        ((EditText) byNickname.findViewById(R.id.login_et_password)).setText("secret123");
        OnScreen.tap(byNickname.getWindow().getDecorView(), "登录");
        StartApp.idleUntil(() -> UserController.getInstance().isLogin(app));

        // 查看本机账号: her phone (in part), not the phone of an account never signed in here
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tap(retrieve.getWindow().getDecorView(), "查看本机账号");
        // (a main screen that the program starts late under load may come in between)
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).peekNextStartedActivity() != null && !shadowOf(app).peekNextStartedActivity().getComponent()
                .getClassName().equals(RetrieveByLocalActivity.class.getName())) {
            shadowOf(app).getNextStartedActivity();
        }
        View accounts = follow(app).getWindow().getDecorView();
        StartApp.idleUntil(() -> OnScreen.find(accounts, "138****8000") != null);
        OnScreen.shown(accounts, "138****8000");
        assertTrue(OnScreen.find(accounts, "137****7000") == null);
    }

    /** Types the nickname (as she does, a word at a time) and taps 搜索. */
    private static void search(Activity byNickname, String word) {
        EditText nickname = byNickname.findViewById(R.id.ed_nickname);
        nickname.setText(word.substring(0, 1));
        nickname.append(word.substring(1));
        OnScreen.tap(byNickname.getWindow().getDecorView(), "搜索");
    }

    /** The field shows, with a size, and its hint. */
    private static void assertHint(Activity screen, int field, String hint) {
        EditText edit = screen.findViewById(field);
        assertTrue(hint + " shows", edit.isShown() && edit.getWidth() > 0 && edit.getHeight() > 0);
        assertEquals(hint, String.valueOf(edit.getHint()));
    }

    /** The requests sent to a method and path. */
    private static List<String> sentTo(String methodAndPath) {
        List<String> sent = new ArrayList<>();
        for (String request : logins) {
            if (request.startsWith(methodAndPath + "?")) {
                sent.add(request);
            }
        }
        return sent;
    }

    /** The "me" tab's list header, as the last openLogin found it. */
    private static View header;

    /** From the launcher to the login screen, through the "me" tab's not-signed-in header. */
    private static Activity openLogin() throws Exception {
        return openLogin(StartApp.startFromLauncher());
    }

    private static Activity openLogin(Activity screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        View meTab = tabHost.getTabWidget().getChildTabViewAt(4);
        assertEquals("未登录", ((TextView) meTab.findViewById(R.id.tab_widget_text)).getText().toString());
        meTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        ListView list = page.findViewById(R.id.listView);
        header = list.getChildAt(0);
        assertTrue("the list shows its header", header != null && header.isShown());
        View loginButton = header.findViewById(R.id.btnLogin);
        assertTrue("the not-signed-in header shows its login button", loginButton.isShown());
        shadowOf(app).clearNextStartedActivities();
        loginButton.performClick();
        return follow(app);
    }

    /** Starts the activity that the program started. */
    private static Activity follow(Application app) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity is started", started);
        Activity next = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }
}
