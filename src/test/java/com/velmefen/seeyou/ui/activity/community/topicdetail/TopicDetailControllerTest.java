package com.velmefen.seeyou.ui.activity.community.topicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.velmefen.seeyou.SeeyouTestEnv;
import com.velmefen.seeyou.SeeyouTestEnv.EventTrap;
import com.velmefen.seeyou.SeeyouTestEnv.LocalServer;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeletedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/** A topic's page: the topic with its first comments, a deleted topic, and the next comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class TopicDetailControllerTest {

    private LocalServer server;
    private Activity activity;
    private TopicDetailController controller;

    @Before
    public void setUp() throws Exception {
        SeeyouTestEnv.start();
        server = new LocalServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Field instance = TopicDetailController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        controller = TopicDetailController.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTopicComesWithItsCommentsOrTellsItWasDeleted() throws Exception {
        server.answer("GET /topic-detail", 200, "{\"code\":0,\"data\":{\"total_review\":2,\"total_floor\":3,\"is_more\":false,"
                + "\"topic\":{\"id\":\"88\",\"forum_id\":\"12\",\"title\":\"Names we love\",\"content\":\"Share yours\"},"
                + "\"reviews\":[{\"id\":1,\"floor_no\":2,\"content\":\"Iris\"},{\"id\":2,\"floor_no\":3,\"content\":\"Leo\"}]}}");
        EventTrap<GetTopicDetailEvent> details = new EventTrap<>(GetTopicDetailEvent.class);
        EventTrap<TopicDeletedEvent> deleted = new EventTrap<>(TopicDeletedEvent.class);
        try {
            controller.loadTopicDetail(activity, 12, 88, 1L, "", "", 0, false, true, false, 0L);
            GetTopicDetailEvent event = details.next();
            assertTrue(event.success);
            assertEquals(88, event.topicId);
            assertEquals("Names we love", event.detail.topic.title);
            assertEquals("Leo", event.detail.reviews.get(1).content);
            assertEquals(2, event.detail.total_review);
            assertEquals("88", SeeyouTestEnv.query(server.sentTo("GET /topic-detail").get(0)).get("topic_id"));

            server.answer("GET /topic-detail", 200, "{\"code\":11404,\"message\":\"gone\"}");
            controller.loadTopicDetail(activity, 12, 88, 2L, "", "", 0, false, true, false, 0L);
            assertEquals(88, deleted.next().topicId);

            server.answer("GET /topic-detail", 503, "{}");
            controller.loadTopicDetail(activity, 12, 88, 3L, "", "", 0, false, true, false, 0L);
            GetTopicDetailEvent failed = details.next();
            assertFalse(failed.success);
            assertNull(failed.detail);
        } finally {
            details.close();
            deleted.close();
        }
    }

    @Test
    public void aCommentsPageTellsItsTopicWasDeleted() throws Exception {
        server.answer("GET /topic-comment-detail", 200, "{\"code\":11404,\"message\":\"gone\"}");
        EventTrap<TopicDeletedEvent> deleted = new EventTrap<>(TopicDeletedEvent.class);
        try {
            // as the comment's page asks (TopicCommentDetailActivity): its topic 88, the comment 5 it shows
            controller.loadTopicCommentDetail(88, 5, 0, false, 4L);
            assertEquals("the deleted one is the comment's topic", 88, deleted.next().topicId);
            assertEquals("88", SeeyouTestEnv.query(server.sentTo("GET /topic-comment-detail").get(0)).get("topic_id"));
        } finally {
            deleted.close();
        }
    }

    @Test
    public void moreCommentsAfterTheLastFloorShown() throws Exception {
        server.answer("GET /topic-detail", 200, "{\"code\":0,\"data\":{\"total_review\":25,\"total_floor\":26,\"is_more\":true,"
                + "\"reviews\":[{\"id\":21,\"floor_no\":22,\"content\":\"Same here\"}]}}");
        EventTrap<GetTopicCommentEvent> comments = new EventTrap<>(GetTopicCommentEvent.class);
        try {
            controller.loadMoreComments(1, false, 88, 7L, "", "", 21, 0L);
            GetTopicCommentEvent event = comments.next();
            assertTrue(event.success);
            assertEquals("Same here", event.comments.get(0).content);
            assertEquals(25, event.totalReview);
            assertTrue(event.hasMore);
            Map<String, String> query = SeeyouTestEnv.query(server.sentTo("GET /topic-detail").get(0));
            assertEquals("21", query.get("last"));
            assertEquals("88", query.get("topic_id"));

            server.answer("GET /topic-detail", 500, "{}");
            controller.loadMoreComments(1, false, 88, 7L, "", "", 22, 0L);
            GetTopicCommentEvent failed = comments.next();
            assertFalse(failed.success);
            assertTrue(failed.comments.isEmpty());
        } finally {
            comments.close();
        }
    }
}
