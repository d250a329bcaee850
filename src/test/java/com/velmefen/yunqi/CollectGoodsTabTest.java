package com.velmefen.yunqi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.pregnancy.app.ApplicationInit;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.sdk.common.http.HttpHelper;

import dagger.Lazy;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CollectGoodsTabTest {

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
    public void probe() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpHelper.addInterceptor(chain -> {
            asked.add(chain.request().url().encodedPath() + "?" + chain.request().url().query());
            return chain.proceed(chain.request());
        });
        StartApp.server.createContext("/app_settings", exchange -> {
            byte[] answer = "[{\"type\":\"collection_isshow_goods\",\"status\":true}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        try {
            Activity screen = StartApp.startFromLauncher();
            AccountDO account = new AccountDO();
            account.setUserId(1234L);
            account.setAuthToken("token");
            account.setType(AccountManager.TYPE_LOGIN);
            AccountManager accounts = ReflectionHelpers.<Lazy<AccountManager>>getField(ApplicationInit.getInstance(), "accountManager").get();
            accounts.saveAccount(account, 0);
            TabHost tabHost = screen.findViewById(android.R.id.tabhost);
            tabHost.getTabWidget().getChildTabViewAt(4).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = ((FragmentActivity) screen).getSupportFragmentManager()
                    .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
            StartApp.idleUntil(() -> list.getCount() > 1);
            Activity collect = null;
            for (int at = 0; collect == null && at < list.getCount(); at++) {
                list.setSelection(at);
                shadowOf(Looper.getMainLooper()).idle();
                AdapterView<?> grid = list.getChildAt(0).findViewById(R.id.sectionGridView);
                for (int k = 0; grid != null && k < grid.getChildCount(); k++) {
                    TextView text = grid.getChildAt(k).findViewById(R.id.tvTitle);
                    if (text != null && "收藏".contentEquals(text.getText()) && grid.getChildAt(k).getGlobalVisibleRect(new Rect())) {
                        grid.performItemClick(grid.getChildAt(k), grid.getFirstVisiblePosition() + k, 0);
                        shadowOf(Looper.getMainLooper()).idle();
                        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
                        collect = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                        break;
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Activity page = collect;
            View tab = page.findViewById(R.id.tv_eco_collect_tab);
            System.out.println("TAB shown " + tab.isShown() + " " + ((TextView) tab).getText());
            tab.performClick();
            for (int i = 0; i < 10; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); }
            dump(page.getWindow().getDecorView(), 0);
            System.out.println("ASKED " + asked);
            accounts.saveAccount(new AccountDO(), 0);
            for (int i = 0; i < 10; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); }
            dump(page.getWindow().getDecorView(), 0);
        } finally {
            StartApp.server.removeContext("/app_settings");
        }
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
        if (view instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) dump(((android.view.ViewGroup) view).getChildAt(i), depth + 1);
    }
}
