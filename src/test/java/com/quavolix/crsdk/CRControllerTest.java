package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.SearchResultAdAdapter;
import com.quavolix.crsdk.manager.CRCacheManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.model.CRDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The ad layer's settings from the server, and the feed ads a circle's topic list gets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class CRControllerTest {
    private AdsTestEnv ads;

    @Before
    public void setUp() throws Exception {
        ads = new AdsTestEnv();
    }

    @After
    public void tearDown() {
        ads.stop();
    }

    @Test
    public void theServersAdSettingsAreParsedAndKept() throws Exception {
        ads.answers.put("/ad_config", "{\"restart_ad_show_limit\":3,\"long_tail_begin\":20,\"long_tail_intervals\":5,"
                + "\"inventory_cache_limit\":1,\"fetch_location\":0,\"record_fred\":{\"7\":2}}");

        CRController.getInstance().initConfigByServer();
        // kept for the next start: a new cache manager reads what was stored
        AdsTestEnv.idleUntil(() -> kept().getRestart_ad_show_limit() == 3);

        CRConfigModel config = CRController.getInstance().getCRCacheManager().getADConfig();
        assertEquals(3, config.getRestart_ad_show_limit());
        assertEquals(5, config.getLong_tail_intervals());
        assertEquals(Integer.valueOf(2), config.getRecordFred().get("7"));
        assertTrue(!config.fetchLocation());
        assertEquals(20, kept().getLong_tail_begin());
        assertEquals(1, ads.requests.stream().filter(r -> r.startsWith("GET /ad_config")).count());
    }

    private static CRConfigModel kept() {
        return new CRCacheManager(RuntimeEnvironment.getApplication()).getADConfig();
    }

    @Test
    public void feedAdsGoInAtTheirOrdinalsBetweenTheTopics() throws Exception {
        ads.answer = "[" + ad("5", 3, "myad", "Prams") + "," + ad("6", 6, "myad", "Cots") + "," + ad("7", 4, "", "no source") + "]";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> topics = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            topics.add("topic " + i);
        }
        ListView list = new ListView(activity);
        // as a circle's page asks for its list ads
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.BLOCK_HOME)
                .withAd_pos(CR_ID.BLOCK_ITEM).withForum_id(12).withLocalKucunKey(7).build());
        config.setLayoutInflater(activity, activity.getLayoutInflater());
        config.setListAndAdapter(list, new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, topics));
        config.setEnableTopicItemAD(true, false);
        final List<HashMap<Integer, List<CRModel>>> done = new ArrayList<>();
        CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> result) {
                done.add(result);
            }

            @Override
            public void onFail(String errStr) {
            }
        });
        AdsTestEnv.idleUntil(() -> !done.isEmpty() && list.getAdapter().getCount() == 12);

        FeedsAdapter feeds = (FeedsAdapter) list.getAdapter();
        assertEquals("Prams", ((CRDataModel) feeds.getObject(2)).getCRModel().title);
        assertEquals("Cots", ((CRDataModel) feeds.getObject(5)).getCRModel().title);
        assertNull("the ad without a source is dropped", feeds.getObject(3));
        assertEquals("topic 2", feeds.getItem(3));
        assertEquals("topic 9", feeds.getItem(11));
        assertEquals(4, feeds.getOriginalPosition(6));
        assertEquals(6, feeds.getRealPosition(4));
        String sent = ads.adRequests().get(0);
        assertTrue(sent, sent.contains("pageid=4") && sent.contains("forum_id=12"));
    }

    @Test
    public void searchAdsPastTheEndOfAShortResultListAreAllShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        results.add("result 0");
        SearchResultAdAdapter adapter = new SearchResultAdAdapter(activity, new ListView(activity),
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, results));
        adapter.setInsertData(Arrays.asList(model(3, "Prams"), model(6, "Cots")));

        assertEquals(3, adapter.getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            shown.add(item instanceof CRModel ? ((CRModel) item).title : (String) item);
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("result 0", "Prams", "Cots")));
    }

    private static CRModel model(int ordinal, String title) {
        CRModel model = new CRModel();
        model.ordinal = ordinal;
        model.title = title;
        return model;
    }

    private static String ad(String id, int ordinal, String source, String title) {
        return "{\"id\":\"" + id + "\",\"planid\":\"1\",\"position\":403,\"source\":\"" + source + "\",\"ordinal\":" + ordinal
                + ",\"title\":\"" + title + "\",\"images\":[\"http://img.invalid/" + id + ".png\"]}";
    }
}
