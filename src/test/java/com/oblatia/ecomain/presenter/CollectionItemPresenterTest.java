package com.oblatia.ecomain.presenter;

import static com.oblatia.ecomain.EcoTestEnv.calls;
import static com.oblatia.ecomain.EcoTestEnv.recorder;
import static com.oblatia.ecomain.EcoTestEnv.waitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.ecomain.EcoTestEnv;
import com.oblatia.ecomain.model.CollectionItemModel;
import com.oblatia.ecomain.presenter.view.ICollectionItemPresenterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The collection page: the user's collected goods from the eco server, and removing one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class CollectionItemPresenterTest {
    private EcoTestEnv env;
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    private CollectionItemPresenter presenter;

    @Before
    public void setUp() throws Exception {
        env = new EcoTestEnv();
        presenter = new CollectionItemPresenter(recorder(ICollectionItemPresenterView.class, calls));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void theCollectedGoodsAreShownAndAnEmptyCollectionShowsTheEmptyPage() throws Exception {
        env.answer("/tae_item_favorite_list", "{\"status\":true,\"data\":{\"default_item_list\":[{\"id\":42,\"name\":\"奶瓶\"}]}}");
        presenter.requestData(false, "", true);
        waitOnMain(() -> !calls(calls, "onLoadResult").isEmpty());
        CollectionItemModel shown = (CollectionItemModel) calls(calls, "onLoadResult").get(0)[1];
        assertEquals(42, shown.default_item_list.get(0).id);
        assertEquals(false, calls(calls, "showNoDataView").get(0)[1]);

        env.answer("/tae_item_favorite_list", "{\"status\":true,\"data\":{\"default_item_list\":[],\"rec_item_list\":[]}}");
        presenter.requestData(true, "", false);
        waitOnMain(() -> calls(calls, "onLoadResult").size() > 1);
        assertEquals(true, calls(calls, "showNoDataView").get(1)[1]);
    }

    @Test
    public void removalRefusedByTheServerOrGarbledIsReportedAsNotRemoved() throws Exception {
        env.answer("/delItemFavorite", "{\"status\":false,\"msg\":\"请先登录\"}");
        presenter.removeCollection(42L);
        waitOnMain(() -> !calls(calls, "onItemRemoved").isEmpty());
        assertEquals(false, calls(calls, "onItemRemoved").get(0)[1]);

        env.answer("/delItemFavorite", "{\"status\":true}");
        presenter.removeCollection(42L);
        waitOnMain(() -> calls(calls, "onItemRemoved").size() > 1);
        assertEquals(true, calls(calls, "onItemRemoved").get(1)[1]);

        env.answer("/delItemFavorite", "<html>maintenance");
        presenter.removeCollection(42L);
        waitOnMain(() -> calls(calls, "onItemRemoved").size() > 2);
        assertEquals(false, calls(calls, "onItemRemoved").get(2)[1]);
        assertTrue(env.requests.get(0), env.requests.get(0).contains("item_id=42"));
    }
}
