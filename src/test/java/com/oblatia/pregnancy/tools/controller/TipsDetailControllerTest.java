package com.oblatia.pregnancy.tools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ToolsTestEnv.EventTrap;
import com.oblatia.pregnancy.tools.ToolsTestEnv.LocalServer;
import com.oblatia.pregnancy.tools.event.TipsDetailEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Collecting a tip (its page's 收藏): the server keeps the tip as collected, answers so when the page
 * asks (code -1, a query answered), and takes it back on 取消收藏.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class TipsDetailControllerTest {
    private TipsDetailController controller;
    private LocalServer server;
    private EventTrap<TipsDetailEvent> trap;

    @Before
    public void setUp() throws Exception {
        controller = ToolsTestEnv.start().get(TipsDetailController.class);
        server = new LocalServer();
        trap = new EventTrap<TipsDetailEvent>(TipsDetailEvent.class);
    }

    @After
    public void tearDown() throws Exception {
        trap.close();
        server.stop();
        ToolsTestEnv.stop();
    }

    /** Whether the page, asking for the tip, is answered that it is collected. */
    private boolean collected(long tip) throws InterruptedException {
        controller.queryIsCollected(tip);
        TipsDetailEvent answer = trap.next();
        assertEquals("answered", -1, answer.code);
        return answer.collected;
    }

    @Test
    public void aCollectedTipIsAnsweredCollectedUntilTakenBack() throws Exception {
        assertFalse(collected(32));
        controller.updateCollect(true, 32);
        assertEquals("收藏成功", 0, trap.next().code);
        assertTrue(collected(32));
        assertFalse("another tip is not", collected(31));

        controller.updateCollect(false, 32);
        assertEquals("取消收藏成功", 2, trap.next().code);
        assertFalse(collected(32));
    }
}
