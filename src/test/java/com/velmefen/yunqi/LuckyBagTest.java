package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.controller.tools.LuckyBagController;

import java.time.Duration;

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
 * The lucky bag (a birth blessing) of a signed-in mother, opened by its link oblatia:///luckyBag, as
 * a pushed notice carries it: the baby's nickname typed, then the pickers that follow one another
 * (sex, weight, birth method), a greeting; sending stores the baby's details, posts them with the
 * greeting to her profile on the server, which keeps them, and the sent page shows her baby.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class LuckyBagTest {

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
    public void filledBagIsSentAndItsSentPageShows() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        ((ListView) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())
                .getView().findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.btnLogin).performClick();
        Activity login = MyProfileTest.follow(app).get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        login.findViewById(R.id.login_btn_finish).performClick();
        // the sign-in has stored her account when it closes the sign-in screen
        StartApp.idleUntil(login::isFinishing);
        shadowOf(app).clearNextStartedActivities();
        assertTrue(QuavolixDilutions.getInstance().openUri("oblatia:///luckyBag"));
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the link starts a screen", next);
        Activity bag = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle();
        assertEquals("com.oblatia.pregnancy.ui.tools.LuckyBagActivity", bag.getClass().getName());

        EditText nickName = bag.findViewById(R.id.etBabyNickName);
        assertEquals("the send button has its word", "发送", text(bag, R.id.btnSend));
        assertEquals("the birth method field has its label", "请选择分娩方式",
                ((TextView) bag.findViewById(R.id.etBabyBirth)).getHint().toString());
        nickName.setText("小豆");
        nickName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        pick(1, -1);  // sex: girl
        assertEquals("the weight picker opens at 5 jin", 5, ((WheelView) ShadowDialog.getLatestDialog()
                .findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_first)).getCurrentItem());
        pick(6, 2);   // weight: 6 jin 2 liang
        pick(1, -1);  // birth method: caesarean
        assertEquals("女", text(bag, R.id.etBabySex));
        assertEquals("6斤2两", text(bag, R.id.etBabyWeight));
        assertEquals("剖腹产", text(bag, R.id.etBabyBirth));
        for (String label : new String[]{"宝宝性别", "宝宝体重", "是否顺产"}) {
            OnScreen.shown(bag.getWindow().getDecorView(), label); // each picked row says what it holds
        }
        ((EditText) bag.findViewById(R.id.etBless)).setText("愿宝宝平安长大");

        bag.findViewById(R.id.btnSend).performClick();
        View sentPage = bag.findViewById(R.id.flLuckyBagDetail);
        StartApp.idleUntil(() -> sentPage.isShown() && "小豆".equals(text(bag, R.id.tvLuckyBagNickName)));
        assertTrue("the sent page shows", sentPage.isShown());
        assertFalse("the form is gone", bag.findViewById(R.id.btnSend).isShown());
        assertEquals("小豆", text(bag, R.id.tvLuckyBagNickName));
        LuckyBagController controller = ReflectionHelpers.getField(bag, "luckyBagController");
        assertEquals(2, controller.getBabyGender2());
        assertEquals(6.2f, controller.getBabyWeight2(), 0.001f);
        JSONObject her = StartApp.backend.<JSONObject>data("account").getJSONArray("users").getJSONObject(0).getJSONObject("user");
        assertEquals(her.toString(), "小豆", her.getString("baby_nick"));
        assertEquals(her.toString(), 2, her.getIntValue("baby_sex"));
        assertEquals(her.toString(), "6.2", her.getString("baby_weight"));
        assertEquals("her birth method, not natural: " + her, 2, her.getIntValue("is_eutocia"));
        assertEquals("her blessing: " + her, "愿宝宝平安长大", her.getString("greetings"));
    }

    /**
     * The home title's lucky bag opens its sale page (柚子街, with its way back), where the signed-in
     * mother picks one of three bags: it opens as another mother's baby with her words, and closes.
     */
    @Test
    public void theHomeTitlesLuckyBagOpensItsPageWhereABagIsPicked() throws Exception {
        // 乐乐妈 has sent her baby's lucky bag (data/account.json)
        Activity screen = CollectGoodsTabTest.signIn("13800138000");
        Application app = RuntimeEnvironment.getApplication();
        OnScreen.tapAt(screen.findViewById(R.id.lucky_bag_layout));
        Activity page = MyProfileTest.follow(app).get();
        assertEquals("com.oblatia.pregnancy.ui.eco.SaleGoodPregnancyActivity", page.getClass().getName());
        StartApp.idleUntil(() -> OnScreen.find(page.getWindow().getDecorView(), "柚子街") != null);
        OnScreen.shown(page.getWindow().getDecorView(), "柚子街");
        // the channel's own title (its name and number) shows whole, with nothing drawn over its words
        StartApp.idleUntil(() -> OnScreen.find(page.getWindow().getDecorView(), "柚子街1") != null);
        shownWholeAndUncovered(OnScreen.shown(page.getWindow().getDecorView(), "柚子街1"));
        View back = page.findViewById(R.id.title_sale_rl_back);
        assertTrue("the way back shows", back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);

        // the three bags come with the page's header, once its channel is loaded, and fade in
        StartApp.idleUntil(() -> bagShows(page.findViewById(R.id.card1)) && bagShows(page.findViewById(R.id.card3)));
        for (int card : new int[]{R.id.card1, R.id.card2, R.id.card3}) {
            assertTrue("the bags show as pictures", bagShows(page.findViewById(card)));
        }
        ImageView bag = page.findViewById(R.id.card2);
        // a bag opens once the other mothers' bags are loaded (tapped before, it opens none): tapped until it opens
        StartApp.idleUntil(() -> {
            PopupWindow shown = shadowOf(app).getLatestPopupWindow();
            if (shown != null && shown.isShowing()) {
                return true;
            }
            OnScreen.tapAt(bag);
            return false;
        });
        PopupWindow opened = shadowOf(app).getLatestPopupWindow();
        assertTrue("the bag opens", opened != null && opened.isShowing());
        // the second bag: the second mother's baby (data/account.json)
        OnScreen.shown(opened.getContentView(), "豆豆");
        OnScreen.tap(opened.getContentView(), "关闭");
        assertFalse("the bag closes", opened.isShowing());
        // the bag opened is hers: the server keeps it and adds to her 好孕值, which the program takes; the bags go
        View bags = page.findViewById(R.id.lucky_bags);
        StartApp.idleUntil(() -> !bags.isShown());
        assertFalse("the picked bags leave the page", bags.isShown());
        JSONObject her = StartApp.backend.<JSONObject>data("account").getJSONArray("users").getJSONObject(0).getJSONObject("user");
        assertEquals(her.toString(), 5, her.getIntValue("gravidity_value"));
        assertEquals("her 好孕值 as the server answered", 5, com.oblatia.framework.io.FileStoreProxy.getIntValue("lucky", 0));
        StartApp.idleUntil(() -> OnScreen.find(page.getWindow().getDecorView(), "5 好孕值") != null);
        OnScreen.shown(page.getWindow().getDecorView(), "5 好孕值"); // the page's header shows it

        OnScreen.tapAt(back);
        idle();
        assertTrue("back leaves the page", page.isFinishing());
    }

    /** Fails unless the words show whole on the screen, and no view drawn after them (a background, a picture with a size, words) lies over them. */
    static void shownWholeAndUncovered(View words) {
        Rect at = new Rect();
        assertTrue(words + " shows whole", words.isShown() && words.getGlobalVisibleRect(at)
                && at.width() == words.getWidth() && at.height() == words.getHeight());
        assertNull(((TextView) words).getText() + " lies under a view", drawnOver(words.getRootView(), words, at, new boolean[1]));
    }

    private static View drawnOver(View view, View words, Rect at, boolean[] past) {
        Rect bounds = new Rect();
        if (past[0] && view.isShown() && view.getGlobalVisibleRect(bounds) && Rect.intersects(bounds, at) && (view.getBackground() != null
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null && ((ImageView) view).getDrawable().getIntrinsicWidth() > 0
                || view instanceof TextView && ((TextView) view).length() > 0)) {
            return view;
        }
        past[0] |= view == words;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View over = drawnOver(((ViewGroup) view).getChildAt(i), words, at, past);
            if (over != null) {
                return over;
            }
        }
        return null;
    }

    private static boolean bagShows(ImageView bag) {
        return bag != null && bag.isShown() && bag.getHeight() > 0 && bag.getDrawable() != null
                && bag.getImageAlpha() == 255 && bag.getAlpha() == 1f;
    }

    /** Turns the open picker's wheels (a second index below 0: one wheel) and confirms. */
    private static void pick(int first, int second) {
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("a picker is open", picker != null && picker.isShowing());
        ((WheelView) picker.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_first)).setCurrentItem(first);
        if (second >= 0) {
            ((WheelView) picker.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_second)).setCurrentItem(second);
        }
        picker.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
