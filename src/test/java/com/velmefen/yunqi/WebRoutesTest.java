package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.RadioButton;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.message.permission.PermissionDialog;
import com.quavolix.dilutions.inject.support.DilutionsInjectMetas;
import com.quavolix.news.controller.NewsAudioController;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoProtocol;
import com.quavolix.news.ui.news_home.web_video.event.NewsWebVideoNotifyEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
 * The routes that web pages call reach what they name: every handler of the route table is a
 * member that is there; the game opens its page, the trial center's alert asks for notifications
 * on that page, the news audio plays and pauses, the web video player's calls reach the video
 * page, and the coin record (/youbi/record) opens the coin detail on its record tab; another site's page
 * opens without the user's parameters, and a page opened with its share's values keeps them when
 * the phone is turned.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class WebRoutesTest {

    /** What the video page hears from the player. */
    public static class VideoPage {
        final List<String> heard = new ArrayList<>();

        public void onEventMainThread(NewsWebVideoNotifyEvent event) {
            heard.add(event.action + "=" + event.position);
        }
    }

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void theWebRoutesReachTheirTargets() throws Exception {
        StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();

        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, ArrayList<String>> route : DilutionsInjectMetas.map.entrySet()) {
            if (!handlerIsThere(route.getValue())) {
                missing.add(route.getKey());
            }
        }
        assertEquals("routes whose handler is missing", "[]", missing.toString());

        String game = StartApp.backend.base() + "/game/index.html";
        // (the framework's router opens any //web/ address through /web)
        navigate("web/game", "{\"url\":\"" + game + "\",\"scrollEnabled\":0,\"handleLoadingView\":1}");
        Activity page = next(app);
        assertEquals("com.oblatia.framework.ui.webview.WebViewActivity", page.getClass().getName());
        assertEquals(game, page.getIntent().getStringExtra(WebViewFragment.URL));

        // The phone's notifications are off: the trial center's page asks to turn them on.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertTrue(navigate("push/trialCenter/alert", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The start's own notice may be up over it: the start's popups wait for its version answer
        // (MainActivity.onEventMainThread(VersionUpdataEvent)), which a slower JVM gets later.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(String.valueOf(shown), shown.stream().anyMatch(alert -> alert instanceof PermissionDialog && alert.isShowing()));

        assertTrue(navigate("news/audio/play", "{\"news_id\":101,\"title\":\"孕期补钙\"}"));
        assertTrue(NewsAudioController.getInstance().isPlaying());
        assertEquals(101, NewsAudioController.getInstance().getCurrentId());
        assertTrue(navigate("news/audio/pause", "{\"news_id\":101}"));
        assertFalse(NewsAudioController.getInstance().isPlaying());

        VideoPage video = new VideoPage();
        EventBus.getDefault().register(video);
        assertTrue(navigate("webVideoPlayer/state", "{\"value\":2}"));
        assertTrue(navigate("webVideoPlayer/play3g", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(video);
        assertEquals("[" + NewsWebVideoProtocol.ACTION_STATE + "=2]", video.heard.toString());
        assertTrue(NewsWebVideoControllerHelper.getInstance().isAllowMobilePlay());
    }

    @Test
    public void theCoinRecordOpensTheCoinDetail() throws Exception {
        StartApp.startFromLauncher();
        // The record tab is a signed-in user's (signed out, it opens the sign-in and the task tab).
        TimeLinePublishTest.signInAsTheServersMother();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(navigate("youbi/record", "{}"));
        Activity detail = next(app);
        assertEquals("com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailActivity", detail.getClass().getName());
        RadioButton record = detail.findViewById(com.velmefen.yunqi.R.id.radioDetail);
        assertTrue("the record tab shows", record.isShown() && record.isChecked());
    }

    @Test
    public void anotherSitesPageLoadsWithoutTheUsersParameters() throws Exception {
        StartApp.startFromLauncher();
        String other = "https://other.example/page";
        assertTrue(QuavolixDilutions.getInstance().handle(other));
        WebViewFragment web = ((com.oblatia.framework.ui.webview.WebViewActivity) next(RuntimeEnvironment.getApplication())).getWebViewFragment();
        StartApp.idleUntil(() -> shadowOf((android.webkit.WebView) web.mWebView.getView()).getLastLoadedUrl() != null);
        String loaded = shadowOf((android.webkit.WebView) web.mWebView.getView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(other) && !loaded.contains("myuid=") && !loaded.contains("auth="));
    }

    @Test
    public void aPageKeepsItsShareValuesWhenThePhoneIsTurned() throws Exception {
        StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        SerializableMap<String, Object> share = new SerializableMap<String, Object>(new java.util.HashMap<String, Object>());
        WebViewActivity.enterActivity(app, WebViewParams.newBuilder().withUrl(StartApp.backend.base() + "/game/index.html").withObject(share).build());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Configuration turned = new Configuration(page.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        page.configurationChange(turned);
        assertSame(share, page.get().getWebViewFragment().mObject);
    }

    private static boolean navigate(String path, String params) {
        return QuavolixDilutions.getInstance().navigate("oblatia", path, params);
    }

    /** The table's class has a method of the table's name that takes the table's types. */
    private static boolean handlerIsThere(List<String> handler) {
        try {
            Class<?> type = Class.forName(handler.get(0), false, WebRoutesTest.class.getClassLoader());
            String types = handler.size() > 2 ? handler.get(2) : "";
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getName().equals(handler.get(1)) && typesOf(method).equals(types)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static String typesOf(Method method) {
        StringBuilder types = new StringBuilder();
        for (Class<?> type : method.getParameterTypes()) {
            types.append(types.length() == 0 ? "" : "#").append(type.getName());
        }
        return types.toString();
    }

    private static Activity next(Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }
}
