package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply.ReplyTopicFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okio.Buffer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A user signed in by phone opens a topic of the community feed that has no reply yet, which says so,
 * and replies to it, first with an emoji alone (the box empty, the emojis open whole under the reply bar;
 * after 发送 the bottom bar is back whole), then with words, a picture of her phone (the reply bar's
 * picture button, as the circle takes pictures in replies; its 发送 red and whole) and an emoji of the
 * emoji panel, drawn as its picture: the replies reach the server, show on screen under the topic with
 * her name, floor by floor, in place of the no-reply text, and are there, the picture too, when the
 * topic is opened again; the me tab's 话题 lists the topic among those she has replied to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TopicReplyTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void aReplyPostedWhileSignedInShowsInTheTopic() throws Exception {
        final List<String> sent = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            if (chain.request().url().encodedPath().equals("/publish-reply")) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                sent.add(body.readUtf8());
            }
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity screen = (Activity) MyProfileTest.signIn().getContext();
            Application app = screen.getApplication();
            // a green picture on the phone, as large as a photo (its loads take a while), which she lets the app read
            TopicPublishTest.MediaStoreWithPictures.paths = new String[]{picture(app, "IMG_REPLY.jpg", 0xff2e9e4f)};
            Robolectric.setupContentProvider(TopicPublishTest.MediaStoreWithPictures.class, "media");
            shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
            Activity topic = TopicDetailTest.openFromTheFeed(screen, "孕期能喝咖啡吗");
            ListView replies = topic.findViewById(android.R.id.list);
            String noReply = topic.getString(R.string.community_topic_no_comment_tips);
            StartApp.idleUntil(() -> TopicDetailTest.shownRows(replies).contains(noReply));
            assertTrue("no reply yet", TopicDetailTest.shownRows(replies).contains(noReply));
            // the reply box, tapped, brings the keyboard up: the window is laid out shorter, as adjustResize does
            View bar = topic.getWindow().getDecorView();
            CommunityTabTest.tapAt(topic.findViewById(R.id.tv_fake_write_comment));
            keyboard(topic);
            StartApp.idleUntil(() -> OnScreen.find(bar, "发送") != null && !bar.isLayoutRequested());
            TextView send = (TextView) OnScreen.shown(bar, "发送");
            // with no words yet, the grey 发送's word reads
            int grey = CommunityTabTest.drawnAt(send, 2, send.getHeight() / 2);
            assertTrue("grey 发送 reads on " + Integer.toHexString(grey), RecordTabTest.contrast(send.getCurrentTextColor(), grey) >= 4.5);
            // with the box EMPTY, the emoji button, tapped with the keyboard up, opens the emojis whole under the bar in its
            // place (the keyboard goes down: the window is whole again); a tap on one types it
            EditText input = topic.findViewById(R.id.et_write_comment);
            ViewGroup emojis = topic.findViewById(R.id.emojiLayout);
            View editBar = topic.findViewById(R.id.rl_edit_bar);
            CommunityTabTest.tapAt(topic.findViewById(R.id.iv_emoji));
            keyboard(topic);
            StartApp.idleUntil(() -> drawnWhole(emojis) && drawnWhole(editBar));
            assertTrue("with the box empty, the emojis are drawn whole under the bar: " + emojis.getWidth() + "x" + emojis.getHeight()
                    + ", the bar " + editBar.getWidth() + "x" + editBar.getHeight(), drawnWhole(emojis) && drawnWhole(editBar) && under(emojis, editBar));
            CommunityTabTest.tapAt(((ViewGroup) ((ViewGroup) emojis.getChildAt(0)).getChildAt(0)).getChildAt(1));
            StartApp.idleUntil(() -> input.getText().toString().equals("[大笑]") && !bar.isLayoutRequested());
            assertEquals("the emoji goes in the box", "[大笑]", input.getText().toString());
            // the keyboard back (the emoji button again), 发送 sends the emoji-only reply, which shows; the keyboard goes down
            // and the bottom bar is drawn whole, where her second reply starts
            CommunityTabTest.tapAt(topic.findViewById(R.id.iv_emoji));
            keyboard(topic);
            StartApp.idleUntil(() -> send.isShown() && !bar.isLayoutRequested());
            CommunityTabTest.tapAt(send);
            StartApp.idleUntil(() -> TopicDetailTest.shownRows(replies).contains("[大笑]") && input.length() == 0);
            keyboard(topic);
            View bottomBar = topic.findViewById(R.id.ll_bottom_bar);
            StartApp.idleUntil(() -> drawnWhole(bottomBar));
            assertTrue("after 发送 the bottom bar is drawn whole: " + bottomBar.getWidth() + "x" + bottomBar.getHeight(), drawnWhole(bottomBar));
            CommunityTabTest.tapAt(topic.findViewById(R.id.tv_fake_write_comment));
            keyboard(topic);
            StartApp.idleUntil(() -> send.isShown() && !bar.isLayoutRequested());
            input.setText("医生说每天一小杯没关系。");
            input.setSelection(input.length());
            // with words typed (her cursor after them), 发送 shows its word whole, white on a ground it reads on
            StartApp.idleUntil(() -> !bar.isLayoutRequested());
            assertTrue("发送 shows whole: " + send.getHeight() + " high, padded " + send.getTotalPaddingTop() + "+" + send.getTotalPaddingBottom(),
                    send.getHeight() - send.getTotalPaddingTop() - send.getTotalPaddingBottom() >= send.getLineHeight());
            int ground = CommunityTabTest.drawnAt(send, 2, send.getHeight() / 2);
            assertTrue("发送 reads on its ground " + Integer.toHexString(ground), RecordTabTest.contrast(send.getCurrentTextColor(), ground) >= 4.5);
            // the emoji button, with the keyboard up, opens the emojis in its place (the keyboard goes down: the window is
            // whole again); a tap on one types it after her words
            CommunityTabTest.tapAt(topic.findViewById(R.id.iv_emoji));
            keyboard(topic);
            StartApp.idleUntil(() -> drawnWhole(emojis));
            assertTrue("the emojis are drawn on screen: " + emojis.getWidth() + "x" + emojis.getHeight(), drawnWhole(emojis));
            CommunityTabTest.tapAt(((ViewGroup) ((ViewGroup) emojis.getChildAt(0)).getChildAt(0)).getChildAt(1));
            StartApp.idleUntil(() -> input.getText().toString().endsWith("[大笑]") && !bar.isLayoutRequested());
            // the box shows the emoji [大笑] as its picture (emoji_2's colour), not its code; her words go before it
            assertTrue("the emoji is drawn in the box: " + input.getText(), near(drawnOver(input, "[大笑]"), 0xffff7043));
            // the circle takes pictures in replies: the reply bar's picture button opens the phone's pictures, where she picks hers
            View photo = topic.findViewById(R.id.iv_photo);
            assertTrue("the picture button shows", photo.isShown() && photo.getWidth() > 0 && photo.getHeight() > 0);
            CommunityTabTest.tapAt(photo);
            Activity album = CommunityTabTest.follow(screen, "com.oblatia.framework.ui.photo.PhotoActivity");
            GridView grid = album.findViewById(R.id.gv);
            StartApp.idleUntil(() -> grid.getChildCount() == 1 && grid.getChildAt(0).getWidth() > 0);
            CommunityTabTest.tapAt(grid.getChildAt(0).findViewById(R.id.iv));
            OnScreen.tap(album.getWindow().getDecorView(), "确定");
            // the reply takes the picture once its copy for sending is made
            StartApp.idleUntil(() -> album.isFinishing() && readyToSend(topic) == 1 && !bar.isLayoutRequested());
            // the bar shows her picture once: beside it the add cell, without her picture
            GridView picked = topic.findViewById(R.id.gv_photo);
            StartApp.idleUntil(() -> picked.getChildCount() == 2 && near(middleColour(picked.getChildAt(0)), 0xff2e9e4f));
            assertFalse("the add cell holds no picture", near(middleColour(picked.getChildAt(1)), 0xff2e9e4f));
            CommunityTabTest.tapAt(send);
            StartApp.idleUntil(() -> TopicDetailTest.shownRows(replies).contains("医生说每天一小杯没关系。[大笑]")
                    && near(middleColour(replyPicture(replies, "医生说每天一小杯没关系。[大笑]")), 0xff2e9e4f));

            assertEquals(2, sent.size());
            assertTrue(sent.get(0), sent.get(0).contains("\"content\":\"[大笑]\"") && sent.get(0).contains("\"topic_id\":201"));
            assertTrue(sent.get(1), sent.get(1).contains("\"content\":\"医生说每天一小杯没关系。[大笑]\"") && sent.get(1).contains("\"topic_id\":201"));
            assertTrue("with its picture: " + sent.get(1), sent.get(1).matches(".*\"images\":\\[\"[^\"]+\"\\].*"));
            CommunityTabTest.assertInOrder(TopicDetailTest.shownRows(replies), "禾苗", "1楼", "[大笑]", "禾苗", "2楼", "医生说每天一小杯没关系。[大笑]");
            assertNotNull("the reply's row is on screen", TopicDetailTest.rowOf(replies, "医生说每天一小杯没关系。[大笑]"));
            assertTrue("the reply's picture is drawn", near(middleColour(replyPicture(replies, "医生说每天一小杯没关系。[大笑]")), 0xff2e9e4f));
            assertTrue("the reply draws the emoji, not its code", near(drawnOver((TextView) OnScreen.shown(TopicDetailTest.rowOf(replies, "医生说每天一小杯没关系。[大笑]"), "医生说每天一小杯没关系。[大笑]"), "[大笑]"), 0xffff7043));
            assertFalse("the no-reply text is gone", TopicDetailTest.shownRows(replies).contains(noReply));

            QuavolixDilutions.getInstance().navigate("oblatia", "circles/group/topic", "{\"topicID\":\"201\"}");
            Activity again = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity");
            ListView kept = again.findViewById(android.R.id.list);
            StartApp.idleUntil(() -> TopicDetailTest.shownRows(kept).contains("医生说每天一小杯没关系。[大笑]")
                    && near(middleColour(replyPicture(kept, "医生说每天一小杯没关系。[大笑]")), 0xff2e9e4f));
            CommunityTabTest.assertInOrder(TopicDetailTest.shownRows(kept), "禾苗", "1楼", "[大笑]", "禾苗", "2楼", "医生说每天一小杯没关系。[大笑]");
            assertNotNull("the kept reply's row is on screen", TopicDetailTest.rowOf(kept, "医生说每天一小杯没关系。[大笑]"));
            assertTrue("the kept reply's picture is drawn", near(middleColour(replyPicture(kept, "医生说每天一小杯没关系。[大笑]")), 0xff2e9e4f));
            assertFalse("no no-reply text once replied", TopicDetailTest.shownRows(kept).contains(noReply));

            // the me tab's 话题, on its page of replies, lists the topic she replied to (and not another)
            Activity mine = MyTabListTest.openFromMeTab(screen, "话题");
            OnScreen.tap(mine.getWindow().getDecorView(), "回复");
            shadowOf(Looper.getMainLooper()).idle();
            ListView replied = null;
            for (Fragment page : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
                if (page instanceof ReplyTopicFragment) {
                    replied = page.getView().findViewById(R.id.pulllistview).findViewById(android.R.id.list);
                }
            }
            ListView repliedTopics = replied;
            StartApp.idleUntil(() -> CommunityTabTest.rows(repliedTopics).contains("孕期能喝咖啡吗"));
            CommunityTabTest.assertInOrder(CommunityTabTest.rows(repliedTopics), "孕期饮食", "孕期能喝咖啡吗");
            assertFalse("not a topic she did not reply to", CommunityTabTest.rows(repliedTopics).contains("早餐燕麦加什么好吃"));
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    /** A picture of one colour in the app's files; its path. */
    private static String picture(Application app, String name, int colour) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /** The pictures the reply bar holds for sending (once their copies are made). */
    private static int readyToSend(Activity topic) {
        try {
            Field paths = topic.getClass().getDeclaredField("photoPaths");
            paths.setAccessible(true);
            return ((List<?>) paths.get(topic)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first picture of the reply's row that shows the text. */
    private static View replyPicture(ListView list, String text) {
        return ((ViewGroup) TopicDetailTest.rowOf(list, text).findViewById(R.id.ll_image)).getChildAt(0);
    }

    /** Plays the keyboard as adjustResize does: the window laid out shorter while the program has asked for it, whole when not. */
    static void keyboard(Activity screen) {
        boolean up = shadowOf((android.view.inputmethod.InputMethodManager) screen.getSystemService(Activity.INPUT_METHOD_SERVICE)).isSoftInputVisible();
        screen.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                up ? screen.getResources().getDisplayMetrics().heightPixels / 2 : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Whether the view is drawn whole on its screen (not 0x0, not cut), its window laid out. */
    static boolean drawnWhole(View view) {
        android.graphics.Rect drawn = new android.graphics.Rect();
        return !view.getRootView().isLayoutRequested() && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(drawn) && drawn.width() == view.getWidth() && drawn.height() == view.getHeight();
    }

    /** Whether the view is drawn under the other one. */
    private static boolean under(View view, View other) {
        int[] at = new int[2];
        int[] otherAt = new int[2];
        view.getLocationOnScreen(at);
        other.getLocationOnScreen(otherAt);
        return at[1] >= otherAt[1] + other.getHeight();
    }

    /** The colour drawn at the middle of the view, 0 before it has a size. */
    private static int middleColour(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The colour drawn on screen at the middle of where the text view lays out the code. */
    static int drawnOver(TextView view, String code) {
        int start = view.getText().toString().indexOf(code);
        android.text.Layout layout = view.getLayout();
        float x = (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + code.length())) / 2;
        android.graphics.Paint.FontMetricsInt font = view.getPaint().getFontMetricsInt();
        int y = layout.getLineBaseline(layout.getLineForOffset(start)) + (font.ascent + font.descent) / 2;
        return CommunityTabTest.drawnAt(view, view.getTotalPaddingLeft() + (int) x, view.getTotalPaddingTop() + y);
    }

    /** Each channel within 24 of the other colour's. */
    static boolean near(int colour, int other) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((colour >> shift & 0xff) - (other >> shift & 0xff)) > 24) {
                return false;
            }
        }
        return true;
    }
}
