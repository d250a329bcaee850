package com.oblatia.ecomain.presenter;

import static com.oblatia.ecomain.EcoTestEnv.calls;
import static com.oblatia.ecomain.EcoTestEnv.recorder;
import static com.oblatia.ecomain.EcoTestEnv.waitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecomain.EcoTestEnv;
import com.oblatia.ecomain.presenter.view.ISaleHomeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The shop home: its channel tabs and head from a local server, kept for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class SaleHomePresenterTest {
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
    public void channelTabsAndHeadComeFromTheServerAndAreKeptForTheNextStart() throws Exception {
        env.answer("/tae_channel_list", "{\"status\":true,\"data\":{\"channel_list\":["
                + "{\"id\":1,\"channel_type\":1,\"channel_name\":\"今日特卖\"},{\"id\":7,\"channel_type\":2,\"channel_name\":\"母婴\"}]}}")
                .answer("/tae_channel_common", "{\"status\":true,\"data\":{\"head_title\":\"柚子街\",\"head_image\":\"http://img.example/h.png\"}}");
        SaleHomePresenter presenter = new SaleHomePresenter(recorder(ISaleHomeView.class, calls));

        presenter.loadChannelTypeList(false);
        presenter.loadHomeDialogs();
        waitOnMain(() -> !calls(calls, "updateChannelTypeList").isEmpty() && !calls(calls, "updateHeadTitle").isEmpty());

        List<SaleChannelTypeDo> tabs = (List<SaleChannelTypeDo>) calls(calls, "updateChannelTypeList").get(0)[1];
        assertEquals(2, tabs.size());
        assertEquals("母婴", tabs.get(1).channel_name);
        assertEquals(7, tabs.get(1).id);
        assertEquals("柚子街", calls(calls, "updateHeadTitle").get(0)[1]);
        assertTrue(env.requests.get(0), env.requests.get(0).contains("eco_sdk="));

        // the next start shows the kept tabs at once, without asking the server
        calls.clear();
        int asked = env.requests.size();
        new SaleHomePresenter(recorder(ISaleHomeView.class, calls)).refreshChannelTypes(false);
        waitOnMain(() -> !calls(calls, "updateChannelTypeList").isEmpty());
        assertEquals(2, ((List<SaleChannelTypeDo>) calls(calls, "updateChannelTypeList").get(0)[1]).size());
        assertEquals(false, calls(calls, "updateLoadding").get(0)[1]);
        assertEquals(asked, env.requests.size());
    }

    @Test
    public void failedOrEmptyChannelListIsReportedAsAFailure() throws Exception {
        SaleHomePresenter presenter = new SaleHomePresenter(recorder(ISaleHomeView.class, calls));
        env.answer("/tae_channel_list", "{\"status\":false,\"msg\":\"维护中\"}");
        presenter.loadChannelTypeList(false);
        waitOnMain(() -> !calls(calls, "loadFail").isEmpty());
        assertEquals("维护中", calls(calls, "loadFail").get(0)[2]);

        env.answer("/tae_channel_list", "{\"status\":true,\"data\":{\"channel_list\":[]}}");
        presenter.loadChannelTypeList(false);
        waitOnMain(() -> calls(calls, "loadFail").size() > 1);
        assertEquals(2, calls(calls, "loadFail").size());
        assertTrue(calls(calls, "updateChannelTypeList").isEmpty());
    }
}
