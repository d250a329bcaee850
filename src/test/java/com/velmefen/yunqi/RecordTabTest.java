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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.sdk.common.task.TaskManager;
import com.velmefen.baby.ui.views.AxisEmptyLayout;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The record tab (记录) of a user who is not signed in, whose time line the server does not give
 * (it gives a baby's time line to its signed-in owner), shows its baby header with its function
 * row over an empty time line; the empty time line's upload entry (上传) says so and opens the login
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class RecordTabTest {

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
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void emptyTimeLineUploadAsksToSignIn() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        // the header builds its function row as it is made, from the settings that the start fetches
        // and stores (MainController.fetchPhotoPopSetting): the user opens the tab once they are stored
        StartApp.idleUntil(() -> !TaskManager.getInstance().isRunning("getPhotoPopSetting"));
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        Fragment page = null;
        ListView timeLine = null;
        TextView babyName = null;
        // the page loads the baby and the time line in the background: wait for the header's name
        // over the empty time line with its upload entry
        for (long until = System.currentTimeMillis() + 60000; (babyName == null || !babyName.isShown() || babyName.getText().length() == 0
                || find(timeLine, View.class, R.id.txt_upload) == null) && System.currentTimeMillis() < until; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            timeLine = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.pull_list_view);
            babyName = timeLine == null || timeLine.getChildCount() == 0 ? null : timeLine.getChildAt(0).findViewById(R.id.baby_name_tv);
        }
        assertEquals("com.velmefen.baby.ui.main.timeaxis.TimeAxisFragment", page.getClass().getName());
        assertTrue("the time line shows", timeLine.isShown() && timeLine.getHeight() > 0);
        assertTrue("the header shows the baby", babyName.isShown() && babyName.getText().length() > 0);
        assertEquals(0, ((HeaderViewListAdapter) timeLine.getAdapter()).getWrappedAdapter().getCount());
        // the title over the cover (white while the cover shows) reads on the cover's picture
        TextView title = page.getView().findViewById(R.id.time_tv_title);
        android.widget.ImageView cover = timeLine.getChildAt(0).findViewById(R.id.img_header_bg);
        StartApp.idleUntil(() -> ((android.graphics.drawable.BitmapDrawable) cover.getDrawable()).getBitmap() != null);
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) cover.getDrawable()).getBitmap();
        assertNotNull("the cover shows its picture", picture);
        assertTrue("the title reads on the cover", contrast(title.getCurrentTextColor(), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)) > 3);
        // so do the baby's name and age, drawn on the cover
        for (int id : new int[]{R.id.baby_name_tv, R.id.baby_age_tv}) {
            TextView words = timeLine.getChildAt(0).findViewById(id);
            assertTrue("shown on the cover", words.isShown() && words.getText().length() > 0 && words.getBottom() < cover.getBottom());
            assertTrue("reads on the cover", contrast(words.getCurrentTextColor(), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)) > 3);
        }
        // the header's function row: the entries of the server's settings, in their order
        ViewGroup row = timeLine.getChildAt(0).findViewById(R.id.ll_func);
        StartApp.idleUntil(() -> row.isShown() && row.getChildCount() == 2);
        assertTrue("the function row shows", row.isShown());
        assertEquals(2, row.getChildCount());
        assertEquals("邀请亲友", ((TextView) row.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("添加关注", ((TextView) row.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        AxisEmptyLayout empty = find(timeLine, AxisEmptyLayout.class, View.NO_ID);
        assertNotNull("the empty time line shows", empty);
        View upload = find(empty, View.class, R.id.txt_upload);
        assertNotNull("the empty time line offers an upload", upload);
        assertEquals("the upload entry has its word", "上传", ((TextView) upload).getText().toString());
        assertTrue("the upload entry has a size", upload.getWidth() > 0 && upload.getHeight() > 0);
        assertEquals("no entry without its word beside it", 1, shownEntries(empty));

        shadowOf(app).clearNextStartedActivities();
        upload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("the user is told to sign in", toast);
        assertEquals(app.getString(R.string.login_to_up_photo),
                ((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString());
        Intent started = shadowOf(app).getNextStartedActivity();
        // the record tab may also have opened its baby switch on its own, once the baby was loaded
        while (started != null && started.getComponent().getClassName().endsWith("SwitchBabyActivity")) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the upload entry starts a screen", started);
        assertEquals("com.velmefen.seeyou.ui.activity.user.login.LoginActivity", started.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the login screen stays", login.isFinishing());
        assertTrue("it shows its sign-in button", login.findViewById(R.id.login_btn_finish).isShown());
    }

    /** The contrast of two colours: the lighter's luminance to the darker's (1 to 21). */
    public static double contrast(int a, int b) {
        double la = android.graphics.Color.luminance(a);
        double lb = android.graphics.Color.luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /** The shown words under view that take taps. */
    private static int shownEntries(View view) {
        int n = view instanceof TextView && view.isShown() && view.hasOnClickListeners() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += shownEntries(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    private static <T extends View> T find(View view, Class<T> type, int id) {
        if (view.isShown() && type.isInstance(view) && (id == View.NO_ID || view.getId() == id)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
