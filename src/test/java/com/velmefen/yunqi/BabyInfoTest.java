package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.pregnancy.controller.MainController;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.velmefen.baby.event.PermissionChangeEvent;
import com.velmefen.baby.ui.main.relative.ui.SwitchBabyActivity;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.views.AxisEmptyLayout;

import de.greenrobot.event.EventBus;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * From the record tab: the server's mother, signed in, taps her baby's name and sees the baby's
 * information that the server keeps (data/baby.json); the switch-baby entry's scan opens the
 * invitation scanner; a lost permission is told in a dialog. A new mother sets up her baby and
 * renames it; the mother's record tab title opens the grid of her babies, she invites relatives (the
 * invitation page gives her baby's code and shares it) and her relation is kept, one of her own
 * naming with its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class BabyInfoTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** Each test starts the app as a new process, and with the server's data as shipped. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
        StartApp.backend.reset();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void babyNameOpensTheBabyInformation() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TimeLinePublishTest.signInAsTheServersMother();
        View recordTab = recordTab(screen);
        TextView babyName = recordTab.findViewById(R.id.baby_name_tv);
        // the header shows the server's baby once her babies are loaded
        StartApp.idleUntil(() -> babyName.isShown() && "小米".contentEquals(babyName.getText()));

        Activity info = follow(screen, (View) babyName.getParent());
        assertEquals("com.velmefen.baby.ui.main.babyinfo.BabyInformationActivity", info.getClass().getName());
        assertFalse("the baby's information stays open", info.isFinishing());
        View details = info.findViewById(R.id.scroll_view);
        TextView nickname = details.findViewById(R.id.tv_nickname);
        TextView relation = details.findViewById(R.id.tv_somebody);
        StartApp.idleUntil(() -> nickname.isShown() && "小米".contentEquals(nickname.getText()) && "妈妈".contentEquals(relation.getText()));
        assertTrue("it shows the baby's details", nickname.isShown() && relation.isShown());
        assertEquals("小米", nickname.getText().toString());
        assertEquals("妈妈", relation.getText().toString());
        // each row shows its word beside its value; her baby's gender row, tapped, opens its picker
        assertWordInEntry("宝宝生日", (TextView) OnScreen.shown(details, "宝宝生日"), details.findViewById(R.id.rl_baby_birthday));
        assertWordInEntry("2025-05-10", (TextView) details.findViewById(R.id.tv_birthday), details.findViewById(R.id.rl_baby_birthday));
        assertWordInEntry("女孩", (TextView) details.findViewById(R.id.tv_gender), details.findViewById(R.id.rl_baby_gender));
        Dialog before = ShadowDialog.getLatestDialog();
        OnScreen.tap(details, "宝宝性别");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the gender picker opens", ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // the cover begins the screen, with no window title bar over it
        int[] cover = new int[2];
        details.findViewById(R.id.img_baby_cover).getLocationOnScreen(cover);
        assertEquals("nothing above the cover", 0, cover[1]);
        // 点击更换封面 reads on the cover drawn behind it (her baby has no cover picture: its placeholder)
        android.widget.ImageView coverShown = details.findViewById(R.id.img_baby_cover);
        StartApp.idleUntil(() -> coverShown.getDrawable() != null);
        View tip = OnScreen.shown(details, "点击更换封面");
        int behind = CommunityTabTest.drawnAt(tip, 1, 1);
        assertTrue("点击更换封面 reads on the cover drawn behind it, #" + Integer.toHexString(behind),
                RecordTabTest.contrast(((TextView) tip).getCurrentTextColor(), behind) >= 4.5);
        // its back (返回) over the cover, tapped where it is drawn, closes the information
        CommunityTabTest.tapAt(OnScreen.shown(details, "返回"));
        assertTrue("back, tapped where it is drawn, closes it", info.isFinishing());
    }

    @Test
    public void newMotherSetsUpAndRenamesHerBaby() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        // a new phone (a new user of the server); then "I am a mother" on the me tab
        TimeLinePublishTest.signIn("13900139000");
        ReflectionHelpers.callStaticMethod(ModeChangeTest.class, "becomeMother", ClassParameter.from(Application.class, app),
                ClassParameter.from(Activity.class, screen), ClassParameter.from(int.class, Calendar.getInstance().get(Calendar.YEAR) - 1));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        View page = recordTab(screen);
        // the moment her record tab's baby list, on another thread, gives her own row the server's id
        // (BabyMultiManager.updateBabyInfo before its refreshCache): the active baby is still held under
        // the id no row has now; a login meanwhile keeps her age in the header
        TextView age = TimeLinePublishTest.find(page.findViewById(R.id.pull_list_view), TextView.class, R.id.baby_age_tv);
        String shownAge = age.getText().toString();
        BabyMultiManager babyStore = ((MainController) ReflectionHelpers.getField(screen, "mainController")).getBabyMultiManager();
        babyStore.getActiveBaby();
        BabyDO own = babyStore.findAccountBaby();
        own.setId(own.getId() - 1);
        babyStore.setAccountBaby(own);
        EventBus.getDefault().post(new LoginEvent<Object>(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the header keeps her age", shownAge.length() > 0 && shownAge.contentEquals(age.getText()));
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

        // the empty time line's upload asks her to set up her baby first
        Activity setup = follow(screen, TimeLinePublishTest.find(TimeLinePublishTest.find(page, AxisEmptyLayout.class, View.NO_ID), View.class, R.id.txt_upload));
        assertEquals(app.getString(R.string.need_set_babyinfo),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
        assertEquals("com.velmefen.baby.ui.main.quickset.QuickSetActivity", setup.getClass().getName());
        ((TextView) setup.findViewById(R.id.et_baby_nickname)).setText("豆豆");
        ((TextView) setup.findViewById(R.id.tv_birthday)).setText((Calendar.getInstance().get(Calendar.YEAR) - 1) + "-05-10");
        // her gender from its dialog, whose buttons have their words
        setup.findViewById(R.id.imgGender).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) gender.findViewById(R.id.dialog_btnCancel)).getText().toString());
        assertEquals("确定", ((TextView) gender.findViewById(R.id.dialog_btnOk)).getText().toString());
        gender.findViewById(R.id.dialog_btnOk).performClick();
        assertEquals("女", ((TextView) setup.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("完成", ((TextView) setup.findViewById(R.id.tv_finish)).getText().toString());
        setup.findViewById(R.id.tv_finish).performClick();
        StartApp.idleUntil(() -> setup.isFinishing() && "豆豆".contentEquals(headerName(page).getText()));
        assertTrue("the baby is set up", setup.isFinishing());
        assertEquals("the header shows her", "豆豆", headerName(page).getText().toString());
        assertEquals("the save is told", "保存成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue("she can upload", chooser.isShowing() && chooser.getClass().getName().endsWith("MediaChooseDialog"));
        // its photo and video entries show their pictures and words, which lie in what she taps
        assertWordInEntry("照片", chooser.findViewById(R.id.photo_publish_tv), chooser.findViewById(R.id.ll_up_photo));
        assertWordInEntry("视频", chooser.findViewById(R.id.video_publish_tv), chooser.findViewById(R.id.ll_up_video));
        for (int picture : new int[]{R.id.img_photo, R.id.img_video}) {
            View shown = chooser.findViewById(picture);
            assertTrue("its picture shows", shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        // its close, 取消, shows and closes the menu
        ArrayList<View> close = new ArrayList<View>();
        chooser.getWindow().getDecorView().findViewsWithText(close, "取消", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("its close shows", close.size() == 1 && close.get(0).isShown() && close.get(0).getHeight() > 0);
        close.get(0).performClick();
        StartApp.idleUntil(() -> !chooser.isShowing());
        assertFalse("the menu closes", chooser.isShowing());

        // renamed on the baby's information (宝宝小名), kept when she leaves it
        Activity info = follow(screen, (View) headerName(page).getParent());
        View details = info.findViewById(R.id.scroll_view);
        Activity rename = follow(info, OnScreen.shown(details, "宝宝小名"));
        // its clear button (清除) empties the name
        OnScreen.tap(rename.getWindow().getDecorView(), "清除");
        assertEquals("", ((TextView) rename.findViewById(R.id.et_baby_nickname)).getText().toString());
        ((TextView) rename.findViewById(R.id.et_baby_nickname)).setText("糖豆");
        assertEquals("保存", ((TextView) rename.findViewById(R.id.tv_save)).getText().toString());
        rename.findViewById(R.id.tv_save).performClick();
        // 宝宝生日 opens its dialog (设置宝宝生日); the day turned to the 11th, 确定 applies it
        OnScreen.tap(details, "宝宝生日");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog date = ShadowDialog.getLatestDialog();
        OnScreen.shown(date.getWindow().getDecorView(), "设置宝宝生日");
        com.oblatia.framework.ui.widgets.wheel.WheelView days = date.findViewById(R.id.pop_wv_minute);
        days.setCurrentItem(java.util.Arrays.asList(days.getAdapter()).indexOf("11日"));
        assertOkReads(date);
        OnScreen.tap(date.getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
        String birthday = (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-05-11";
        assertEquals(birthday, ((TextView) details.findViewById(R.id.tv_birthday)).getText().toString());
        info.onBackPressed();
        StartApp.idleUntil(() -> info.isFinishing() && "糖豆".contentEquals(headerName(page).getText()));
        assertTrue("the information closes once the baby is kept", info.isFinishing());
        assertEquals("糖豆", headerName(page).getText().toString());

        // the baby switch lists her baby alone: a new user is no relative of the data's babies
        Activity babies = follow(screen, OnScreen.shown(page, "切换宝宝"));
        ListView list = babies.findViewById(R.id.lvFollowBaby);
        StartApp.idleUntil(() -> list.isShown() && list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals("糖豆", ((TextView) list.getChildAt(0).findViewById(R.id.tvBabyNickname)).getText().toString());
        // its entries show their words on the screen, each in the row she taps
        assertWordInEntry("输入邀请码", babies.findViewById(R.id.tvInvitationCode), babies.findViewById(R.id.rlInvitationCode));
        assertWordInEntry("邀请亲友", babies.findViewById(R.id.tvInviteRelative), babies.findViewById(R.id.rlInviteRelative));
        assertWordInEntry("管理", babies.findViewById(R.id.txt_manager), babies.findViewById(R.id.txt_manager));
        assertFalse("she has a baby: no 创建宝宝", babies.findViewById(R.id.tvCreateBaby).isShown());
        // the dimmed screen below its entries, tapped, closes it
        OnScreen.tapAt(OnScreen.shown(babies.getWindow().getDecorView(), "关闭"));
        StartApp.idleUntil(babies::isFinishing);
        assertTrue("the baby switch closes", babies.isFinishing());
    }

    /**
     * A pregnant mother, signed in with a new phone (her start set up her baby on the server), taps the
     * birthday row (宝宝生日) of the baby's information, which offers her due date, and picks one nine
     * days later: the row shows it, and the server keeps it as hers once she leaves; the home tab's day
     * and the me tab, which she had seen with the old date, follow it before any new start.
     */
    @Test
    public void pregnantMotherChangesHerDueDate() throws Exception {
        StartApp.application();
        TimeLinePublishTest.signIn("13600136000");
        Activity screen = StartApp.startFromLauncher();
        // she has seen her me tab, with the due date of her start (140 days on)
        TabHost tabs = screen.findViewById(android.R.id.tabhost);
        CommunityTabTest.tapAt(tabs.getTabWidget().getChildTabViewAt(4));
        OnScreen.shown(tabs.getRootView(), "设置预产期\n" + java.time.LocalDate.now().plusDays(140));
        // and looks at it a moment: it redraws at most once a second of the wall clock (MineFragment.refreshData)
        Thread.sleep(1000);
        View page = recordTab(screen);
        StartApp.idleUntil(() -> ReflectionHelpers.callStaticMethod(ModeChangeTest.class, "serversBaby", ClassParameter.from(String.class, "13600136000")) != null
                && !com.oblatia.sdk.common.task.TaskManager.getInstance().isRunning("post-multi-baby-info"));
        Activity info = follow(screen, (View) headerName(page).getParent());
        // the main screen goes behind it
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "stop"));
        View details = info.findViewById(R.id.scroll_view);
        OnScreen.tap(details, "宝宝生日");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        java.time.LocalDate due = java.time.LocalDate.now().plusDays(149);
        int[] wheels = {com.oblatia.framework.ui.R.id.wheel_dialog_first, com.oblatia.framework.ui.R.id.wheel_dialog_second, com.oblatia.framework.ui.R.id.wheel_dialog_third};
        String[] items = {due.getYear() + "年", due.getMonthValue() + "月", due.getDayOfMonth() + "日"};
        for (int i = 0; i < wheels.length; i++) {
            com.oblatia.framework.ui.widgets.wheel.WheelView wheel = picker.findViewById(wheels[i]);
            wheel.setCurrentItem(java.util.Arrays.asList(wheel.getAdapter()).indexOf(items[i]));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertOkReads(picker);
        OnScreen.tap(picker.getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(due.toString(), ((TextView) details.findViewById(R.id.tv_birthday)).getText().toString());
        CommunityTabTest.tapAt(OnScreen.shown(details, "返回"));
        StartApp.idleUntil(() -> info.isFinishing() && due.toString().equals(serversUser("13600136000").getString("duedate")));
        assertEquals("the server keeps her due date", due.toString(), serversUser("13600136000").getString("duedate"));

        // back on the main screen, before any new start: the home tab's day follows it (孕18周5天, 149 to go)
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        View home = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
        com.oblatia.pregnancy.home.widget.im.HRecyclerView strip = home.findViewById(R.id.crv_tab);
        StartApp.idleUntil(() -> OnScreen.find(selectedDay(strip), "孕18周5天") != null);
        OnScreen.shown(selectedDay(strip), "孕18周5天");
        OnScreen.shown(home.findViewById(R.id.headViewPager), "149");
        // and the me tab, opened by its tab, shows it under 设置预产期
        CommunityTabTest.tapAt(tabs.getTabWidget().getChildTabViewAt(4));
        StartApp.idleUntil(() -> OnScreen.find(tabs.getRootView(), "设置预产期\n" + due) != null);
        OnScreen.shown(tabs.getRootView(), "设置预产期\n" + due);
    }

    /** The home's day strip's tab of the chosen day (today's, as the home opens). */
    private static View selectedDay(com.oblatia.pregnancy.home.widget.im.HRecyclerView strip) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAdapterPosition(strip.getChildAt(i)) == strip.getSelectedPosition()) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tab for the chosen day");
    }

    /** A date dialog's 确定 reads on the title bar drawn behind it. */
    private static void assertOkReads(Dialog dialog) {
        View ok = OnScreen.shown(dialog.getWindow().getDecorView(), "确定");
        int bar = CommunityTabTest.drawnAt(ok, 1, 1);
        assertTrue("确定 reads on the bar drawn behind it, #" + Integer.toHexString(bar),
                RecordTabTest.contrast(((TextView) ok).getCurrentTextColor(), bar) >= 3);
    }

    /** The server's user of the phone (data/account.json as the server keeps it). */
    private static com.alibaba.fastjson.JSONObject serversUser(String phone) {
        for (Object entry : StartApp.backend.<com.alibaba.fastjson.JSONObject>data("account").getJSONArray("users")) {
            if (phone.equals(((com.alibaba.fastjson.JSONObject) entry).getString("phone"))) {
                return ((com.alibaba.fastjson.JSONObject) entry).getJSONObject("user");
            }
        }
        return null;
    }

    /** The text view shows the word on the screen, inside the entry that takes the tap. */
    private static void assertWordInEntry(String word, TextView text, View entry) {
        assertEquals(word, text.getText().toString());
        Rect shown = new Rect();
        Rect tapped = new Rect();
        assertTrue(word + " shows", text.getGlobalVisibleRect(shown) && shown.height() == text.getHeight());
        assertTrue(word + " lies in its entry", entry.isClickable() && entry.getGlobalVisibleRect(tapped) && tapped.contains(shown));
    }

    @Test
    public void motherInvitesRelatives() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        TimeLinePublishTest.signInAsTheServersMother();
        View recordTab = recordTab(screen);
        StartApp.idleUntil(() -> "小米".contentEquals(headerName(recordTab).getText()) && OnScreen.find(recordTab.findViewById(R.id.time_title), "小米") != null);

        // the title opens the baby grid, which lists her baby
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tap(recordTab.findViewById(R.id.time_title), "小米");
        Intent switcher = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velmefen.baby.ui.main.relative.ui.SwitchBabyActivity", switcher.getComponent().getClassName());
        Activity babyGrid = Robolectric.buildActivity(SwitchBabyActivity.class, switcher).setup().get();
        View grid = babyGrid.findViewById(R.id.grid_child);
        StartApp.idleUntil(() -> CommunityTabTest.shown(grid, "小米") != null);
        assertNotNull("the grid lists her baby", CommunityTabTest.shown(grid, "小米"));
        // with her picture, under the bar with her name; the dimmed screen below, tapped, closes it
        View picture = ((View) CommunityTabTest.shown(grid, "小米").getParent()).findViewById(R.id.img_photo);
        assertTrue("her picture shows", picture.isShown() && picture.getWidth() >= 80 && picture.getHeight() >= 80);
        OnScreen.shown(babyGrid.findViewById(R.id.rl_header), "小米");
        OnScreen.tapAt(OnScreen.shown(babyGrid.getWindow().getDecorView(), "关闭"));
        StartApp.idleUntil(babyGrid::isFinishing);
        assertTrue("the grid closes", babyGrid.isFinishing());

        // 切换宝宝's row: her picture small at the left, her name beside it; tapped by her name, it switches to her and closes
        Activity first = follow(screen, OnScreen.shown(recordTab, "切换宝宝"));
        ListView rows = first.findViewById(R.id.lvFollowBaby);
        StartApp.idleUntil(() -> rows.isShown() && rows.getChildCount() == 1);
        Rect iconAt = new Rect();
        Rect nameAt = new Rect();
        float dp = app.getResources().getDisplayMetrics().density;
        assertTrue("her picture shows small", rows.getChildAt(0).findViewById(R.id.livBabyIcon).getGlobalVisibleRect(iconAt)
                && iconAt.width() <= 64 * dp && iconAt.height() <= 64 * dp);
        View name = OnScreen.shown(rows.getChildAt(0), "小米");
        assertTrue("her name beside it", name.getGlobalVisibleRect(nameAt) && nameAt.left >= iconAt.right && nameAt.top < iconAt.bottom && nameAt.bottom > iconAt.top);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(rows.getWidth(), rows.getChildAt(0).getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        rows.getChildAt(0).draw(new android.graphics.Canvas(drawn));
        assertTrue("her name reads on its row", RecordTabTest.contrast(((TextView) name).getCurrentTextColor(), drawn.getPixel(drawn.getWidth() - 2, 2)) >= 4.5);
        OnScreen.tapAt(name);
        StartApp.idleUntil(first::isFinishing);
        assertTrue("the row switches to her and closes the screen", first.isFinishing());

        // the switch-baby screen lists her baby, so that its 邀请亲友 opens the invitation
        Activity babies = follow(screen, OnScreen.shown(recordTab, "切换宝宝"));
        ListView list = babies.findViewById(R.id.lvFollowBaby);
        StartApp.idleUntil(() -> list.isShown() && list.getChildCount() == 1);
        assertEquals("小米", ((TextView) list.getChildAt(0).findViewById(R.id.tvBabyNickname)).getText().toString());
        // its 管理 opens 宝宝管理, which lists her baby; she has one, so no 创建宝宝 shows
        Activity manage = follow(babies, OnScreen.shown(babies.getWindow().getDecorView(), "管理"));
        StartApp.idleUntil(() -> OnScreen.find(manage.getWindow().getDecorView(), "小米") != null);
        assertFalse("no 创建宝宝", manage.findViewById(R.id.tvCreateBaby).isShown());
        shadowOf(app).clearNextStartedActivities();
        babies.findViewById(R.id.rlInviteRelative).performClick();
        Intent invitation = shadowOf(app).getNextStartedActivity();
        assertEquals("com.oblatia.framework.ui.webview.WebViewActivity", invitation.getComponent().getClassName());
        assertTrue(invitation.getStringExtra("url").endsWith("/invite_relative"));
        // the page, as the web view loads it (with her token), gives her baby's code and shares it
        WebViewActivity invite = Robolectric.buildActivity(WebViewActivity.class, invitation).setup().get();
        StartApp.idleUntil(() -> loaded(invite) != null);
        String page = new String(new URL(loaded(invite)).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h3>小米的邀请码</h3><p>50102</p>"));
        assertTrue(QuavolixDilutions.getInstance().navigate(page.substring(page.indexOf("oblatia:///"), page.indexOf("\">邀请微信好友"))));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.oblatia.framework.share.SHOW_TRANSCULT_SHARE_ACTIVITY", share.getAction());
        assertEquals("快来和我一起记录小米的成长吧，邀请码：50102", ((WebViewDO) share.getSerializableExtra("share_data")).getContent());

        // her relation, chosen from the relation row of the baby's information, is kept
        Activity info = follow(screen, (View) headerName(recordTab).getParent());
        View details = info.findViewById(R.id.scroll_view);
        Activity relations = follow(info, OnScreen.shown(details, "与宝宝的关系"));
        GridView names = relations.findViewById(R.id.gvRelatives);
        names.performItemClick(names.getChildAt(0), 0, 0);
        assertEquals("确定", ((TextView) relations.findViewById(R.id.txt_ok)).getText().toString());
        relations.findViewById(R.id.txt_ok).performClick();
        TextView relation = details.findViewById(R.id.tv_somebody);
        StartApp.idleUntil(() -> relations.isFinishing() && "爸爸".contentEquals(relation.getText()));
        assertTrue("the relation screen closes once it is kept", relations.isFinishing());
        assertEquals("爸爸", relation.getText().toString());

        // a relation of her own naming (the chooser's last entry asks for it) is kept with its name
        Activity again = follow(info, details.findViewById(R.id.rl_baby_family));
        GridView choices = again.findViewById(R.id.gvRelatives);
        int last = choices.getCount() - 1;
        choices.performItemClick(choices.getChildAt(last), last, last);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.etInput)).setText("干妈");
        ask.findViewById(R.id.btnOK).performClick();
        StartApp.idleUntil(() -> again.isFinishing() && "干妈".contentEquals(relation.getText()));
        assertEquals("干妈", relation.getText().toString());
    }

    @Test
    public void relativeFollowsTheBabyByItsCode() throws Exception {
        // a new phone (a new user of the server, signed in before), who has the code that the mother's invite page gives
        StartApp.application();
        TimeLinePublishTest.signIn("13900139000");
        Activity screen = StartApp.startFromLauncher();
        // the header builds its function row as it is made, from the settings that the start stores (RecordTabTest)
        StartApp.idleUntil(() -> !com.oblatia.sdk.common.task.TaskManager.getInstance().isRunning("getPhotoPopSetting"));
        View recordTab = recordTab(screen);
        ViewGroup row = recordTab.findViewById(R.id.ll_func);
        // her own baby is the one that the server sets up when the start first lists her babies (her relation
        // 妈妈); until the phone has it, on another thread, the record tab's baby has no relation and the row asks her for one
        BabyMultiManager babyStore = ((MainController) ReflectionHelpers.getField(screen, "mainController")).getBabyMultiManager();
        StartApp.idleUntil(() -> row.isShown() && "添加关注".contentEquals(((TextView) row.getChildAt(row.getChildCount() - 1).findViewById(R.id.txt_name)).getText())
                && babyStore.getActiveBaby().getBabyIdentityId() != InviteCodeDO.IDENTITY_ID_NONE);
        Activity entry = follow(screen, row.getChildAt(row.getChildCount() - 1));
        assertEquals("com.velmefen.baby.ui.main.relative.ui.InvitationCodeActivity", entry.getClass().getName());
        TextView code = entry.findViewById(R.id.etInvitationCode);

        // a code that no baby has is refused, with the server's word
        code.setText("77001");
        entry.findViewById(R.id.btnDone).performClick();
        StartApp.idleUntil(() -> ShadowToast.getLatestToast() != null
                && "邀请码不存在，请核对后再输入".contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText()));
        assertEquals("邀请码不存在，请核对后再输入", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
        assertFalse(entry.isFinishing());
        // the wrong code is taken away by the field's clear button (清除); 扫一扫 shows beside
        OnScreen.tap(entry.getWindow().getDecorView(), "清除");
        assertEquals("", code.getText().toString());
        OnScreen.shown(entry.getWindow().getDecorView(), "扫一扫");

        // her baby's code makes her a relative: the entry closes and the record tab shows the baby
        code.setText("50102");
        entry.findViewById(R.id.btnDone).performClick();
        StartApp.idleUntil(() -> entry.isFinishing() && "小米".contentEquals(headerName(recordTab).getText()));
        assertTrue("the entry closes", entry.isFinishing());
        assertEquals("小米", headerName(recordTab).getText().toString());
    }

    @Test
    public void switchBabyScanOpensTheScanner() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        View recordTab = recordTab(screen);
        Activity babies = follow(screen, OnScreen.shown(recordTab, "切换宝宝"));
        assertEquals("com.velmefen.baby.ui.main.relative.ui.BabyModifyActivity", babies.getClass().getName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionEnum.CAMERA_GALLERY.permission);

        Activity scan = follow(babies, babies.findViewById(R.id.rlRichScan));
        assertEquals("com.velmefen.baby.ui.main.relative.ui.InvitationRichScanActivity", scan.getClass().getName());
        Fragment scanner = ((FragmentActivity) scan).getSupportFragmentManager().findFragmentById(R.id.flScanContainer);
        assertNotNull("the scanner is in its frame", scanner);
        assertTrue("the scanner shows", scanner.getView().isShown() && scanner.getView().getHeight() > 0);
    }

    @Test
    public void lostPermissionIsTold() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        recordTab(screen);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // what TimeAxisManager posts when the time line's sync answers "view only"
        EventBus.getDefault().post(new PermissionChangeEvent("7", "TimeAxisFragment", PermissionChangeEvent.PERMISSION_VIEW, "no longer allowed"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // the record tab may also have opened its baby switch (SwitchBabyActivity) on its own
        while (started != null && !started.getComponent().getClassName().endsWith("PowerChangeDialogActivity")) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the record tab opens the notice", started);
        Activity notice = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            Context owner = shown.getContext();
            while (owner instanceof ContextWrapper && owner != notice) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == notice) {
                dialog = shown;
            }
        }
        assertTrue("the notice shows", dialog != null && dialog.isShowing());
        assertEquals("no longer allowed", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("OK closes it", notice.isFinishing());
    }

    /** Opens the record tab and waits for its header (loaded in the background); gives the page's view. */
    private static View recordTab(Activity screen) throws Exception {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        for (long until = System.currentTimeMillis() + 60000; System.currentTimeMillis() < until; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            Fragment page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            ListView timeLine = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.pull_list_view);
            TextView babyName = timeLine == null || timeLine.getChildCount() == 0 ? null : timeLine.getChildAt(0).findViewById(R.id.baby_name_tv);
            if (babyName != null && babyName.isShown() && babyName.getText().length() > 0) {
                return page.getView();
            }
        }
        throw new AssertionError("the record tab shows no baby header");
    }

    /** The address that the web page's view was asked to load. */
    private static String loaded(WebViewActivity page) {
        return shadowOf((android.webkit.WebView) page.getWebViewFragment().mWebView.getView()).getLastLoadedUrl();
    }

    /** The baby's name in the time line's header. */
    private static TextView headerName(View recordTab) {
        return TimeLinePublishTest.find(recordTab.findViewById(R.id.pull_list_view), TextView.class, R.id.baby_name_tv);
    }

    /** Taps the view (or the view around it that takes taps) and builds the screen that the tap starts. */
    static Activity follow(Activity from, View entry) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tap(entry);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // the record tab may also have opened its baby switch on its own, once the baby was loaded
        while (started != null && started.getComponent().getClassName().endsWith("SwitchBabyActivity")) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the entry starts a screen", started);
        Activity next = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next;
    }
}
