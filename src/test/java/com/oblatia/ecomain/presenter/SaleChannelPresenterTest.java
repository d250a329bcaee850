package com.oblatia.ecomain.presenter;

import static com.oblatia.ecomain.EcoTestEnv.calls;
import static com.oblatia.ecomain.EcoTestEnv.recorder;
import static com.oblatia.ecomain.EcoTestEnv.waitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecomain.EcoTestEnv;
import com.oblatia.ecomain.presenter.view.ISaleChannelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A channel of the shop home: its market (banners, categories, windows) and brand list, and when it shows the error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class SaleChannelPresenterTest {
    private EcoTestEnv env;
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        env = new EcoTestEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void channelMarketShowsItsBannersAndAnEmptyMarketWithFailedBrandsShowsTheError() throws Exception {
        env.answer("/tae_channel_market", "{\"status\":true,\"data\":{\"banner_data\":["
                + "{\"id\":3,\"picture_url\":\"http://img.example/b.png\",\"redirect_url\":\"oblatia:///sale/home\"}]}}");
        SaleChannelPresenter presenter = new SaleChannelPresenter(recorder(ISaleChannelView.class, calls, "isViewActive", true));

        presenter.loadMarketDataRemote(false, 7, 2);
        waitOnMain(() -> !calls(calls, "onMarketShown").isEmpty());
        List<SaleBannerDo> banners = (List<SaleBannerDo>) calls(calls, "showBanner").get(0)[1];
        assertEquals("http://img.example/b.png", banners.get(0).picture_url);
        assertTrue(presenter.isDataLoaded());
        String sent = env.requests.get(env.requests.size() - 1);
        assertTrue(sent, sent.startsWith("/tae_channel_market?") && sent.contains("channel_id=7") && sent.contains("channel_type=2"));

        // an empty market waits for the brand list; when that fails too the page shows its error
        calls.clear();
        env.answer("/tae_channel_market", "{\"status\":true,\"data\":{\"banner_data\":[]}}");
        presenter.loadMarketDataRemote(false, 7, 2);
        waitOnMain(() -> !calls(calls, "showCustomPage").isEmpty());
        assertTrue(calls(calls, "showLoadError").isEmpty());
        assertTrue(calls(calls, "onMarketShown").isEmpty());
        presenter.loadBrandListRemote(true, 1, 7, 2);
        waitOnMain(() -> !calls(calls, "showLoadError").isEmpty());
        assertEquals(1, calls(calls, "showLoadError").size());
        assertEquals(null, calls(calls, "showBrandList").get(0)[1]);
        assertFalse(presenter.isDataLoaded());
    }

    @Test
    public void brandsFailingBeforeTheMarketFailsShowTheError() throws Exception {
        SaleChannelPresenter presenter = new SaleChannelPresenter(recorder(ISaleChannelView.class, calls, "isViewActive", true));

        presenter.loadBrandListRemote(true, 1, 7, 2);
        waitOnMain(() -> !calls(calls, "showBrandList").isEmpty());
        assertTrue(calls(calls, "showLoadError").isEmpty());
        // the market's request then fails too: both have failed, so the page shows its error
        presenter.loadMarketDataRemote(true, 7, 2);
        waitOnMain(() -> !calls(calls, "showLoadError").isEmpty());
        assertEquals(1, calls(calls, "showLoadError").size());
    }
}
