package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.quavolix.crsdk.AdsTestEnv;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main screen's tabs, each tapped in turn, show their pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class MainTabsTest {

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
    public void eachTabShowsItsPage() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        assertEquals("com.oblatia.pregnancy.ui.main.MainActivity", screen.getClass().getName());
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        TabWidget tabs = tabHost.getTabWidget();
        assertEquals(5, tabs.getTabCount());
        Fragment previous = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getChildTabViewAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, tabHost.getCurrentTab());
            String tag = tabHost.getCurrentTabTag();
            Fragment page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
            assertNotNull("page of " + tag, page);
            assertTrue("page of " + tag + " resumed", page.isResumed());
            assertNotNull("view of " + tag, page.getView());
            assertTrue("view of " + tag + " shown", page.getView().isShown());
            if (previous != null) {
                assertFalse("page before " + tag + " hidden", previous.getView().isShown());
            }
            previous = page;
        }
        // The ad layer that the tabs ask for ads was started with the app: a request reaches the
        // (no-fill) server and gets its no-ad answer (no ads), not the "exception" of a layer with no
        // context.
        final String[] answer = {null};
        CRController.getInstance().requestQuavolixAD(new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.MY_TAB).withAd_pos(CR_ID.MY_TAB_ITEM).build()), new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> result) {
                answer[0] = result.isEmpty() ? "no ads" : "ads";
            }

            @Override
            public void onFail(String errStr) {
                answer[0] = errStr;
            }
        });
        AdsTestEnv.idleUntil(() -> answer[0] != null);
        assertEquals("no ads", answer[0]);
    }
}
