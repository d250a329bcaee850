package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.sdk.common.image.LoaderImageView;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Me tab, settings, share the app: the share dialog shows its four targets, each with its title,
 * and the app's QR code below them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class ShareAppTest {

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
    public void shareDialogShowsTheTargetsAndTheQrCodeBelow() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        ListView list = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
        // the me tab's sections come from a background task
        StartApp.idleUntil(() -> list.getCount() > 1);
        // the sections may still be laid out anew: tapped once shown
        StartApp.idleUntil(() -> { tapItem(list, "设置"); return true; });
        Activity settings = follow(app).get();
        // The user allows the phone state permission the share asks for.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        settings.findViewById(R.id.tvShare).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the share dialog shows", dialog != null && dialog.isShowing());
        LinearLayout targets = dialog.findViewById(R.id.ll_top_share);
        String[] titles = {"朋友圈", "微信好友", "QQ好友", "QQ空间"};
        assertEquals(titles.length, targets.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = targets.getChildAt(i).findViewById(R.id.tvShare);
            assertEquals(titles[i], title.getText().toString());
        }
        View qrCode = dialog.findViewById(R.id.ll_other_share).findViewById(R.id.ivShare);
        assertTrue("the QR code shows", qrCode instanceof LoaderImageView && qrCode.isShown());
        for (View v = qrCode; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertTrue("the QR code is not within the targets", v != targets);
        }
    }

    /** Scrolls the me tab's list to its end and taps the item of a section grid that shows the title. */
    private static void tapItem(ListView list, String title) {
        list.setSelection(list.getCount() - 1);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            AdapterView<?> grid = list.getChildAt(i).findViewById(R.id.sectionGridView);
            for (int k = 0; grid != null && k < grid.getChildCount(); k++) {
                TextView text = grid.getChildAt(k).findViewById(R.id.tvTitle);
                if (text != null && title.contentEquals(text.getText()) && grid.getChildAt(k).getGlobalVisibleRect(new Rect())) {
                    int position = grid.getFirstVisiblePosition() + k;
                    grid.performItemClick(grid.getChildAt(k), position, grid.getItemIdAtPosition(position));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no item " + title + " shown on the me tab");
    }

    /** Starts the activity that the program started. */
    private static ActivityController<? extends Activity> follow(Application app) throws ClassNotFoundException {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
