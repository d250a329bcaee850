package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.pregnancy.data.EduTipDO;
import com.oblatia.pregnancy.data.HomeDataMusicEduDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.event.ViewScrollEvent;
import com.oblatia.pregnancy.home.manager.HomeFragmentManager;
import com.oblatia.pregnancy.home.ui.home.BaseHomePageFragment;
import com.oblatia.pregnancy.home.ui.home.adapter.PregnantEduAdapter;
import com.oblatia.pregnancy.home.widget.im.HRecyclerView;
import com.oblatia.sdk.common.http.HttpHelper;

import de.greenrobot.event.EventBus;
import okhttp3.Interceptor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The pregnancy home page (first tab) shows today's week and the baby's change, and under its header
 * the feed that the server answers for that day (data/home.json: the 140th day of pregnancy, with the
 * tools, the day's suggestions and their pictures, and its topics, laid out to the end of the
 * module list); its day strip, the header's week and the date agree; a tap on another day shows
 * the change and the modules that the server answers for that day; the tools module's "more"
 * opens the tools screen. The tools module lists the mode's tools (data/tools.json), each with its
 * word, above the day's modules, and a tool opens its screen. A suggestion opens the article it speaks of, a topic its page, each
 * through the route that its item holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class HomePageTest {

    /** The colour of the shape in the server's picture of today's first suggestion (data/img/home_suggest_1.png). */
    private static final int SUGGESTION_PICTURE = Color.rgb(240, 120, 150);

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
    public void showsTheDaysFeedAnotherDayAndOpensTheTools() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        assertEquals(0, tabHost.getCurrentTab());
        View page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        HRecyclerView strip = page.findViewById(R.id.crv_tab);
        ViewPager header = page.findViewById(R.id.headViewPager);
        TextView date = page.findViewById(R.id.tvDate);
        ListView list = page.findViewById(R.id.refreshListView);

        // Due in 140 days: 140 days pregnant, week 20.
        int today = strip.getSelectedPosition();
        assertEquals(today, header.getCurrentItem());
        assertEquals("孕20周", selectedTab(strip).getText().toString());
        assertTrue(date.getText().toString().startsWith(monthDay(0)));
        // the day's change and feed come from the server: the page is read once it shows them
        StartApp.idleUntil(() -> babyChange(header).contains("宝宝能听到你的声音了"));
        assertDay(header, "140", "孕20周0天", selectedTab(strip));
        assertTrue(babyChange(header), babyChange(header).contains("宝宝能听到你的声音了"));
        TextView[] shown = new TextView[1];
        StartApp.idleUntil(() -> (shown[0] = feedTitle(list, "孕期补钙别落下")) != null);
        assertTrue("today's feed shows under the header", shown[0] != null && shown[0].isShown());
        View picture = ((View) shown[0].getParent()).findViewById(R.id.ivicon);
        StartApp.idleUntil(() -> centreColour(picture) == SUGGESTION_PICTURE);
        assertEquals("with the server's picture", SUGGESTION_PICTURE, centreColour(picture));
        StartApp.idleUntil(() -> (shown[0] = feedTitle(list, "孕20周，第一次感到胎动")) != null);
        assertLaidOut("the day's topics show at the end of the module list", shown[0], list);

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        tabAt(strip, today + 2).performClick();
        StartApp.idleUntil(() -> babyChange(header).contains("宝宝的皮肤越来越厚"));
        assertEquals(today + 2, strip.getSelectedPosition());
        assertTrue("the chosen day stands out", tabAt(strip, today).getCurrentTextColor() != selectedTab(strip).getCurrentTextColor());
        assertEquals(today + 2, header.getCurrentItem());
        assertDay(header, "138", "孕20周2天", selectedTab(strip));
        assertTrue(babyChange(header), babyChange(header).contains("宝宝的皮肤越来越厚"));
        assertTrue(date.getText().toString().startsWith(monthDay(2)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.to_today_period).getVisibility());
        // the module list follows the day: that day's suggestions and topics, not the first day's
        StartApp.idleUntil(() -> (shown[0] = feedTitle(list, "数胎动从现在开始")) != null);
        assertLaidOut("that day's suggestion shows", shown[0], list);
        assertLaidOut("that day's topic shows", feedTitle(list, "孕期散步每天走多久合适"), list);
        assertEquals(null, feedTitle(list, "孕期补钙别落下"));

        list.setSelection(1);
        StartApp.idleUntil(() -> page.findViewById(R.id.tvTopMore).isShown());
        View more = page.findViewById(R.id.tvTopMore);
        assertTrue("the tools module shows its more", more.isShown());
        assertEquals("查看更多", ((TextView) more).getText().toString());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("com.oblatia.pregnancy.tools.ui.main.HomeToolsActivity", next.getComponent().getClassName());
        Activity tools = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(tools.isFinishing());
        assertTrue(tools.findViewById(com.oblatia.framework.ui.R.id.base_content).isShown());
    }

    @Test
    public void aSuggestionOpensItsArticleAndATopicItsPage() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        ListView list = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())
                .getView().findViewById(R.id.refreshListView);
        TextView[] shown = new TextView[1];
        StartApp.idleUntil(() -> (shown[0] = feedTitle(list, "孕期补钙别落下")) != null);
        tappable(shown[0]).performClick();
        // the article that it speaks of (data/news.json), its page from the server
        Activity article = CommunityTabTest.follow(screen, "com.quavolix.news.ui.NewsDetailH5Activity");
        android.webkit.WebView web = (android.webkit.WebView) ((com.quavolix.news.view.detail.DetailX5WebView)
                article.findViewById(com.quavolix.news.R.id.layout_news_detail_h5_webview)).getView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(StartApp.backend.base() + "/news_h5?news_id=101&"));

        StartApp.idleUntil(() -> (shown[0] = feedTitle(list, "孕20周，第一次感到胎动")) != null);
        tappable(shown[0]).performClick();
        // the topic's page (data/community.json), with its text from the server
        Activity topic = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity");
        View page = topic.getWindow().getDecorView();
        StartApp.idleUntil(() -> CommunityTabTest.shown(page, "昨晚躺下的时候肚子里轻轻动了一下，像小鱼吐泡泡。") != null);
        assertTrue(CommunityTabTest.shown(page, "昨晚躺下的时候肚子里轻轻动了一下，像小鱼吐泡泡。") != null);
        // the suggestions' 换一批 opens the day's knowledge
        OnScreen.tap(list, "换一批");
        CommunityTabTest.follow(screen, "com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn.TodayKnowledgeActivity");
    }

    @Test
    public void theToolsModuleShowsItsToolsAndOpensOne() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        ListView list = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())
                .getView().findViewById(R.id.refreshListView);
        // the tools come from the server: the page is read once it shows them
        TextView[] shown = new TextView[1];
        StartApp.idleUntil(() -> (shown[0] = feedTitle(list, "能不能吃")) != null);
        assertLaidOut("the tools module shows 能不能吃", shown[0], list);
        assertLaidOut("and 待产包", feedTitle(list, "待产包"), list);
        StartApp.idleUntil(() -> feedTitle(list, "孕20周，第一次感到胎动") != null);
        assertLaidOut("the day's topics still show after the tools", feedTitle(list, "孕20周，第一次感到胎动"), list);

        OnScreen.tap(feedTitle(list, "能不能吃"));
        Activity canEat = CommunityTabTest.follow(screen, "com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoHomeActivity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(canEat.isFinishing());
    }

    /**
     * A day's answer that comes after the page has gone on to another day stays off the day shown:
     * she taps 孕20周1天 and then 孕19周6天, and the answer for 孕20周1天 comes last (the server's
     * answers for those two days are held back until the test lets them go); 孕19周6天 shows its
     * own change and rows, and 回今天 brings today's back.
     */
    @Test
    public void aDaysLateAnswerStaysOffTheDayShownAndTodayComesBack() throws Exception {
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        List<String> asked = new CopyOnWriteArrayList<>();
        Interceptor held = chain -> {
            String query = String.valueOf(chain.request().url().query());
            asked.add(query);
            try {
                (query.contains("gestation_info=141&") ? first : query.contains("gestation_info=139&") ? second
                        : new CountDownLatch(0)).await(2, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                throw new java.io.InterruptedIOException();
            }
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(held);
        try {
            Activity screen = StartApp.startFromLauncher();
            TabHost tabHost = screen.findViewById(android.R.id.tabhost);
            View page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
            HRecyclerView strip = page.findViewById(R.id.crv_tab);
            ViewPager header = page.findViewById(R.id.headViewPager);
            ListView list = page.findViewById(R.id.refreshListView);
            StartApp.idleUntil(() -> feedTitle(list, "孕期补钙别落下") != null);
            int today = strip.getSelectedPosition();

            tabAt(strip, today + 1).performClick();
            assertEquals("孕20周1天", selectedTab(strip).getText().toString());
            StartApp.idleUntil(() -> asked.stream().anyMatch(query -> query.contains("gestation_info=141&")) && babyChange(header).contains("孕20周1天"));
            tabAt(strip, today - 1).performClick();
            assertEquals("孕19周6天", selectedTab(strip).getText().toString());
            StartApp.idleUntil(() -> asked.stream().anyMatch(query -> query.contains("gestation_info=139&")) && babyChange(header).contains("孕19周6天"));
            // 孕20周1天's answer comes now, after she has gone on to 孕19周6天; the page has it once it is kept for its day
            first.countDown();
            StartApp.idleUntil(() -> new HomeFragmentManager().loadHomeList(1, today + 1) != null);
            shadowOf(Looper.getMainLooper()).idle();
            second.countDown();
            TextView[] shown = new TextView[1];
            StartApp.idleUntil(() -> (shown[0] = feedTitle(list, "孕中期怎样睡得更好")) != null);
            assertLaidOut("孕19周6天's suggestion shows", shown[0], list);
            assertDay(header, "141", "孕19周6天", selectedTab(strip));
            assertEquals(null, feedTitle(list, "孕期饮食多样一些"));
            assertEquals(View.VISIBLE, page.findViewById(R.id.to_today_period).getVisibility());

            page.findViewById(R.id.to_today_period).performClick();
            StartApp.idleUntil(() -> (shown[0] = feedTitle(list, "孕期补钙别落下")) != null
                    && page.findViewById(R.id.to_today_period).getVisibility() == View.GONE);
            assertLaidOut("today's suggestion shows again", shown[0], list);
            assertEquals(null, feedTitle(list, "孕中期怎样睡得更好"));
            assertEquals("孕20周", selectedTab(strip).getText().toString());
            assertEquals(today, header.getCurrentItem());
            assertTrue(((TextView) page.findViewById(R.id.tvDate)).getText().toString().startsWith(monthDay(0)));
            // back at the top, the header on screen is today's page, not the other day's
            list.setSelection(0);
            StartApp.idleUntil(() -> header.isShown() && babyChange(header).contains("孕20周0天"));
            assertDay(header, "140", "孕20周0天", selectedTab(strip));
        } finally {
            first.countDown();
            second.countDown();
            HttpHelper.removeInterceptor(held);
        }
    }

    /**
     * The antenatal care card's 设置 asks the page to scroll by a distance (a scroll event of type 2)
     * before its time picker opens: the feed moves up by that distance.
     */
    @Test
    public void aScrollByADistanceMovesTheFeed() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        ListView list = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())
                .getView().findViewById(R.id.refreshListView);
        StartApp.idleUntil(() -> feedTitle(list, "孕20周，第一次感到胎动") != null);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.getChildAt(0);
        int top = first.getTop();

        EventBus.getDefault().post(new ViewScrollEvent(200, 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(top - 200, first.getTop());
    }

    /** A player's play state (music or story) that comes before the pregnancy module's row is drawn is taken. */
    @Test
    public void aPlayStateBeforeThePregnancyModulesRowIsDrawnIsTaken() throws Exception {
        PregnantEduAdapter row = pregnancyModuleRow(StartApp.startFromLauncher(), new HomeDataMusicEduDO());
        row.onPlayerAction(new PlayerActionEvent(2, 1, null, 0, null, 0, 0));
        row.onPlayerAction(new PlayerActionEvent(2, 0, null, 0, null, 0, 0));
    }

    /** The pregnancy module's row shows its day's tip: the tip's title, and its label. */
    @Test
    public void thePregnancyModulesRowShowsItsTip() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        EduTipDO tip = new EduTipDO();
        tip.setTips_id(31);
        tip.setTitle("孕期饮食多样一些");
        tip.setTips_url(StartApp.backend.base() + "/tools_tip?id=31");
        HomeDataMusicEduDO day = new HomeDataMusicEduDO();
        day.setEdu_tips(tip);
        View drawn = pregnancyModuleRow(screen, day).getView(0, null, new FrameLayout(screen));
        assertEquals("孕期饮食多样一些", ((TextView) drawn.findViewById(R.id.tvtitle_tip)).getText().toString());
        assertEquals("胎教知识", ((TextView) drawn.findViewById(R.id.tvcontent_tip)).getText().toString());
    }

    /** The adapter of the home's pregnancy module (its day's tip, music and story) for the day's data. */
    private static PregnantEduAdapter pregnancyModuleRow(Activity screen, HomeDataMusicEduDO day) {
        return new PregnantEduAdapter(screen, new ArrayList<>(Collections.singletonList(day)),
                ReflectionHelpers.getField(page(((FragmentActivity) screen).getSupportFragmentManager()), "mHomeFragmentController"));
    }

    /** The home page fragment among the fragments, nested or not. */
    private static Fragment page(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = fragment instanceof BaseHomePageFragment ? fragment
                    : fragment == null ? null : page(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the feed that holds the view: the view that answers a tap. */
    private static View tappable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The baby's change on the header page in view. */
    private static String babyChange(ViewPager header) {
        return ((TextView) shownPage(header).findViewById(R.id.tv_baby_tips_tag)).getText().toString();
    }

    private static View shownPage(ViewPager header) {
        View shown = null;
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i).getLeft() == header.getScrollX()) {
                shown = header.getChildAt(i);
            }
        }
        return shown;
    }

    /**
     * The title of a feed item that the module list under the header shows, scrolled to it, or
     * null.
     */
    private static TextView feedTitle(ListView list, String title) {
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        return find(list.findViewById(R.id.moduleRecyclerView), title);
    }

    /** The view is shown and laid out whole inside the module list. */
    private static void assertLaidOut(String what, TextView view, ListView list) {
        assertTrue(what, view != null && view.isShown() && view.getHeight() > 0);
        View modules = list.findViewById(R.id.moduleRecyclerView);
        Rect inModules = new Rect();
        view.getDrawingRect(inModules);
        ((ViewGroup) modules).offsetDescendantRectToMyCoords(view, inModules);
        assertTrue(what + " " + inModules + " in " + modules.getHeight(),
                inModules.top >= 0 && inModules.bottom <= modules.getHeight());
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The colour that the view draws at its centre. */
    private static int centreColour(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The header page in view shows the count down and the baby's change of the day the tab names. */
    private static void assertDay(ViewPager header, String countDown, String week, TextView tab) {
        View shown = shownPage(header);
        assertEquals(countDown, ((TextView) shown.findViewById(R.id.tv_count_down)).getText().toString());
        String change = ((TextView) shown.findViewById(R.id.tv_baby_tips_tag)).getText().toString();
        assertTrue(change, change.contains(week));
        assertTrue(tab.getText() + " / " + change, change.contains(tab.getText()));
    }

    private static TextView selectedTab(HRecyclerView strip) {
        return tabAt(strip, strip.getSelectedPosition());
    }

    private static TextView tabAt(HRecyclerView strip, int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            if (Integer.valueOf(position).equals(item.getTag(R.id.tag_position))) {
                return item.findViewById(R.id.tv_tab);
            }
        }
        throw new AssertionError("no tab for day " + position);
    }

    private static String monthDay(int daysOn) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysOn);
        return (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DATE) + "日";
    }
}
