package com.velmefen.seeyou.ui.activity.community.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.SeeyouTestEnv;
import com.velmefen.seeyou.SeeyouTestEnv.LocalServer;
import com.velmefen.seeyou.ui.activity.community.model.PublishTopicResultModel;
import com.velmefen.seeyou.ui.activity.community.publish.PublishTopicParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** Publishing a topic as the publish page's task sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class CommunityHttpManagerTest {

    private LocalServer server;
    private CommunityHttpManager manager;

    @Before
    public void setUp() throws Exception {
        manager = new CommunityHttpManager(SeeyouTestEnv.start());
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTopicGoesToItsCircleSignedByItsTitleWithPhotosAndVote() throws Exception {
        server.answer("POST /forums/12/topics", 200, "{\"topic_id\":901}");
        PublishTopicParam param = new PublishTopicParam.Builder().setTitle("Which pram?").setContent("We walk a lot")
                .setBlockId(12).setSource("circle").setImages(Arrays.asList("/sdcard/DCIM/pram1.jpg"))
                .setAnonymous(true).setVoteItems(Arrays.asList("Light", "Sturdy")).build();

        HttpResult result = manager.publishTopic(new HttpHelper(), param);

        assertTrue(result.isSuccess());
        assertEquals(901, ((PublishTopicResultModel) result.getResult()).topic_id);
        String sent = server.sentTo("POST /forums/12/topics").get(0);
        assertEquals(KeyUtil.generateShortCode("Which pram?"), SeeyouTestEnv.query(sent).get("sign"));
        JSONObject body = JSON.parseObject(SeeyouTestEnv.body(sent));
        assertEquals("Which pram?", body.getString("title"));
        assertEquals("We walk a lot", body.getString("content"));
        assertEquals(1, body.getIntValue("type"));
        assertEquals(1, body.getIntValue("use_anonymous"));
        assertEquals("pram1.jpg", body.getJSONArray("images").getString(0));
        JSONObject vote = body.getJSONObject("vote_body");
        assertEquals("Sturdy", vote.getJSONArray("vote_items").getJSONObject(1).getString("name"));
        assertEquals(2, vote.getJSONArray("vote_items").getJSONObject(1).getIntValue("sort"));
    }

    @Test
    public void aTopicWithoutPhotosOrVoteLeavesThemOutAndARefusalIsAFailure() throws Exception {
        server.answer("POST /forums/3/topics", 422, "{\"code\":422,\"message\":\"title too short\"}");
        PublishTopicParam param = new PublishTopicParam.Builder().setTitle("Hi").setContent("..").setBlockId(3)
                .setImages(Collections.<String>emptyList()).build();

        HttpResult result = manager.publishTopic(new HttpHelper(), param);

        assertFalse(result.isSuccess());
        JSONObject body = JSON.parseObject(SeeyouTestEnv.body(server.sentTo("POST /forums/3/topics").get(0)));
        assertFalse(body.containsKey("images"));
        assertFalse(body.containsKey("vote_body"));
        assertEquals(0, body.getIntValue("use_anonymous"));
    }
}
