package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.ui.detail.EcoNewRecommendDetailActivity;
import com.oblatia.ecomain.view.EcoRecommendDetailDialog;
import com.oblatia.pregnancy.app.ApplicationInit;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.AccountManager;

import dagger.Lazy;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Where the server's door shows it, the collections of the me tab have a goods tab: it lists her
 * collected goods (a row each, or a tip when she has none yet), and when she signs out it asks her
 * to sign in. A tap on a collected row opens the item's page; the row shows its name, prices and buy
 * word, a long press offers 找相似 and 删除, and the title bar's 编辑 shows the edit mode's 删除; its
 * detail page (which a swipe of the row opens) shows the item, and collecting it there adds it to her
 * goods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CollectGoodsTabTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** Each test starts the app as a new process, and with the server's data as shipped. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
        StartApp.backend.reset();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void theGoodsTabShowsHerCollectedGoods() throws Exception {
        // the server's 禾苗 has collected the U型孕妇枕 (data/sale.json)
        Activity collect = openGoodsTab(signIn("13800138000"));
        View page = collect.findViewById(R.id.viewpager);
        StartApp.idleUntil(() -> shown(page, "U型孕妇枕") != null);
        assertNotNull("the goods tab shows her collected item's row", shown(page, "U型孕妇枕"));
        // the title bar (of the tabs) has 编辑 for her goods (it shows once the tab knows of them)
        TextView edit = ((View) collect.findViewById(R.id.tv_eco_collect_tab).getParent().getParent()).findViewById(R.id.baselayout_tv_left);
        assertEquals("编辑", edit.getText().toString());

        // a tap on the row opens the item's page, which the server serves
        View row = shown(page, "U型孕妇枕");
        while (row.getId() != com.oblatia.ecomain.R.id.item_channel_tae_container) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.oblatia.ecobase.ui.CreditActivity", opened.getComponent().getClassName());
        String address = opened.getStringExtra("url");
        assertEquals(StartApp.backend.shopBase() + "/changing/item/detail?item_id=201", address);
        HttpURLConnection served = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(new String(served.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("U型孕妇枕"));

        // the row shows its name, prices and buy word inside it, on the screen
        for (int id : new int[] {com.oblatia.ecomain.R.id.item_channel_title, com.oblatia.ecomain.R.id.item_channel_vip_price,
                com.oblatia.ecomain.R.id.item_channel_original_price, com.oblatia.ecomain.R.id.item_channel_tae_go}) {
            TextView text = row.findViewById(id);
            Rect shown = new Rect();
            assertTrue(text.getText() + " shows whole", text.getText().length() > 0
                    && text.getGlobalVisibleRect(shown) && shown.width() == text.getWidth() && shown.height() == text.getHeight());
        }
        // a long press offers 找相似 and 删除, which show
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog actions = ShadowDialog.getLatestDialog();
        assertShownWithWord(actions.findViewById(com.oblatia.ecomain.R.id.tv_findSimilar), "找相似");
        assertShownWithWord(actions.findViewById(com.oblatia.ecomain.R.id.tv_delete), "删除");
        // 找相似 opens the item's page: its header's 分享 shows the share sheet, 首页 opens the sale home, 返回 closes it
        OnScreen.tap(actions.getWindow().getDecorView(), "找相似");
        Intent similar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EcoNewRecommendDetailActivity.class.getName(), similar.getComponent().getClassName());
        Activity item = Robolectric.buildActivity(EcoNewRecommendDetailActivity.class, similar).setup().get();
        View content = item.getWindow().getDecorView();
        StartApp.idleUntil(() -> shown(content, "U型孕妇枕") != null);
        // the footer's two prices (the item's, then the member's) show, apart from each other
        View footer = item.findViewById(com.oblatia.ecomain.R.id.layout_footer);
        TextView price = footer.findViewById(com.oblatia.ecomain.R.id.tv_original_price);
        TextView vipPrice = footer.findViewById(com.oblatia.ecomain.R.id.tv_vip_price);
        Rect priceAt = new Rect();
        Rect vipAt = new Rect();
        assertTrue("the prices show", price.getGlobalVisibleRect(priceAt) && vipPrice.getGlobalVisibleRect(vipAt));
        assertTrue(price.getText() + " and " + vipPrice.getText() + " stand apart: " + priceAt + " " + vipAt,
                vipAt.left - priceAt.right >= price.getPaint().measureText(" "));
        // below its header, the goods like it (找相似's 相关推荐), then its pictures (图文详情)
        StartApp.idleUntil(() -> OnScreen.find(content, "相关推荐") != null);
        assertShownDown(item.findViewById(com.oblatia.ecomain.R.id.new_recommend_recyclerView), "相关推荐",
                "一次性防溢乳垫", "孕妇托腹带", "妊娠纹修护霜", "无钢圈哺乳文胸", "电动吸奶器", "母乳储奶袋", "图文详情");
        // its 排行榜 tab, tapped where drawn, shows its channel's goods the best sold first (row by row), and 相关推荐 goes back
        RecyclerView list = item.findViewById(com.oblatia.ecomain.R.id.new_recommend_recyclerView);
        View rank = item.findViewById(com.oblatia.ecomain.R.id.header_recommend_rank);
        for (String tab : new String[] {"相关推荐", "排行榜"}) {
            TextView word = (TextView) scrolledTo(list, content, tab);
            assertTrue(tab + " shows whole", word.getPaint().measureText(tab) <= word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight());
        }
        // the chosen tab's word (相关推荐 first, then the tapped 排行榜) is drawn in its own colour, the other's in another
        int chosen = ink(scrolledTo(list, content, "相关推荐"));
        int other = ink(scrolledTo(list, content, "排行榜"));
        assertNotEquals("相关推荐, chosen, is drawn apart from 排行榜", chosen, other);
        OnScreen.tapAt(scrolledTo(list, content, "排行榜"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("排行榜 is drawn as the chosen tab", chosen, ink(scrolledTo(list, content, "排行榜")));
        assertEquals("相关推荐 is drawn as the other tab", other, ink(scrolledTo(list, content, "相关推荐")));
        int[] last = {-1, -1};
        for (String good : new String[] {"母乳储奶袋", "一次性防溢乳垫", "U型孕妇枕", "电动吸奶器", "孕妇托腹带", "无钢圈哺乳文胸"}) {
            int[] at = new int[2];
            int[] from = new int[2];
            scrolledTo(list, rank, good).getLocationInWindow(at);
            rank.getLocationInWindow(from);
            int top = at[1] - from[1];
            int left = at[0] - from[0];
            assertTrue(good + " comes after the better sold", top > last[0] || top == last[0] && left > last[1]);
            last = new int[] {top, left};
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.tapAt(scrolledTo(list, content, "相关推荐"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("相关推荐 shows its banner again", !rank.isShown() && item.findViewById(com.oblatia.ecomain.R.id.header_recommend).isShown());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.tapAt(OnScreen.shown(content, "分享"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("the share sheet shows", sheet instanceof EcoRecommendDetailDialog && sheet.isShowing());
        OnScreen.shown(sheet.getWindow().getDecorView(), "购物车");
        // its share channels show, and 取消 closes it
        for (String channel : new String[] {"QQ好友", "QQ空间", "微信好友", "微信朋友圈", "复制链接"}) {
            OnScreen.shown(sheet.getWindow().getDecorView(), channel);
        }
        OnScreen.tapAt(OnScreen.shown(sheet.getWindow().getDecorView(), "取消"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("取消 closes the sheet", !sheet.isShowing());
        // 复制链接 puts the item's link, as the server shares it, on the clipboard
        OnScreen.tapAt(OnScreen.shown(content, "分享"));
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.tap(sheet.getWindow().getDecorView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = StartApp.backend.shopBase() + "/changing/item/detail?item_id=201";
        StartApp.idleUntil(() -> clipboard.hasPrimaryClip() && link.contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // QQ好友 (QQ installed) hands the server's title of the item, with its link, to QQ
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        OnScreen.tapAt(OnScreen.shown(content, "分享"));
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.tap(sheet.getWindow().getDecorView(), "QQ好友");
        Intent[] sent = new Intent[1];
        StartApp.idleUntil(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mobileqq", sent[0].getPackage());
        assertEquals("U型孕妇枕", sent[0].getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent[0].getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        // a finger pulls the page's list down and lets go: the list follows it, and the page loads again
        SwipeToLoadLayout refresh = item.findViewById(com.oblatia.ecomain.R.id.new_recommend_refresh);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            MotionEvent touch = MotionEvent.obtain(now, now + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x, at[1] + list.getHeight() * (0.2f + i * 0.05f), 0);
            content.dispatchTouchEvent(touch);
            touch.recycle();
            if (i == 9) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("the list follows the finger", list.getTop() > 0);
            }
        }
        assertTrue("letting go loads the page again", refresh.isRefreshing());
        StartApp.idleUntil(() -> !refresh.isRefreshing() && list.getTop() == 0);
        assertTrue("the reload ends the refresh and the list goes back: " + refresh.isRefreshing() + ", top " + list.getTop(), !refresh.isRefreshing() && list.getTop() == 0);
        OnScreen.tap(content, "首页");
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("首页 opens the sale home", "/sale", home.getStringExtra("uri-call-path"));
        OnScreen.tapAt(OnScreen.shown(content, "返回"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("返回 closes the page", item.isFinishing());
        // the title bar's 编辑 turns on the edit mode, whose 删除 shows
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // (the list's header and footer hold views of the same ids: the bar is the one beside the list)
        ViewGroup goods = (ViewGroup) collect.findViewById(com.oblatia.ecomain.R.id.collection_goods_refresh).getParent();
        View bar = null;
        for (int i = 0; i < goods.getChildCount(); i++) {
            if (goods.getChildAt(i).getId() == com.oblatia.ecomain.R.id.ll_bottom_action_bar) {
                bar = goods.getChildAt(i);
            }
        }
        assertShownWithWord(bar.findViewById(com.oblatia.ecomain.R.id.tv_action_delete), "删除");
    }

    /** Each word in turn is drawn whole in the list, scrolled down to it where needed; the list goes back to its top. */
    private static void assertShownDown(RecyclerView list, String... words) {
        for (String word : words) {
            for (int i = 0; i < 20 && !drawnWhole(OnScreen.find(list, word)); i++) {
                list.scrollBy(0, list.getHeight() / 4);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(word + " shows", drawnWhole(OnScreen.find(list, word)));
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root that shows the word, drawn whole, the list scrolled down to it where needed. */
    private static View scrolledTo(RecyclerView list, View root, String word) {
        for (int i = 0; i < 20 && !drawnWhole(OnScreen.find(root, word)); i++) {
            list.scrollBy(0, list.getHeight() / 4);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(word + " shows", drawnWhole(OnScreen.find(root, word)));
        return OnScreen.find(root, word);
    }

    /** The colour drawn most on the screen in the view's box, its ground aside (a word's ink). */
    private static int ink(View view) {
        View root = view.getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Map<Integer, Integer> drawn = new HashMap<>();
        for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
                drawn.merge(screen.getPixel(x, y), 1, Integer::sum);
            }
        }
        List<Integer> colours = new ArrayList<>(drawn.keySet());
        colours.sort((a, b) -> drawn.get(b) - drawn.get(a));
        assertTrue("something is drawn on the ground", colours.size() > 1);
        return colours.get(1);
    }

    private static boolean drawnWhole(View view) {
        Rect shown = new Rect();
        return view != null && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    private static void assertShownWithWord(View view, String word) {
        assertTrue(word + " is its word", view instanceof TextView && word.contentEquals(((TextView) view).getText()));
        Rect shown = new Rect();
        assertTrue(word + " shows", view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
    }

    @Test
    public void sheRemovesACollectedItem() throws Exception {
        Activity screen = signIn("13800138000");
        Activity collect = openGoodsTab(screen);
        View page = collect.findViewById(R.id.viewpager);
        StartApp.idleUntil(() -> shown(page, "U型孕妇枕") != null);
        View row = shown(page, "U型孕妇枕");
        while (row.getId() != com.oblatia.ecomain.R.id.item_channel_tae_container) {
            row = (View) row.getParent();
        }
        // the long press's 删除 takes the row away, and her goods are none when the tab opens again
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.oblatia.ecomain.R.id.tv_delete).performClick();
        StartApp.idleUntil(() -> shown(page, "U型孕妇枕") == null);
        assertNull("the row is gone", shown(page, "U型孕妇枕"));
        Activity again = openGoodsTab(screen);
        View list = again.findViewById(R.id.viewpager);
        String none = again.getString(com.oblatia.ecomain.R.string.text_not_collection_any_items);
        StartApp.idleUntil(() -> shown(list, none) != null);
        assertNotNull("she has collected no goods now", shown(list, none));
        assertNull(shown(list, "U型孕妇枕"));
    }

    @Test
    public void aNewMotherHasCollectedNoGoodsYet() throws Exception {
        Activity collect = openGoodsTab(signIn("13900139000"));
        View page = collect.findViewById(R.id.viewpager);
        String none = collect.getString(com.oblatia.ecomain.R.string.text_not_collection_any_items);
        StartApp.idleUntil(() -> shown(page, none) != null);
        assertNotNull("the goods tab tells her she has collected no goods yet", shown(page, none));
    }

    @Test
    public void sheCollectsAnItemOnItsDetailPage() throws Exception {
        Activity screen = signIn("13900139000");
        // the page that a collected row of the goods tab opens, for an item she has not collected
        Intent detail = EcoNewRecommendDetailActivity.getIntent(screen, "202", "");
        Activity page = Robolectric.buildActivity(EcoNewRecommendDetailActivity.class, detail).setup().get();
        View content = page.getWindow().getDecorView();
        StartApp.idleUntil(() -> shown(content, "一次性防溢乳垫") != null);
        assertNotNull("the page shows the item's name", shown(content, "一次性防溢乳垫"));
        View footer = page.findViewById(com.oblatia.ecomain.R.id.layout_footer);
        TextView collect = footer.findViewById(com.oblatia.ecomain.R.id.tv_collection);
        assertEquals(page.getString(com.oblatia.ecomain.R.string.text_not_collection), collect.getText().toString());

        footer.findViewById(com.oblatia.ecomain.R.id.ll_collection).performClick();
        String collected = page.getString(com.oblatia.ecomain.R.string.text_collection_success);
        StartApp.idleUntil(() -> collected.contentEquals(collect.getText()));
        assertEquals(collected, collect.getText().toString());

        Activity goods = openGoodsTab(screen);
        View list = goods.findViewById(R.id.viewpager);
        StartApp.idleUntil(() -> shown(list, "一次性防溢乳垫") != null);
        assertNotNull("her goods list the item she collected", shown(list, "一次性防溢乳垫"));
    }

    @Test
    public void signingOutAsksHerToSignInAgain() throws Exception {
        Activity collect = openGoodsTab(signIn("13800138000"));
        View page = collect.findViewById(R.id.viewpager);
        StartApp.idleUntil(() -> shown(page, "U型孕妇枕") != null);
        assertNotNull("her goods are listed", shown(page, "U型孕妇枕"));
        // what a sign-out stores: the current account is a virtual one again
        AccountDO virtual = new AccountDO();
        virtual.setUserId(99L);
        virtual.setType(AccountManager.TYPE_VIRTUAL);
        accounts().saveAccount(virtual, 0);
        String signIn = collect.getString(com.oblatia.ecomain.R.string.text_click_to_login);
        StartApp.idleUntil(() -> shown(page, signIn) != null);
        assertNotNull("the goods tab asks her to sign in", shown(page, signIn));
        assertNull("the goods list is gone", shown(page, "U型孕妇枕"));
    }

    /**
     * What a phone sign-in stores (LoginManager): the user id and the token that the sign-in server
     * answers for the phone.
     */
    static Activity signIn(String phone) throws Exception {
        Activity screen = StartApp.startFromLauncher();
        HttpURLConnection login = (HttpURLConnection) new URL(StartApp.backend.base() + "/v2/logins").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("{\"account\":\"" + phone + "\",\"password\":\"123456\",\"platform\":\"phone\"}")
                .getBytes(StandardCharsets.UTF_8));
        JSONObject answer = JSON.parseObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        AccountDO account = new AccountDO();
        account.setUserId(answer.getJSONObject("user").getLongValue("id"));
        account.setAuthToken(answer.getString("authentication_token"));
        account.setType(AccountManager.TYPE_LOGIN);
        accounts().saveAccount(account, 0);
        return screen;
    }

    private static AccountManager accounts() {
        return ReflectionHelpers.<Lazy<AccountManager>>getField(ApplicationInit.getInstance(), "accountManager").get();
    }

    /** Opens 收藏 from the me tab's sections and taps its goods tab. */
    private static Activity openGoodsTab(Activity screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
        StartApp.idleUntil(() -> list.getCount() > 1);
        // the sections come from a background task: looked for again until they are there
        for (long until = System.currentTimeMillis() + 60000; System.currentTimeMillis() < until; Thread.sleep(200)) {
            for (int at = 0; at < list.getCount(); at++) {
                list.setSelection(at);
                shadowOf(Looper.getMainLooper()).idle();
                AdapterView<?> grid = list.getChildAt(Math.min(at - list.getFirstVisiblePosition(), list.getChildCount() - 1)).findViewById(R.id.sectionGridView);
                for (int k = 0; grid != null && k < grid.getChildCount(); k++) {
                    TextView text = grid.getChildAt(k).findViewById(R.id.tvTitle);
                    if (text != null && "收藏".contentEquals(text.getText()) && grid.getChildAt(k).getGlobalVisibleRect(new Rect())) {
                        grid.performItemClick(grid.getChildAt(k), grid.getFirstVisiblePosition() + k, 0);
                        shadowOf(Looper.getMainLooper()).idle();
                        Intent next = shadowOf(app).getNextStartedActivity();
                        Activity collect = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                        View goodsTab = collect.findViewById(R.id.tv_eco_collect_tab);
                        assertTrue("the goods tab shows", goodsTab.isShown());
                        goodsTab.performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        return collect;
                    }
                }
            }
        }
        throw new AssertionError("no 收藏 on the me tab");
    }

    /** A text view on screen that shows the text (spaces around it aside), or null. */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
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
}
