package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.tools.controller.OvulatePagerController;
import com.oblatia.pregnancy.tools.manager.OvulatePagerManager;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePagerGuideActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperHelpActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperShootActivity;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;
import com.velmefen.yunqi.OnScreen;
import com.velmefen.yunqi.StartApp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dagger.Lazy;

/**
 * The ovulation paper tool tapped on the tools page (排卵试纸, xiyou://Ovulate) by a user whose
 * period began 10 days ago: the empty cycle's 设置提醒 and 排卵试纸帮助 (its help), the camera page
 * with its advice, a shot cropped and saved, the paper stored under the cycle and listed with its
 * time (the list decodes the stored image from its file: surefire opens java.io to Robolectric's
 * native graphics); the screen closed sends it, and the server keeps it for her.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class, OvulatePaperTest.JpegCamera.class})
public class OvulatePaperTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** The next test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void shotPaperIsStoredAndListedUnderItsCycle() throws Exception {
        Activity main = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        QuickIdentifyActivity identify = new QuickIdentifyActivity();
        PregnancyApp.inject(identify);
        Calendar period = Calendar.getInstance();
        period.add(Calendar.DAY_OF_YEAR, -10);
        ((ModeController) field(QuickIdentifyActivity.class, "modeController").get(identify)).setLastPeriodStart(period);

        // 排卵试纸 tapped on the tools page, in the group of 备孕
        ToolsTestEnv.tapOnTheToolsPage(main, 1, "排卵试纸");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OvulatePaperActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OvulatePaperActivity> papers = Robolectric.buildActivity(OvulatePaperActivity.class, intent).setup();
        TextView title = papers.get().findViewById(R.id.topTitle);
        for (int i = 0; i < 1200 && title.getText().length() == 0; i++) {
            idle(50);
        }
        assertTrue("the cycle is shown: " + title.getText(),
                title.getText().toString().startsWith(new SimpleDateFormat("M月d日至").format(period.getTime())));

        // the cycle has no paper yet: its page offers 设置提醒 and 排卵试纸帮助, which opens the help
        OnScreen.shown(papers.get().mViewPager, "设置提醒");
        OnScreen.tap(papers.get().mViewPager, "排卵试纸帮助");
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(OvulatePaperHelpActivity.class.getName(), help.getComponent().getClassName());
        Robolectric.buildActivity(OvulatePaperHelpActivity.class, help).setup().pause().stop().destroy();

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        papers.get().findViewById(R.id.takePictureButton).performClick();
        Intent shoot = shadowOf(app).getNextStartedActivity();
        assertEquals(OvulatePaperShootActivity.class.getName(), shoot.getComponent().getClassName());
        ActivityController<OvulatePaperShootActivity> shooter = Robolectric.buildActivity(OvulatePaperShootActivity.class, shoot).setup();
        Spanned advice = (Spanned) ((TextView) shooter.get().findViewById(R.id.advice)).getText();
        ForegroundColorSpan red = advice.getSpans(0, advice.length(), ForegroundColorSpan.class)[0];
        assertEquals("光线充足", advice.subSequence(advice.getSpanStart(red), advice.getSpanEnd(red)).toString());
        // its 拍照技巧 opens the help on taking the picture
        OnScreen.tap(shooter.get().getWindow().getDecorView(), "拍照技巧");
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals(OvulatePaperHelpActivity.class.getName(), tips.getComponent().getClassName());

        SurfaceView surface = shooter.get().findViewById(R.id.surfaceView);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shooter.get().findViewById(R.id.take_picture).performClick();
        Intent clip = null;
        for (int i = 0; i < 1200 && clip == null; i++) {
            idle(50);
            clip = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the shot goes to cropping", clip);
        assertEquals(OvulatePaperPhotoClipActivity.class.getName(), clip.getComponent().getClassName());
        ActivityController<OvulatePaperPhotoClipActivity> clipper = Robolectric.buildActivity(OvulatePaperPhotoClipActivity.class, clip).setup();
        idle(500);
        clipper.get().findViewById(R.id.commit).performClick();
        for (int i = 0; i < 1200 && !clipper.get().isFinishing(); i++) {
            idle(50);
        }
        assertTrue("the crop is saved", clipper.get().isFinishing());

        OvulatePagerController controller = papers.get().controller;
        @SuppressWarnings("unchecked")
        OvulatePagerManager manager = ((Lazy<OvulatePagerManager>) field(OvulatePagerController.class, "ovulatePagerManager").get(controller)).get();
        List<OvulatePaperDO> stored = manager.findPendingByUser(controller.getUserId());
        assertEquals(1, stored.size());
        assertTrue("the cropped image is kept", new File(stored.get(0).getLocalImageUrl()).isFile());
        assertTrue("shot now", Math.abs(System.currentTimeMillis() - stored.get(0).getShootTime()) < 3 * 60 * 1000L);
        String shown = new SimpleDateFormat("M月d日 HH:mm").format(new Date(stored.get(0).getShootTime()));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 1200 && rows.isEmpty(); i++) {
            idle(50);
            collect(papers.get().mViewPager, R.id.edit_data, rows);
        }
        assertEquals("the paper is listed with its time", shown, rows.get(0));
        // beside its time the row shows the paper's picture, which, tapped, offers its marks
        View picture = shownWithId(papers.get().mViewPager, R.id.ovulatePagerImage);
        assertTrue("the paper's picture shows", picture != null && picture.getHeight() > 0
                && ((android.widget.ImageView) picture).getDrawable() != null);
        OnScreen.tap(picture);
        idle(100);
        OnScreen.shown(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最强");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // the first paper brings the guide over the list
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(OvulatePagerGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(stored.get(0).getLocalImageUrl(), guide.getStringExtra("pic_url"));

        // the screen closed sends the paper, with its time: the server keeps it for her
        papers.pause().stop().destroy();
        String time = String.valueOf(stored.get(0).getShootTime() / 1000);
        String[] kept = new String[1];
        StartApp.idleUntil(() -> (kept[0] = serverKeeps()).contains(time));
        assertTrue("the server keeps her paper: " + kept[0], kept[0].contains("\"time\":\"" + time + "\""));
    }

    /** Her ovulation papers as the server gives them to her (not signed in, as the program asks). */
    private static String serverKeeps() {
        try (java.io.InputStream in = new java.net.URL(System.getProperty("oblatia.http.base") + "/ovulate_paper").openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return e.toString();
        }
    }

    /** The camera gives a JPEG of a plain picture. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap shot = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
            shot.eraseColor(0xffcc3366);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The first view with the id under view that shows, or null. */
    private static View shownWithId(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void idle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < until);
    }
}
