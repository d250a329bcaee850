/*
 * Test menu screen: onCreate only inflates its layout, and each public handler that takes a View
 * starts one test screen through Helper.startActivityNewTask, passing this activity and the target
 * class. The handlers share no state, so they can run in any order and any number of times.
 */
package com.oblatia.message.test;

import android.os.Bundle;
import android.view.View;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.message.R;
import com.oblatia.message.test.summertest.ChatTestActivity;
import com.oblatia.message.test.summertest.DilutionTestActivity;
import com.oblatia.message.test.summertest.FollowTestActivity;
import com.oblatia.message.test.summertest.FuliTestActivity;
import com.oblatia.message.test.summertest.PushTestActivity;
import com.oblatia.message.test.summertest.SummerTestActivity;
import com.oblatia.message.test.summertest.TopicTestActivity;
import com.oblatia.message.test.summertest.XiaoyouziTestActivity;
import com.oblatia.message.test.summertest.YoumaTestActivity;

public class MessageTestActivity extends VelmefenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_test);

    }

    public void onSummer(View view) {
        Helper.startActivityNewTask(this, SummerTestActivity.class);
    }

    public void onYouma(View view) {
        Helper.startActivityNewTask(this, YoumaTestActivity.class);
    }

    public void onFollow(View view) {
        Helper.startActivityNewTask(this, FollowTestActivity.class);
    }

    public void onTopic(View view) {
        Helper.startActivityNewTask(this, TopicTestActivity.class);
    }

    public void onXiaoyouzi(View view) {
        Helper.startActivityNewTask(this, XiaoyouziTestActivity.class);
    }

    public void onFuli(View view) {
        Helper.startActivityNewTask(this, FuliTestActivity.class);
    }

    public void onChat(View view) {
        Helper.startActivityNewTask(this, ChatTestActivity.class);
    }

    /**
     * Unlike the other handlers, this name does not match its target: onJump opens
     * DilutionTestActivity, the screen that sends routing URIs, so changes to the routing tests
     * start there.
     */
    public void onJump(View view) {
        Helper.startActivityNewTask(this, DilutionTestActivity.class);
    }

    public void onPush(View view) {
        Helper.startActivityNewTask(this, PushTestActivity.class);
    }
}
