package com.oblatia.period.base.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.oblatia.framework.entry.QuavolixFramework;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Feeds the user opened show as read when a list with them comes again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class FeedsReadHistoryControllerTest {

    private static CommunityFeedModel feed(int id) {
        CommunityFeedModel m = new CommunityFeedModel();
        m.id = id;
        m.title = "topic " + id;
        return m;
    }

    @Test
    public void openedFeedIsReadInTheNextList() {
        Application app = RuntimeEnvironment.getApplication();
        QuavolixFramework.init(app);
        FeedsReadHistoryController history = FeedsReadHistoryController.getInstance();

        CommunityFeedModel opened = feed(1001);
        history.addReadHistory(opened);
        assertTrue(opened.isHasRead());

        List<CommunityFeedModel> nextPage = Arrays.asList(feed(1001), feed(1002), feed(0));
        history.addReadHistory(nextPage);
        assertTrue(nextPage.get(0).isHasRead());
        assertFalse(nextPage.get(1).isHasRead());
        assertFalse(nextPage.get(2).isHasRead());
        assertTrue(history.isRead(feed(1001)));
        assertFalse(history.isRead(feed(1002)));

        String kept = app.getSharedPreferences("feeds_read_history", Context.MODE_PRIVATE).getString("ids", "");
        assertEquals(1, kept.split("1001", -1).length - 1);
    }
}
