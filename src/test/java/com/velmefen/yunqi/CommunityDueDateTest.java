package com.velmefen.yunqi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;

import com.oblatia.sdk.common.http.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The community tab asks for the feed of a pregnant user's stage: its requests carry her due date. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CommunityDueDateTest {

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
    public void thePregnantUsersFeedRequestCarriesHerDueDate() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        Interceptor record = chain -> {
            asked.add(chain.request().url().encodedPath() + "?" + chain.request().url().query());
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(record);
        try {
            Activity screen = StartApp.startFromLauncher();
            CommunityTabTest.appSettingsKept(screen);
            ((TabHost) screen.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
            // the due date that the start stores for her, 140 days on
            Calendar due = Calendar.getInstance();
            due.add(Calendar.DAY_OF_YEAR, 140);
            String date = "date=" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(due.getTime());
            StartApp.idleUntil(() -> asked.stream().anyMatch(request -> request.startsWith("/feed?") && request.contains(date)));
            assertTrue(asked.toString(), asked.stream().anyMatch(request -> request.startsWith("/feed?")
                    && request.contains("mode=1") && request.contains(date)));
        } finally {
            HttpHelper.removeInterceptor(record);
        }
    }
}
