package com.velmefen.yunqi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.pregnancy.app.ApplicationInit;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.AccountManager;

import dagger.Lazy;

import java.nio.charset.StandardCharsets;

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
import org.robolectric.util.ReflectionHelpers;

/**
 * Where the server's door shows it, the collections of the me tab have a goods tab: it lists her
 * collected goods (none yet), and when she signs out it asks her to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CollectGoodsTabTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
        // the door that shows the goods tab (collection_isshow_goods); she has collected no goods yet
        answer("/app_settings", "[{\"type\":\"collection_isshow_goods\",\"status\":true}]");
        answer("/tae_item_favorite_list", "{\"status\":true,\"data\":{\"default_item_list\":[]}}");
    }

    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.server.removeContext("/app_settings");
        StartApp.server.removeContext("/tae_item_favorite_list");
        StartApp.stopServer();
    }

    @Test
    public void theGoodsTabShowsHerCollectedGoods() throws Exception {
        Activity collect = openGoodsTab(signIn());
        View page = collect.findViewById(R.id.viewpager);
        String none = collect.getString(com.oblatia.ecomain.R.string.text_not_collection_any_items);
        StartApp.idleUntil(() -> shown(page, none) != null);
        assertNotNull("the goods tab tells her she has collected no goods yet", shown(page, none));
    }

    @Test
    public void signingOutAsksHerToSignInAgain() throws Exception {
        Activity collect = openGoodsTab(signIn());
        View goods = collect.findViewById(R.id.collection_goods_refresh);
        StartApp.idleUntil(goods::isShown);
        // what a sign-out stores: the current account is a virtual one again
        AccountDO virtual = new AccountDO();
        virtual.setUserId(99L);
        virtual.setType(AccountManager.TYPE_VIRTUAL);
        accounts().saveAccount(virtual, 0);
        String signIn = collect.getString(com.oblatia.ecomain.R.string.text_click_to_login);
        StartApp.idleUntil(() -> shown(collect.findViewById(R.id.viewpager), signIn) != null);
        assertNotNull("the goods tab asks her to sign in", shown(collect.findViewById(R.id.viewpager), signIn));
        assertFalse("the goods list is gone", goods.isShown());
    }

    /** What a sign-in stores (LoginManager): a login account with its token. */
    private static Activity signIn() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        AccountDO account = new AccountDO();
        account.setUserId(1234L);
        account.setAuthToken("token");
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
        for (int at = 0; at < list.getCount(); at++) {
            list.setSelection(at);
            shadowOf(Looper.getMainLooper()).idle();
            AdapterView<?> grid = list.getChildAt(0).findViewById(R.id.sectionGridView);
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
        throw new AssertionError("no 收藏 on the me tab");
    }

    private static void answer(String path, String reply) {
        try {
            StartApp.server.removeContext(path); // another test's answer, on the same server
        } catch (IllegalArgumentException none) {
        }
        StartApp.server.createContext(path, exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** A text view on screen that shows the text, or null. */
    private static TextView shown(View view, String text) {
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
}
