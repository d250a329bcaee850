package com.quavolix.crsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quavolix.crsdk.AdsTestEnv;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.listener.OnOpenScreenListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * The open-screen ad as the welcome page asks for it: every case without an ad ends in noAd()
 * exactly once (no network, a failed, empty or unusable answer, an answer later than 2.5 s), and
 * an ad answer comes back as the parsed ad model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class OpenScreenManagerTest {

    private static final String AD = "[{\"id\":\"71\",\"planid\":\"9\",\"position\":1,\"source\":\"myad\",\"ordinal\":1,"
            + "\"title\":\"Spring milk\",\"images\":[\"http://img.invalid/a.png\"],\"expires\":3600,\"iswake\":1},"
            + "{\"id\":\"72\",\"position\":1,\"ordinal\":2,\"title\":\"no source\"}]";

    private AdsTestEnv ads;
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        ads = new AdsTestEnv();
    }

    @After
    public void tearDown() {
        ads.stop();
    }

    /** The welcome page's request for the open-screen ad, with a listener that notes its calls. */
    private CRRequestConfig welcomeConfig() {
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.WELCOME)
                .withIswake(OpenScreenManager.Mode.WELCOME.value()).withLocalKucunKey(1000).withMode(1).build());
        config.setEnableOpenScreenAD();
        config.setOnOpenScreenListener(new OnOpenScreenListener() {
            @Override
            public void onStart(CRModel model) {
                calls.add("start");
            }

            @Override
            public void onShowComplete(CRModel model) {
                calls.add("complete");
            }

            @Override
            public void onClickAD(CRModel model, boolean isveryAd) {
                calls.add("click");
            }

            @Override
            public void onCloseAD(CRModel model) {
                calls.add("close");
            }

            @Override
            public void noAd() {
                calls.add("noAd");
            }
        });
        return config;
    }

    private void openScreen() {
        CRController.getInstance().getOpenScreenManager().handleOpenScreen(welcomeConfig(), 0, 0, 0);
    }

    @Test
    public void withoutNetworkThereIsNoAdAndNoRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        openScreen();

        assertEquals(List.of("noAd"), calls);
        Thread.sleep(300);
        assertEquals(0, ads.adRequests().size());
    }

    @Test
    public void aFailedEmptyOrUnusableAnswerGivesNoAdOnce() throws Exception {
        String[][] cases = {{"500", "{\"code\":500}"}, {"200", "[]"}, {"200", "not json"},
                {"200", "[{\"id\":\"72\",\"position\":1,\"ordinal\":1,\"title\":\"no source\"}]"}};
        for (String[] c : cases) {
            calls.clear();
            ads.status = Integer.parseInt(c[0]);
            ads.answer = c[1];
            int before = ads.adRequests().size();
            openScreen();
            AdsTestEnv.idleUntil(() -> !calls.isEmpty());
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals("answer " + c[1], List.of("noAd"), calls);
            assertEquals(before + 1, ads.adRequests().size());
        }
    }

    @Test
    public void anAnswerLaterThanTheTimerIsDroppedAfterOneNoAd() throws Exception {
        ads.answer = AD;
        ads.delayMillis = 1500;
        openScreen();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(List.of("noAd"), calls);

        AdsTestEnv.idleUntil(() -> ads.adRequests().size() == 1);
        Thread.sleep(ads.delayMillis + 500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the late ad neither shows nor answers twice", List.of("noAd"), calls);
    }

    @Test
    public void anAdAnswerIsParsedIntoTheWelcomeAdModel() throws Exception {
        ads.answer = AD;
        final Map<String, Object> got = new HashMap<>();
        CRController.getInstance().requestQuavolixAD(welcomeConfig(), new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> result) {
                got.put("result", result);
            }

            @Override
            public void onFail(String errStr) {
                got.put("fail", errStr);
            }
        });
        AdsTestEnv.idleUntil(() -> !got.isEmpty());

        assertFalse(got.containsKey("fail"));
        @SuppressWarnings("unchecked")
        List<CRModel> welcome = ((HashMap<Integer, List<CRModel>>) got.get("result")).get(CR_ID.WELCOME.value());
        assertNotNull(welcome);
        assertEquals("the ad without a source is dropped", 1, welcome.size());
        CRModel ad = welcome.get(0);
        assertEquals("71", ad.id);
        assertEquals("myad", ad.source);
        assertEquals("Spring milk", ad.title);
        assertEquals("http://img.invalid/a.png", ad.images.get(0));
        assertEquals(3600, ad.expires);
        assertEquals(Integer.valueOf(1), ad.ordinal);
        String sent = ads.adRequests().get(0);
        assertTrue(sent, sent.contains("pageid=1"));
        assertTrue(sent, sent.contains("iswake=0"));
    }
}
