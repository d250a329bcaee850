package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TabHost;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.p_community.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The community tab (圈子) with no server data shows its retry page, and a tap on it asks for the
 * circles again; its search entry opens the circle search screen, which without data keeps its
 * default hint; joining a circle or posting in it while not signed in opens the login screen and
 * sends nothing. The friend search (/addfriend) keeps a searched word in its history, and its
 * clear button empties the box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CommunityTabTest {

    private static final String LOGIN = "com.velmefen.seeyou.ui.activity.user.login.LoginActivity";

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
    public void communityTabRetriesSearchesAndAsksToSignInToPost() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            asked.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity screen = StartApp.startFromLauncher();
            TabHost tabHost = screen.findViewById(android.R.id.tabhost);
            tabHost.getTabWidget().getChildTabViewAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            final LoadingView retry = page.getView().findViewById(R.id.loadingView);
            idleUntil(() -> retry.getStatus() == LoadingView.STATUS_NODATA);
            assertTrue("the retry page shows", onScreen(retry));
            assertEquals(LoadingView.STATUS_NODATA, retry.getStatus());
            int homeAsks = count(asked, "/home");
            assertTrue(homeAsks >= 1);

            retry.performClick();
            idleUntil(() -> count(asked, "/home") > homeAsks && retry.getStatus() == LoadingView.STATUS_NODATA);
            assertEquals(homeAsks + 1, count(asked, "/home"));
            assertEquals(LoadingView.STATUS_NODATA, retry.getStatus());

            View searchEntry = page.getView().findViewById(R.id.rlImageSearch);
            assertTrue("the search entry shows", onScreen(searchEntry));
            searchEntry.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent search = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertEquals("com.velmefen.seeyou.ui.activity.community.search.SearchCircleOverAllActivity", search.getComponent().getClassName());
            Activity searchScreen = start(search);
            idleUntil(() -> count(asked, "/server-search-phrase") > 0);
            assertFalse(searchScreen.isFinishing());
            EditText box = searchScreen.findViewById(R.id.editSearch);
            assertTrue("the search box shows", onScreen(box));
            assertEquals(searchScreen.getString(R.string.community_home_search_default_text), box.getHint().toString());

            // A circle's page (/circles/group) without data: its join and post entries, not signed in,
            // open the login screen and send nothing.
            asked.clear();
            QuavolixDilutions.getInstance().navigate("oblatia", "circles/group", "{\"groupID\":\"12\"}");
            shadowOf(Looper.getMainLooper()).idle();
            Intent group = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertEquals("com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity", group.getComponent().getClassName());
            Activity circle = start(group);
            idleUntil(() -> count(asked, "/block-wrapper") > 0);
            circle.findViewById(R.id.tvAddBlock).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LOGIN, shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());

            circle.findViewById(R.id.ivRight).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent publish = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertEquals("com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivity", publish.getComponent().getClassName());
            assertTrue(start(publish).isFinishing());
            assertEquals(LOGIN, shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, count(asked, "/add-circle-new") + count(asked, "/topics"));
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    @Test
    public void friendSearchKeepsTheWordInItsHistory() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        QuavolixDilutions.getInstance().navigate("oblatia", "addfriend", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("com.velmefen.seeyou.search.SearchActivity", started.getComponent().getClassName());
        Activity search = start(started);
        EditText box = search.findViewById(R.id.editSearch);
        TextView button = search.findViewById(R.id.btnSearch);
        box.setText("小禾");
        assertTrue("the clear button shows", search.findViewById(R.id.linearClose).isShown());
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("小禾", ((ListView) search.findViewById(R.id.search_lv_history)).getItemAtPosition(0));

        search.findViewById(R.id.linearClose).performClick();
        assertEquals("", box.getText().toString());
        assertEquals("取消", button.getText().toString());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static int count(List<String> paths, String end) {
        int n = 0;
        for (String path : paths) {
            if (path.endsWith(end)) {
                n++;
            }
        }
        return n;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
