package com.quavolix.news.ui.subject;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.oblatia.framework.entry.QuavolixFramework;
import com.quavolix.news.NewsTestServer;
import com.quavolix.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A page of a subject: its list is pulled to refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class SubjectChildFragmentTest {
    private NewsTestServer server;

    @Before
    public void setUp() throws Exception {
        QuavolixFramework.init(RuntimeEnvironment.getApplication());
        server = new NewsTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPullWithoutNetworkThenLeavingAtOnceEndsQuietly() throws Exception {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().setContentView(R.layout.layout_subject_page);
        SubjectChildFragment child = SubjectChildFragment.newInstance(261, 2, "孕期", 0, true);
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, child).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // offline, she pulls the list down and lets go, and leaves the page at once
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        long now = SystemClock.uptimeMillis();
        child.refreshListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        child.refreshListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 600, 0));
        child.refreshListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
