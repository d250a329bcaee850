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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.pregnancy.app.ApplicationInit;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.AccountManager;
import com.velmefen.baby.service.TimeSyncService;
import com.velmefen.baby.ui.views.AxisEmptyLayout;

import dagger.Lazy;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A signed-in mother whose baby the server knows publishes a moment from the record tab: the empty
 * time line's upload entry, "photo" in the chooser, a picture of the phone's album, a few words,
 * publish (on mobile data, agreed to). The picture reaches the upload server, the moment (taken
 * today) reaches the time line server, and the time line shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TimeLinePublishTest {

    private static final String[] PATHS = {"/multi_baby", "/upload", "/time_line"};
    /** What the server was sent, "path body" per request. */
    private static final List<String> sent = new CopyOnWriteArrayList<>();

    /** The phone's album (the media store) with one picture. */
    public static class MediaStoreWithOnePicture extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("images")) {
                cursor.addRow(new Object[]{501L, 9L, "Camera", path, System.currentTimeMillis() / 1000});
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
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // the mother's baby (GET /multi_baby, as BabyCommonController reads it), the upload
        // server's address of a file, and an accepted time line sync
        String baby = "{\"own_baby\":[{\"id\":77,\"user_id\":1234,\"baby_sn\":\"sn77\",\"nickname\":\"小米\",\"gender\":2,"
                + "\"birthday\":\"" + year + "-05-10\",\"is_own\":1,\"identity_id\":1,\"identity_name\":\"妈妈\","
                + "\"upload_privilege\":1}],\"care_baby\":[]}";
        String[] answers = {"{\"error_code\":0,\"mode\":0,\"data\":" + com.alibaba.fastjson.JSON.toJSONString(baby) + "}",
                "{\"url\":\"http://img.example/baby/77/a.jpg\"}",
                "{\"error_code\":0,\"mode\":0,\"data\":\"{\\\"sync_timestamp\\\":1000}\"}"};
        for (int i = 0; i < PATHS.length; i++) {
            final String path = PATHS[i];
            final byte[] answer = answers[i].getBytes("UTF-8");
            StartApp.server.createContext(path, exchange -> {
                sent.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                if (exchange.getRequestURI().getPath().equals(path)) {
                    exchange.sendResponseHeaders(200, answer.length);
                    exchange.getResponseBody().write(answer);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            });
        }
        System.setProperty("imageuploader.url", "http://127.0.0.1:" + StartApp.server.getAddress().getPort() + "/upload");
    }

    @AfterClass
    public static void stopServer() {
        for (String path : PATHS) {
            StartApp.server.removeContext(path);
        }
        System.clearProperty("imageuploader.url");
        StartApp.stopServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void motherPublishesAPhotoMoment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = StartApp.startFromLauncher();
        File picture = new File(app.getCacheDir(), "IMG1.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreWithOnePicture.path = picture.getPath();
        Robolectric.setupContentProvider(MediaStoreWithOnePicture.class, "media");
        // what a sign-in stores (LoginManager); then "I am a mother" on the me tab
        AccountDO account = new AccountDO();
        account.setUserId(1234L);
        account.setAuthToken("token");
        account.setType(AccountManager.TYPE_LOGIN);
        java.lang.reflect.Field accounts = ApplicationInit.class.getDeclaredField("accountManager");
        accounts.setAccessible(true);
        ((Lazy<AccountManager>) accounts.get(ApplicationInit.getInstance())).get().saveAccount(account, 0);
        ReflectionHelpers.callStaticMethod(ModeChangeTest.class, "becomeMother", ClassParameter.from(Application.class, app),
                ClassParameter.from(Activity.class, screen), ClassParameter.from(int.class, Calendar.getInstance().get(Calendar.YEAR) - 1));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));

        View page = recordTab(screen);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
        shadowOf(app).clearNextStartedActivities();
        find(find(page, AxisEmptyLayout.class, View.NO_ID), View.class, R.id.txt_upload).performClick();
        idle(1);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("com.velmefen.baby.ui.widget.MediaChooseDialog", chooser.getClass().getName());
        chooser.findViewById(R.id.ll_up_photo).performClick();
        Activity choose = next(app, 1);
        assertEquals("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity", choose.getClass().getName());
        for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
            if (service.getComponent().getClassName().equals(TimeSyncService.class.getName())) {
                Robolectric.buildService(TimeSyncService.class, service).create().startCommand(0, 1);
            }
        }
        idle(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_begin).performClick(); // the album's privacy note
        GridView album = choose.findViewById(R.id.gv);
        StartApp.idleUntil(() -> album.getChildCount() == 1);
        assertEquals("the album shows its picture", 1, album.getChildCount());
        album.getChildAt(0).findViewById(R.id.iv).performClick();
        idle(0);
        assertEquals("(1)完成", ((TextView) choose.findViewById(R.id.txt_finish)).getText().toString());
        choose.findViewById(R.id.txt_finish).performClick();
        Activity publish = next(app, 1);
        assertEquals("com.velmefen.baby.ui.main.timeaxis.edit.EventPublishActivity", publish.getClass().getName());
        Instant now = Instant.now();
        String today = DateTimeFormatter.ofPattern("MM月dd日").format(now.atZone(ZoneId.of("Asia/Shanghai")));
        assertEquals("the picture was taken today", today, ((TextView) publish.findViewById(R.id.photo_normaltime_tv)).getText().toString());
        ((TextView) publish.findViewById(R.id.describe_edt)).setText("第一次翻身");

        ((VelmefenActivity) publish).getTitleBar().getRightTextView().performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick(); // upload on mobile data
        long day = now.atZone(ZoneId.of("Asia/Shanghai")).toLocalDate().atStartOfDay(ZoneId.of("Asia/Shanghai")).toEpochSecond();
        String event = null;
        String upload = null;
        for (long until = System.currentTimeMillis() + 60000; (event == null || upload == null || !publish.isFinishing()) && System.currentTimeMillis() < until; ) {
            idle(1);
            Thread.sleep(200);
            for (String request : sent) {
                event = request.startsWith("/time_line ") && request.contains("\"events\"") ? request : event;
                upload = request.startsWith("/upload ") ? request : upload;
            }
        }
        assertNotNull("the picture reaches the upload server", upload);
        assertTrue(upload, upload.contains("filename=\"baby_android_new_77_"));
        assertNotNull("the moment reaches the time line server", event);
        assertTrue(event, event.contains("\"baby_id\":\"77\"") && event.contains("\"title\":\"第一次翻身\"")
                && event.contains("\"taken_date\":" + day + ","));
        assertTrue("the publish screen closes", publish.isFinishing());

        StartApp.idleUntil(() -> find(page, TextView.class, R.id.describe_tv) != null);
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
            if (babyName != null && babyName.getText().toString().equals("小米")) {
                return page.getView();
            }
        }
        throw new AssertionError("the record tab shows no header with the mother's baby");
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

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static <T extends View> T find(View view, Class<T> type, int id) {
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
