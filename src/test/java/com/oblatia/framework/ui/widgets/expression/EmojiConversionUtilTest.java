package com.oblatia.framework.ui.widgets.expression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The emoji codes of the app's resources; the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class EmojiConversionUtilTest {

    @Test
    public void limitEmojisKeepsATextWithFewEmojis() {
        EmojiConversionUtil util = EmojiConversionUtil.getInstance();
        util.init(RuntimeEnvironment.getApplication());
        assertEquals("今天去产检了[微笑]", util.limitEmojis("今天去产检了[微笑]"));
        assertEquals("宝宝很乖", util.limitEmojis("宝宝很乖"));
    }
}
