package com.quavolix.news.ui.news_home.adapter;

import static org.junit.Assert.assertEquals;

import com.oblatia.framework.entry.QuavolixFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image options of the feed's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class NewsClassifyAdapterHelperTest {

    @Test
    public void withoutAnActivityTheImagesBelongToTheApplication() {
        QuavolixFramework.init(RuntimeEnvironment.getApplication());
        assertEquals(RuntimeEnvironment.getApplication().hashCode(),
                NewsClassifyAdapterHelper.createImageLoadParams(null, 120, 90).tag);
    }
}
