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
import android.widget.TabHost;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sale tab (特卖) with no server data shows its retry page, and a tap on it asks for the
 * channels again; the sign-in route (/sale/sign) opens its screen, which without data shows its
 * retry page too. The sale home, classify and session routes and the concert jump open pages that
 * show (their fragments sit in the screens' containers).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class SaleTabTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void saleTabRetriesAndSignRouteOpens() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            asked.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity screen = StartApp.startFromLauncher();
            TabHost tabHost = screen.findViewById(android.R.id.tabhost);
            tabHost.getTabWidget().getChildTabViewAt(3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            final LoadingView retry = page.getView().findViewById(R.id.sale_home_loading_view);
            idleUntil(() -> retry.getStatus() == LoadingView.STATUS_NODATA);
            assertTrue("the retry page shows", onScreen(retry));
            assertEquals(LoadingView.STATUS_NODATA, retry.getStatus());
            int channelAsks = count(asked, "tae_channel_list");
            assertTrue(channelAsks >= 1);

            retry.performClick();
            idleUntil(() -> count(asked, "tae_channel_list") > channelAsks && retry.getStatus() == LoadingView.STATUS_NODATA);
            assertEquals(channelAsks + 1, count(asked, "tae_channel_list"));
            assertEquals(LoadingView.STATUS_NODATA, retry.getStatus());

            EcoActivityCtrl.getInstance().jumpToSignIn(screen.getApplicationContext());
            shadowOf(Looper.getMainLooper()).idle();
            Intent route = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertEquals("com.oblatia.ecomain.ui.sale.SaleSignActivity", route.getComponent().getClassName());
            Activity sign = Robolectric.buildActivity(Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route).setup().get();
            final LoadingView signState = sign.findViewById(com.oblatia.framework.ui.R.id.base_content).findViewById(R.id.sale_home_loading_view);
            idleUntil(() -> signState.getStatus() == LoadingView.STATUS_NODATA);
            assertFalse(sign.isFinishing());
            assertTrue("the sign screen shows its retry page", onScreen(signState));
            assertEquals(LoadingView.STATUS_NODATA, signState.getStatus());
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    @Test
    public void saleHomeAndClassifyRoutesShowTheirPages() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        // the route the home screen's sale entry takes
        QuavolixDilutions.getInstance().openUri("oblatia:///sale/home");
        Activity home = follow(screen);
        final LoadingView retry = home.findViewById(R.id.sale_home_loading_view);
        idleUntil(() -> retry.getStatus() == LoadingView.STATUS_NODATA);
        assertTrue("the sale home page shows its retry page", onScreen(retry));
        assertTrue(onScreen(home.findViewById(R.id.sale_home_back)));

        // the route of the sale channel's classify entry
        EcoUriHelper.handleUri(screen.getApplicationContext(), "oblatia:///sale/ecoClassify");
        Activity classify = follow(screen);
        Fragment page = ((FragmentActivity) classify).getSupportFragmentManager().findFragmentByTag("fragment_main_calssify_tag");
        assertTrue("the classify page shows", onScreen(page.getView()));
        TitleBarCommon title = page.getView().findViewById(com.oblatia.framework.ui.R.id.head_layout);
        assertEquals(classify.getString(R.string.classify), title.getTvTitle().getText().toString());
    }

    @Test
    public void sessionAndConcertJumpsShowTheirPages() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        // the route a brand list item takes, and a jump of link type 10001 (concert)
        EcoUriHelper.handleUri(screen, "oblatia:///sale/session?params=" + JSONUtils.buildJson("brand_area_id", "7"));
        Activity session = follow(screen);
        final LoadingView sessionState = session.findViewById(R.id.loading_view_special_tab);
        idleUntil(() -> sessionState.getStatus() == LoadingView.STATUS_NODATA);
        assertTrue("the session page shows its state", onScreen(sessionState));

        EcoController.getInstance().handleJump(screen, 10001, "7", "", 0, "", 0);
        Activity concert = follow(screen);
        assertEquals("com.quavolix.ecoucoin.ui.SpecialConcertActivity", concert.getClass().getName());
        assertTrue("the concert page shows", onScreen(concert.findViewById(R.id.loadingView)));
    }

    private static Activity follow(Activity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent route = shadowOf(screen.getApplication()).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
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
