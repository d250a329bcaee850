package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.pregnancy.app.ApplicationInit;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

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

/**
 * The home page's message icon opens the message centre, empty at first; two notices of one
 * service account that arrive by push (JPush pass-through broadcast) show as one row with the
 * unread count 2, and opening that row shows the notices and clears the count. A pushed follow
 * notice and a new mother's lucky bag notice show as their rows, which open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class MessagesTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** Each test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void pushedNoticeShowsInTheEmptyListWithItsCountAndReadingClearsIt() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        View home = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        home.findViewById(R.id.rl_msg_entrance).performClick();
        Activity messages = follow(app);
        assertEquals("com.oblatia.message.ui.msg.MessageActivity", messages.getClass().getName());
        ListView list = messages.findViewById(R.id.pulllistview);
        waitFor(() -> shownText(messages.findViewById(R.id.loadingView)).startsWith("暂时木有消息"));
        assertEquals(0, list.getCount());

        push(app, "n1", "宝宝今天会笑了", "2026-12-13 08:00:00");
        push(app, "n2", "记得数胎动", "2026-12-13 08:30:00");
        waitFor(() -> list.getChildCount() == 1 && "2".equals(shownText(list.getChildAt(0).findViewById(R.id.tvPromotion))));
        View row = list.getChildAt(0);
        assertEquals("2", shownText(row.findViewById(R.id.tvPromotion)));
        assertEquals("孕期小助手", shownText(row.findViewById(R.id.tvTitle)));
        assertEquals("记得数胎动", shownText(row.findViewById(R.id.tvSubTitle)));
        // 编辑 shows the edit bar: 全选 and 标为已读 read her notices
        OnScreen.tap(messages.getWindow().getDecorView(), "编辑");
        idle();
        OnScreen.shown(messages.findViewById(R.id.linearBottom), "删除");
        OnScreen.tap(messages.getWindow().getDecorView(), "全选");
        OnScreen.tap(messages.getWindow().getDecorView(), "标为已读");
        waitFor(() -> shownText(list.getChildAt(0).findViewById(R.id.tvPromotion)).isEmpty());
        OnScreen.tap(messages.getWindow().getDecorView(), "取消");
        row = list.getChildAt(0);

        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        Activity notices = follow(app);
        assertEquals("com.oblatia.message.ui.msg.servant.ServantActivity", notices.getClass().getName());
        ListView noticeList = notices.findViewById(R.id.pulllistview);
        // the notices are read from the database in the background
        waitFor(() -> noticeList.getCount() == 2);
        assertEquals(2, noticeList.getCount());
        waitFor(() -> list.getChildCount() == 1 && shownText(list.getChildAt(0).findViewById(R.id.tvPromotion)).isEmpty());
        assertEquals("", shownText(list.getChildAt(0).findViewById(R.id.tvPromotion)));
    }

    /**
     * A follow notice (type 327) pushed: 豆豆妈 follows her. Its row 新的好友 shows and opens the
     * page of new friends, which lists 豆豆妈; its edit bar selects all and deletes the notice.
     */
    @Test
    public void pushedFollowNoticeShowsItsRowAndOpensItsPage() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        Activity messages = openMessages(screen, app);
        ListView list = messages.findViewById(R.id.pulllistview);
        deliver(app, "f1", "{\"type\":327,\"push_type\":4,\"leap_type\":3,\"sn\":\"f1\",\"message\":{\"content\":\"豆豆妈关注了你\","
                + "\"updated_date\":\"2026-12-13 09:00:00\",\"fans\":{\"user_id\":2002,\"screen_name\":\"豆豆妈\",\"isfollow\":0,\"update_time\":\"2026-12-13 09:00:00\"}}}");
        waitFor(() -> list.getChildCount() == 1 && "新的好友".equals(shownText(list.getChildAt(0).findViewById(R.id.tvTitle))));
        // a finger's swipe to the left on the row, from 85% of its width, opens its menu
        swipeOpensTheMenu(list, list.getChildAt(0), 0.85f);

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Activity friends = follow(app);
        assertEquals("com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowActivity", friends.getClass().getName());
        ListView fans = friends.findViewById(R.id.pulllistview);
        waitFor(() -> fans.getChildCount() == 1 && "豆豆妈".equals(shownText(fans.getChildAt(0).findViewById(R.id.tvName))));
        // 编辑 shows the edit bar: its check, tapped where it is drawn, selects all, and 删除 deletes the notice
        View page = friends.getWindow().getDecorView();
        OnScreen.tap(page, "编辑");
        idle();
        CommunityTabTest.tapAt(OnScreen.shown(friends.findViewById(R.id.linearBottom), "全选"));
        OnScreen.tap(friends.findViewById(R.id.linearBottom), "删除");
        idle();
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor(() -> fans.getCount() == 0 && OnScreen.find(page, "没有新的好友，赶快去添加吧~") != null);
        OnScreen.shown(page, "没有新的好友，赶快去添加吧~");

        // each notice stored posts UpdateMessageEvent, on which the centre reloads its list, and a reload
        // rebinds the rows, which closes an open menu: the row is swiped once the list has taken the last one
        Reloads reloads = new Reloads();
        EventBus.getDefault().register(reloads);
        list.getAdapter().registerDataSetObserver(reloads);
        // two more follows of her: the row again, which a swipe from 50% of its width opens; 编辑, the
        // row tapped, 删除 and the dialog's 删除 delete it, also when the centre is opened again
        deliver(app, "f2", "{\"type\":327,\"push_type\":4,\"leap_type\":3,\"sn\":\"f2\",\"message\":{\"content\":\"糖糖妈关注了你\","
                + "\"updated_date\":\"2026-12-13 10:00:00\",\"fans\":{\"user_id\":2003,\"screen_name\":\"糖糖妈\",\"isfollow\":0,\"update_time\":\"2026-12-13 10:00:00\"}}}");
        deliver(app, "f3", "{\"type\":327,\"push_type\":4,\"leap_type\":3,\"sn\":\"f3\",\"message\":{\"content\":\"果果妈关注了你\","
                + "\"updated_date\":\"2026-12-13 11:00:00\",\"fans\":{\"user_id\":2004,\"screen_name\":\"果果妈\",\"isfollow\":0,\"update_time\":\"2026-12-13 11:00:00\"}}}");
        waitFor(() -> reloads.stored >= 2 && reloads.takenSince && !list.isLayoutRequested() && rowOf(list, "新的好友") != null);
        EventBus.getDefault().unregister(reloads);
        list.getAdapter().unregisterDataSetObserver(reloads);
        swipeOpensTheMenu(list, rowOf(list, "新的好友"), 0.5f);
        OnScreen.tap(messages.getWindow().getDecorView(), "编辑");
        idle();
        CommunityTabTest.tapAt(rowOf(list, "新的好友").findViewById(R.id.tvTitle));
        idle();
        OnScreen.tap(messages.findViewById(R.id.linearBottom), "删除");
        idle();
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        StartApp.idleUntil(() -> rowOf(list, "新的好友") == null);
        assertNull("the deleted 新的好友 row is gone", rowOf(list, "新的好友"));
        Activity reopened = openMessages(screen, app);
        StartApp.idleUntil(() -> shownText(reopened.findViewById(R.id.loadingView)).startsWith("暂时木有消息"));
        assertNull("the deleted 新的好友 row stays gone when the centre opens again",
                rowOf(reopened.findViewById(R.id.pulllistview), "新的好友"));
    }

    /** A reply to her topic, pushed without a title: its row is named by who replied, not by her avatar's address. */
    @Test
    public void aTopicReplyWithoutTitleShowsTheRepliersName() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        Activity messages = openMessages(screen, app);
        ListView list = messages.findViewById(R.id.pulllistview);
        deliver(app, "t1", "{\"type\":346,\"push_type\":4,\"leap_type\":3,\"sn\":\"t1\",\"message\":{\"content\":\"说得真好\","
                + "\"updated_date\":\"2026-12-13 09:00:00\",\"publisher\":{\"id\":2002,\"screen_name\":\"豆豆妈\",\"avatar\":\"http://img.example/a.png\"}}}");
        waitFor(() -> rowOf(list, "说得真好") != null);
        assertEquals("豆豆妈", shownText(rowOf(list, "说得真好").findViewById(R.id.tvTitle)));
    }

    /** What the message centre hears: a notice stored (UpdateMessageEvent), and its list's data changed since. */
    public static class Reloads extends DataSetObserver {
        int stored;
        boolean takenSince;

        public void onEventMainThread(UpdateMessageEvent event) {
            stored++;
            takenSince = false;
        }

        @Override
        public void onChanged() {
            takenSince = true;
        }
    }

    /**
     * A finger drawn across the row from the share of its width to its left edge: the screen, drawn
     * as its frames come, shows the row's 标为已读 and 删除 in their colours inside the list, and no
     * page or dialog opens.
     */
    private static void swipeOpensTheMenu(ListView list, View row, float from) {
        Dialog before = ShadowDialog.getLatestDialog();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long start = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20,
                    step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    at[0] + row.getWidth() * from * (1 - 0.1f * step), at[1] + row.getHeight() / 2f, 0));
        }
        View read = OnScreen.shown(row, "标为已读");
        View delete = OnScreen.shown(row, "删除");
        for (int frame = 0; frame < 10 && !(menuDrawn(list, read) && menuDrawn(list, delete)); frame++) {
            idle();
        }
        for (View button : new View[] {read, delete}) {
            button.getLocationInWindow(at);
            assertTrue("a swipe from " + Math.round(from * 100) + "% opens the row's " + ((TextView) button).getText() + " (drawn at x "
                    + at[0] + ".." + (at[0] + button.getWidth()) + ", the list's width " + list.getWidth() + ")", menuDrawn(list, button));
            int ground = CommunityTabTest.drawnAt(button, 8, button.getHeight() / 2);
            assertTrue(((TextView) button).getText() + " reads on its ground " + Integer.toHexString(ground),
                    RecordTabTest.contrast(((TextView) button).getCurrentTextColor(), ground) >= 3);
        }
        assertNull("the swipe opens no page", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue("the swipe opens no dialog", ShadowDialog.getLatestDialog() == before);
    }

    /** Whether the window, drawn, shows the menu button's colour at its left end, inside the list. */
    private static boolean menuDrawn(ListView list, View button) {
        View root = list.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        button.getLocationInWindow(at);
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        return at[0] >= listAt[0] && at[0] + button.getWidth() <= listAt[0] + list.getWidth()
                && shot.getPixel(at[0] + 8, at[1] + button.getHeight() / 2) == ((ColorDrawable) button.getBackground()).getColor();
    }

    /**
     * Signed in and due in a week, she becomes a mother (a girl born today, her details not yet
     * given): the lucky bag notice stored then shows as 小柚子's row, whose page lists it, and its
     * tap opens the lucky bag; the page's 帮助 opens the help page in the web view.
     */
    @Test
    public void aMothersLuckyBagNoticeOpensTheLuckyBag() throws Exception {
        Activity screen = (Activity) MyProfileTest.signIn().getContext();
        Application app = RuntimeEnvironment.getApplication();
        Activity pregnant = openMode(screen, app, R.id.linearPregnancy);
        pick(LocalDate.now().plusDays(7));
        waitFor(pregnant::isFinishing);
        Activity mother = openMode(screen, app, R.id.linearMother);
        pick(LocalDate.now());
        idle();
        Dialog gender = ShadowDialog.getLatestDialog();
        ((WheelView) gender.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_first)).setCurrentItem(1);
        gender.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        waitFor(mother::isFinishing);

        Activity messages = openMessages(screen, app);
        ListView list = messages.findViewById(R.id.pulllistview);
        waitFor(() -> rowOf(list, "小柚子") != null);
        View row = rowOf(list, "小柚子");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity helper = follow(app);
        assertEquals("com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziActivity", helper.getClass().getName());
        ListView notices = helper.findViewById(R.id.listView);
        waitFor(() -> rowOf(notices, "宝宝出生祝福") != null);
        // 帮助, tapped by its word, opens the web view on the help page, with its title
        OnScreen.tap(helper.getWindow().getDecorView(), "帮助");
        Activity help = follow(app);
        assertEquals("com.oblatia.framework.ui.webview.WebViewActivity", help.getClass().getName());
        com.oblatia.framework.ui.webview.WebViewFragment web = ((com.oblatia.framework.ui.webview.WebViewActivity) help).getWebViewFragment();
        assertEquals("帮助", web.mTitle);
        String page = com.oblatia.message.ui.msg.youma.API.HELP.getUrl();
        waitFor(() -> String.valueOf(shadowOf((android.webkit.WebView) web.mWebView.getView()).getLastLoadedUrl()).startsWith(page));
        OnScreen.tap(rowOf(notices, "宝宝出生祝福"), "宝宝出生祝福");
        Activity opened = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; idle()) {
            if (next.getComponent() == null) { // the notice's link, which the launcher screen takes
                ActivityInfo taker = app.getPackageManager().resolveActivity(next, 0).activityInfo;
                next.setClassName(taker.packageName, taker.name);
            }
            opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        assertEquals("com.oblatia.pregnancy.ui.tools.LuckyBagActivity", opened.getClass().getName());
    }

    /** The screen that the me tab's mode item opens. */
    private static Activity openMode(Activity screen, Application app, int item) throws Exception {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())
                .getView().findViewById(R.id.modeChangeAnim).findViewById(item).performClick();
        return follow(app);
    }

    /** The open date picker turned to the day, and confirmed. */
    private static void pick(LocalDate day) {
        Dialog picker = ShadowDialog.getLatestDialog();
        String[] items = {day.getYear() + "年", day.getMonthValue() + "月", day.getDayOfMonth() + "日"};
        int[] wheels = {com.oblatia.framework.ui.R.id.wheel_dialog_first, com.oblatia.framework.ui.R.id.wheel_dialog_second,
                com.oblatia.framework.ui.R.id.wheel_dialog_third};
        for (int i = 0; i < 3; i++) {
            WheelView wheel = picker.findViewById(wheels[i]);
            wheel.setCurrentItem(Arrays.asList(wheel.getAdapter()).indexOf(items[i]));
            idle();
        }
        picker.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
    }

    /** The row of the list laid out on screen that shows the text, or null. */
    private static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The home page's message icon: the message centre. */
    private static Activity openMessages(Activity screen, Application app) throws Exception {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(0).performClick();
        idle();
        ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView()
                .findViewById(R.id.rl_msg_entrance).performClick();
        Activity messages = follow(app);
        assertEquals("com.oblatia.message.ui.msg.MessageActivity", messages.getClass().getName());
        return messages;
    }

    /** A notice as JPush delivers a pass-through message: its JSON in Base64. */
    private static void push(Application app, String sn, String content, String time) {
        deliver(app, sn, "{\"type\":10001,\"push_type\":4,\"leap_type\":3,\"sn\":\"" + sn + "\",\"message\":{\"title\":\"孕期小助手\",\"content\":\""
                + content + "\",\"updated_date\":\"" + time + "\"}}");
    }

    private static void deliver(Application app, String sn, String json) {
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intent.setPackage(app.getPackageName());
        intent.putExtra("cn.jpush.android.MESSAGE", new String(Base64Str.encode(json.getBytes())));
        intent.putExtra("cn.jpush.android.MSG_ID", sn);
        app.sendBroadcast(intent);
    }

    /** The text of a view when it is shown on the screen, else "". */
    private static String shownText(View view) {
        if (view == null || !view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shownText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Starts the activity that the program started. */
    private static Activity follow(Application app) throws Exception {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper while the program's background tasks finish, at most a minute. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        StartApp.idleUntil(done);
        assertTrue("the screen shows what is expected", done.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
