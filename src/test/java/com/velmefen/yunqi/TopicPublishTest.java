package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.ui.activity.community.publish.SubPhotoView;
import com.velmefen.seeyou.ui.activity.community.views.TopicContentView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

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
 * A user signed in by phone opens a circle from the community tab and publishes a topic there (the
 * circle page's publish entry, a title and a text, two pictures of the phone through the publish
 * screen's 图片, and its 发布, each shown): the topic reaches the server with its pictures, and the
 * circle lists it first, also when it is opened again, and its page shows the two pictures (a tapped
 * one opens large, where a long press offers 保存图片, which saves it); the me
 * tab's 话题 lists it as hers. A vote being written (the publish screen's 投票) takes an option more
 * (添加选项), and drops one by its remove.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TopicPublishTest {

    /** The phone's pictures (the media store): those of paths, in one album. */
    public static class MediaStoreWithPictures extends ContentProvider {
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; uri.getPath().contains("images") && i < paths.length; i++) {
                cursor.addRow(new Object[]{701L + i, 9L, "Camera", paths[i], System.currentTimeMillis() / 1000 - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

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
    public void aTopicPublishedShowsFirstInItsCircle() throws Exception {
        final List<String> sent = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            if (chain.request().url().encodedPath().endsWith("/topics")) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                sent.add(chain.request().url().encodedPath() + " " + body.readUtf8());
            }
            return chain.proceed(chain.request());
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity screen = (Activity) MyProfileTest.signIn().getContext();
            Application app = screen.getApplication();
            // two pictures on the phone, a green and a blue one, which she lets the app read
            MediaStoreWithPictures.paths = new String[]{picture(app, "IMG_G.jpg", 0xff2e9e4f), picture(app, "IMG_B.jpg", 0xff2f6fd6)};
            Robolectric.setupContentProvider(MediaStoreWithPictures.class, "media");
            shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
            View tab = CommunityTabTest.openTab(screen, "孕妈圈");
            Activity circle = CommunityTabTest.openCircle(screen, tab, "孕妈圈");
            ListView topics = circle.findViewById(android.R.id.list);
            StartApp.idleUntil(() -> CommunityTabTest.rows(topics).contains("孕期散步每天走多久合适"));
            View entry = circle.findViewById(R.id.ivRight);
            // it shows with the circle's page, once the circle is answered
            StartApp.idleUntil(() -> entry.isShown() && entry.getWidth() > 0);
            assertTrue("the publish entry shows", entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
            entry.performClick();
            Activity publish = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivity");
            List<EditText> fields = new ArrayList<>();
            editTexts(publish.findViewById(R.id.et_rich), fields);
            fields.get(0).setText("第一次产检要带什么");
            fields.get(1).setText("下周第一次产检，需要准备哪些东西？");
            // 图片 opens the phone's pictures, where she picks both (tapped where they are drawn) and 确定
            OnScreen.tap(publish.getWindow().getDecorView(), "图片");
            Activity album = CommunityTabTest.follow(screen, "com.oblatia.framework.ui.photo.PhotoActivity");
            GridView grid = album.findViewById(R.id.gv);
            StartApp.idleUntil(() -> grid.getChildCount() == 2 && grid.getChildAt(1).getWidth() > 0);
            // each picture shows beside its mark, which lies in its corner: a tap on the picture opens
            // its preview, a tap on the mark chooses it
            tapAt(album, grid.getChildAt(0));
            android.content.Intent preview = shadowOf(app).getNextStartedActivity();
            assertEquals("com.oblatia.framework.ui.photo.ReviewActivity", preview == null ? null : preview.getComponent().getClassName());
            tapAt(album, grid.getChildAt(0).findViewById(R.id.iv));
            // the chosen picture's mark is the pink one, the other's not
            assertTrue("the chosen mark is pink", near(middleColour(grid.getChildAt(0).findViewById(R.id.iv)), 0xffff5073));
            assertFalse("the unchosen mark is not", near(middleColour(grid.getChildAt(1).findViewById(R.id.iv)), 0xffff5073));
            tapAt(album, grid.getChildAt(1).findViewById(R.id.iv));
            OnScreen.tap(album.getWindow().getDecorView(), "确定");
            StartApp.idleUntil(() -> album.isFinishing() && count(publish.findViewById(R.id.et_rich), SubPhotoView.class) == 2);
            TextView send = publish.findViewById(R.id.publish_tv_right);
            assertTrue("发布 shows", send.isShown() && send.getWidth() > 0 && send.getHeight() > 0);
            assertEquals("发布", send.getText().toString());
            send.performClick();
            StartApp.idleUntil(publish::isFinishing);

            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).startsWith("/forums/1/topics ") && sent.get(0).contains("\"title\":\"第一次产检要带什么\""));
            assertTrue("with its two pictures: " + sent.get(0), sent.get(0).matches(".*\"images\":\\[\"[^\"]+\",\"[^\"]+\"\\].*"));
            StartApp.idleUntil(() -> CommunityTabTest.rows(topics).contains("第一次产检要带什么"));
            CommunityTabTest.assertInOrder(CommunityTabTest.rows(topics), "第一次产检要带什么", "孕20周，第一次感到胎动");
            // at once, the circle not opened again, her row shows its picture, the green one, not the grey placeholder
            Supplier<View> herPicture = () -> ((View) CommunityTabTest.shown(circle.getWindow().getDecorView(), "第一次产检要带什么").getParent()).findViewById(R.id.iv_image);
            StartApp.idleUntil(() -> near(middleColour(herPicture.get()), 0xff2e9e4f));
            assertTrue("her new row shows the green picture", near(middleColour(herPicture.get()), 0xff2e9e4f));

            Activity again = CommunityTabTest.openCircle(screen, tab, "孕妈圈");
            ListView kept = again.findViewById(android.R.id.list);
            StartApp.idleUntil(() -> CommunityTabTest.rows(kept).contains("第一次产检要带什么"));
            CommunityTabTest.assertInOrder(CommunityTabTest.rows(kept), "孕妈圈", "第一次产检要带什么", "禾苗", "孕20周，第一次感到胎动");
            // the circle shows pictures: her topic's row shows its first, the green one
            View row = (View) CommunityTabTest.shown(again.getWindow().getDecorView(), "第一次产检要带什么").getParent();
            StartApp.idleUntil(() -> near(middleColour(row.findViewById(R.id.iv_image)), 0xff2e9e4f));
            assertTrue("her row shows the green picture", near(middleColour(row.findViewById(R.id.iv_image)), 0xff2e9e4f));
            // its page shows the two pictures, the green one first
            CommunityTabTest.tapRow(again.getWindow().getDecorView(), "第一次产检要带什么");
            Activity page = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity");
            List<ImageView> pictures = new ArrayList<>();
            StartApp.idleUntil(() -> {
                pictures.clear();
                find(page.getWindow().getDecorView(), TopicContentView.class, ImageView.class, pictures);
                return pictures.size() == 2 && near(middleColour(pictures.get(0)), 0xff2e9e4f) && near(middleColour(pictures.get(1)), 0xff2f6fd6);
            });
            assertTrue("the green picture shows", near(middleColour(pictures.get(0)), 0xff2e9e4f));
            assertTrue("the blue picture shows", near(middleColour(pictures.get(1)), 0xff2f6fd6));
            // a tap on the green one opens its preview, where a long press offers 保存图片, which saves it
            CommunityTabTest.tapAt(pictures.get(0));
            Activity large = CommunityTabTest.follow(screen, "com.oblatia.period.base.activity.PreviewImageWithDragCloseActivity");
            StartApp.idleUntil(() -> near(middleColour(large.findViewById(R.id.zoomImage)), 0xff2e9e4f));
            assertTrue("the preview shows it", near(middleColour(large.findViewById(R.id.zoomImage)), 0xff2e9e4f));
            large.findViewById(R.id.zoomImage).performLongClick();
            StartApp.idleUntil(() -> OnScreen.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片") != null);
            OnScreen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片");
            StartApp.idleUntil(() -> "图片已保存到相册".equals(SettingsTest.toast()));
            assertEquals("图片已保存到相册", SettingsTest.toast());

            // the me tab's 话题 lists it as hers, with its circle
            Activity mine = MyTabListTest.openFromMeTab(screen, "话题");
            ListView published = mine.findViewById(R.id.pulllistview).findViewById(android.R.id.list);
            StartApp.idleUntil(() -> CommunityTabTest.rows(published).contains("第一次产检要带什么"));
            CommunityTabTest.assertInOrder(CommunityTabTest.rows(published), "孕妈圈", "第一次产检要带什么");
            assertFalse("not another's topic", CommunityTabTest.rows(published).contains("孕20周，第一次感到胎动"));
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    @Test
    public void aVoteBeingWrittenTakesAndDropsOptions() throws Exception {
        Activity screen = (Activity) MyProfileTest.signIn().getContext();
        Activity circle = CommunityTabTest.openCircle(screen, CommunityTabTest.openTab(screen, "孕妈圈"), "孕妈圈");
        View entry = circle.findViewById(R.id.ivRight);
        StartApp.idleUntil(() -> entry.isShown() && entry.getWidth() > 0);
        CommunityTabTest.tapAt(entry);
        Activity publish = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivity");
        View page = publish.getWindow().getDecorView();
        // 投票 opens the vote with its two options; 添加选项 adds a third, and an option's remove, where it is drawn, drops it
        OnScreen.tap(page, "投票");
        ViewGroup options = publish.findViewById(R.id.ll_vote_item_container);
        StartApp.idleUntil(() -> options.isShown() && OnScreen.find(page, "添加选项") != null);
        assertEquals(2, options.getChildCount());
        OnScreen.tap(page, "添加选项");
        StartApp.idleUntil(() -> options.getChildCount() == 3 && options.getChildAt(2).getHeight() > 0);
        assertEquals(3, options.getChildCount());
        assertEquals("选项3（最多12个字）", String.valueOf(((android.widget.TextView) options.getChildAt(2).findViewById(R.id.et_vote_content)).getHint()));
        CommunityTabTest.tapAt(OnScreen.shown(options.getChildAt(2), "删除选项"));
        assertEquals(2, options.getChildCount());
        // the emojis take no room until 表情 opens them
        View emojis = publish.findViewById(R.id.emojiLayout);
        assertEquals("no emojis yet", 0, emojis.getHeight());
        View editor = publish.findViewById(R.id.et_rich);
        List<EditText> fields = new ArrayList<>();
        editTexts(editor, fields);
        int titleAt = top(fields.get(0));
        CommunityTabTest.tapAt(OnScreen.shown(page, "表情"));
        StartApp.idleUntil(() -> emojis.isShown() && emojis.getHeight() > 0);
        assertTrue("the emojis show: " + emojis.getWidth() + "x" + emojis.getHeight(), emojis.isShown() && emojis.getHeight() > 0);
        // they open below her title and words (the editor that draws them), her title where it was, and on the screen
        assertEquals("her title stays", titleAt, top(fields.get(0)));
        assertTrue("the emojis (at " + top(emojis) + ") lie below her words (to " + (top(editor) + editor.getHeight()) + ")", top(emojis) >= top(editor) + editor.getHeight());
        assertTrue("the emojis (to " + (top(emojis) + emojis.getHeight()) + ") are on the screen (" + page.getHeight() + ")", top(emojis) + emojis.getHeight() <= page.getHeight());
        // also when her words run longer than the screen
        int tall = emojis.getHeight();
        fields.get(1).setText("下周第一次产检\n".repeat(30));
        TimeLinePublishTest.idle(0);
        assertTrue("the emojis (" + top(emojis) + "+" + emojis.getHeight() + ") stay whole on the screen", emojis.getHeight() == tall && top(emojis) + tall <= page.getHeight());
    }

    /** Where the view is drawn from, down its window. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** A picture of one colour in the app's files; its path. */
    private static String picture(Application app, String name, int colour) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /** A finger's tap at the middle of the view, as the screen takes it. */
    private static void tapAt(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TimeLinePublishTest.idle(0);
    }

    /** The views of the type under view. */
    private static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), type);
        }
        return n;
    }

    /** The shown views of the type inside a view of the kind under view, in order. */
    private static <T extends View> void find(View view, Class<?> inside, Class<T> type, List<T> found) {
        if (inside == null && type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), inside == null || inside.isInstance(view) ? null : inside, type, found);
        }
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

    /** Each channel within 24 of the other colour's. */
    private static boolean near(int colour, int other) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((colour >> shift & 0xff) - (other >> shift & 0xff)) > 24) {
                return false;
            }
        }
        return true;
    }

    /** The text fields of the editor, in order: the title, then the text. */
    private static void editTexts(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
