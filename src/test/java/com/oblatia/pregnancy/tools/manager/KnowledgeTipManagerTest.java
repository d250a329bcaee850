package com.oblatia.pregnancy.tools.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ToolsTestEnv.LocalServer;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Knowledge tips: a category's tips for the week of pregnancy (the server's data), and the tips search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class KnowledgeTipManagerTest {
    private KnowledgeTipManager manager;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        manager = ToolsTestEnv.start().get(KnowledgeTipManager.class);
        server = new LocalServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ToolsTestEnv.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tipsOfACategoryAreFetchedForTheWeek() {
        HttpResult result = manager.fetchKnowledgeTips(new HttpHelper(), 3, -1, -1, 0, 20);
        assertTrue(result.isSuccess());
        List<KnowledgeTipDO> tips = (List<KnowledgeTipDO>) result.getResult();
        // the server's tips of category 3, and only those
        assertEquals(2, tips.size());
        assertEquals("孕20周吃什么", tips.get(0).getTitle());
        assertEquals("孕期补钙吃什么", tips.get(1).getTitle());
        assertTrue(tips.get(1).getThumbnails(), tips.get(1).getThumbnails().endsWith("/img/tools_tip.png"));
        String sent = server.sentTo("GET /knowledge_tip").get(0);
        assertTrue(sent, sent.contains("category_id=3") && sent.contains("size=20") && sent.contains("gestation_week=20"));
        // no page asked for: none sent
        assertFalse(sent, sent.contains("page="));
    }

    @Test
    public void searchSendsTheWordsAndAServerErrorIsNoList() {
        server.answer("GET /knowledge_search", 500, "{\"code\":500,\"message\":\"busy\"}");
        HttpResult result = manager.searchKnowledgeTips(new HttpHelper(), -1, "叶酸", 1, 8);
        assertFalse(result.isSuccess());
        String sent = server.sentTo("GET /knowledge_search").get(0);
        assertTrue(sent, sent.contains("mode=1") && sent.contains("offset=8"));
        assertTrue(sent, sent.contains("title=%E5%8F%B6%E9%85%B8") || sent.contains("title=叶酸"));
        assertFalse(sent, sent.contains("category_id"));
    }
}
