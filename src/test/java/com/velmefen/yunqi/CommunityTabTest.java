package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CommunityTabTest {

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
    public void communityTabListsCirclesAndTheFeed() throws Exception {
        java.util.List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.oblatia.sdk.common.http.HttpHelper.addInterceptor(chain -> {
            asked.add(chain.request().url().encodedPath() + "?" + chain.request().url().query());
            okhttp3.Response r = chain.proceed(chain.request());
            asked.add(" -> " + r.code());
            return r;
        });
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        View root = screen.getWindow().getDecorView();
        idleUntil(() -> shown(root, "孕期散步每天走多久合适") != null);
        dump(root, 0);
        System.out.println("ASKED " + asked);
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f);
            if (f.isAdded()) for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                System.out.println("  CHILD " + c);
                if (c instanceof com.velmefen.seeyou.ui.activity.community.ui.CommunityFeedFragment) {
                    for (String n : new String[]{"loadingView", "listView", "feedAdapter", "presenter", "blockAdapter", "msgPromotionView", "searchTextView"})
                        System.out.println("  FIELD " + n + " = " + org.robolectric.util.ReflectionHelpers.getField(c, n));
                    System.out.println("  STATE added " + c.isAdded() + " view " + c.getView() + " resumed " + c.isResumed());
                    System.out.println("  FEEDS " + org.robolectric.util.ReflectionHelpers.getField(c, "feedList"));
                }
            }
        }
        android.widget.ListView lv = root.findViewById(com.velmefen.seeyou.p_community.R.id.pulllistview) instanceof android.widget.ListView ? (android.widget.ListView) root.findViewById(com.velmefen.seeyou.p_community.R.id.pulllistview) : null;
        System.out.println("LIST " + root.findViewById(com.velmefen.seeyou.p_community.R.id.pulllistview));
        if (lv != null) System.out.println("COUNT " + lv.getCount() + " children " + lv.getChildCount() + " h " + lv.getHeight());
        assertNotNull(shown(root, "孕妈圈"));
    }

    @Test
    public void aCircleListsItsTopics() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        View root = screen.getWindow().getDecorView();
        idleUntil(() -> shown(root, "孕妈圈") != null);
        ((View) shown(root, "孕妈圈").getParent()).findViewById(com.velmefen.seeyou.p_community.R.id.root_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getExtras());
        Activity circle = org.robolectric.Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View page = circle.getWindow().getDecorView();
        idleUntil(() -> shown(page, "孕期散步每天走多久合适") != null);
        dump(page, 0);
    }

    static void dump(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try { line.append(" #").append(view.getResources().getResourceEntryName(view.getId())); } catch (Exception e) { }
        }
        line.append(" h=").append(view.getHeight());
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), depth + 1);
    }

    /** A text view on screen that shows the text, or null. */
    static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
