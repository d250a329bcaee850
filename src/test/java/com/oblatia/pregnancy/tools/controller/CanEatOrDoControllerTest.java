package com.oblatia.pregnancy.tools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.pregnancy.data.CanEatCategoryDO;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ToolsTestEnv.EventTrap;
import com.oblatia.pregnancy.tools.ToolsTestEnv.LocalServer;
import com.oblatia.pregnancy.tools.event.CanEatOrDoListEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Can-eat / can-do categories: fetched from the server's data, kept, and loaded from the local data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class CanEatOrDoControllerTest {
    private CanEatOrDoController controller;
    private LocalServer server;
    private EventTrap<CanEatOrDoListEvent> trap;

    @Before
    public void setUp() throws Exception {
        controller = ToolsTestEnv.start().get(CanEatOrDoController.class);
        server = new LocalServer();
        trap = new EventTrap<CanEatOrDoListEvent>(CanEatOrDoListEvent.class);
    }

    @After
    public void tearDown() throws Exception {
        trap.close();
        server.stop();
        ToolsTestEnv.stop();
    }

    private CanEatCategoryDO loadLocal() throws InterruptedException {
        controller.loadLocalCategoryList(0);
        return trap.next().eatCategory;
    }

    @Test
    public void categoriesFromTheServerAreKeptAndLoadedLocally() throws Exception {
        controller.requestCategoryList(0);
        CanEatOrDoListEvent fetched = trap.next();
        assertEquals(0, fetched.tabIndex);
        assertEquals(3, fetched.eatCategory.getCategory_list().size());

        CanEatCategoryDO local = loadLocal();
        assertEquals(3, local.getCategory_list().size());
        assertEquals("主食", local.getCategory_list().get(0).getTitle());
        assertEquals("水果", local.getCategory_list().get(1).getTitle());
        assertEquals("海鲜", local.getCategory_list().get(2).getTitle());
        assertEquals("苹果", local.getRecommend_list().get(0).getTitle());
        assertEquals(2, local.getRecommend_list().get(0).getCategory_id());

        // the can-do tab keeps its own categories
        controller.loadLocalCategoryList(1);
        assertTrue(trap.next().doCategory.getCategory_list().isEmpty());
    }

    @Test
    public void aFailedOrEmptyAnswerKeepsWhatWasKept() throws Exception {
        controller.requestCategoryList(0);
        trap.next();

        server.answer("GET /can_eat_category", 500, "{\"code\":500,\"message\":\"down\"}");
        controller.requestCategoryList(0);
        assertNull(trap.next().eatCategory);
        assertEquals(3, loadLocal().getCategory_list().size());

        // a server with no categories
        server.answer("GET /can_eat_category", 200, "{\"category_list\":[],\"recommend_list\":[]}");
        controller.requestCategoryList(0);
        trap.next();
        assertEquals(3, loadLocal().getCategory_list().size());
    }
}
