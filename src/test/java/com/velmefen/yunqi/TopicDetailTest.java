package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TopicDetailTest {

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
    public void aTopicOpensWithItsReplies() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        View root = screen.getWindow().getDecorView();
        CommunityTabTest.idleUntil(() -> CommunityTabTest.shown(root, "孕期散步每天走多久合适") != null);
        View row = CommunityTabTest.shown(root, "孕期散步每天走多久合适");
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getExtras());
        Activity topic = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View page = topic.getWindow().getDecorView();
        CommunityTabTest.idleUntil(() -> CommunityTabTest.shown(page, "不累就好，累了就歇一歇。") != null);
        CommunityTabTest.dump(page, 0);
        android.widget.ListView list = page.findViewById(android.R.id.list);
        System.out.println("LIST count " + list.getCount() + " children " + list.getChildCount() + " h " + list.getHeight() + " first " + list.getFirstVisiblePosition());
        for (int i = 0; i < list.getCount(); i++) System.out.println("ITEM " + i + " " + list.getItemAtPosition(i));
        System.out.println("COMMENTS " + org.robolectric.util.ReflectionHelpers.getField(topic, "comments"));
    }
}
