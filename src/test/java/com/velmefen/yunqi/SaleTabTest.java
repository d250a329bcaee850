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

import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecomain.R;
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
 * retry page too.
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
