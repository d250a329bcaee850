package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The feedback screen (the route /feedback, which the help page opens) asks the server for the
 * feedback types; a feedback without a chosen type is not sent, one with a type, a phone number,
 * a text and a picture (its picture uploaded first) is sent to the server, which keeps it, and its
 * thanks are shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class FeedBackTest {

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
    public void feedbackWithATypeIsSentAndThanked() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        QuavolixDilutions.getInstance().navigate("oblatia", "feedback", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity", started.getComponent().getClassName());
        Activity feedback = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        View list = feedback.findViewById(R.id.listView);
        StartApp.idleUntil(list::isShown);
        // the picture entry shows its plus (white at its centre); tapped where it is drawn, it opens the picture picker
        View add = feedback.findViewById(R.id.publish_iv1);
        assertEquals("the plus on the picture entry", 0xffffffff, colourAt(add, add.getWidth() / 2, add.getHeight() / 2));
        assertNotEquals("on its square", 0xffffffff, colourAt(add, add.getWidth() / 8, add.getHeight() / 8));
        // (a picture on the phone, which she lets the app read)
        TopicPublishTest.MediaStoreWithPictures.paths = new String[]{picture(feedback, "IMG_F.jpg")};
        Robolectric.setupContentProvider(TopicPublishTest.MediaStoreWithPictures.class, "media");
        shadowOf(feedback.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        shadowOf(feedback.getApplication()).clearNextStartedActivities();
        OnScreen.tapAt(add);
        idle();
        Intent picker = shadowOf(feedback.getApplication()).getNextStartedActivity();
        assertEquals("com.oblatia.framework.ui.photo.PhotoActivity", picker.getComponent().getClassName());
        // she picks it by its mark and 确定; the feedback takes its compressed copy, made in the background
        Activity album = Robolectric.buildActivity(PhotoActivity.class, picker).setup().get();
        GridView pictures = album.findViewById(R.id.gv);
        StartApp.idleUntil(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getWidth() > 0);
        OnScreen.tapAt(pictures.getChildAt(0).findViewById(R.id.iv));
        idle();
        OnScreen.tap(album.getWindow().getDecorView(), "确定");
        StartApp.idleUntil(() -> !ReflectionHelpers.<List<?>>getField(feedback, "selectedPhotoPaths").isEmpty());
        // the entry for her next picture is drawn on the screen, seen on the ground beside it, with its plus; pressed, it shows so
        View next = feedback.findViewById(R.id.publish_iv2);
        StartApp.idleUntil(() -> next.isShown() && next.getWidth() > 0);
        View window = feedback.getWindow().getDecorView();
        int[] cell = new int[2];
        next.getLocationInWindow(cell);
        assertTrue("the next picture's entry is on the screen: " + cell[1], cell[1] + next.getHeight() <= window.getHeight());
        int ground = colourAt(window, cell[0] + next.getWidth() * 5 / 4, cell[1] + next.getHeight() / 2);
        int square = colourAt(window, cell[0] + next.getWidth() / 8, cell[1] + next.getHeight() / 8);
        assertTrue("the next picture's entry shows on its ground: " + Integer.toHexString(square) + " on " + Integer.toHexString(ground),
                RecordTabTest.contrast(square, ground) >= 3);
        assertEquals("with its plus", 0xffffffff, colourAt(window, cell[0] + next.getWidth() / 2, cell[1] + next.getHeight() / 2));
        next.setPressed(true);
        assertNotEquals("pressed, it shows so", square, colourAt(window, cell[0] + next.getWidth() / 8, cell[1] + next.getHeight() / 8));
        next.setPressed(false);
        TextView type = feedback.findViewById(R.id.tvTags);
        EditText text = feedback.findViewById(R.id.editContent);
        EditText phone = feedback.findViewById(R.id.editPhone);
        assertEquals("the phone box says what it takes", "请输入手机号", String.valueOf(phone.getHint()));
        assertEquals("and the QQ box", "请输入QQ号", String.valueOf(((EditText) feedback.findViewById(R.id.editQQ)).getHint()));
        phone.setText("13800138000");
        text.setText("记录胎动的按钮太小了");
        assertEquals("the submit button has its word", "提交", ((TextView) feedback.findViewById(R.id.btnFankui)).getText().toString());

        feedback.findViewById(R.id.btnFankui).performClick();
        assertEquals("请选择您要反馈的问题类型哦~", toast());
        // the type row, tapped by its word, offers the types
        OnScreen.tap(list, "选择反馈类型");
        idle();
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("功能建议", type.getText().toString());
        feedback.findViewById(R.id.btnFankui).performClick();
        StartApp.idleUntil(() -> !PhoneProgressDialog.isShowing() && "感谢你的反馈，青禾会尽快回复~".equals(toast()));

        JSONObject sent = StartApp.backend.<JSONObject>data("feedback").getJSONObject("sent");
        assertEquals(sent.toString(), 1, sent.size());
        JSONObject kept = sent.getJSONObject(sent.keySet().iterator().next());
        assertEquals("the server keeps her contact", "13800138000", kept.getString("telephone"));
        assertEquals(kept.toString(), 1, kept.getJSONArray("data").size());
        assertEquals("记录胎动的按钮太小了", kept.getJSONArray("data").getJSONObject(0).getString("content"));
        // with her picture, uploaded first
        JSONArray images = kept.getJSONArray("data").getJSONObject(0).getJSONArray("images");
        assertEquals(kept.toString(), 1, images.size());
        assertTrue("its picture is on the server", new URL(images.getString(0).replace("{base}/upload", System.getProperty("imageuploader.url"))).openStream().readAllBytes().length > 0);
        assertEquals("感谢你的反馈，青禾会尽快回复~", toast());
        assertEquals("the text is cleared for the next one", "", text.getText().toString());
        assertFalse("its progress dialog is gone", PhoneProgressDialog.isShowing());
        // 我的反馈's row draws her blue picture, loaded from the image host
        StartApp.idleUntil(() -> Math.abs(Color.red(rowPicture(list, "记录胎动的按钮太小了")) - 0x2f) < 24 && Math.abs(Color.blue(rowPicture(list, "记录胎动的按钮太小了")) - 0xd6) < 24);
        int drawn = rowPicture(list, "记录胎动的按钮太小了");
        assertTrue("the row's picture is drawn: " + Integer.toHexString(drawn), Math.abs(Color.red(drawn) - 0x2f) < 24 && Math.abs(Color.blue(drawn) - 0xd6) < 24);
        // two more: with three rows on 我的反馈 the picture entry's plus is still drawn on the screen, and a tap there opens the picker
        for (String more : new String[]{"夜里屏幕太亮", "希望能导出记录"}) {
            text.setText(more);
            OnScreen.tap(list, "提交");
            StartApp.idleUntil(() -> !PhoneProgressDialog.isShowing() && OnScreen.find(list, more) != null);
        }
        int[] at = new int[2];
        add.getLocationInWindow(at);
        assertTrue("the picture entry is on the screen: " + at[1], at[1] + add.getHeight() <= window.getHeight());
        assertEquals("its plus is drawn there", 0xffffffff, colourAt(window, at[0] + add.getWidth() / 2, at[1] + add.getHeight() / 2));
        rowReads(window, "夜里屏幕太亮");
        shadowOf(feedback.getApplication()).clearNextStartedActivities();
        OnScreen.tapAt(add);
        idle();
        assertEquals("com.oblatia.framework.ui.photo.PhotoActivity", shadowOf(feedback.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The words of the row that shows this text read on what the window draws behind them (at their right part). */
    static void rowReads(View window, String text) {
        ViewGroup row = (ViewGroup) OnScreen.shown(window, text).getParent();
        int[] at = new int[2];
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView && row.getChildAt(i).isShown()) {
                TextView words = (TextView) row.getChildAt(i);
                words.getLocationInWindow(at);
                int behind = colourAt(window, at[0] + words.getWidth() * 3 / 4, at[1] + words.getHeight() / 2);
                assertTrue(words.getText() + " reads: " + Integer.toHexString(words.getCurrentTextColor()) + " on " + Integer.toHexString(behind),
                        RecordTabTest.contrast(words.getCurrentTextColor(), behind) >= 4.5);
            }
        }
    }

    /** The colour at the middle of the first picture of the list's row that shows the text. */
    private static int rowPicture(View list, String text) {
        View row = OnScreen.find(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        View picture = ((ViewGroup) ((ViewGroup) row.findViewById(R.id.gvImage)).getChildAt(0)).getChildAt(0);
        return colourAt(picture, picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** A picture file of the phone, a plain blue one; its path. */
    static String picture(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2f6fd6);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    /** The colour that the view draws at x, y. */
    private static int colourAt(View view, int x, int y) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(x, y);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
