package com.oblatia.dilutions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.dilutions.interfaces.DilutionsPathInterceptor;
import com.oblatia.dilutions.utils.DilutionsUriBuilder;
import com.oblatia.sdk.wrapper.cache.QuavolixCacheLoader;
import com.quavolix.cache.AbstractQuavolixCache;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Addresses routed by the route tables: a page opens with its parameters, a handler is called. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class QuavolixDilutionsTest {

    /** A screen with fields the router fills, as the app's screens mark them. */
    public static class NicknameScreen extends Activity {
        @ActivityExtra("nickname")
        String nickname;
        @ActivityProtocolExtra("age")
        int age;
    }

    private Application app;
    private QuavolixDilutions router;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        QuavolixDilutions.init(app, null);
        router = QuavolixDilutions.getInstance();
    }

    @Test
    public void pageRouteOpensItsActivityWithItsParameters() throws Exception {
        JSONObject params = new JSONObject().put("nickname", "小雨").put("age", 3).put("vip", true);
        String uri = DilutionsUriBuilder.buildUri("oblatia", "/user/nickname", params);

        assertTrue(router.handleUri(uri));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velmefen.seeyou.ui.activity.user.NicknameActivity", started.getComponent().getClassName());
        assertEquals("小雨", started.getStringExtra("nickname"));
        assertEquals(3, started.getIntExtra("age", 0));
        assertTrue(started.getBooleanExtra("vip", false));
        assertEquals("/user/nickname", started.getStringExtra("uri-call-path"));
        assertEquals(uri, started.getStringExtra("uri-call-all"));
        JSONObject callParam = new JSONObject(started.getStringExtra("uri-call-param"));
        assertNotNull(callParam.optJSONObject("params"));
        assertEquals("小雨", callParam.optJSONObject("params").getString("nickname"));

        ActivityController<NicknameScreen> screen =
                Robolectric.buildActivity(NicknameScreen.class, new Intent().putExtras(started)).create();
        assertEquals("小雨", screen.get().nickname);
        assertEquals(3, screen.get().age);
        screen.destroy();
    }

    @Test
    public void handlerRouteCallsItsMethodWithTheParameters() throws Exception {
        QuavolixCacheLoader.init(app);
        AbstractQuavolixCache cache = QuavolixCacheLoader.getInstance().getCache("map_set");
        cache.delete();
        JSONObject params = new JSONObject().put("key", "due_date").put("value", "2026-05-01");

        assertTrue(router.handleUri(DilutionsUriBuilder.buildUri("oblatia", "/map/set", params)));

        String stored = cache.getString("map_set_cache", "");
        assertFalse("the handler stored nothing", stored.isEmpty());
        JSONObject saved = new JSONObject(new String(Base64.decode(stored, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals("due_date", saved.getString("key"));
        assertEquals("2026-05-01", saved.getString("value"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unknownOrInterceptedAddressesOpenNothing() throws Exception {
        assertFalse(router.handleUri("oblatia:///no/such/page"));
        assertFalse(router.handleUri("ftp://files.example.invalid/a"));
        assertFalse(router.handleUri(""));

        List<String> seen = new ArrayList<>();
        DilutionsPathInterceptor stop = data -> seen.add(data.getParams().optString("nickname"));
        router.addPathInterceptor("/user/nickname", stop);
        try {
            assertTrue(router.handleUri(DilutionsUriBuilder.buildUri("oblatia", "/user/nickname",
                    new JSONObject().put("nickname", "mei"))));
        } finally {
            router.unregisterPathInterceptor("/user/nickname", stop);
        }
        assertEquals(List.of("mei"), seen);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
