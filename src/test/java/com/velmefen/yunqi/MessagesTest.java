package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.util.Base64Str;
import com.oblatia.pregnancy.app.ApplicationInit;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home page's message icon opens the message centre, empty at first; two notices of one
 * service account that arrive by push (JPush pass-through broadcast) show as one row with the
 * unread count 2, and opening that row shows the notices and clears the count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class MessagesTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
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

    /** A notice as JPush delivers a pass-through message: its JSON in Base64. */
    private static void push(Application app, String sn, String content, String time) {
        String json = "{\"type\":10001,\"push_type\":4,\"leap_type\":3,\"sn\":\"" + sn + "\",\"message\":{\"title\":\"孕期小助手\",\"content\":\""
                + content + "\",\"updated_date\":\"" + time + "\"}}";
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
