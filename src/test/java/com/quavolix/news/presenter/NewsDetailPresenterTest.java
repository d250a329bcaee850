package com.quavolix.news.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.period.base.net.NetWorkException;
import com.quavolix.news.NewsTestServer;
import com.quavolix.news.model.NewsDetailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A news detail page (video, pictures) asks the feed server for its news and shows it or the failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class NewsDetailPresenterTest {
    private NewsTestServer server;
    private final List<Object> shown = new CopyOnWriteArrayList<>();

    private final NewsDetailPresenter.IView view = new NewsDetailPresenter.IView() {
        @Override
        public void onLoadDetailSuccess(NewsDetailModel model) {
            shown.add(model);
        }

        @Override
        public void onLoadDetailFailure(Throwable throwable) {
            shown.add(throwable);
        }
    };

    @Before
    public void setUp() throws Exception {
        QuavolixFramework.init(RuntimeEnvironment.getApplication());
        server = new NewsTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object load(int newsId) throws InterruptedException {
        shown.clear();
        new NewsDetailPresenter(newsId, view).requestDetail();
        for (int i = 0; i < 6000 && shown.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void theNewsIsLoadedAndShown() throws Exception {
        server.body = "{\"code\":0,\"message\":\"\",\"data\":{\"news_detail\":{\"id\":77,\"title\":\"孕期补铁\"},"
                + "\"publisher\":{\"id\":5,\"screen_name\":\"小柚\"},\"is_favorite\":true,\"news_type\":2}}";
        NewsDetailModel model = (NewsDetailModel) load(77);
        assertEquals("孕期补铁", model.news_detail.title);
        assertEquals("小柚", model.publisher.screen_name);
        assertTrue(model.is_favorite);
        assertTrue(server.requests.toString(), server.requests.get(0).startsWith("GET /news_detail?") && server.requests.get(0).contains("news_id=77"));
    }

    @Test
    public void anErrorCodeAnEmptyAnswerOrAServerErrorIsAFailure() throws Exception {
        server.body = "{\"code\":10001,\"message\":\"资讯已删除\"}";
        NetWorkException refused = (NetWorkException) load(78);
        assertEquals(10001, refused.getServerErrorCode());
        assertEquals("资讯已删除", refused.getServerErrorMassage());

        server.body = "{\"code\":0,\"message\":\"\"}";
        assertTrue(load(78) instanceof NetWorkException);

        server.status = 500;
        server.body = "oops";
        assertTrue(load(78) instanceof Throwable);
    }
}
