package com.oblatia.globalsearch.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.levylin.loader.ListLoader;
import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.globalsearch.entity.CircleListEntity;
import com.oblatia.globalsearch.entity.RecommendEntity;
import com.oblatia.globalsearch.entity.SearchResultEntity;
import com.oblatia.globalsearch.entity.TopicItem;
import com.oblatia.sdk.common.http.HttpHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The global search: a keyword is posted to the search server and its typed sections become the result list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class SearchResultDataModelTest {
    private HttpServer server;
    private String savedBase;
    private volatile int status = 200;
    private volatile String body = "{}";
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final List<Object> got = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        QuavolixFramework.init(RuntimeEnvironment.getApplication());
        if (BeanManager.getInstance() == null) {
            // the app's settings, as a signed-out user
            BeanFactory.register(new BeanFactory.BeanCreateStrategy() {
                {
                    getBeanMap().put(UtilSaver.class, Proxy.newProxyInstance(UtilSaver.class.getClassLoader(),
                            new Class<?>[]{UtilSaver.class}, (p, m, a) -> empty(m.getReturnType())));
                }

                @Override
                public Map<Class<?>, String> config() {
                    return null;
                }
            });
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                sent.write(buf, 0, n);
            }
            asked.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + sent.toString("UTF-8"));
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        savedBase = HttpHelper.getBaseUrl();
        HttpHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static Object empty(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        return type == boolean.class ? (Object) false : type == long.class ? (Object) 0L : (Object) 0;
    }

    @After
    public void tearDown() {
        HttpHelper.setBaseUrl(savedBase);
        server.stop(0);
    }

    private Object search(SearchResultDataModel model) throws InterruptedException {
        got.clear();
        // as the result screen does: a loader fills the list from the model's pages
        ListLoader<SearchResultEntity, MultiItemEntity> loader = new ListLoader<>(model);
        loader.setOnLoadSuccessListener((isRefresh, data) -> got.add(data));
        loader.setOnLoadFailureListener((isRefresh, e) -> got.add(e));
        loader.load();
        for (int i = 0; i < 6000 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.size());
        return got.get(0);
    }

    @Test
    public void aSearchGivesTopicsAGroupedCircleCardAndRelatedWords() throws Exception {
        body = "{\"code\":0,\"data\":{\"docs\":["
                + "{\"type\":\"topic\",\"search_type\":1,\"more\":true,\"items\":[{\"id\":11,\"title\":\"孕吐怎么办\"},{\"id\":12,\"title\":\"孕吐食谱\"}]},"
                + "{\"type\":\"forum\",\"search_type\":2,\"more\":false,\"items\":[{\"id\":3,\"name\":\"孕期圈\"}]},"
                + "{\"type\":\"relate\",\"search_type\":0,\"more\":true,\"items\":[\"孕吐\",\"止吐\"]}]}}";
        List<MultiItemEntity> list = new ArrayList<>();
        SearchResultDataModel model = new SearchResultDataModel(RuntimeEnvironment.getApplication(), list, 0);
        model.setKeyword("孕吐");

        assertTrue(search(model) instanceof SearchResultEntity);

        assertEquals(4, list.size());
        assertEquals("孕吐怎么办", ((TopicItem) list.get(0)).getTitle());
        assertEquals(12, ((TopicItem) list.get(1)).getId());
        CircleListEntity circles = (CircleListEntity) list.get(2);
        assertEquals("孕期圈", circles.getCircleItems().get(0).getName());
        assertEquals(2, circles.getSearchType());
        assertEquals(2, ((RecommendEntity) list.get(3)).getHotwords().size());
        // "more" comes from the last section that is not the related words
        assertFalse(model.hasNext());
        assertEquals(2, model.getPage());
        String sent = asked.get(0);
        assertTrue(sent, sent.startsWith("POST /v2/search?") && sent.contains("page=1") && sent.contains("from=1"));
        assertTrue(sent, sent.contains("\"keyword\":\"孕吐\"") && sent.contains("\"type\":\"0\""));
    }

    @Test
    public void aServerErrorIsReportedAndAnEmptyAnswerHasNoNextPage() throws Exception {
        List<MultiItemEntity> list = new ArrayList<>();
        SearchResultDataModel model = new SearchResultDataModel(RuntimeEnvironment.getApplication(), list, 0);
        model.setKeyword("x");
        status = 500;
        body = "down";
        assertTrue(search(model) instanceof Throwable);

        status = 200;
        body = "{\"code\":0,\"data\":{\"docs\":[]}}";
        assertTrue(search(model) instanceof SearchResultEntity);
        assertTrue(list.isEmpty());
        assertFalse(model.hasNext());
    }

    @Test
    public void anAnswerWithoutDocsIsAnEmptyResult() throws Exception {
        List<MultiItemEntity> list = new ArrayList<>();
        SearchResultDataModel model = new SearchResultDataModel(RuntimeEnvironment.getApplication(), list, 0);
        model.setKeyword("x");
        body = "{\"code\":0,\"data\":{}}";
        Object result = search(model);
        assertTrue(String.valueOf(result), result instanceof SearchResultEntity);
        assertTrue(list.isEmpty());
        assertFalse(model.hasNext());
    }
}
