package com.quavolix.android.react;

import static org.junit.Assert.assertEquals;

import com.quavolix.android.react.data.ReactLinksData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** React page links: what an "RN://" link tells the page to show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class ReactLinksManagerTest {

    @Test
    public void aLinkWhoseBottomLineIsNotANumberStillOpensItsModule() {
        ReactLinksManager links = ReactLinksManager.getInstance();
        links.loadConfig("{\"type\":\"rn\",\"status\":true,\"data\":{\"list\":"
                + "[{\"rn_url\":\"RN://vote?moduleName=Vote\",\"h5_url\":\"/h5/vote.html\"}]}}");

        ReactLinksData data = links.findLinkData("RN://vote?moduleName=Vote&hideNavBarBottomLine=true");

        assertEquals("Vote", data.getModuleName());
    }
}
