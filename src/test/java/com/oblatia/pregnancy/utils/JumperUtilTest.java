package com.oblatia.pregnancy.utils;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.oblatia.pregnancy.data.MsgModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where a tapped notice of the notice list leads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class JumperUtilTest {

    @Test
    public void aTopicNoticeWithoutItsTopicOpensNothing() {
        MsgModel notice = MsgModel.create("{\"type\":3,\"push_type\":3001,\"sn\":\"sn1\","
                + "\"message\":{\"title\":\"新回复\",\"topic_id\":\"\"}}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        new JumperUtil().handleMsgClick(screen, notice);

        // an intent that names no screen would throw on a phone
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
