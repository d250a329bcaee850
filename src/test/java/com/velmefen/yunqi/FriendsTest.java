package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.pushsdk.socket.SocketManager;
import com.rtc.RTCListener;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Users and friends through the server, signed in as its mother 禾苗 (13800138000): a topic's author
 * opens her page (name, follow and fan counts, her topics), a follow from there is kept (she has one
 * fan more, and it is 禾苗); the me tab's 关注 lists whom 禾苗 follows, and a row's 取消关注 turns it
 * to 关注 with one fan less; add a friend (/addfriend) searches users by name, a name none holds finds
 * nothing, and a found user's 关注 is kept (her page, opened from the row, and the me tab's 关注 show
 * it); a circle's page shows its rank entry (its experts' avatars, loaded, which open their pages, and her own
 * with the arrow), which opens the rank of its experts, done refreshing, each row across with the
 * title's icon beside it, with 提升排名 and its rules button and their page; a 帮帮团 rank row opens her
 * page; a private message arriving on the socket is notified with its text, the chat's box grows to show both lines she writes, and a reply in the chat (her line readable on
 * its bubble, the blacklist tip over no message, its time stamp readable) is marked sent (its spinner stops), not failed, a picture
 * sent there is sent (its percentage gone, also when opened again), and the chat's 聊天设置 (her avatar from the server) puts her on the blacklist, which it reads back when opened again. A user
 * put on her blacklist from her page (more, 加入黑名单) is listed in 设置's 黑名单, and taken off there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class FriendsTest {

    private static final String PERSONAL = "com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity";
    private static final String FANS = "com.oblatia.pregnancy.follow.ui.friend.FansActivity";

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** Each test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void aTopicsAuthorOpensHerPageAndAFollowIsKept() throws Exception {
        Activity topic = TopicDetailTest.openFromTheFeed(signIn(), "孕期散步每天走多久合适");
        View list = topic.findViewById(android.R.id.list);
        StartApp.idleUntil(() -> CommunityTabTest.shown(list, "小满妈妈") != null);
        View author = CommunityTabTest.shown(list, "小满妈妈");
        while (author.findViewById(R.id.user_avatar_view) == null) {
            author = (View) author.getParent();
        }
        author.findViewById(R.id.user_avatar_view).performClick();
        Activity page = CommunityTabTest.follow(topic, PERSONAL);
        View root = page.getWindow().getDecorView();
        StartApp.idleUntil(() -> CommunityTabTest.shown(root, "待产包里最有用的三样东西") != null
                && "粉丝 2".equals(text(page, R.id.tvFans)));
        assertEquals("小满妈妈", text(page, R.id.tvPersonalName));
        assertEquals("关注 0", text(page, R.id.tvAttention));
        assertEquals("粉丝 2", text(page, R.id.tvFans));
        CommunityTabTest.assertInOrder(shownTexts(root), "孕期散步每天走多久合适", "待产包里最有用的三样东西");

        page.findViewById(R.id.llPersonalAttention).performClick();
        StartApp.idleUntil(() -> "粉丝 3".equals(text(page, R.id.tvFans)));
        assertEquals("粉丝 3", text(page, R.id.tvFans));
        assertFalse("followed: the follow bar is gone", page.findViewById(R.id.llPersonalAttention).isShown());
        page.findViewById(R.id.tvFans).performClick();
        Activity fans = CommunityTabTest.follow(page, FANS);
        View fansList = fans.getWindow().getDecorView();
        StartApp.idleUntil(() -> CommunityTabTest.shown(fansList, "禾苗") != null);
        assertNotNull("the server kept her new fan", CommunityTabTest.shown(fansList, "禾苗"));
        assertNotNull(CommunityTabTest.shown(fansList, "豆豆妈"));
    }

    @Test
    public void theMeTabsFollowsAreTheSignedInUsers() throws Exception {
        Activity screen = signIn();
        tapMeTabItem(screen, "关注");
        Activity follows = CommunityTabTest.follow(screen, FANS);
        View root = follows.getWindow().getDecorView();
        StartApp.idleUntil(() -> CommunityTabTest.shown(root, "豆豆妈") != null);
        assertNotNull("禾苗 follows 豆豆妈", CommunityTabTest.shown(root, "豆豆妈"));

        // 取消关注 on her row: the row then offers 关注, with one fan less
        ListView list = follows.findViewById(R.id.follow_list);
        assertEquals("粉丝:2", ((TextView) rowOf(list, "豆豆妈").findViewById(R.id.tvFans)).getText().toString());
        assertEquals("取消关注", ((TextView) rowOf(list, "豆豆妈").findViewById(R.id.tvFollow)).getText().toString());
        rowOf(list, "豆豆妈").findViewById(R.id.tvFollow).performClick();
        StartApp.idleUntil(() -> "关注".contentEquals(((TextView) rowOf(list, "豆豆妈").findViewById(R.id.tvFollow)).getText()));
        assertEquals("关注", ((TextView) rowOf(list, "豆豆妈").findViewById(R.id.tvFollow)).getText().toString());
        assertEquals("粉丝:1", ((TextView) rowOf(list, "豆豆妈").findViewById(R.id.tvFans)).getText().toString());
        assertFalse("the progress closes", PhoneProgressDialog.isShowing());
    }

    @Test
    public void addAFriendSearchesUsersByNameAndFollowsOne() throws Exception {
        Activity screen = signIn();
        Application app = RuntimeEnvironment.getApplication();
        // the route of 新的关注's add-a-friend button
        QuavolixDilutions.getInstance().navigate("oblatia:///addfriend");
        Activity search = next(app);
        EditText input = search.findViewById(R.id.editSearch);
        assertEquals("the user search", "搜索用户昵称", input.getHint().toString());
        input.setText("豆豆");
        search.findViewById(R.id.btnSearch).performClick();
        Activity found = next(app);
        assertEquals("com.velmefen.seeyou.search.SearchFriendResultActivity", found.getClass().getName());
        View root = found.getWindow().getDecorView();
        StartApp.idleUntil(() -> CommunityTabTest.shown(root, "豆豆妈") != null);
        assertNotNull(CommunityTabTest.shown(root, "豆豆妈"));

        input.setText("小美");
        search.findViewById(R.id.btnSearch).performClick();
        Activity none = next(app);
        View empty = none.getWindow().getDecorView();
        StartApp.idleUntil(() -> CommunityTabTest.shown(empty, "抱歉，暂无好友") != null);
        assertNotNull("a name no user holds finds nothing", CommunityTabTest.shown(empty, "抱歉，暂无好友"));

        // 关注 on a found user is kept with her follows: her page counts 禾苗 as a fan, the me tab lists her
        input.setText("暖暖");
        search.findViewById(R.id.btnSearch).performClick();
        ListView users = next(app).findViewById(R.id.lv_result);
        StartApp.idleUntil(() -> rowOf(users, "暖暖妈") != null);
        assertEquals("关注", ((TextView) rowOf(users, "暖暖妈").findViewById(R.id.tvFollow)).getText().toString());
        assertTrue("a row is a row high", rowOf(users, "暖暖妈").getHeight() < 200);
        rowOf(users, "暖暖妈").findViewById(R.id.tvFollow).performClick();
        StartApp.idleUntil(() -> !rowOf(users, "暖暖妈").findViewById(R.id.tvFollow).isShown());
        View row = rowOf(users, "暖暖妈");
        users.performItemClick(row, users.getPositionForView(row), 0);
        Activity page = next(app);
        assertEquals(PERSONAL, page.getClass().getName());
        StartApp.idleUntil(() -> "粉丝 1".equals(text(page, R.id.tvFans)));
        assertEquals("暖暖妈", text(page, R.id.tvPersonalName));
        assertEquals("粉丝 1", text(page, R.id.tvFans));
        assertFalse("followed: the follow bar is gone", page.findViewById(R.id.llPersonalAttention).isShown());
        tapMeTabItem(screen, "关注");
        View follows = CommunityTabTest.follow(screen, FANS).getWindow().getDecorView();
        StartApp.idleUntil(() -> CommunityTabTest.shown(follows, "暖暖妈") != null);
        assertNotNull(CommunityTabTest.shown(follows, "暖暖妈"));
    }

    @Test
    public void aCirclesRankShowsItsExperts() throws Exception {
        Activity screen = signIn();
        Activity circle = CommunityTabTest.openCircle(screen, CommunityTabTest.openTab(screen, "孕妈圈"), "孕妈圈");
        View entry = circle.findViewById(R.id.rl_rank_mode);
        StartApp.idleUntil(() -> ((ViewGroup) entry.findViewById(R.id.ll_rank_list)).getChildCount() > 0);
        assertTrue("the rank entry shows", entry.isShown());
        assertEquals("its two experts' avatars and the arrow", 3, ((ViewGroup) entry.findViewById(R.id.ll_rank_list)).getChildCount());
        // each shows at its size, the last her own avatar with the arrow; an expert's, tapped where it is drawn, opens her page
        ViewGroup avatars = entry.findViewById(R.id.ll_rank_list);
        int size = Math.round(32 * circle.getResources().getDisplayMetrics().density);
        for (int i = 0; i < avatars.getChildCount(); i++) {
            assertTrue("an avatar shows at its size", avatars.getChildAt(i).isShown()
                    && avatars.getChildAt(i).getWidth() >= size && avatars.getChildAt(i).getHeight() >= size);
        }
        assertTrue("the arrow beside her own avatar", avatars.getChildAt(2).getWidth() >= size + size / 2);
        // the experts' avatars load from the server (data/img/user_2001.png's and user_2003.png's colours)
        StartApp.idleUntil(() -> centreColour(avatars.getChildAt(0).findViewById(R.id.iv_avatar)) == 0xfff4a261
                && centreColour(avatars.getChildAt(1).findViewById(R.id.iv_avatar)) == 0xffcdb4db);
        assertEquals("the first expert's avatar", 0xfff4a261, centreColour(avatars.getChildAt(0).findViewById(R.id.iv_avatar)));
        shadowOf(circle.getApplication()).clearNextStartedActivities();
        // the entry is built again when the circle's answer comes (a tap on the cell it replaced goes nowhere): tapped until her page is started
        StartApp.idleUntil(() -> {
            if (shadowOf(circle.getApplication()).peekNextStartedActivity() != null) {
                return true;
            }
            CommunityTabTest.tapAt(avatars.getChildAt(0));
            return false;
        });
        Activity expert = CommunityTabTest.follow(circle, PERSONAL);
        StartApp.idleUntil(() -> "小满妈妈".equals(text(expert, R.id.tvPersonalName)));
        assertEquals("the first expert's page", "小满妈妈", text(expert, R.id.tvPersonalName));
        ((View) CommunityTabTest.shown(entry, "达人排行").getParent()).performClick();
        Activity rank = CommunityTabTest.follow(circle, "com.velmefen.seeyou.ui.activity.community.rank.RankFragmentActivity");
        View root = rank.getWindow().getDecorView();
        StartApp.idleUntil(() -> CommunityTabTest.shown(root, "胎动观察员") != null);
        CommunityTabTest.assertInOrder(shownTexts(root), "小满妈妈", "孕期达人", "暖暖妈", "胎动观察员");
        assertFalse("the header is done refreshing", shownTexts(root).contains("正在刷新…"));
        assertNotNull("the rank-change mark is bound", ((ImageView) rank.findViewById(R.id.it_rank_list_iv_state)).getDrawable());
        // a row's title icon sits beside her title
        TextView title = rank.findViewById(R.id.it_rank_list_iv_rank);
        assertEquals("孕期达人", title.getText().toString());
        View hat = ((View) title.getParent()).findViewById(R.id.it_rank_list_iv_rank_hat);
        int[] titleAt = new int[2];
        int[] hatAt = new int[2];
        title.getLocationOnScreen(titleAt);
        hat.getLocationOnScreen(hatAt);
        assertTrue("the icon shows", hat.isShown() && hat.getWidth() > 0 && hat.getWidth() < title.getRootView().getWidth() / 4);
        assertTrue("beside the title", hatAt[0] >= titleAt[0] + title.getWidth()
                && hatAt[1] < titleAt[1] + title.getHeight() && hatAt[1] + hat.getHeight() > titleAt[1]);
        // the row lays out across, a row high: her avatar, then her name beside it
        View row = title;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        View avatar = row.findViewById(R.id.it_rank_list_iv_avatar);
        View shownAvatar = avatar;
        StartApp.idleUntil(() -> centreColour(shownAvatar) == 0xfff4a261);
        assertEquals("her avatar loads", 0xfff4a261, centreColour(avatar));
        View name = row.findViewById(R.id.it_rank_list_tv_usrname);
        int[] avatarAt = new int[2];
        int[] nameAt = new int[2];
        avatar.getLocationOnScreen(avatarAt);
        name.getLocationOnScreen(nameAt);
        assertTrue("her name beside her avatar", nameAt[0] >= avatarAt[0] + avatar.getWidth()
                && nameAt[1] < avatarAt[1] + avatar.getHeight() && nameAt[1] + name.getHeight() > avatarAt[1]);
        assertTrue("a row is a row high", row.getHeight() < row.getRootView().getHeight() / 5);
        // her own header has no blank title; its 提升排名 bar shows its word, which, tapped where it is drawn, opens the rank's rule
        assertFalse("no blank title", rank.findViewById(R.id.tvExpertName).isShown());
        TextView word = CommunityTabTest.shown(root, "提升排名");
        assertTrue("提升排名's word is drawn", word != null && word.getWidth() > 0 && word.getHeight() > 0);
        shadowOf(rank.getApplication()).clearNextStartedActivities();
        CommunityTabTest.tapAt(word);
        Intent promote = shadowOf(rank.getApplication()).getNextStartedActivity();
        assertEquals("com.oblatia.framework.ui.webview.WebViewActivity", promote.getComponent().getClassName());
        assertTrue(promote.getStringExtra("url"), promote.getStringExtra("url").contains("/rank_rule?forum_id=1"));

        // its rules button shows, and opens the page of the rank's rule
        ImageView rules = rank.findViewById(R.id.baselayout_iv_rule);
        assertTrue("the rules button shows", rules.getDrawable() != null && rules.getGlobalVisibleRect(new Rect()));
        shadowOf(rank.getApplication()).clearNextStartedActivities();
        rank.findViewById(R.id.baselayout_iv_rule).performClick();
        Intent rule = shadowOf(rank.getApplication()).getNextStartedActivity();
        assertEquals("com.oblatia.framework.ui.webview.WebViewActivity", rule.getComponent().getClassName());
        String page = new String(new URL(rule.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("每发一篇话题得 5 分，每回复一条得 1 分"));
    }

    @Test
    public void aHelpRankRowOpensHerPage() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        // what a tap on a 帮帮团 rank row asks (BangbangFragment, whose rank no built screen shows)
        CommunityEventDispatcher.getInstance().jumpToPersonActivity(screen, 2002, 3, null);
        Activity page = CommunityTabTest.follow(screen, PERSONAL);
        StartApp.idleUntil(() -> "豆豆妈".equals(text(page, R.id.tvPersonalName)));
        assertEquals("her page opens", "豆豆妈", text(page, R.id.tvPersonalName));
    }

    @Test
    public void aPrivateMessageIsNotifiedWithItsTextAndAReplyIsSent() throws Exception {
        StartApp.disturbOff();
        Activity screen = signIn();
        Application app = RuntimeEnvironment.getApplication();
        // 豆豆妈's message as the chat socket hands it over (a Base64 frame of type 10)
        String data = "{\"content\":\"在吗？\",\"from_id\":\"2002\",\"to_id\":\"77\",\"from_name\":\"豆豆妈\",\"from_avatar\":\"\",\"to_name\":\"禾苗\",\"media_type\":1}";
        String frame = "{\"type\":10,\"sn\":\"c1\",\"id\":\"c1\",\"from\":\"2002\",\"to\":\"77\",\"status\":0,\"time\":\""
                + System.currentTimeMillis() + "\",\"data\":" + org.json.JSONObject.quote(data) + "}";
        Object client = ReflectionHelpers.getField(SocketManager.getInstance(), "client");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ReflectionHelpers.<RTCListener>getField(client, "listener").handleMessage(new String(Base64Str.encode(frame.getBytes())));
        StartApp.idleUntil(() -> shadowOf(notifications).size() > 0);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("豆豆妈", shadowOf(posted).getContentTitle().toString());
        assertEquals("在吗？", shadowOf(posted).getContentText().toString());

        ListView messages = openMessages(screen).findViewById(R.id.pulllistview);
        StartApp.idleUntil(() -> rowOf(messages, "豆豆妈") != null);
        View row = rowOf(messages, "豆豆妈");
        messages.performItemClick(row, messages.getPositionForView(row), 0);
        Activity chat = next(app);
        assertEquals("com.oblatia.message.ui.chat.ChatActivity", chat.getClass().getName());
        // she taps the box and writes two lines: the box grows to hold both, each wholly drawn inside the row
        EditText box = chat.findViewById(R.id.editReply);
        OnScreen.tapAt(box);
        box.onCreateInputConnection(new EditorInfo()).commitText("在的，刚做完产检\n等我一下", 1);
        idle();
        assertEquals("she wrote two lines", 2, box.getLineCount());
        assertTrue("the box (" + box.getHeight() + "px) is as high as its two lines", box.getHeight() >= box.getLayout().getHeight() + box.getExtendedPaddingTop() + box.getExtendedPaddingBottom());
        Rect shows = new Rect();
        assertTrue("the row shows", ((View) box.getParent()).getGlobalVisibleRect(shows));
        int[] at = new int[2];
        box.getLocationInWindow(at);
        shows.top = Math.max(shows.top, at[1] + box.getExtendedPaddingTop());
        shows.bottom = Math.min(shows.bottom, at[1] + box.getHeight() - box.getExtendedPaddingBottom());
        int text = at[1] + box.getExtendedPaddingTop() - box.getScrollY();
        assertTrue("her first line's top shows: " + (text + box.getLayout().getLineTop(0)) + " in " + shows, text + box.getLayout().getLineTop(0) >= shows.top);
        assertTrue("her second line's bottom shows: " + (text + box.getLayout().getLineBottom(1)) + " in " + shows, text + box.getLayout().getLineBottom(1) <= shows.bottom);
        ((EditText) chat.findViewById(R.id.editReply)).setText("在的");
        chat.findViewById(R.id.tvSend).performClick();
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pulllistview)).getRefreshableView();
        StartApp.idleUntil(() -> rowOf(list, "在的") != null);
        View reply = rowOf(list, "在的");
        assertNotNull("the reply shows", reply);
        // the blacklist tip lies over no message's row (the first, 豆豆妈's), and her own line reads on its bubble
        View tip = (View) OnScreen.shown(chat.getWindow().getDecorView(), "点击这里可以加入黑名单哦！").getParent();
        Rect tipAt = new Rect();
        Rect first = new Rect();
        assertTrue(tip.getGlobalVisibleRect(tipAt) && rowOf(list, "在吗？").getGlobalVisibleRect(first));
        assertFalse("the tip covers no message", Rect.intersects(tipAt, first));
        TextView line = reply.findViewById(R.id.tvMsgContent);
        assertTrue("her line reads on her bubble", RecordTabTest.contrast(line.getCurrentTextColor(), CommunityTabTest.drawnAt(reply.findViewById(R.id.rlMsgContent), 1, 1)) >= 4.5);
        assertFalse("the reply is not marked failed", reply.findViewById(R.id.tvError).isShown());
        // the server's acknowledgement marks it sent: its spinner stops
        StartApp.idleUntil(() -> !rowOf(list, "在的").findViewById(R.id.pbSend).isShown());
        assertFalse("the reply is marked sent", rowOf(list, "在的").findViewById(R.id.pbSend).isShown());
        assertFalse("the reply is not marked failed", rowOf(list, "在的").findViewById(R.id.tvError).isShown());
        // the time stamp over her message reads, white on its ground
        TextView stamp = rowOf(list, "在吗？").findViewById(R.id.tvMsgTime);
        assertTrue("the time stamp shows", stamp.isShown());
        assertTrue("the time stamp reads", RecordTabTest.contrast(stamp.getCurrentTextColor(), CommunityTabTest.drawnAt(stamp, 1, 1)) >= 4.5);
        // a picture of the phone, sent by the photo button (tapped where it is drawn), picked by its mark and 确定:
        // uploaded, it is sent on the chat socket, whose acknowledgement ends its percentage (no 99% left)
        TopicPublishTest.MediaStoreWithPictures.paths = new String[]{FeedBackTest.picture(app, "IMG_C.jpg")};
        Robolectric.setupContentProvider(TopicPublishTest.MediaStoreWithPictures.class, "media");
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        OnScreen.tapAt(chat.findViewById(R.id.ivPhoto));
        Activity album = next(app);
        GridView pictures = album.findViewById(R.id.gv);
        StartApp.idleUntil(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getWidth() > 0);
        OnScreen.tapAt(pictures.getChildAt(0).findViewById(R.id.iv));
        idle();
        OnScreen.tap(album.getWindow().getDecorView(), "确定");
        StartApp.idleUntil(() -> pictureRow(list) != null && !pictureRow(list).findViewById(R.id.llProgress).isShown());
        assertFalse("the picture is sent, its percentage gone", pictureRow(list).findViewById(R.id.llProgress).isShown());
        // left and opened again, the chat's stored line is still sent
        chat.finish();
        StartApp.idleUntil(() -> rowOf(messages, "豆豆妈") != null);
        messages.performItemClick(rowOf(messages, "豆豆妈"), messages.getPositionForView(rowOf(messages, "豆豆妈")), 0);
        Activity reopened = next(app);
        ListView again = ((PullToRefreshListView) reopened.findViewById(R.id.pulllistview)).getRefreshableView();
        StartApp.idleUntil(() -> rowOf(again, "在的") != null);
        assertFalse("reopened, the reply is not sending", rowOf(again, "在的").findViewById(R.id.pbSend).isShown());
        assertFalse("reopened, the reply is not marked failed", rowOf(again, "在的").findViewById(R.id.tvError).isShown());
        StartApp.idleUntil(() -> pictureRow(again) != null);
        assertFalse("reopened, the picture shows no percentage", pictureRow(again).findViewById(R.id.llProgress).isShown());
        // the title's settings button, tapped where it is drawn, opens 聊天设置: her name, and 加入黑名单 puts her on the blacklist
        OnScreen.tapAt(reopened.findViewById(R.id.ivRight));
        Activity set = next(app);
        View settings = set.getWindow().getDecorView();
        OnScreen.shown(settings, "豆豆妈");
        // her avatar from the server (data/img/user_2002.png's colour)
        StartApp.idleUntil(() -> centreColour(set.findViewById(R.id.ivHeader)) == 0xff8ecae6);
        assertEquals("her avatar", 0xff8ecae6, centreColour(set.findViewById(R.id.ivHeader)));
        OnScreen.shown(settings, "举报");
        OnScreen.shown(settings, "清空聊天记录");
        OnScreen.tap(settings, "加入黑名单");
        StartApp.idleUntil(() -> SettingsTest.wordShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        SettingsTest.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StartApp.idleUntil(() -> "已加入黑名单".equals(SettingsTest.toast()));
        assertEquals("已加入黑名单", SettingsTest.toast());
        // the chat closes; her message sent before comes in, and its chat's settings, opened again, read her back on the blacklist
        set.finish();
        ReflectionHelpers.<RTCListener>getField(client, "listener").handleMessage(new String(Base64Str.encode(frame.replace("c1", "c2").getBytes())));
        StartApp.idleUntil(() -> rowOf(messages, "豆豆妈") != null);
        messages.performItemClick(rowOf(messages, "豆豆妈"), messages.getPositionForView(rowOf(messages, "豆豆妈")), 0);
        OnScreen.tapAt(next(app).findViewById(R.id.ivRight));
        com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton onList = next(app).findViewById(R.id.btnSwitch);
        StartApp.idleUntil(onList::isChecked);
        assertTrue("she is read back on the blacklist", onList.isChecked());
    }

    @Test
    public void aUserPutOnHerBlacklistIsListedInSettingsAndTakenOff() throws Exception {
        Activity screen = signIn();
        Activity topic = TopicDetailTest.openFromTheFeed(screen, "孕期散步每天走多久合适");
        Application app = RuntimeEnvironment.getApplication();
        View list = topic.findViewById(android.R.id.list);
        StartApp.idleUntil(() -> CommunityTabTest.shown(list, "小满妈妈") != null);
        View author = CommunityTabTest.shown(list, "小满妈妈");
        while (author.findViewById(R.id.user_avatar_view) == null) {
            author = (View) author.getParent();
        }
        author.findViewById(R.id.user_avatar_view).performClick();
        Activity page = CommunityTabTest.follow(topic, PERSONAL);
        StartApp.idleUntil(() -> "小满妈妈".equals(text(page, R.id.tvPersonalName)));
        page.findViewById(R.id.rl_custom_iv_right).performClick();
        StartApp.idleUntil(() -> SettingsTest.wordShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入黑名单") != null);
        // the menu's 取消 reads on what is drawn behind it
        readsOverTheDimmedScreen(page, ShadowDialog.getLatestDialog(), "取消");
        SettingsTest.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入黑名单");
        StartApp.idleUntil(() -> SettingsTest.wordShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        SettingsTest.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StartApp.idleUntil(() -> "已加入黑名单".equals(SettingsTest.toast()));
        assertEquals("已加入黑名单", SettingsTest.toast());

        SettingsTest.tapWord(SettingsTest.openSettings(screen, app).get().getWindow().getDecorView(), "黑名单");
        Activity blacklist = next(app);
        ListView names = blacklist.findViewById(R.id.follow_list);
        StartApp.idleUntil(() -> rowOf(names, "小满妈妈") != null);
        assertEquals("only she is on it", 1, names.getCount());

        View row = rowOf(names, "小满妈妈");
        names.performItemClick(row, names.getPositionForView(row), 0);
        StartApp.idleUntil(() -> SettingsTest.wordShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定移出黑名单吗？") != null);
        SettingsTest.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StartApp.idleUntil(() -> names.getCount() == 0 && "已移出黑名单".equals(SettingsTest.toast()));
        assertEquals("taken off", 0, names.getCount());
        assertEquals("已移出黑名单", SettingsTest.toast());
    }

    /** Signs in on the me tab's login screen as the server's mother (13800138000, 禾苗); the main screen. */
    static Activity signIn() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        ListView list = meTab(screen);
        list.getChildAt(0).findViewById(R.id.btnLogin).performClick();
        Activity login = next(app);
        ((EditText) login.findViewById(R.id.login_et_email)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        login.findViewById(R.id.login_btn_finish).performClick();
        StartApp.idleUntil(() -> UserController.getInstance().isLogin(app) && login.isFinishing());
        assertEquals(77, UserController.getInstance().getUserId(app));
        shadowOf(app).clearNextStartedActivities();
        return screen;
    }

    /** Opens the me tab: its list. */
    private static ListView meTab(Activity screen) {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        return ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
    }

    /** Taps the me tab's section item that shows the title. */
    private static void tapMeTabItem(Activity screen, String title) throws Exception {
        ListView list = meTab(screen);
        StartApp.idleUntil(() -> list.getCount() > 1);
        StartApp.idleUntil(() -> {
            for (int at = 0; at < list.getCount(); at++) {
                list.setSelection(at);
                idle();
                AdapterView<?> grid = list.getChildAt(Math.min(at - list.getFirstVisiblePosition(), list.getChildCount() - 1)).findViewById(R.id.sectionGridView);
                for (int k = 0; grid != null && k < grid.getChildCount(); k++) {
                    TextView text = grid.getChildAt(k).findViewById(R.id.tvTitle);
                    if (text != null && title.contentEquals(text.getText()) && grid.getChildAt(k).getGlobalVisibleRect(new Rect())) {
                        int position = grid.getFirstVisiblePosition() + k;
                        grid.performItemClick(grid.getChildAt(k), position, grid.getItemIdAtPosition(position));
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** The home tab's message icon: the message centre. */
    static Activity openMessages(Activity screen) throws Exception {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(0).performClick();
        idle();
        ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView()
                .findViewById(R.id.rl_msg_entrance).performClick();
        Activity messages = next(screen.getApplication());
        assertEquals("com.oblatia.message.ui.msg.MessageActivity", messages.getClass().getName());
        return messages;
    }

    /** The colour that the view draws at its centre. */
    private static int centreColour(View view) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * The dialog's word reads at 3:1 or more on what is drawn behind it: the dialog at the foot of the
     * screen, over the screen dimmed behind it.
     */
    private static void readsOverTheDimmedScreen(Activity screen, android.app.Dialog dialog, String word) {
        View behind = screen.getWindow().getDecorView();
        View sheet = dialog.getWindow().getDecorView();
        TextView words = (TextView) OnScreen.shown(sheet, word);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(behind.getWidth(), behind.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(drawn);
        behind.draw(canvas);
        android.view.WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
        if ((window.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(android.graphics.Color.argb(Math.round(window.dimAmount * 255), 0, 0, 0));
        }
        int left = (behind.getWidth() - sheet.getWidth()) / 2;
        int top = behind.getHeight() - sheet.getHeight();
        canvas.translate(left, top);
        sheet.draw(canvas);
        int[] at = new int[2];
        words.getLocationInWindow(at);
        int ground = drawn.getPixel(left + at[0] + 2, top + at[1] + words.getHeight() / 2);
        double contrast = RecordTabTest.contrast(words.getCurrentTextColor(), ground);
        assertTrue(word + " " + Integer.toHexString(words.getCurrentTextColor()) + " reads on " + Integer.toHexString(ground)
                + ", " + String.format("%.1f", contrast) + ":1", contrast >= 3);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the list laid out on screen that shows the text, or null. */
    private static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The last row laid out on screen that shows a picture, or null. */
    private static View pictureRow(ListView list) {
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View picture = list.getChildAt(i).findViewById(R.id.rlImageContainer);
            if (picture != null && picture.isShown()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts shown under the view, in order. */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Starts the activity that the program started. */
    private static Activity next(Application app) throws Exception {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
