package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.pregnancy.app.ApplicationInit;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.baby.event.LoadTimeAxisResult;
import com.velmefen.baby.service.TimeSyncService;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisFragment;
import com.velmefen.baby.ui.main.timeaxis.edit.EventPhotoListActivity;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisAddPhotoActivity;
import com.velmefen.baby.ui.utils.UpLoadStatusUtil;
import com.velmefen.baby.ui.views.AxisEmptyLayout;
import com.velmefen.baby.ui.views.ProgressLayout;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The server's mother (data/account.json), signed in, whose baby the server knows (data/baby.json)
 * publishes a moment from the record tab: the empty time line's upload entry, "photo" in the
 * chooser, a picture of the phone's album, a few words, publish (on mobile data, agreed to). The time
 * line shows the moment (taken today); its picture is uploaded to the server and the moment synced,
 * so that the time line, refreshed, lists it back from the server; a relative who follows the baby by
 * its code is listed the moment too. A video whose upload fails is told as failed, with its retry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TimeLinePublishTest {

    /** Counts the moments of the time line's pages that the server answers (TimeAxisController). */
    public static class ServerPages {
        volatile int listed;

        public void onEvent(LoadTimeAxisResult page) {
            listed = Math.max(listed, page.count);
        }
    }

    /** The phone's album (the media store) with one picture, or with one video of 5 s when video is set. */
    public static class MediaStoreWithOnePicture extends ContentProvider {
        static String path;
        static String video;
        /** A second picture, of three days ago, when set. */
        static String older;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().contains("video")) {
                MatrixCursor videos = new MatrixCursor(new String[]{"_id", "_data", "duration", "_size", "width", "height", "date_modified"});
                if (video != null) {
                    videos.addRow(new Object[]{601L, video, 5000, new File(video).length(), 320, 240, System.currentTimeMillis() / 1000});
                }
                return videos;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("images") && video == null) {
                cursor.addRow(new Object[]{501L, 9L, "Camera", path, System.currentTimeMillis() / 1000});
                if (older != null) {
                    cursor.addRow(new Object[]{502L, 9L, "Camera", older, System.currentTimeMillis() / 1000 - 3 * 86400});
                }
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

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    /**
     * What a phone sign-in of the server's mother stores (LoginManager): the user id and the token
     * that the sign-in server answers.
     */
    static void signInAsTheServersMother() throws Exception {
        signIn("13800138000");
    }

    /** The same for the user of the phone (another phone than the data's is a new user of the server). */
    @SuppressWarnings("unchecked")
    static void signIn(String phone) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(StartApp.backend.base() + "/v2/logins").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("{\"account\":\"" + phone + "\",\"password\":\"123456\",\"platform\":\"phone\"}")
                .getBytes(StandardCharsets.UTF_8));
        JSONObject answer = JSON.parseObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        AccountDO account = new AccountDO();
        account.setUserId(answer.getJSONObject("user").getLongValue("id"));
        account.setAuthToken(answer.getString("authentication_token"));
        account.setType(AccountManager.TYPE_LOGIN);
        java.lang.reflect.Field accounts = ApplicationInit.class.getDeclaredField("accountManager");
        accounts.setAccessible(true);
        ((Lazy<AccountManager>) accounts.get(ApplicationInit.getInstance())).get().saveAccount(account, 0);
    }

    /** Each test starts the app as a new process, and on the empty time line of the data as shipped. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
        StartApp.backend.reset();
    }

    @Test
    public void motherPublishesAPhotoMoment() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "IMG1.jpg");
        Bitmap orange = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        orange.eraseColor(0xFFFF8000);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            orange.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreWithOnePicture.path = picture.getPath();
        MediaStoreWithOnePicture.video = null;
        View page = motherOnTheRecordTab(screen, app);
        Activity choose = chooser(app, page, R.id.ll_up_photo);
        GridView album = choose.findViewById(R.id.gv);
        StartApp.idleUntil(() -> album.getChildCount() == 1);
        assertEquals("the album shows its picture", 1, album.getChildCount());
        // 预览 in the bar below, tapped where drawn while nothing is chosen, opens nothing (a preview of nothing fails)
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tapAt(OnScreen.shown(choose.getWindow().getDecorView(), "预览"));
        idle(1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("预览 with nothing chosen opens nothing", null, opened == null ? null : Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get());
        // the picture's centre opens its preview: the picture drawn there, and its check, tapped, chooses it
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tapAt(album.getChildAt(0).findViewById(R.id.chk));
        Activity preview = next(app, 1);
        View look = preview.getWindow().getDecorView();
        StartApp.idleUntil(() -> drawsAtCentre(look, 0xFFFF8000));
        assertTrue("the preview draws the picture", drawsAtCentre(look, 0xFFFF8000));
        CheckBox check = preview.findViewById(R.id.iv_check);
        assertTrue("the check shows", check.isShown() && check.getWidth() > 0 && check.getHeight() > 0);
        OnScreen.tapAt(check);
        idle(0);
        assertTrue("the check is ticked", check.isChecked());
        preview.onBackPressed();
        idle(0);
        assertEquals("(1)完成", ((TextView) choose.findViewById(R.id.txt_finish)).getText().toString());
        // 原图 in the bar below, tapped, shows its mark
        TextView source = (TextView) OnScreen.shown(choose.getWindow().getDecorView(), "原图");
        OnScreen.tap(source);
        assertNotNull("原图 is marked", source.getCompoundDrawables()[0]);
        choose.findViewById(R.id.txt_finish).performClick();
        Activity publish = next(app, 1);
        assertEquals("com.velmefen.baby.ui.main.timeaxis.edit.EventPublishActivity", publish.getClass().getName());
        Instant now = Instant.now();
        String today = DateTimeFormatter.ofPattern("MM月dd日").format(now.atZone(ZoneId.of("Asia/Shanghai")));
        assertEquals("the picture was taken today", today, ((TextView) publish.findViewById(R.id.photo_normaltime_tv)).getText().toString());
        // her picture there bears no remove mark (#8659B7), which nothing would answer; tapped, it opens its
        // preview: the picture fills the page under its bar, whose back, 1/1 and delete are drawn at the top
        View inTable = find(publish.findViewById(R.id.image_table), com.oblatia.sdk.common.image.LoaderImageView.class, View.NO_ID);
        assertTrue("no remove mark on her picture", !drawnIn(publish.getWindow().getDecorView(), (View) inTable.getParent(), 0xFF8659B7));
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tapAt(inTable);
        Activity large = next(app, 1);
        View whole = large.getWindow().getDecorView();
        StartApp.idleUntil(() -> drawsAtCentre(whole, 0xFFFF8000));
        View pager = large.findViewById(R.id.pager), back = large.findViewById(R.id.ivLeft), delete = large.findViewById(R.id.ivRight);
        assertTrue("the picture fills the page", drawsAtCentre(whole, 0xFFFF8000) && pager.getHeight() == large.findViewById(android.R.id.content).getHeight());
        View count = OnScreen.shown(whole, "1/1");
        assertTrue("1/1 at the top", count.getBottom() <= ((View) count.getParent()).getHeight() && ((View) count.getParent()).getBottom() < whole.getHeight() / 8);
        assertTrue("back drawn at the top left", drawnIn(whole, back, 0xFFCB5F8B) && back.getRight() < whole.getWidth() / 4 && back.getBottom() < whole.getHeight() / 8);
        assertTrue("delete drawn at the top right", drawnIn(whole, delete, 0xFFC1B062) && delete.getLeft() > whole.getWidth() * 3 / 4 && delete.getBottom() < whole.getHeight() / 8);
        // delete, tapped where drawn, offers 删除 under the warning that the moment goes too (her last
        // picture); back, tapped where drawn, closes the page
        OnScreen.tapAt(delete);
        StartApp.idleUntil(() -> OnScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), large.getString(R.string.delete)) != null);
        OnScreen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), large.getString(R.string.timeaxis_detail_is_delete_last));
        ShadowDialog.getLatestDialog().dismiss();
        OnScreen.tapAt(back);
        StartApp.idleUntil(large::isFinishing);
        assertTrue("back closes the preview", large.isFinishing());
        ((TextView) publish.findViewById(R.id.describe_edt)).setText("第一次翻身");

        ((VelmefenActivity) publish).getTitleBar().getRightTextView().performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick(); // upload on mobile data
        framesComeWithTheClock();
        StartApp.idleUntil(() -> publish.isFinishing() && find(page, TextView.class, R.id.describe_tv) != null);
        assertTrue("the publish screen closes", publish.isFinishing());
        assertMoment(app, page, today);

        // her home (育儿) shows the moment's photo in its album, as large as the album
        OnScreen.tap(screen.getWindow().getDecorView(), "育儿");
        View home = screen.findViewById(R.id.flContainer);
        StartApp.idleUntil(() -> find(home, com.oblatia.sdk.common.image.LoaderImageView.class, R.id.img_photo) != null
                && find(home, com.oblatia.sdk.common.image.LoaderImageView.class, R.id.img_photo).getDrawable() != null);
        View photo = find(home, com.oblatia.sdk.common.image.LoaderImageView.class, R.id.img_photo);
        View albumPage = find(home, View.class, R.id.view_switcher);
        assertTrue("the album shows her photo", photo != null && photo.getHeight() == albumPage.getHeight() && photo.getWidth() == albumPage.getWidth());
        OnScreen.tap(screen.getWindow().getDecorView(), "记录");
        idle(1);

        // the time line, refreshed, lists the moment back from the server once its picture is
        // uploaded and the moment synced
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        TimeAxisFragment timeLine = (TimeAxisFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag());
        assertEquals("the server lists the moment", 1, listedByTheServer(timeLine));
        StartApp.idleUntil(() -> find(page, TextView.class, R.id.describe_tv) != null);
        assertMoment(app, page, today);
        // the moment's words, tapped where drawn, open its page: its words and its picture show there, and
        // its comment box cuts pasted words over 2000 bytes between whole characters
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tapAt(OnScreen.shown(page, "第一次翻身"));
        Activity detail = next(app, 1);
        View event = detail.getWindow().getDecorView();
        StartApp.idleUntil(() -> find(event, com.oblatia.sdk.common.image.LoaderImageView.class, View.NO_ID) != null
                && OnScreen.find(event, "第一次翻身") != null);
        OnScreen.shown(event, "第一次翻身");
        assertNotNull("the page shows the picture", find(event, com.oblatia.sdk.common.image.LoaderImageView.class, View.NO_ID));
        ((TextView) detail.findViewById(R.id.edi_comment)).setText("a" + "宝".repeat(1000) + "b");
        assertEquals("the page's box keeps whole characters", "a" + "宝".repeat(999), ((TextView) detail.findViewById(R.id.edi_comment)).getText().toString());
        detail.onBackPressed();
        idle(0);
        // no load of the time line nor sync of its comments runs as her 赞 is sent: one that overlaps
        // it shows her 赞 twice until the next load (TimeAxisManager keeps her waiting 赞 beside the
        // server's copy, the program's own overlap), and its list, laid out again, shows the moment
        StartApp.idleUntil(() -> timeLineAtRest() && find(page, TextView.class, R.id.describe_tv) != null);
        // the moment's 评论 opens its popup: her 赞 there, tapped where it is drawn, shows under the
        // moment with her name; the popup's 评论 opens the comment box
        OnScreen.tap((View) find(page, TextView.class, R.id.describe_tv).getParent().getParent(), "评论");
        idle(0);
        android.widget.PopupWindow reactions = shadowOf(app).getLatestPopupWindow();
        assertTrue("the popup shows", reactions != null && reactions.isShowing());
        OnScreen.tapAt(OnScreen.shown(reactions.getContentView(), "赞"));
        StartApp.idleUntil(() -> find(page, View.class, R.id.ll_emoji_comment) != null && timeLineAtRest()
                && ((TextView) ((ViewGroup) find(page, View.class, R.id.ll_emoji_comment)).getChildAt(0)).getText().toString().matches("赞 \\S+ 妈妈"));
        TextView liked = (TextView) ((ViewGroup) find(page, View.class, R.id.ll_emoji_comment)).getChildAt(0);
        assertTrue(liked.getText().toString(), liked.getText().toString().matches("赞 \\S+ 妈妈"));
        OnScreen.tap((View) find(page, TextView.class, R.id.describe_tv).getParent().getParent(), "评论");
        idle(0);
        OnScreen.tapAt(OnScreen.shown(shadowOf(app).getLatestPopupWindow().getContentView(), "评论"));
        idle(0);
        assertTrue("the comment box opens", screen.findViewById(R.id.edi_comment).isShown());
        // words over the box's 2000 bytes (GB2312, two a character) are cut back to 2000, not to 160
        ((TextView) screen.findViewById(R.id.edi_comment)).setText("宝".repeat(1001));
        assertEquals("the box keeps 1000 characters", 1000, ((TextView) screen.findViewById(R.id.edi_comment)).getText().length());
        // pasted words over 2000 bytes with one-byte letters among the characters are cut between whole characters
        ((TextView) screen.findViewById(R.id.edi_comment)).setText("a" + "宝".repeat(1000) + "b");
        assertEquals("the box keeps whole characters", "a" + "宝".repeat(999), ((TextView) screen.findViewById(R.id.edi_comment)).getText().toString());
        // her words, sent, show under the moment; no 评论失败, and the server keeps her 赞 and words
        ((TextView) screen.findViewById(R.id.edi_comment)).setText("宝宝真棒");
        idle(0);
        OnScreen.tap(screen.findViewById(R.id.ll_input), "发送");
        com.alibaba.fastjson.JSONArray kept = StartApp.backend.<JSONObject>data("baby").getJSONArray("comments");
        StartApp.idleUntil(() -> kept.size() == 2 || toasted(app, "评论失败"));
        StartApp.idleUntil(() -> commentsOf(page).contains("妈妈:  宝宝真棒") && timeLineAtRest());
        assertTrue("no 评论失败", !toasted(app, "评论失败"));
        assertEquals("the server keeps her 赞 and words", "[1, 0]", kept.stream().map(c -> ((JSONObject) c).get("type")).toList().toString());
        assertTrue(commentsOf(page), commentsOf(page).matches("赞 \\S+ 妈妈\n妈妈:  宝宝真棒\n"));
        // her words, tapped, offer 删除: deleted, they no longer show nor are kept
        OnScreen.tap(page, "妈妈:  宝宝真棒");
        // her menu comes 200 ms after the tap, once the screen has its time for it
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && OnScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除") != null);
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        StartApp.idleUntil(() -> kept.size() == 1 || toasted(app, "删除失败"));
        StartApp.idleUntil(() -> !commentsOf(page).contains("宝宝真棒"));
        assertTrue("no 删除失败", !toasted(app, "删除失败"));
        assertEquals("the server keeps her 赞", "[1]", kept.stream().map(c -> ((JSONObject) c).get("type")).toList().toString());
        assertTrue(commentsOf(page), commentsOf(page).matches("赞 .* 妈妈\n"));

        // the time line, loaded again from the server, shows her 赞 still, with her words from her other phone
        HttpURLConnection other = (HttpURLConnection) new URL(StartApp.backend.base() + "/time_line_comment").openConnection();
        other.setRequestProperty("Authorization", "XDS " + StartApp.backend.<JSONObject>data("account").getJSONArray("users").getJSONObject(0).getString("token"));
        other.setDoOutput(true);
        other.getOutputStream().write(("{\"baby_id\":501,\"comments\":[{\"event_id\":" + kept.getJSONObject(0).get("event_id")
                + ",\"type\":0,\"content\":\"会爬了\"}]}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());
        assertEquals("the server lists the moment", 1, listedByTheServer(timeLine));
        StartApp.idleUntil(() -> commentsOf(page).contains("会爬了"));
        assertTrue(commentsOf(page), commentsOf(page).matches("赞 .* 妈妈\n妈妈:  会爬了\n"));
        // her relative (a new user of the server) signs in on the phone and follows the baby by the
        // code of its invite page (BabyInfoTest): the server lists the baby's moment to her too
        signIn("13900139000");
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        Activity babies = BabyInfoTest.follow(screen, OnScreen.shown(page, "切换宝宝"));
        Activity entry = BabyInfoTest.follow(babies, babies.findViewById(R.id.rlInvitationCode));
        ((TextView) entry.findViewById(R.id.etInvitationCode)).setText("50102");
        entry.findViewById(R.id.btnDone).performClick();
        StartApp.idleUntil(entry::isFinishing);
        assertEquals("the server lists the moment to her relative", 1, listedByTheServer(timeLine));
        StartApp.idleUntil(() -> find(page, TextView.class, R.id.describe_tv) != null);
        assertMoment(app, page, today);
    }

    /**
     * Two pictures of two days (today and three days ago), chosen together, open the publish screen
     * of several days; published, the time line shows a moment on each day.
     */
    @Test
    public void motherPublishesPhotosOfTwoDays() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        String[] pictures = new String[2];
        for (int i = 0; i < 2; i++) {
            File picture = new File(app.getCacheDir(), "IMG" + (i + 1) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            pictures[i] = picture.getPath();
        }
        MediaStoreWithOnePicture.path = pictures[0];
        MediaStoreWithOnePicture.older = pictures[1];
        MediaStoreWithOnePicture.video = null;
        try {
            View page = motherOnTheRecordTab(screen, app);
            Activity choose = chooser(app, page, R.id.ll_up_photo);
            GridView album = choose.findViewById(R.id.gv);
            StartApp.idleUntil(() -> find(album, View.class, R.id.iv) != null);
            java.util.List<View> shown = new java.util.ArrayList<>();
            for (int i = 0; i < album.getChildCount(); i++) {
                View picture = album.getChildAt(i).findViewById(R.id.iv);
                if (picture != null && picture.isShown()) {
                    shown.add(picture);
                }
            }
            assertEquals("the album shows its two pictures", 2, shown.size());
            for (View picture : shown) {
                OnScreen.tapAt(picture);
                idle(0);
            }
            OnScreen.tap(choose.getWindow().getDecorView(), "(2)完成");
            Activity publish = next(app, 1);
            assertEquals("com.velmefen.baby.ui.main.timeaxis.edit.EventsPublishActivity", publish.getClass().getName());
            android.widget.PopupWindow tip = shadowOf(app).getLatestPopupWindow();
            if (tip != null && tip.isShowing()) {
                OnScreen.tap(tip.getContentView().findViewById(R.id.img_tag));
            }
            ((VelmefenActivity) publish).getTitleBar().getRightTextView().performClick();
            idle(0);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick(); // upload on mobile data
            framesComeWithTheClock();
            DateTimeFormatter day = DateTimeFormatter.ofPattern("MM月dd日");
            ZoneId china = ZoneId.of("Asia/Shanghai");
            String today = day.format(Instant.now().atZone(china));
            String earlier = day.format(Instant.now().minus(Duration.ofDays(3)).atZone(china));
            StartApp.idleUntil(() -> publish.isFinishing() && hasText(page, today));
            assertTrue("the time line shows today's moment", hasText(page, today));
            // and, scrolled on, the moment of three days ago
            ListView timeLine = find(page, ListView.class, R.id.pull_list_view);
            StartApp.idleUntil(() -> {
                timeLine.scrollListBy(timeLine.getHeight() / 2);
                return hasText(page, earlier);
            });
            assertTrue("and the moment of three days ago", hasText(page, earlier));
        } finally {
            MediaStoreWithOnePicture.older = null;
        }
    }

    /**
     * The list of a moment's photos, opened with none, shows its add cell: tapped where drawn, it
     * opens the album for the moment's day.
     */
    @Test
    public void anEmptyPhotoListAddsToItsDay() throws Exception {
        StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        long day = 1765987200L;
        EventPhotoListActivity.enterActivity(app, new java.util.ArrayList<TimeLineModel>(), 42, day);
        Activity list = next(app, 1);
        OnScreen.tapAt(list.findViewById(R.id.ll_img_add));
        idle(0);
        Intent album = shadowOf(app).getNextStartedActivity();
        assertNotNull("the add cell opens the album", album);
        assertEquals(TimeAxisAddPhotoActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("the album adds to the moment's day", day, album.getLongExtra(TimeAxisAddPhotoActivity.TARGET_DAY, 0));
    }

    /**
     * Her moment's picture, tapped on the time line where it is drawn, opens the full-screen page
     * (EventPhotoFlowActivity): it shows the picture, and pages to the picture of a later moment that
     * her other phone published, which the server answers around the one opened (/events_photo_flow).
     */
    @Test
    public void aMomentsPictureOpensFullScreen() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "IMG1.jpg");
        Bitmap orange = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        orange.eraseColor(0xFFFF8000);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            orange.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreWithOnePicture.path = picture.getPath();
        MediaStoreWithOnePicture.video = null;
        View page = motherOnTheRecordTab(screen, app);
        Activity choose = chooser(app, page, R.id.ll_up_photo);
        GridView album = choose.findViewById(R.id.gv);
        StartApp.idleUntil(() -> find(album, View.class, R.id.iv) != null);
        OnScreen.tapAt(find(album, View.class, R.id.iv));
        idle(0);
        OnScreen.tap(choose.getWindow().getDecorView(), "(1)完成");
        Activity publish = next(app, 1);
        ((VelmefenActivity) publish).getTitleBar().getRightTextView().performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick(); // upload on mobile data
        framesComeWithTheClock();
        StartApp.idleUntil(publish::isFinishing);
        // her picture is up (the upload queue's end, the bar's 上传成功) before the server is asked: the
        // refreshes send the time line's jobs, which the network threads take before the upload's job
        StartApp.idleUntil(() -> UpLoadStatusUtil.getInstance().getState() == UpLoadStatusUtil.UploadState.END);
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        TimeAxisFragment timeLine = (TimeAxisFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag());
        assertEquals("the server lists the moment", 1, listedByTheServer(timeLine));
        StartApp.idleUntil(TimeLinePublishTest::timeLineAtRest);
        // her other phone publishes a later moment of the same day, with a picture the server has
        JSONObject kept = StartApp.backend.<JSONObject>data("baby").getJSONArray("events").getJSONObject(0);
        JSONObject later = sync("{\"baby_id\":501,\"events\":[{\"taken_date\":" + kept.get("day") + ",\"title\":\"\",\"type\":0,"
                + "\"identity_id\":2,\"identity_name\":\"妈妈\",\"unique_key\":\"other\"}]}").getJSONArray("events").getJSONObject(0);
        long takenAt = StartApp.backend.<JSONObject>data("baby").getJSONArray("time_line").getJSONObject(0).getLongValue("taken_at") + 60;
        sync("{\"baby_id\":501,\"time_line\":[{\"event_id\":" + later.get("event_id") + ",\"picture_url\":\"" + StartApp.backend.base()
                + "/img/growth_2.png\",\"taken_at\":" + takenAt + ",\"type\":0,\"is_private\":0,\"is_delete\":0,\"identity_id\":2}]}");

        // her moment's picture, tapped where it is drawn, opens the full-screen page with it
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tapAt(find(find(page, View.class, R.id.table_img), com.oblatia.sdk.common.image.LoaderImageView.class, View.NO_ID));
        Activity photos = next(app, 1);
        assertEquals("com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoFlowActivity", photos.getClass().getName());
        View look = photos.getWindow().getDecorView();
        StartApp.idleUntil(() -> drawsAtCentre(look, 0xFFFF8000));
        assertTrue("the page shows her picture", drawsAtCentre(look, 0xFFFF8000));
        // the server's answer adds the later moment before hers: a swipe to the right shows its picture
        android.support.v4.view.ViewPager pager = photos.findViewById(R.id.pager);
        StartApp.idleUntil(() -> pager.getAdapter().getCount() == 2 && atRest(pager));
        assertEquals("the page holds both moments", 2, pager.getAdapter().getCount());
        // (a swipe that the page did not take, left standing on her picture, she makes again)
        StartApp.idleUntil(() -> {
            if (pager.getCurrentItem() == 1 && atRest(pager)) {
                swipe(pager, 1);
            }
            return drawsAtCentre(look, 0xFFB5EAD7);
        });
        assertTrue("the page shows the later moment's picture", pager.getCurrentItem() == 0 && drawsAtCentre(look, 0xFFB5EAD7));

        // a tap on the picture brings in the page's own title bar (not the hidden common one's): the moment's date
        View bar = photos.findViewById(R.id.rl_title_bar);
        java.text.SimpleDateFormat monthDay = new java.text.SimpleDateFormat("MM月dd日");
        monthDay.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        String date = monthDay.format(new java.util.Date(takenAt * 1000));
        OnScreen.tapAt(pager);
        StartApp.idleUntil(() -> bar.getTranslationY() == 0 && OnScreen.find(bar, date) != null);
        OnScreen.shown(bar, date);
        // its 更多, tapped where drawn, opens the sheet, whose 删除 (confirmed) deletes the later moment on the server
        String delete = photos.getString(R.string.delete);
        Dialog before = ShadowDialog.getLatestDialog();
        OnScreen.tapAt(bar.findViewById(R.id.ivRight));
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != before && OnScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), delete) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("更多 opens the sheet", sheet != before && sheet.isShowing());
        OnScreen.tap(sheet.getWindow().getDecorView(), delete);
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != sheet && OnScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), delete) != null);
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), delete);
        JSONObject deleted = null;
        for (Object item : StartApp.backend.<JSONObject>data("baby").getJSONArray("time_line")) {
            deleted = ((JSONObject) item).getString("picture_url").endsWith("/img/growth_2.png") ? (JSONObject) item : deleted;
        }
        JSONObject onServer = deleted;
        StartApp.idleUntil(() -> onServer.getIntValue("is_delete") == 1 && pager.getAdapter().getCount() == 1);
        assertEquals("删除 deletes it on the server", 1, onServer.getIntValue("is_delete"));
        assertEquals("the page keeps her moment", 1, pager.getAdapter().getCount());
        // its 更多 → QQ好友 (QQ on the phone) hands her moment's picture to QQ
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new android.content.pm.ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(app.getPackageManager()).installPackage(qq);
        Dialog confirm = ShadowDialog.getLatestDialog();
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tapAt(bar.findViewById(R.id.ivRight));
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm && OnScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ好友") != null);
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ好友");
        Intent[] sent = new Intent[1];
        StartApp.idleUntil(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mobileqq", sent[0].getPackage());
        assertEquals("QQ好友 sends her picture", StartApp.backend.<JSONObject>data("baby").getJSONArray("time_line").getJSONObject(0).getString("picture_url"),
                String.valueOf(sent[0].<Uri>getParcelableExtra(Intent.EXTRA_STREAM)));
        // its back, tapped where drawn, closes the page
        OnScreen.tapAt(bar.findViewById(R.id.ivLeft));
        StartApp.idleUntil(photos::isFinishing);
        assertTrue("back closes the page", photos.isFinishing());
        ReflectionHelpers.callInstanceMethod(Activity.class, photos, "performDestroy"); // as the phone ends a finished page
        // her other phone publishes a moment of three days before: her moment's picture, tapped again, opens the
        // page, which holds the older one after hers (the server's is_prev=0 answer); a swipe to the left shows it
        JSONObject older = sync("{\"baby_id\":501,\"events\":[{\"taken_date\":" + (kept.getLongValue("day") - 3 * 86400) + ",\"title\":\"\",\"type\":0,"
                + "\"identity_id\":2,\"identity_name\":\"妈妈\",\"unique_key\":\"older\"}]}").getJSONArray("events").getJSONObject(0);
        sync("{\"baby_id\":501,\"time_line\":[{\"event_id\":" + older.get("event_id") + ",\"picture_url\":\"" + StartApp.backend.base()
                + "/img/growth_2.png\",\"taken_at\":" + (takenAt - 3 * 86400) + ",\"type\":0,\"is_private\":0,\"is_delete\":0,\"identity_id\":2}]}");
        StartApp.idleUntil(() -> timeLineAtRest() && find(find(page, View.class, R.id.table_img), com.oblatia.sdk.common.image.LoaderImageView.class, View.NO_ID) != null);
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tapAt(find(find(page, View.class, R.id.table_img), com.oblatia.sdk.common.image.LoaderImageView.class, View.NO_ID));
        Activity newer = next(app, 1);
        android.support.v4.view.ViewPager both = newer.findViewById(R.id.pager);
        StartApp.idleUntil(() -> drawsAtCentre(newer.getWindow().getDecorView(), 0xFFFF8000) && both.getAdapter().getCount() == 2 && atRest(both));
        assertEquals("the page opened on the newer moment holds the older one too", 2, both.getAdapter().getCount());
        StartApp.idleUntil(() -> {
            if (both.getCurrentItem() == 0 && atRest(both)) {
                swipe(both, -1);
            }
            return drawsAtCentre(newer.getWindow().getDecorView(), 0xFFB5EAD7);
        });
        assertTrue("a swipe to the left shows the older moment's picture", both.getCurrentItem() == 1);
    }

    /** What her other phone syncs to the server (POST /time_line as the mother); gives the answer's data. */
    private static JSONObject sync(String body) throws Exception {
        HttpURLConnection other = (HttpURLConnection) new URL(StartApp.backend.base() + "/time_line").openConnection();
        other.setRequestProperty("Authorization", "XDS " + StartApp.backend.<JSONObject>data("account").getJSONArray("users").getJSONObject(0).getString("token"));
        other.setDoOutput(true);
        other.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(JSON.parseObject(new String(other.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("data"));
    }

    /** Whether the pager stands still on its current page (not settling onto it after its pages changed). */
    private static boolean atRest(android.support.v4.view.ViewPager pager) {
        return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
    }

    /** A finger's swipe across the view, from left to right (direction 1) or from right to left (-1). */
    private static void swipe(View view, int direction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long start = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + step * 20, action,
                    at[0] + view.getWidth() * (0.5f + direction * (0.08f * step - 0.4f)), y, 0));
        }
        idle(1);
    }

    /** Refreshes the time line until the server answers a page with moments (or a minute has passed); gives their count. */
    private static int listedByTheServer(TimeAxisFragment timeLine) throws InterruptedException {
        ServerPages pages = new ServerPages();
        EventBus.getDefault().register(pages);
        try {
            StartApp.idleUntil(() -> {
                timeLine.onRefresh();
                idle(3);
                return pages.listed > 0;
            });
        } finally {
            EventBus.getDefault().unregister(pages);
        }
        return pages.listed;
    }

    /**
     * Whether no load of the time line nor sync or read of its comments runs (TimeAxisController's
     * tasks, by name), nor the baby list's request, whose answer may start a load (a switched baby's
     * WAIT_BABY), before and after the screen takes what the last ones sent (which may start more).
     */
    private static boolean timeLineAtRest() {
        List<String> tasks = List.of("request-time-axis-events", "load-time-axis", "requestTimeAxisPollJob", "autoSyncDeleteComment",
                "autoSyncPostComment", "submitComment", "deleteComment", "request-comments", "request-multi-baby-sn");
        if (tasks.stream().anyMatch(TaskManager.getInstance()::isRunning)) {
            return false;
        }
        idle(1);
        return tasks.stream().noneMatch(TaskManager.getInstance()::isRunning);
    }

    /**
     * The same mother publishes a video: chosen, looked at in its preview, published. Its upload
     * fails (the video engine's stand-in fails its crop), and the time line's bar says so; the bar
     * opens the upload list, which offers the video's retry.
     */
    @Test
    public void motherSeesHerFailedVideo() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "VID1.mp4");
        Files.write(video.toPath(), new byte[4096]);
        MediaStoreWithOnePicture.video = video.getPath();
        View page = motherOnTheRecordTab(screen, app);
        Activity choose = chooser(app, page, R.id.ll_up_video);
        GridView videos = choose.findViewById(R.id.gv);
        StartApp.idleUntil(() -> videos.getChildCount() == 1);
        assertEquals("the album shows its video", 1, videos.getChildCount());
        videos.getChildAt(0).findViewById(R.id.iv).performClick();
        idle(0);
        // the chosen video, tapped, opens its preview
        shadowOf(app).clearNextStartedActivities();
        videos.getChildAt(0).findViewById(R.id.chk).performClick();
        Activity preview = next(app, 1);
        assertEquals("com.velmefen.baby.ui.main.timeaxis.publish.PhotoChoosePreviewActivity", preview.getClass().getName());
        assertTrue("the preview shows the video chosen", ((CheckBox) preview.findViewById(R.id.iv_check)).isChecked());
        preview.findViewById(R.id.txt_finish).performClick();
        Activity publish = next(app, 1);
        assertEquals("com.velmefen.baby.ui.main.timeaxis.edit.EventsPublishActivity", publish.getClass().getName());
        // the day's row shows its video with 剪辑; her tap on its description opens the rows of its
        // settings, each with its word: 可见范围, tapped, offers who sees it
        View day = publish.getWindow().getDecorView();
        // first the tip of who sees it covers the screen, and her tap on it closes it
        android.widget.PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the tip shows", tip != null && tip.isShowing());
        OnScreen.tap(tip.getContentView().findViewById(R.id.img_tag));
        assertTrue("the tip closes", !tip.isShowing());
        OnScreen.shown(day, "剪辑");
        tapAt(publish, publish.findViewById(R.id.describe_edt));
        idle(1);
        OnScreen.shown(day, "拍摄时间");
        OnScreen.shown(day, "大事记");
        OnScreen.tap(day, "可见范围");
        idle(1);
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue("who sees it is offered", rule.isShowing() && rule.getClass().getName().endsWith("OneWheelDialog"));
        rule.dismiss();
        // 大事记, tapped, offers the tags: 翻身, picked, shows as the day's tag, its words on one line
        shadowOf(app).clearNextStartedActivities();
        OnScreen.tap(day, "大事记");
        Activity tags = next(app, 1);
        OnScreen.tap(tags.getWindow().getDecorView(), "翻身");
        idle(1);
        assertEquals("the tag's words on one line", 1, ((TextView) OnScreen.shown(day, "第一次翻身")).getLineCount());
        ((TextView) publish.findViewById(R.id.describe_edt)).setText("宝宝今天自己翻过身来了，还抬起头看着妈妈笑了好久好久呢");
        ((VelmefenActivity) publish).getTitleBar().getRightTextView().performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick(); // upload on mobile data
        framesComeWithTheClock();
        // the video engine's stand-in fails the video's crop: its upload fails
        String failed = app.getString(R.string.upload_fail_tip, 1);
        StartApp.idleUntil(() -> publish.isFinishing() && hasText(page, failed));
        assertTrue("the bar tells of the failed video", hasText(page, failed));
        // the moment's words, longer than the line beside its tag: the rest stands below the tag, not over it
        StartApp.idleUntil(() -> find(page, TextView.class, R.id.describe_tv_plu) != null);
        TextView rest = find(page, TextView.class, R.id.describe_tv_plu);
        assertTrue("the rest of the words below the tag", rest.getTop() >= ((View) rest.getParent()).findViewById(R.id.tag_v).getBottom());

        shadowOf(app).clearNextStartedActivities();
        find(page, ProgressLayout.class, View.NO_ID).performClick();
        Activity uploads = next(app, 1);
        assertEquals("com.velmefen.baby.ui.main.timeaxis.upload.PhotoUploadActivity", uploads.getClass().getName());
        TextView retry = uploads.findViewById(R.id.tv_right);
        StartApp.idleUntil(retry::isShown);
        assertEquals("1个影像上传失败", ((TextView) uploads.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(app.getString(R.string.load_again), retry.getText().toString());
        // the list has its back (返回); the failed video's 删除 takes it away, and the emptied list closes
        OnScreen.shown(uploads.getWindow().getDecorView(), "返回");
        OnScreen.tap(uploads.findViewById(R.id.listView), "删除");
        idle(1);
        assertTrue("the list closes once emptied", uploads.isFinishing());
    }

    /** Signed in as the server's mother; then "I am a mother" on the me tab; the record tab with her baby. */
    private static View motherOnTheRecordTab(Activity screen, Application app) throws Exception {
        Robolectric.setupContentProvider(MediaStoreWithOnePicture.class, "media");
        signInAsTheServersMother();
        ReflectionHelpers.callStaticMethod(ModeChangeTest.class, "becomeMother", ClassParameter.from(Application.class, app),
                ClassParameter.from(Activity.class, screen), ClassParameter.from(int.class, Calendar.getInstance().get(Calendar.YEAR) - 1));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        View page = recordTab(screen);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
        return page;
    }

    /** The empty time line's upload entry, the kind (photo or video) in its menu: the album's chooser, its privacy note agreed to. */
    private static Activity chooser(Application app, View page, int kind) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        find(find(page, AxisEmptyLayout.class, View.NO_ID), View.class, R.id.txt_upload).performClick();
        idle(1);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("com.velmefen.baby.ui.widget.MediaChooseDialog", chooser.getClass().getName());
        chooser.findViewById(kind).performClick();
        Activity choose = next(app, 1);
        assertEquals("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity", choose.getClass().getName());
        for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
            if (service.getComponent().getClassName().equals(TimeSyncService.class.getName())) {
                Robolectric.buildService(TimeSyncService.class, service).create().startCommand(0, 1);
            }
        }
        idle(3);
        Dialog note = ShadowDialog.getLatestDialog(); // the album's privacy note: its 我知道了 closes it
        OnScreen.tapAt(OnScreen.shown(note.getWindow().getDecorView(), "我知道了"));
        idle(0);
        assertTrue("the privacy note closes", !note.isShowing());
        return choose;
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The lines under the moment: its reactions', then its comments'. */
    private static String commentsOf(View page) {
        StringBuilder lines = new StringBuilder();
        for (int id : new int[]{R.id.ll_emoji_comment, R.id.ll_text_comment}) {
            ViewGroup shown = find(page, ViewGroup.class, id);
            for (int i = 0; shown != null && i < shown.getChildCount(); i++) {
                lines.append(((TextView) shown.getChildAt(i)).getText()).append('\n');
            }
        }
        return lines.toString();
    }

    static boolean toasted(Application app, String words) {
        return shadowOf(app).getShownToasts().stream().anyMatch(toast -> toast.getView() != null
                && toast.getView().findViewById(R.id.tvToast) instanceof TextView
                && words.contentEquals(((TextView) toast.getView().findViewById(R.id.tvToast)).getText()));
    }

    /** The time line shows the moment: its words, the day it was taken, who published it, its picture. */
    private static void assertMoment(Application app, View page, String today) {
        TextView title = find(page, TextView.class, R.id.describe_tv);
        assertNotNull("the time line shows the moment", title);
        assertEquals("第一次翻身", title.getText().toString());
        View moment = (View) title.getParent().getParent();
        assertEquals(today, ((TextView) ((View) moment.getParent()).findViewById(R.id.photo_normaltime_tv)).getText().toString());
        assertEquals(app.getString(R.string.event_uploader, "妈妈"), ((TextView) moment.findViewById(R.id.txt_uploader)).getText().toString());
        assertTrue("with its picture", moment.findViewById(R.id.table_img).isShown());
    }

    /** Opens the record tab and waits for its header with the server's baby; gives the page's view. */
    private static View recordTab(Activity screen) throws Exception {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        for (long until = System.currentTimeMillis() + 60000; System.currentTimeMillis() < until; ) {
            idle(1);
            Thread.sleep(100);
            Fragment page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            ListView timeLine = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.pull_list_view);
            TextView babyName = timeLine == null || timeLine.getChildCount() == 0 ? null : timeLine.getChildAt(0).findViewById(R.id.baby_name_tv);
            if (babyName != null && babyName.isShown() && babyName.getText().toString().equals("小米")) {
                return page.getView();
            }
        }
        throw new AssertionError("the record tab shows no header with the mother's baby");
    }

    /** Whether the middle of the screen is drawn in this colour (as near as a JPEG keeps it). */
    private static boolean drawsAtCentre(View screen, int colour) {
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        int drawn = shot.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
        return Math.abs((drawn >> 16 & 255) - (colour >> 16 & 255)) + Math.abs((drawn >> 8 & 255) - (colour >> 8 & 255))
                + Math.abs((drawn & 255) - (colour & 255)) < 24;
    }

    /** Whether the screen draws this colour anywhere over the view. */
    private static boolean drawnIn(View screen, View view, int colour) {
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int x = Math.max(0, at[0]); x < Math.min(shot.getWidth(), at[0] + view.getWidth()); x++) {
            for (int y = Math.max(0, at[1]); y < Math.min(shot.getHeight(), at[1] + view.getHeight()); y++) {
                if (shot.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Builds the screen the program started last. */
    private static Activity next(Application app, int seconds) throws Exception {
        idle(seconds);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        Activity next = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        idle(1);
        return next;
    }

    /** A finger's tap at the middle of the view, as the screen takes it. */
    private static void tapAt(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /**
     * Once her album has a photo, its slideshow animates without end while the main screen is
     * resumed (here nothing pauses it): the frames then come as the clock moves, so that idling ends.
     */
    static void framesComeWithTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    static void idle(int seconds) {
        Duration time = Duration.ofSeconds(seconds);
        // once the frames come with the clock (framesComeWithTheClock), the frames of what moves
        // (a popup, a bar) come as it moves for a second
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.isPaused() ? time.plusSeconds(1) : time);
    }

    static <T extends View> T find(View view, Class<T> type, int id) {
        if (view.isShown() && type.isInstance(view) && (id == View.NO_ID || view.getId() == id)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
