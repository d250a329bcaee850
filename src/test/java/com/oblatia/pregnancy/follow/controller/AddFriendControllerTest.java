package com.oblatia.pregnancy.follow.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.oblatia.follow.data.AddFriendModel;
import com.oblatia.pregnancy.follow.event.AddFriendFollowEvent;
import com.oblatia.pregnancy.follow.event.CancelOrAddBlackListEvent;
import com.oblatia.pregnancy.follow.event.DeleteFriendFollowEvent;
import com.oblatia.pregnancy.home.HomeTestEnv;
import com.oblatia.pregnancy.home.HomeTestEnv.EventTrap;
import com.oblatia.pregnancy.home.HomeTestEnv.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Following a user, her fans and follows, and the blacklist, as the personal page asks for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class AddFriendControllerTest {

    private AddFriendController controller;
    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        controller = HomeTestEnv.start().get(AddFriendController.class);
        server = new LocalServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeTestEnv.User.userId = 7;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        HomeTestEnv.stop();
    }

    @Test
    public void followAndUnfollowCountHerFansOnlyWhenTheServerAgrees() throws Exception {
        EventTrap<AddFriendFollowEvent> follows = new EventTrap<>(AddFriendFollowEvent.class);
        EventTrap<DeleteFriendFollowEvent> unfollows = new EventTrap<>(DeleteFriendFollowEvent.class);
        try {
            server.answer("POST /friend_follow", 200, "{}").answer("DELETE /friend_follow", 200, "{}");
            controller.addFollow(activity, 42L, 6, 10, 3);
            AddFriendFollowEvent followed = follows.next();
            assertEquals(42, followed.userId);
            assertTrue(followed.result.isSuccess());
            assertEquals(11, followed.fansCount);
            assertTrue(server.sentTo("POST /friend_follow").get(0).contains("\"fuid\":\"42\""));

            controller.deleteFollow(activity, 42, 2, 0, 11, 3);
            DeleteFriendFollowEvent unfollowed = unfollows.next();
            assertEquals(42, unfollowed.userId);
            assertEquals(10, unfollowed.fansCount);
            assertTrue(server.sentTo("DELETE /friend_follow").get(0).contains("fuid=42"));

            server.answer("POST /friend_follow", 500, "{\"code\":500,\"message\":\"busy\"}");
            controller.addFollow(activity, 42L, 6, 10, 3);
            AddFriendFollowEvent refused = follows.next();
            assertFalse(refused.result.isSuccess());
            assertEquals(10, refused.fansCount);
        } finally {
            follows.close();
            unfollows.close();
        }
    }

    @Test
    public void blacklistAddRemoveAndTheListOfBlockedUsers() throws Exception {
        server.answer("POST /blacklist", 200, "{}").answer("DELETE /blacklist", 200, "{}")
                .answer("GET /blacklist", 200, "[{\"fuid\":42,\"name\":\"Lily\",\"fans\":3}]");
        EventTrap<CancelOrAddBlackListEvent> blacklist = new EventTrap<>(CancelOrAddBlackListEvent.class);
        try {
            controller.addOrRemoveBlacklist(42, 1, 0, 3);
            CancelOrAddBlackListEvent added = blacklist.next();
            assertEquals(0, added.operation);
            assertTrue(added.result.isSuccess());
            assertTrue(server.sentTo("POST /blacklist").get(0).contains("\"fuid\":\"42\""));

            List<AddFriendModel> blocked = load(2, 7, 1);
            assertEquals("Lily", blocked.get(0).name);
            assertEquals("1", HomeTestEnv.query(server.sentTo("GET /blacklist").get(0)).get("page"));

            controller.addOrRemoveBlacklist(42, 1, 1, 3);
            assertEquals(1, blacklist.next().operation);
            assertTrue(server.sentTo("DELETE /blacklist").get(0).contains("fuid=42"));
        } finally {
            blacklist.close();
        }
    }

    @Test
    public void fansAndFollowsOfAUserPageByPageOrNoneWhenTheServerFails() throws Exception {
        server.answer("GET /friend_fans", 200, "[{\"fuid\":3,\"name\":\"Ann\"},{\"fuid\":4,\"name\":\"Bea\"}]")
                .answer("GET /friend_follow", 500, "{}");
        List<AddFriendModel> fans = load(1, 9, 2);
        assertEquals(2, fans.size());
        assertEquals(4, fans.get(1).fuid);
        String sent = server.sentTo("GET /friend_fans").get(0);
        assertEquals("9", HomeTestEnv.query(sent).get("uid"));
        assertEquals("2", HomeTestEnv.query(sent).get("page"));

        assertNull(load(0, 9, 1));
        assertEquals(1, server.sentTo("GET /friend_follow").size());
    }

    /** Loads a list as the fans and blacklist pages do and waits for its answer on the main thread. */
    private List<AddFriendModel> load(int type, int uid, int page) throws Exception {
        final AtomicReference<Object> got = new AtomicReference<>();
        controller.loadFriends(activity, uid, type, page, friends -> got.set(friends == null ? "none" : friends));
        long until = System.currentTimeMillis() + 60000;
        while (got.get() == null && System.currentTimeMillis() < until) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Object result = got.get();
        if (result == null) {
            throw new AssertionError("the list never came");
        }
        @SuppressWarnings("unchecked")
        List<AddFriendModel> friends = "none".equals(result) ? null : (List<AddFriendModel>) result;
        return friends;
    }
}
