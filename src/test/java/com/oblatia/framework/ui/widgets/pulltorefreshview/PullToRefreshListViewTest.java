package com.oblatia.framework.ui.widgets.pulltorefreshview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A list on a plain screen; the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class PullToRefreshListViewTest {

    @Test
    public void listShowsTheAdapterItemsOrItsEmptyView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView pull = new PullToRefreshListView(activity);
        activity.setContentView(pull);
        ListView list = pull.getRefreshableView();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        list.setAdapter(adapter);
        TextView empty = new TextView(activity);
        pull.setEmptyView(empty);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.getVisibility());

        adapter.addAll(Arrays.asList("产检", "B超", "胎动"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(3, list.getChildCount());
        assertEquals("B超", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void refreshingShowsForAMomentAfterTheCallerCompletesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView pull = new PullToRefreshListView(activity);
        activity.setContentView(pull);
        pull.setRefreshing();
        assertTrue(pull.isRefreshing());
        pull.onRefreshComplete();
        assertTrue(pull.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aTapOnAGridThatRefreshesLeavesTheRefreshRunning() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshGridView pull = new PullToRefreshGridView(activity);
        activity.setContentView(pull);
        shadowOf(Looper.getMainLooper()).idle();
        pull.setRefreshing();
        long now = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(pull.isRefreshing());
    }
}
