package com.oblatia.ecomain.presenter.view;

import static com.oblatia.ecomain.EcoTestEnv.calls;
import static com.oblatia.ecomain.EcoTestEnv.recorder;
import static com.oblatia.ecomain.EcoTestEnv.waitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.ecomain.EcoTestEnv;
import com.oblatia.ecomain.model.ChannelItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The goods detail page: its item and pictures from the eco server, and collecting the item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class ChannelItemDetailPresenterTest {
    private EcoTestEnv env;
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    private ChannelItemDetailPresenter presenter;

    @Before
    public void setUp() throws Exception {
        env = new EcoTestEnv();
        presenter = new ChannelItemDetailPresenter(recorder(IChannelItemDetailPresenterView.class, calls));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private String lastRequest() {
        return env.requests.get(env.requests.size() - 1);
    }

    private static TreeMap<String, String> item(String id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("item_id", id);
        return params;
    }

    @Test
    public void theItemAndItsPicturesAreShown() throws Exception {
        env.answer("/tae_channel_item", "{\"status\":true,\"data\":{\"id\":5881,\"name\":\"婴儿湿巾\",\"vip_price\":\"19.9\"}}")
                .answer("/tae_channel_item_desc", "{\"status\":true,\"data\":{}}");
        presenter.requestDetail(false, item("5881"), true);
        waitOnMain(() -> !calls(calls, "onPicturesLoaded").isEmpty());

        ChannelItemModel shown = (ChannelItemModel) calls(calls, "onDetailLoaded").get(0)[1];
        assertEquals("婴儿湿巾", shown.name);
        assertEquals("19.9", shown.vip_price);
        assertEquals(Arrays.asList("showLoadingState", true, false), Arrays.asList(calls.get(0)));
        assertEquals(false, calls(calls, "showLoadingState").get(1)[1]);
        assertTrue(env.requests.toString(), env.requests.get(0).startsWith("/tae_channel_item?") && env.requests.get(0).contains("item_id=5881"));
    }

    @Test
    public void aRefusedEmptyOrGarbledItemShowsTheFailure() throws Exception {
        env.answer("/tae_channel_item", "{\"status\":false,\"msg\":\"商品已下架\"}");
        presenter.requestDetail(false, item("1"), true);
        waitOnMain(() -> calls(calls, "showLoadingState").size() > 1);
        assertEquals(Arrays.asList("showLoadingState", true, true), Arrays.asList(calls(calls, "showLoadingState").get(1)));

        // a refresh of a shown page only reports the failure; so does an answer without the item
        env.answer("/tae_channel_item", "{\"status\":true}");
        presenter.requestDetail(true, item("1"), true);
        waitOnMain(() -> !calls(calls, "onLoadFailed").isEmpty());
        env.answer("/tae_channel_item", "<html>busy");
        presenter.requestDetail(true, item("1"), true);
        waitOnMain(() -> calls(calls, "onLoadFailed").size() > 1);
        assertEquals(2, calls(calls, "onLoadFailed").size());
        assertTrue(calls(calls, "onDetailLoaded").isEmpty());
        assertTrue(calls(calls, "onPicturesLoaded").isEmpty());
    }

    @Test
    public void collectAndUncollectSendTheItemAndTellThePage() throws Exception {
        env.answer("/addItemFavorite", "{\"status\":true,\"msg\":\"\"}").answer("/delItemFavorite", "{\"status\":true}");
        presenter.collect(5881L);
        waitOnMain(() -> !calls(calls, "onCollectChanged").isEmpty());
        assertEquals(true, calls(calls, "onCollectChanged").get(0)[1]);
        assertTrue(lastRequest(), lastRequest().startsWith("/addItemFavorite?") && lastRequest().contains("item_id=5881"));

        presenter.cancelCollect(5881L);
        waitOnMain(() -> calls(calls, "onCollectChanged").size() > 1);
        assertEquals(false, calls(calls, "onCollectChanged").get(1)[1]);
        assertTrue(lastRequest(), lastRequest().startsWith("/delItemFavorite?") && lastRequest().contains("item_id=5881"));
    }
}
