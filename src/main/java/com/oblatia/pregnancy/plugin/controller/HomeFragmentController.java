/*
 * Runs the home screen's logic: it turns home-feed JSON into an ordered list of cards, drives the
 * lucky-bag draw popups, keeps good-habit data in step with the current user, and tracks reminder,
 * mother-change and snack-bar state through the injected HomeFragmentManager. Network and local
 * work goes to submitNetworkTask or submitLocalTask with a closure object, and the static access$
 * helpers expose calcWeek, loadGoodHabitCsv, parseHomeData and parseLuckyBagList to code outside
 * this class. Results reach the screen as EventBus events, chiefly HomePagerAdapterEvent and
 * HomeFragmentEvent. The lucky-bag fields luckyBagList, luckyBagMessage and luckyBagOrder are
 * shared by showLuckyBag, the click handlers and the popup builders, and the order must be
 * shuffled before the popup is built.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.csvreader.CsvReader;
import com.velmefen.supportlib.BeanManager;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.oblatia.app.common.event.LuckyValueUpdateEvent;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.GoodHabitDO;
import com.oblatia.pregnancy.data.HomeData;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.data.HomeDataMusicDO;
import com.oblatia.pregnancy.data.HomeDataPhotoDO;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HomeDataTopicDO;
import com.oblatia.pregnancy.data.HotGoodsDO;
import com.oblatia.pregnancy.data.LuckyBagModel;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.data.StatusModel;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.pregnancy.plugin.manager.ADModelManager;
import com.oblatia.pregnancy.plugin.manager.HomeFragmentManager;
import com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareActivity;
import com.oblatia.pregnancy.plugin.ui.tools.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.MusicAlbumActivity;
import com.oblatia.pregnancy.plugin.utils.PregnancyUtil;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class HomeFragmentController extends BaseController {

    /**
     * Injected store for the persistent state read and written here: jump type, current mode, good
     * habits, reminder and mother-change read flags, and snack-bar timestamps.
     */
    @Inject
    HomeFragmentManager mHomeFragmentManager;
    /**
     * Used only by getWelcomeAd in this class.
     */
    @Inject//广告控制器
    ADModelManager adModelManager;

    /**
     * Set through setCurrentWeek and starts at 0; maybeUpdateWeek marks a week read only when its
     * computed week equals this value.
     */
    private int currentWeek;
    /**
     * Starts true and is cleared when any bag in the list popup is tapped; nothing in this class
     * sets it back to true.
     */
    boolean isLuckyBagVisible = true;
    /**
     * Message from the last lucky-bag fetch or sign-in; when it equals the already_signed_in
     * string, isAlreadySignedIn reports true. A null message together with a null luckyBagList is
     * the state in which showLuckyBag starts a new request.
     */
    String luckyBagMessage;
    private View luckyBagView;
    private ImageView leftContentView;
    private ImageView middleContentView;
    private ImageView rightContentView;
    /**
     * Created lazily by initLuckyBagPopup and reused for every later draw, together with the three
     * bag layouts and content image views declared around it.
     */
    PopupWindow luckyBagPopup;
    private RelativeLayout leftBagLayout;
    private RelativeLayout middleBagLayout;
    private RelativeLayout rightBagLayout;
    /**
     * Shuffled indices 0 to 3 from randomPermutation(4); entries 0 to 2 choose each visible bag's
     * background and the style index handed to LuckyBagClickListener, so it must be assigned
     * before initLuckyBagPopup runs.
     */
    private int[] luckyBagOrder;

    /**
     * 数据
     */
    private ArrayList<String[]> toastRows = new ArrayList<>();

    // 供其他文件中的回调类访问私有成员
    static int access$3800(HomeFragmentController controller, Calendar target, Calendar pregnant) {
        return controller.calcWeek(target, pregnant);
    }

    static void access$4200(HomeFragmentController controller, long userId) {
        controller.loadGoodHabitCsv(userId);
    }

    static boolean access$4300(HomeFragmentController controller, HomeDataRequestParam requestParam, String data,
            int position, boolean isFromServer) {
        return controller.parseHomeData(requestParam, data, position, isFromServer);
    }

    static List access$4500(HomeFragmentController controller, String value) {
        return controller.parseLuckyBagList(value);
    }

    public HomeFragmentManager getHomeFragmentManager() {
        return mHomeFragmentManager;
    }

    /**
     * Falls back to today plus 30 days when the base controller has no due date, so calcWeek,
     * getHomeCardType and getWeekText always get a Calendar; the fallback is rebuilt on each call
     * and so moves with the clock.
     */
    @Override
    public Calendar getDueDate() {
        Calendar rangeStart = super.getDueDate();
        if (rangeStart == null) {
            rangeStart = Calendar.getInstance();
            rangeStart.add(Calendar.DAY_OF_YEAR, 30);
        }
        return rangeStart;
    }

    /**
     * Falls back to today minus 15 days when nothing is stored; getStatusKey passes this date to
     * PregnancyUtil.
     */
    @Override
    public Calendar getLastMensesDate() {
        Calendar rangeEnd = super.getLastMensesDate();
        if (rangeEnd == null) {
            rangeEnd = Calendar.getInstance();
            rangeEnd.add(Calendar.DAY_OF_YEAR, -15);
        }
        return rangeEnd;
    }

    /**
     * Falls back to today, which buildMotherInfoRequest, getWordType and getHomeCardType then use
     * as the base date.
     */
    @Override
    public Calendar getPlanPregnancyPrepareDate() {
        Calendar calendar = super.getPlanPregnancyPrepareDate();
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    /**
     * 请求首页广告
     *
     * @param context
     */
    public void loadHomeAd(final Context context) {
        // The config names only the PREGNANCY_HOME slot; the reply is handled by
        // HomeFragmentControllerClosure, which receives this controller and the context.
        ADRequestConfig aDRequestConfig = new ADRequestConfig();
        aDRequestConfig.setAd_id(AD_ID.PREGNANCY_HOME);//请求广告ID
        ADController.getInstance().requestQuavolixAD(aDRequestConfig, new HomeFragmentControllerClosure(this, context));
    }

    /**
     * 获取开屏广告
     * @param context
     */
    public ADModel getWelcomeAd(final Context context) {
        // Returns whatever the ad model manager holds for the WELCOME id's value.
        return adModelManager.getADModel(context, AD_ID.WELCOME.value());
    }

    /**
     * The jump type read here is treated by handleSignResult as a running total to which each
     * sign-in reward is added.
     */
    public int getManagerStatus() {
        return mHomeFragmentManager.getJumpType();
    }

    /**
     * Dropping both cached values puts the controller back in the state where the next
     * showLuckyBag issues a fresh request instead of replaying the cache.
     */
    public void clearLuckyBag() {
        if (luckyBagList != null) {
            luckyBagList.clear();
        }
        luckyBagList = null;
        luckyBagMessage = null;
    }

    public void showLuckyBag() {
        // A network task named rq-luckybag-value is submitted only when the message is empty by
        // StringToolUtils.isNull and the list is null; otherwise the cached list and message are
        // posted as a TYPE_LUCKY_BAG event, even if one of them is null.
        if (StringToolUtils.isNull(luckyBagMessage) && luckyBagList == null) {
            luckyBagList = null;
            luckyBagMessage = null;
            submitNetworkTask("rq-luckybag-value", new HomeFragmentControllerClosure2(this));
        } else {
            EventBus.getDefault().post(new HomeFragmentEvent(HomeFragmentEvent.TYPE_LUCKY_BAG, luckyBagList, luckyBagMessage));
        }
    }

    /**
     * Parsed bags from the last fetch; showLuckyBagPopup reads entries 0 to 2, and
     * handleSignResult clears and nulls the list after a successful sign-in.
     */
    List<LuckyBagModel> luckyBagList = null;

    public boolean isAlreadySignedIn() {
        // The match is against the localized resource text, so the server message has to equal it
        // exactly; a null message gives false.
        return PregnancyHomeApp.getAppContext().getResources().getString(R.string.already_signed_in).equals(luckyBagMessage);

    }


    /**
     * Three outcomes: an already-signed-in message is shown as a toast; with no list, a
     * network-failure or fetch-failure toast appears only if the message is also null, and any
     * other message shows nothing; with a list, a new bag order is shuffled before the popup is
     * built and shown.
     */
    public void onLuckyBagClick(Activity context, View view) {
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "zxtm-hyz");
        if (isAlreadySignedIn()) {
            ToastUtils.showToast(PregnancyHomeApp.getAppContext(), luckyBagMessage);
        } else if (luckyBagList == null) {
            if (luckyBagMessage == null) {
                if (!NetWorkStatusUtil.isNetworkAvailable(PregnancyHomeApp.getAppContext())) {
                    ToastUtils.showToastRes(PregnancyHomeApp.getAppContext(), R.string.network_failed);
                } else {
                    ToastUtils.showToastRes(PregnancyHomeApp.getAppContext(), R.string.get_lucky_bag_fail);
                }
            }
        } else {
            luckyBagOrder = randomPermutation(4);
            initLuckyBagPopup(context);
            showLuckyBagPopup(luckyBagList, view, context);
        }
    }

    /**
     * Follows the same decision tree as onLuckyBagClick but uses the list and message passed in
     * instead of the cached fields, so a result can be shown before it is stored.
     */
    public void handleLuckyBagResult(List<LuckyBagModel> luckyBagModels, String message, Activity context, View view) {

        if (PregnancyHomeApp.getAppContext().getResources().getString(R.string.already_signed_in).equals(message)) {
            ToastUtils.showToast(PregnancyHomeApp.getAppContext(), message);
        } else if (luckyBagModels == null) {
            if (message == null) {
                if (!NetWorkStatusUtil.isNetworkAvailable(PregnancyHomeApp.getAppContext())) {
                    ToastUtils.showToastRes(PregnancyHomeApp.getAppContext(), R.string.network_failed);
                } else {
                    ToastUtils.showToastRes(PregnancyHomeApp.getAppContext(), R.string.get_lucky_bag_fail);
                }
            }
        } else {
            luckyBagOrder = randomPermutation(4);
            initLuckyBagPopup(context);
            showLuckyBagPopup(luckyBagModels, view, context);
        }
    }

    /**
     * Fills p with a permutation of 0 to size-1 by redrawing until an unused value appears; the
     * loop for each slot ends because at least one value is still unused. Example for size 4:
     * draws 2, then 2 again and 0, then 3, then 1 give {2, 0, 3, 1}.
     */
    private int[] randomPermutation(int size) {
        int[] used = new int[size];
        int[] p = new int[size];
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            int temp = random.nextInt(size);
            while (used[temp] > 0) {
                temp = random.nextInt(size);
            }
            p[i] = temp;
            used[temp] = 1;
        }
        return p;
    }

    /**
     * Indexed through luckyBagOrder: with order {2, 0, 3, 1} the left bag gets lucky_bag_bg03, the
     * middle lucky_bag_bg01 and the right lucky_bag_bg04.
     */
    private int[] luckyBagBackgrounds = new int[]{
            R.drawable.lucky_bag_bg01, R.drawable.lucky_bag_bg02, R.drawable.lucky_bag_bg03, R.drawable.lucky_bag_bg04
    };

    /**
     * The popup and its views are built once and reused. The bag backgrounds are applied on every
     * call, following the current style order.
     */
    private void initLuckyBagPopup(Activity context) {
        // Inflation and view lookups happen only on the first call; later calls reuse the same
        // PopupWindow and views, which is why the backgrounds are set outside this block on every
        // call.
        if (luckyBagPopup == null) {
            luckyBagView = View.inflate(context, R.layout.lucky_bag_list_popup, null);
            // Dims the list popup's backdrop to 140 of 255.
            luckyBagView.getBackground().setAlpha(140);
            leftBagLayout = (RelativeLayout) luckyBagView.findViewById(R.id.lucky_bag_num_0);
            middleBagLayout = (RelativeLayout) luckyBagView.findViewById(R.id.lucky_bag_num_1);
            rightBagLayout = (RelativeLayout) luckyBagView.findViewById(R.id.lucky_bag_num_2);

            leftContentView = (ImageView) luckyBagView.findViewById(R.id.lucky_bag_content_0);
            middleContentView = (ImageView) luckyBagView.findViewById(R.id.lucky_bag_content_1);
            rightContentView = (ImageView) luckyBagView.findViewById(R.id.lucky_bag_content_2);

            ImageView close = (ImageView) luckyBagView.findViewById(R.id.close);
            close.setOnClickListener(new HomeFragmentControllerClosure3(this));
            // Full size in both directions so the dimmed backdrop covers the whole window.
            luckyBagPopup = new PopupWindow(luckyBagView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // Only entries 0 to 2 of luckyBagOrder are read, so one of the four backgrounds is left
        // out of each draw.
        leftBagLayout.setBackgroundResource(luckyBagBackgrounds[luckyBagOrder[0]]);
        middleBagLayout.setBackgroundResource(luckyBagBackgrounds[luckyBagOrder[1]]);
        rightBagLayout.setBackgroundResource(luckyBagBackgrounds[luckyBagOrder[2]]);
    }


    /**
     * Expects at least three models, one per visible bag, and expects initLuckyBagPopup to have
     * run so the popup and views exist.
     */
    private void showLuckyBagPopup(List<LuckyBagModel> luckyBagModels, View view, Activity context) {

        // Each slot's picture is chosen from its model's lcid by setLuckyBagContentImage.
        setLuckyBagContentImage(luckyBagModels.get(0).lcid, leftContentView, luckyBagModels.get(0).img);
        setLuckyBagContentImage(luckyBagModels.get(1).lcid, middleContentView, luckyBagModels.get(1).img);
        setLuckyBagContentImage(luckyBagModels.get(2).lcid, rightContentView, luckyBagModels.get(2).img);

        // On a finishing activity the popup and its analytics event are skipped, but the click
        // listeners below are still attached to the reused layouts.
        if (!context.isFinishing()) {
            luckyBagPopup.showAtLocation(view, Gravity.TOP, 0, 0);
            luckyBagPopup.setOnDismissListener(new HomeFragmentControllerClosure4(this));
            HashMap<String, String> eventMap = new HashMap<String, String>();
            // The identity value comes from the manager's mode subtitle, and the second key
            // records 是 or 否 from isPregnant().
            eventMap.put("身份", getHomeFragmentManager().getModeSubTitle(context));
            if (isPregnant()) {
                eventMap.put("登入状态", "是");
            } else {
                eventMap.put("登入状态", "否");
            }
            AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "home-jhyfd", eventMap);
        }

        // Each listener receives the style index from luckyBagOrder and the model for the same
        // slot, so a bag's colors and its content stay paired by position.
        leftBagLayout.setOnClickListener(new LuckyBagClickListener(context, luckyBagOrder[0], luckyBagPopup, view, luckyBagModels.get(0)));

        middleBagLayout.setOnClickListener(new LuckyBagClickListener(context, luckyBagOrder[1], luckyBagPopup, view, luckyBagModels.get(1)));

        rightBagLayout.setOnClickListener(new LuckyBagClickListener(context, luckyBagOrder[2], luckyBagPopup, view, luckyBagModels.get(2)));

    }


    /**
     * Fallback for avatar loads: if the first URL fails, onFail loads avatarUrl into the same
     * view; success, progress and extend callbacks do nothing.
     */
    private class ImageLoadListener implements AbstractImageLoader.onCallBack {

        LoaderImageView targetView;
        String avatarUrl;

        public ImageLoadListener(LoaderImageView targetView, String avatarUrl) {
            this.targetView = targetView;
            this.avatarUrl = avatarUrl;
        }

        @Override
        public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... ots) {
        }

        @Override
        public void onFail(String url, Object... ots) {
            // The retry uses the same round placeholder and failure image as the first attempt and
            // passes no listener, so a second failure is not retried.
            ImageLoadParams headerParams = new ImageLoadParams();
            headerParams.placeholderResId = headerParams.failedResId = R.drawable.apk_zzfd_head;
            headerParams.isRound = true;
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getAppContext(), targetView, avatarUrl, headerParams, null);
        }

        @Override
        public void onProgress(int progress, int total) {
        }

        @Override
        public void onExtend(Object... obt) {
        }
    }


    /**
     * Handles a tap on one bag by closing the list popup and opening a detail popup styled by
     * bagIndex, which indexes the four-entry arrays below and so has to be 0 to 3, as
     * randomPermutation(4) supplies.
     */
    class LuckyBagClickListener implements View.OnClickListener {
        /**
         * Style index i selects frameResources[i] for the top area, upResources[i] for the bottom
         * area, titleColors[i] for all three texts and dividerColors[i] for the divider line.
         */
        int[] frameResources = new int[]{R.drawable.apk_lucky_bag_01, R.drawable.apk_lucky_bag_02, R.drawable.apk_lucky_bag_03, R.drawable.apk_lucky_bag_04};
        int[] upResources = new int[]{R.drawable.apk_lucky_bag_up_01, R.drawable.apk_lucky_bag_up_02, R.drawable.apk_lucky_bag_up_03, R.drawable.apk_lucky_bag_up_04};
        String[] titleColors = new String[]{"#e29542", "#46afdc", "#ff87a0", "#66c017"};
        String[] dividerColors = new String[]{"#f3be75", "#82d1ef", "#f9b4c1", "#9adf5e"};
        int bagIndex;
        PopupWindow popup;
        LuckyBagModel bagModel;
        private Activity activity;
        private View anchorView;

        public LuckyBagClickListener(Activity context, int bagIndex, PopupWindow popup, View anchorView, LuckyBagModel luckyBagModel) {
            this.bagIndex = bagIndex;
            this.popup = popup;
            this.bagModel = luckyBagModel;
            this.activity = context;
            this.anchorView = anchorView;
        }

        @Override
        public void onClick(View v) {
            AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "jhy-xzfd");
            isLuckyBagVisible = false;
            // Each bag layout gets a shrink-to-zero ScaleAnimation before the list popup is
            // dismissed.
            leftBagLayout.setAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f));
            middleBagLayout.setAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f));
            rightBagLayout.setAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f));
            popup.dismiss();
            // A new detail popup is inflated on every tap, unlike the list popup, which is built
            // once.
            View layout = View.inflate(activity, R.layout.lucky_bag_detial_popup, null);
            // Backdrop alpha of 127 of 255, slightly more transparent than the list popup's 140.
            layout.getBackground().setAlpha(1 * 127);
            layout.findViewById(R.id.diver).setBackgroundColor(Color.parseColor(dividerColors[bagIndex]));

            RelativeLayout topLayout = (RelativeLayout) layout.findViewById(R.id.top_layout);
            LinearLayout bottomLayout = (LinearLayout) layout.findViewById(R.id.bottom_layout);
            topLayout.setBackgroundResource(frameResources[bagIndex]);
            bottomLayout.setBackgroundResource(upResources[bagIndex]);

            LoaderImageView userHeadImage = (LoaderImageView) layout.findViewById(R.id.user_header_image);
            loadAvatar(userHeadImage);

            TextView userHeaderTitle = (TextView) layout.findViewById(R.id.user_header_title);
            userHeaderTitle.setTextColor(Color.parseColor(titleColors[bagIndex]));
            setTitle(userHeaderTitle);

            TextView userHeaderSecondaryTitle = (TextView) layout.findViewById(R.id.user_header_secondary_title);
            setSubtitle(userHeaderSecondaryTitle);
            userHeaderSecondaryTitle.setTextColor(Color.parseColor(titleColors[bagIndex]));

            TextView describe = (TextView) layout.findViewById(R.id.lucky_bag_describe);
            describe.setText(bagModel.luckBagDescModel.gword);
            describe.setTextColor(Color.parseColor(titleColors[bagIndex]));
            ImageButton acceptLuckyBag = (ImageButton) layout.findViewById(R.id.accept_lucky_bag);

            final PopupWindow detialPopup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Shown at the bottom of the anchor's window; the accept button's closure receives
            // this listener and the detail popup.
            detialPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            acceptLuckyBag.setOnClickListener(new HomeFragmentControllerLuckyBagClickListenerClosure(this, detialPopup));
        }

        /**
         * desc_type 2 shows only the baby's sex (1 little prince, 2 little princess, anything else
         * blank). Other types show weight and sex when baby_weight is non-zero, otherwise the last
         * menses date when it is set, otherwise blank.
         */
        private void setSubtitle(TextView userHeaderSecondaryTitle) {
            if (bagModel.desc_type == 2) {
                if (1 == bagModel.luckBagDescModel.baby_sex) {
                    userHeaderSecondaryTitle.setText(R.string.little_prince);
                } else if (2 == bagModel.luckBagDescModel.baby_sex) {
                    userHeaderSecondaryTitle.setText(R.string.little_princess);
                } else {
                    userHeaderSecondaryTitle.setText("");
                }
            } else {
                float baby_weight = bagModel.luckBagDescModel.baby_weight;
                if (baby_weight == 0.0f) {
                    if (bagModel.luckBagDescModel.last_menses == 0L) {
                        userHeaderSecondaryTitle.setText("");
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
                        // last_menses holds seconds, hence the multiplication by 1000 before
                        // building a Date; the MM.dd text uses the default time zone.
                        Date date = new Date(bagModel.luckBagDescModel.last_menses * 1000L);
                        GregorianCalendar d = new GregorianCalendar();
                        d.setTime(date);
                        userHeaderSecondaryTitle.setText(StringToolUtils.buildString("末次经期", sdf.format(d.getTime())));
                    }
                } else {
                    // The weight is rounded to tenths and split into whole jin and tenths as
                    // liang: 6.55 gives Math.round(65.5f) = 66, so 6 and 6 and the text 6斤6两的; 7.0
                    // gives 70, so 7斤的 with the zero liang left out.
                    int jin = Math.round(baby_weight * 10) / 10;
                    int liang = Math.round(baby_weight * 10) % 10;
                    StringBuffer babyWeight = new StringBuffer();
                    babyWeight.append(StringToolUtils.buildString(jin, "斤"));
                    if (liang != 0)
                        babyWeight.append(StringToolUtils.buildString(liang, "两"));
                    babyWeight.append("的");
                    // A sex value other than 1 or 2 leaves the text ending in 的.
                    if (1 == bagModel.luckBagDescModel.baby_sex) {
                        babyWeight.append(activity.getString(R.string.little_prince));
                    } else if (2 == bagModel.luckBagDescModel.baby_sex) {
                        babyWeight.append(activity.getString(R.string.little_princess));
                    }
                    userHeaderSecondaryTitle.setText(babyWeight);
                }
            }
        }

        /**
         * desc_type 2 loads baby_avatar directly when it is non-empty, else an address built from
         * uid. Other types load the uid-based address first and attach ImageLoadListener, so a
         * failed load falls back to baby_avatar.
         */
        public void loadAvatar(LoaderImageView musicCover) {
            ImageLoadParams headerParams = new ImageLoadParams();
            headerParams.placeholderResId = headerParams.failedResId = R.drawable.apk_zzfd_head;
            headerParams.isRound = true;

            // 宝宝头像
            if (bagModel.desc_type == 2) {
                String avatarUrl = !TextUtils.isEmpty(bagModel.luckBagDescModel.baby_avatar) ? bagModel.luckBagDescModel.baby_avatar : StringToolUtils.buildString("http://sc.avatars.example/avatar_", bagModel.luckBagDescModel.uid, "?imageView/1/w/60/h/60/q/100/", bagModel.luckBagDescModel.uid);
                ImageLoader.getInstance().displayImage(PregnancyHomeApp.getAppContext(), musicCover, avatarUrl, headerParams, null);
            } else {
                String avatarUrlNoContainGif = StringToolUtils.buildString("http://sc.avatars.example/avatar_", bagModel.luckBagDescModel.uid, "?imageView/1/w/60/h/60/q/100/", bagModel.luckBagDescModel.uid);
                ImageLoader.getInstance().displayImage(PregnancyHomeApp.getAppContext(), musicCover, avatarUrlNoContainGif, headerParams, new ImageLoadListener(musicCover,bagModel.luckBagDescModel.baby_avatar));
            }
        }

        /**
         * desc_type 2 prefers baby_nick, then screen_name with 的宝宝 appended, then a fixed default;
         * other types show screen_name or a different fixed default.
         */
        private void setTitle(TextView userHeaderTitle) {
            if (bagModel.desc_type == 2) {
                if (TextUtils.isEmpty(bagModel.luckBagDescModel.baby_nick)) {
                    if (TextUtils.isEmpty(bagModel.luckBagDescModel.screen_name)) {
                        userHeaderTitle.setText("小小晴天");
                    } else {
                        userHeaderTitle.setText(StringToolUtils.buildString(bagModel.luckBagDescModel.screen_name, "的宝宝"));
                    }
                } else {
                    userHeaderTitle.setText(bagModel.luckBagDescModel.baby_nick);
                }
            } else {
                if (TextUtils.isEmpty(bagModel.luckBagDescModel.screen_name)) {
                    userHeaderTitle.setText("晴天用户");
                } else {
                    userHeaderTitle.setText(bagModel.luckBagDescModel.screen_name);
                }
            }
        }

        /**
         * Posts the chosen lcid through the manager with the given HttpHelper. A null or failed
         * result returns with nothing changed, so the cached draw stays usable. On success the
         * cached list is emptied and nulled, and a non-empty result value is added to the jump
         * type: 10 plus 5 stores 15 and posts LuckyValueUpdateEvent(15). The message then becomes
         * the already_signed_in text, making isAlreadySignedIn true on the next tap.
         */
        final void handleSignResult(HttpHelper http, int lcid) {
            BizResult<String> dt = mHomeFragmentManager.postLuckyBag(http, lcid);
            if (dt == null || !dt.isSuccess())
                return;
            luckyBagList.clear();
            luckyBagList = null;
            String data = dt.getResult();
            if (!StringToolUtils.isNull(data)) {
                try {
                    JSONObject obj = new JSONObject(data);
                    String tempValue = obj.optString("result");
                    if (!TextUtils.isEmpty(tempValue)) {
                        int ep = HomeFragmentController.this.getManagerStatus();
                        ep += Integer.valueOf(tempValue);
                        HomeFragmentController.this.getHomeFragmentManager().setJumpType(ep);
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "jhy-sx");
                        luckyBagMessage = PregnancyHomeApp.getAppContext().getResources().getString(R.string.already_signed_in);
                        EventBus.getDefault().post(new LuckyValueUpdateEvent(ep));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps lcid 1 to 7 to fixed drawables; any other value leaves the view's current image, which
     * on the reused popup can be the one from an earlier draw.
     */
    private void setLuckyBagContentImage(int index, ImageView contentView, String resImg) {

        switch (index) {
            case 1:
                contentView.setImageResource(R.drawable.lucky_bag_gnhy);
                break;
            case 2:
                contentView.setImageResource(R.drawable.lucky_bag_jknb);
                break;
            case 3:
                contentView.setImageResource(R.drawable.lucky_bag_jknv);
                break;
            case 4:
                contentView.setImageResource(R.drawable.lucky_bag_zysc);
                break;
            case 5:
                contentView.setImageResource(R.drawable.lucky_bag_bbjk);
                break;
            case 6:
                contentView.setImageResource(R.drawable.lucky_bag_bbgg);
                break;
            case 7:
                contentView.setImageResource(R.drawable.lucky_bag_jthm);
                break;
        }
    }

    /**
     * Turns the day gap from target to the due date, as DateUtils.getDaysBetween returns it, into
     * a week in 0 to 40. A gap of 280 or more gives temp 0 and week 0; a gap of 0 or less gives
     * temp 279 and week 40; otherwise temp is (13999 - gap) % 280. Example: a gap of 140 gives
     * 13859 % 280 = 139, and (139 + 1) / 7 = 20.
     */
    private int calcWeek(Calendar target, Calendar pregnant) {
        int dayMinusResult = DateUtils.getDaysBetween(target, getDueDate());
        int temp = (dayMinusResult < 280 ? (dayMinusResult <= 0 ? 13999 : 14000 - dayMinusResult - 1) : 14000) % 280;
        int result = 0;
        if (((temp + 1) % 7) == 0) {
            result = (temp + 1) / 7;
        } else {
            result = (temp + 1) / 7;
        }
        return result;
    }

    /**
     * Returns null for a null value, the literal text null, or any parse error; a valid array
     * yields one LuckyBagModel per element, and an empty array yields an empty list rather than
     * null.
     */
    private List<LuckyBagModel> parseLuckyBagList(String value) {
        if (value != null && !"null".equals(value)) {
            try {
                List<LuckyBagModel> modelList = new ArrayList<>();
                JSONArray array = new JSONArray(value);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    modelList.add(new LuckyBagModel(jsonObject));
                }
                return modelList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取广告数据
     */
    public void refreshAdPosition() {
        //刷新广告位的广告列表
        ADController.getInstance().addPageRefresh(AD_ID.PREGNANCY_HOME.value());
        //广告曝光
        ADPositionModel adPositionModel = ADPositionModel.newBuilder().withPage_id(AD_ID.PREGNANCY_HOME.value())
                .withPos_id(AD_ID.PREGNANCY_HOME.value())
                .withOrdinal("1")
                .build();
        // The exposure check for ordinal 1 runs after the page is added for refresh and before it
        // is removed again.
        ADController.getInstance().handleCheckNeedToPostKucunStatics(adPositionModel);
        ADController.getInstance().removePageRefresh(AD_ID.PREGNANCY_HOME.value(), null);
    }

    private static final String GET_HOT_SALES_DATA = "get_hot_sales_data";

    /**
     * Does nothing when isRefresh is false.
     */
    public void loadHotSalesData(boolean isRefresh) {
        if (isRefresh) {
            submitNetworkTask(GET_HOT_SALES_DATA, new HomeFragmentControllerClosure5(this));
        }
    }


    /**
     * 首页请求
     */
    public void loadHomeList(final Context context, final HomeDataRequestParam requestParam, final int position, final boolean useCache) {
        // The task name has the request's position appended, so each home position gets its own
        // task key; context, requestParam, useCache and position all go to
        // HomeFragmentControllerClosure6.
        submitNetworkTask(StringToolUtils.buildString("rq-home-list-data", ((requestParam.getPosition()))),
                new HomeFragmentControllerClosure6(this, context, requestParam, useCache, position));
    }


    /**
     * Fixed order of the card groups in the posted list: parseHomeData fills a map by key and
     * appendOrderedData walks these keys, so the order of keys in the server JSON does not matter.
     */
    private final String[] moduleOrder = new String[]{"good_habit", "suggestion", "remind", "global_search_entrance", "music", "toptopic"};


    /**
     * 解析首页数据
     */
    private boolean parseHomeData(HomeDataRequestParam requestParam, String data, int position, boolean isFromServer) {
        // Any exception, such as malformed JSON, is caught, and the method returns false without
        // posting anything; otherwise it posts one HomePagerAdapterEvent and returns true.
        List<HomeData> dataList = new ArrayList<>();
        HomeDataHeadMotherWenAnDO mMotherDO = null;
        HomeDataHeadPregnancyWenAnDO mPregnancyDO = null;
        Map<String, List<? extends HomeData>> model = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            //妈妈文案
            if (mHomeFragmentManager.getCurrentMode() == 3) {
                mMotherDO = new HomeDataHeadMotherWenAnDO();
                if (json.has("parenting_photo")) {
                    String url = json.optString("parenting_photo");
                    mMotherDO.setParenting_photo(url);
                    if (isFromServer) {
                        saveParentingPhoto(url);
                    }
                }
                if (json.has("parenting_word")) {
                    mMotherDO.setParenting_word(json.optString("parenting_word"));
                }
            }
            //孕早期，孕中期，孕后期文案
            if (mHomeFragmentManager.getCurrentMode() == 1) {
                if (json.has("article")) {
                    JSONObject obj = json.optJSONObject("article");
                    if (obj != null) {
                        mPregnancyDO = JSON.parseObject(obj.toString(), HomeDataHeadPregnancyWenAnDO.class);
                    }
                }
            }
            //相册
            if (json.has("timeline_photo")) {
                JSONObject obj = json.optJSONObject("timeline_photo");
                HomeDataPhotoDO entity = JSON.parseObject(obj.toString(), HomeDataPhotoDO.class);
                entity.setIsSingle(true);
                List<HomeDataPhotoDO> list = new ArrayList<>();
                list.add(entity);
                model.put("timeline_photo", list);
            }
            //好习惯
            if (json.has("good_habit")) {
                List list = new ArrayList<>();
                // Server data is parsed directly, and an empty or missing habit list deletes the
                // stored list for this position instead of adding a card; cached data rebuilds the
                // card from the manager instead.
                if (isFromServer) {
                    HomeDataGoodHabitListDO entity = JSON.parseObject(json.optString("good_habit"), HomeDataGoodHabitListDO.class);
                    entity.setIsSingle(true);
                    list.add(entity);
                    if (entity.getList() != null && entity.getList().size() > 0) {
                        model.put("good_habit", list);
                    } else {
                        mHomeFragmentManager.deleteGoodHabitList(requestParam.getPosition());
                    }
                } else {//从缓存读取
                    list.add(mHomeFragmentManager.buildGoodHabitHomeData(requestParam.getPosition()));
                    if (list.size() > 0) {
                        model.put("good_habit", list);
                    }
                }
            }


            //小建议
            if (json.has("suggestion")) {
                List<HomeDataSuggestionDO> list = JSON.parseArray(json.optString("suggestion"), HomeDataSuggestionDO.class);
                if (list != null && list.size() > 0) {
                    // Each suggestion gets its index and the last one is flagged as last; a list
                    // of one is also flagged as single. The reminder and topic blocks follow the
                    // same pattern.
                    for (int i = 0; i < list.size(); i++) {
                        HomeData d = list.get(i);
                        d.setIndex(i);
                        if (i == list.size() - 1) {
                            d.setIsLast(true);
                        }
                    }
                    if (list.size() == 1) {
                        list.get(0).setIsSingle(true);
                    }
                    model.put("suggestion", list);
                }
            }
            //要做的提醒事项
            if (json.has("remind")) {
                List<HomeDataReminderDO> list = JSON.parseArray(json.optString("remind"), HomeDataReminderDO.class);
                if (list != null && list.size() > 0) {
                    boolean isAllFinish = true;
                    for (int i = 0; i < list.size(); i++) {
                        HomeDataReminderDO d = list.get(i);
                        d.setIndex(i);
                        if (i == list.size() - 1) {
                            d.setIsLast(true);
                        }
                        // A reminder counts as finished if the server says so or the manager has a
                        // local flag for its id; when every reminder is finished, updateWeek marks
                        // the whole week read with the request position as its day count.
                        boolean isIs_finish = d.getIs_finish() || mHomeFragmentManager.isFlagSet(d.getId());
                        d.setIs_finish(isIs_finish);
                        if (!d.getIs_finish()) {
                            isAllFinish = false;
                        }
                    }
                    if (list.size() == 1) {
                        list.get(0).setIsSingle(true);
                    }
                    if (isAllFinish) {
                        updateWeek(requestParam.getPosition());
                    }


                    model.put("remind", list);

                }
            }
            if (json.has("global_search_entrance")) {

                List<HomeDataGlobalSearchWordsModel> templist = new ArrayList<>();
                // The card is built from the manager's stored search words, not from the JSON; the
                // key only has to be present.
                HomeDataGlobalSearchWordsModel mHomeGlobalSiearchWord = mHomeFragmentManager.loadGlobalSearchWords();

                templist.add(mHomeGlobalSiearchWord);
                mHomeGlobalSiearchWord.setIsLast(true);
                mHomeGlobalSiearchWord.setIsSingle(true);
                mHomeGlobalSiearchWord.setIndex(0);
                model.put("global_search_entrance", templist);
            }

            //音乐
            if (json.has("music")) {
                HomeDataMusicDO entity = JSON.parseObject(json.optString("music"), HomeDataMusicDO.class);
                entity.setIsSingle(true);
                List<HomeDataMusicDO> list = new ArrayList<>();
                list.add(entity);
                model.put("music", list);
            }
            //话题
            if (json.has("toptopic")) {
                String str = json.optString("toptopic");
                // Only an array value is parsed; any other toptopic value adds no topic cards.
                if (str.startsWith("[")) {
                    List<HomeDataTopicDO> list = JSON.parseArray(json.optString("toptopic"), HomeDataTopicDO.class);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            HomeData d = list.get(i);
                            d.setIndex(i);
                            if (i == list.size() - 1) {
                                d.setIsLast(true);
                            }
                        }
                        if (list.size() == 1) {
                            list.get(0).setIsSingle(true);
                        }
                        model.put("toptopic", list);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Cards are appended in moduleOrder, hot goods are loaded from the manager, and both go
        // out in one event together with the caller's position.
        appendOrderedData(model, dataList);
        List<HotGoodsDO> hotList = mHomeFragmentManager.loadHotGoods();
        EventBus.getDefault().post(new HomePagerAdapterEvent(dataList, requestParam, mMotherDO, mPregnancyDO, hotList, position));
        return true;

    }

    /**
     * Skips global_search_entrance when the platform app id equals 1; every other key in
     * moduleOrder that has a list in the map is appended in that order, and keys without a list
     * are passed over.
     */
    private void appendOrderedData(Map<String, List<? extends HomeData>> model, List<HomeData> dataList) {
        String[] moduleList = moduleOrder;
        for (String key : moduleList) {
            if (BeanManager.getUtilSaver().getPlatFormAppId().equals("1") && key.equals("global_search_entrance")) {

            } else {
                List<? extends HomeData> modeList = model.get(key);
                if (modeList != null) {
                    dataList.addAll(modeList);
                }
            }

        }
    }

    public void loadPopularKeyWords() {
        submitNetworkTask("requestPopularKeyWords ", new HomeFragmentControllerClosure7(this));
    }

    /**
     * Carries either a parsed home list (first constructor) or a baby-picture upload result
     * (second); fields the chosen constructor does not set keep Java defaults, so a receiver has
     * to know which kind it got.
     */
    public static class HomePagerAdapterEvent {
        public static final int TYPE_LIST = 3;
        public static final int TYPE_REFRESH = 4;
        public static final int TYPE_UPLOAD = 5;
        public List<HomeData> dataList;
        public HomeDataRequestParam requestParam;
        public HomeDataHeadMotherWenAnDO motherWenAn;
        public HomeDataHeadPregnancyWenAnDO pregnancyWenAn;
        public List<HotGoodsDO> hotGoodsList;
        public String remoteUrl;
        public String uploadPath;
        public LoaderImageView targetView;
        public BizResult<String> uploadResult;
        public boolean uploadSuccess;
        public int position;

        public HomePagerAdapterEvent(List<HomeData> dataList, HomeDataRequestParam requestParam, HomeDataHeadMotherWenAnDO mDO, HomeDataHeadPregnancyWenAnDO pDO, List<HotGoodsDO> list, int position) {
            this.dataList = dataList;
            this.requestParam = requestParam;
            this.motherWenAn = mDO;
            this.pregnancyWenAn = pDO;
            this.hotGoodsList = list;
            this.position = position;
        }

        public HomePagerAdapterEvent(String uploadPath, String remoteUrl, LoaderImageView targetView, BizResult<String> uploadResult, boolean uploadSuccess) {
            this.uploadPath = uploadPath;
            this.remoteUrl = remoteUrl;
            this.targetView = targetView;
            this.uploadResult = uploadResult;
            this.uploadSuccess = uploadSuccess;
        }
    }

    /**
     * 根据当前身份决定跳转到哪里
     *
     * @return
     */
    final int getHomeCardType() {
        // Defaults to 4. Mode 1 maps pregnancy stages 101, 102 and 103 to 1, 2 and 3, leaving any
        // other stage at 4; mode 3 maps baby months to 9 up to 6, 10 up to 12, 11 up to 36 and 12
        // beyond, so 8 months gives 10. Other modes return 4.
        int jumpTo = 4;
        final PregnancyUtil pUtil = PregnancyUtil.getInstance();
        switch (mHomeFragmentManager.getCurrentMode()) {
            case 1:
                switch (pUtil.getPregnancyStage(Calendar.getInstance(), getDueDate())) {
                    case 101:
                        jumpTo = 1;
                        break;
                    case 102:
                        jumpTo = 2;
                        break;
                    case 103:
                        jumpTo = 3;
                        break;
                }
                break;
            case 3:
                int motherWeek = pUtil.getBabyMonths(Calendar.getInstance(), getPlanPregnancyPrepareDate());
                if (motherWeek <= 6) {
                    jumpTo = 9;
                } else if (motherWeek <= 12) {
                    jumpTo = 10;
                } else if (motherWeek <= 36) {
                    jumpTo = 11;
                } else {
                    jumpTo = 12;
                }
                break;
        }
        return jumpTo;
    }

    public String getStatusKey() {
        // Both parts are integer sums before being joined with a comma: status 2 and index 0 give
        // 10,1.
        final StatusModel mStatusData = PregnancyUtil.getInstance().getStatusModel(Calendar.getInstance(), getPregnancyDays(), getCycleLength(), getLastMensesDate());
        return StringToolUtils.buildString(8 + mStatusData.status, ",", 1 + mStatusData.index);
    }

    public String getWeekText(int week, Calendar baseDate) {
        // Subtracts the absolute day gap between the due date and baseDate from week and adds one:
        // week 20 with a gap of 3 gives 18.
        int result = week - Math.abs(DateUtils.getDaysBetween(getDueDate(), baseDate)) + 1;
        return String.valueOf(result);
    }

    /**
     * 妈妈文案
     */
    public ModelDataForMotherInfoRequest buildMotherInfoRequest(Calendar calendar, boolean isNeedDetail) {
        // Computes the child's age as years, months and days from getPlanPregnancyPrepareDate to
        // calendar, borrowing as in written subtraction. Example: base 2023-03-20 and target
        // 2024-05-10 give day -10, month 2, year 1; the borrow moves the copy back to April, adds
        // its 30 days to give 20 and lowers month to 1, so the age is 1 year, 1 month, 20 days.
        final ModelDataForMotherInfoRequest model = new ModelDataForMotherInfoRequest();
        Calendar baseCalendar = getPlanPregnancyPrepareDate();
        // Cloned because the borrow step moves it back a month; calendar itself stays unchanged
        // for the day count and word type below.
        Calendar toCalendar = (Calendar) calendar.clone();

        int day = toCalendar.get(Calendar.DATE) - baseCalendar.get(Calendar.DATE);
        int month = toCalendar.get(Calendar.MONTH) - baseCalendar.get(Calendar.MONTH);
        int year = toCalendar.get(Calendar.YEAR) - baseCalendar.get(Calendar.YEAR);
        if (day < 0) {
            month--;
            toCalendar.add(Calendar.MONTH, -1);
            day = day + toCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // A negative month wraps into 0 to 11 and takes a year: a January target with a March base
        // gives -2, then 10 with one year less.
        if (month < 0) {
            month = (month + 12) % 12;
            year--;
        }
        // Same year with zero months adds one day, so a target equal to the base date reports day
        // 1; the year check reads the copy after any borrow shift.
        if (toCalendar.get(Calendar.YEAR) == baseCalendar.get(Calendar.YEAR) && month == 0) {
            day++;
        }

        // Counts days inclusively, so the base date itself gives 1.
        model.parenting_info = String.valueOf(DateUtils.getDaysBetween(baseCalendar, calendar) + 1);
        model.age[0] = year;
        model.age[1] = month;
        model.age[2] = day;
        model.info = StringToolUtils.buildString("parenting_info=", model.parenting_info, "&parenting_year=", year, "&month_of_year=", month, "&day_of_month=", day);
        int type;
        // Without detail, a word type of 0 returns the query with no word_type; with detail,
        // word_type=0 is appended.
        if (!isNeedDetail) {
            type = getWordType(calendar);
            if (type == 0) {
                return model;
            }
        } else {
            type = 0;
        }
        model.info = StringToolUtils.buildString(model.info, "&word_type=", type);
        return model;
    }

    /**
     * Returns 1 whenever isPregnant() is false. Otherwise the first match wins: same formatted
     * date 2; same day of month within 31 days 3; exactly 100 days 4; same day and month 5; day 1
     * of Calendar month 5, which is June because months count from 0, gives 6; else 0.
     */
    private int getWordType(Calendar calendar) {
        int type = 0;
        Calendar baseCalendar = (Calendar) getPlanPregnancyPrepareDate().clone();
        final Calendar toCalendar = (Calendar) calendar.clone();
        if (isPregnant()) {
            if (DateUtils.formatDate(toCalendar).equals(DateUtils.formatDate(baseCalendar))) {
                type = 2;//出生那天
            } else if (toCalendar.get(Calendar.DATE) == baseCalendar.get(Calendar.DATE) && DateUtils.getDaysBetween(baseCalendar, toCalendar) <= (31)) {
                type = 3;//满月
            } else if (DateUtils.getDaysBetween(baseCalendar, toCalendar) == 100) {
                type = 4;//过完100天
            } else if (toCalendar.get(Calendar.DATE) == baseCalendar.get(Calendar.DATE) && toCalendar.get(Calendar.MONTH) == baseCalendar.get(Calendar.MONTH)) {
                type = 5;//宝宝生日
            } else if (toCalendar.get(Calendar.DATE) == 1 && toCalendar.get(Calendar.MONTH) == 5) {
                type = 6;//儿童节
            }
        } else {
            type = 1;
        }
        return type;
    }


    /**
     * Built either with an event type or with a visibility flag; the field the chosen constructor
     * does not set keeps its default.
     */
    public static class HomeFragmentSnackBarEvent {
        public static final int TYPE_CLOSE = 0;
        public static final int TYPE_OPEN = 1;

        public static final int STATE_IDLE = 0;
        public static final int STATE_LOADING = 1;
        public static final int STATE_DONE = 2;
        public static final int STATE_ERROR = 3;
        public int eventType;
        public boolean visible;

        public HomeFragmentSnackBarEvent(int eventType) {
            this.eventType = eventType;
        }

        public HomeFragmentSnackBarEvent(boolean visible) {
            this.visible = visible;
        }

    }


    /**
     * 上传本地的宝宝图像
     * @param path    图片路径
     * @param url    远程Url路径
     * @param target 显示图像的view
     */
    public void uploadBabyPic(final String path, final String url, final LoaderImageView target) {
        final String UPLOAD_BABY_PIC = "upload_baby_pic";
        // path, url and target are handed to HomeFragmentControllerClosure8 under a fixed task
        // name.
        submitNetworkTask(UPLOAD_BABY_PIC, new HomeFragmentControllerClosure8(this, path, url, target));

    }

    private static final String POST_BABY_PIC_URL_TO_SERVER = "post_baby_pic_url_to_server";

    /**
     * 上传远程化图像的Url到服务器
     * @param path
     * @param url_
     * @param target
     * @param url
     */
    public void postBabyPicUrl(final String path, final String url_, final LoaderImageView target, final String url) {
        // The closure takes url first, then path and url_, an order different from this method's
        // parameters.
        submitNetworkTask(POST_BABY_PIC_URL_TO_SERVER, new HomeFragmentControllerClosure9(this, url, path, url_, target));

    }

    public boolean shouldShowHome() {
        return true;
    }

    /**
     * Mode 0 stores the mother-status time and any other mode stores the tips time; getTimestamp
     * reads with the same split.
     */
    public void saveTimestamp(int mode, long timestamp) {
        if (mode == 0) {
            mHomeFragmentManager.setMotherStatusLastShowedTime(timestamp);
        } else {
            mHomeFragmentManager.setTipsLastShowedTime(timestamp);
        }
    }

    public long getTimestamp(int mode) {
        if (mode == 0) {
            return mHomeFragmentManager.getMotherStatusLastShowedTime();
        } else {
            return mHomeFragmentManager.getTipsLastShowedTime();
        }
    }

    public void clearPosition(int pos) {
        // Marks pos through setStatusShown; isPositionSet reads the same flag back.
        mHomeFragmentManager.setStatusShown((pos));
    }

    /**
     * 判断某个位置是否已显示
     *
     * @param position item postion
     */
    public boolean isPositionSet(int position) {
        return mHomeFragmentManager.isStatusShown(position);
    }


    /**
     * 根据天数更新妈妈是否看过
     */
    public void maybeUpdateWeek(int dayDiff) {
        // Converts days to a week with (dayDiff + 1) / 7, capped at 42, and marks that week's
        // mother change read only when it equals currentWeek. Example: dayDiff 139 gives week 20;
        // dayDiff 400 gives 57, capped to 42.
        int week = (dayDiff + 1) / 7;
        int weekVaged = (week > 42) ? 42 : week;
        if (weekVaged == this.currentWeek) {
            mHomeFragmentManager.setMotherChangeRead(weekVaged);
        }
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public boolean isPositionAvailable(int position) {
        return mHomeFragmentManager.isMotherChangeRead(position);
    }


    /**
     * 根据day标记所有reminder
     *
     * @param day
     */
    public void updateWeek(int day) {
        // Same day-to-week rule as maybeUpdateWeek without the currentWeek check: day 6 gives week
        // 1, day 5 gives week 0.
        int week = (day + 1) / 7;
        int weekVaged = (week > 42) ? 42 : week;
        mHomeFragmentManager.setAllReminderRead(weekVaged);
    }

    /**
     * 去查询是否某周是否已经全部读完
     *
     * @param daysDelta
     * @return
     */
    public boolean checkWeekAvailable(int daysDelta) {
        // Same capped conversion, then asks the manager whether every reminder of that week is
        // marked read.
        int weekDelta = (daysDelta + 1) / 7;
        int weekDeltaAvaged = (weekDelta > 42) ? 42 : weekDelta;
        return mHomeFragmentManager.isAllReminderRead(weekDeltaAvaged);
    }

    public void updateSnackBarState() {
        // True only when a tips timestamp exists and more than 7 days have passed; with no
        // timestamp the first test already fails, so getDaysSince's default of 3 does not matter
        // here.
        boolean need2Show = (getTimestamp(1) > 0) && getDaysSince(1) > 7;
        mHomeFragmentManager.updateReminderShowTimes(need2Show);
    }

    public int getStoredState() {
        return mHomeFragmentManager.getReminderShowTimes();
    }

    /**
     * 判断现在是否需要显示小通知条
     */
    public void updateSecondarySnackBar() {
        // Mother-status counterpart of updateSnackBarState, using timestamp mode 0 and the same
        // 7-day rule.
        boolean need2Show = (getTimestamp(0) > 0) && getDaysSince(0) > 7;
        mHomeFragmentManager.updateMotherChangeShowTimes(need2Show);
    }

    public int getStoredCount() {
        return mHomeFragmentManager.getMotherChangeShowTimes();
    }


    /**
     * Returns 3 when nothing has been recorded; otherwise the DateUtils day count from the stored
     * time to now.
     */
    public int getDaysSince(int code) {
        long tsp = getTimestamp(code);
        int days = 3;
        if (tsp == 0) {
            // if we never recoded on, we display it rightly
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(tsp);
            Calendar now = Calendar.getInstance();
            days = DateUtils.getDaysBetween(calendar, now);
        }
        return days;
    }


    public void clearSnackBarStatus() {
        // Runs as a local task handled by HomeFragmentControllerClosure10.
        submitLocalTask("clear_snack_bar_status", new HomeFragmentControllerClosure10(this));
    }

    public String getHotSalesTitle() {
        // Uses the dispatcher's current tab name when it is non-empty and the hot_sales resource
        // string otherwise.
        String title = PregnancyHomeJumpDispatcher.getInstance().getCurrentTabName();
        if (StringToolUtils.isNull(title)) {
            title = PregnancyHomeApp.getAppContext().getResources().getString(R.string.hot_sales);
        }
        return title;
    }

    /**
     * 是否已经展开过小花
     *
     */
    public boolean isLuckyFlowerAnimated() {
        Calendar c = Calendar.getInstance();
        // Compares today's day of year with the stored luckyFlower_animation_time value; the
        // default -1 never equals a day of year, and the year is not part of the comparison.
        return (c.get(Calendar.DAY_OF_YEAR) == FileStoreProxy.getIntValue("luckyFlower_animation_time", -1));
    }


    /**
     ********************** Good Habits ***********************
     */
    public void refreshHabitData() {
        // Rebuilds the local habit database when no habit is stored or the first one belongs to
        // another user; otherwise uploads the current list.
        GoodHabitDO habit = mHomeFragmentManager.getFirstGoodHabit();
        if (habit == null) {
            refreshHabitDatabase();
        } else {
            if (getUserId() != habit.getUserId()) {
                refreshHabitDatabase();
            } else {
                uploadGoodHabitList(false);
            }
        }
    }


    /**
     * 从assets/goodhabit.wa中读取数据至数据库
     *
     * @param userId
     */
    private void loadGoodHabitCsv(long userId) {
        // Reads every GBK-encoded CSV record of the goodhabit.wa asset into a GoodHabitDO, parsing
        // columns 0, 1, 2, 4 and 6 as integers and keeping 3 and 5 as text. All rows share one
        // creation timestamp and the given user id. Saving happens only after the loop, so a bad
        // row or missing asset logs the error and saves nothing.
        try {
            String currentTimeStamp = StringToolUtils.buildString(Calendar.getInstance().getTimeInMillis());
            List<GoodHabitDO> habitList = new ArrayList<>();
            InputStream inputStream = PregnancyHomeApp.getAppContext().getAssets().open("goodhabit.wa");
            // 用CSV解析，更新本地数据
            CsvReader reader = new CsvReader(inputStream, Charset.forName("GBK"));
            while (reader.readRecord()) {
                String[] row = reader.getValues();
                GoodHabitDO goodHabitDO = new GoodHabitDO(Integer.valueOf(row[0]),
                        Integer.valueOf(row[1]),
                        Integer.valueOf(row[2]),
                        row[3],
                        Integer.valueOf(row[4]),
                        row[5],
                        Integer.valueOf(row[6]),
                        false,
                        currentTimeStamp,
                        false,
                        true);
                goodHabitDO.setUserId(userId);
                habitList.add(goodHabitDO);
            }
            reader.close();
            mHomeFragmentManager.saveGoodHabits(habitList);
        } catch (Exception e) {
            LogUtils.logError(e.getLocalizedMessage());
        }
    }

    private static final String UPLOAD_GOOD_HABIT_LIST = "upload_good_habit_list";

    /**
     * 上传好习惯列表
     */
    public void uploadGoodHabitList(final boolean fromOtherUser) {
        submitNetworkTask(UPLOAD_GOOD_HABIT_LIST, new HomeFragmentControllerClosure11(this));
    }

    private static final String UPLOAD_GOOD_HABIT = "upload_good_habit";

    /**
     * 上传好习惯
     * @param item
     */
    public void uploadGoodHabit(final HomeDataHabitDO item) {
        // The item is handed to HomeFragmentControllerClosure12 under a fixed task name.
        submitNetworkTask(UPLOAD_GOOD_HABIT, new HomeFragmentControllerClosure12(this, item));
    }

    /**
     * 是否为其它用户
     * @return
     */
    public boolean isHabitOwnedByOtherUser() {
        GoodHabitDO habitDO = mHomeFragmentManager.getFirstGoodHabit();
        // No stored habit at all also counts as belonging to another user.
        return habitDO == null || habitDO.getUserId() != getUserId();
    }

    /**
     * 刷新好习惯数据库
     */
    public void refreshHabitDatabase() {
        // Runs as a local task handled by HomeFragmentControllerClosure13.
        submitLocalTask("refresh_habit_database", new HomeFragmentControllerClosure13(this));
    }

    /**
     * toastRows is a cache: row 0 holds the habit id it was loaded for and rows 1 onward are toast
     * texts from the goodhabit_toast.wa asset. It is reloaded when the id changes or only the
     * marker row is left. Each call shows column 0 of a random text row and removes it, so texts
     * do not repeat until all are used. Example: 5 texts give size 6, and nextInt(5) yields 0 to
     * 4, selecting rows 1 to 5.
     */
    public void showGoodHabitToast(int id) {
        // Holding the list's lock keeps the reload, pick and remove together for threads that call
        // this method at once.
        synchronized (toastRows) {
            if (toastRows == null || toastRows.size() <= 1 || !String.valueOf(id).equals(toastRows.get(0)[0])) {
                try {
                    toastRows.clear();
                    InputStream inputStream = PregnancyHomeApp.getAppContext().getAssets().open("goodhabit_toast.wa");
                    // 用CSV解析本地数据
                    CsvReader reader = new CsvReader(inputStream, Charset.forName("GBK"));
                    String[] temp = new String[1];
                    temp[0] = String.valueOf(id);
                    toastRows.add(temp);
                    while (reader.readRecord()) {
                        String[] row = reader.getValues();
                        toastRows.add(row);
                    }
                    reader.close();
                } catch (Exception e) {
                    LogUtils.logError(e.getLocalizedMessage());
                }
            }
            Random random = new Random();
            int index = random.nextInt(toastRows.size() - 1);
            ToastUtils.showToast(PregnancyHomeApp.getAppContext(), toastRows.get(1 + index)[0]);
            toastRows.remove(1 + index);
        }
    }

    /**
     * 保存好习惯列表
     */
    public void saveGoodHabitList(final HomeDataGoodHabitListDO dataList) {
        // The list is handed to HomeFragmentControllerClosure14 as a local task.
        submitLocalTask("save_homeDataGoodHabitListDO", new HomeFragmentControllerClosure14(this, dataList));
    }

    /**
     * 打开新的页面
     *
     * @param currentDO
     */
    public void onHabitLinkClick(HomeDataHabitDO currentDO) {
        // link_type 1 to 4 open fixed screens, with 2 and 3 opening the same screen with argument
        // 0 or 1, and 5 opens link_value in a web view; other types and a null item do nothing.
        if (currentDO != null) {
            int type = currentDO.getLink_type();
            switch (type) {
                case 1:
                    Helper.startActivity(PregnancyHomeApp.getAppContext(), AntenatalCareActivity.class);
                    break;
                case 2:
                    CanEatOrDoHomeActivity.enterActivity(PregnancyHomeApp.getAppContext(), null, 0);
                    break;
                case 3:
                    CanEatOrDoHomeActivity.enterActivity(PregnancyHomeApp.getAppContext(), null, 1);
                    break;
                case 4:
                    Helper.startActivity(PregnancyHomeApp.getAppContext(), MusicAlbumActivity.class);
                    break;
                case 5:
                    WebViewActivity.enterActivity(PregnancyHomeApp.getAppContext(), currentDO.getLink_value(), "", true, false, false);
                    break;
            }
        }
    }


    /**
     * Three constructors fill the lucky-bag list and message, only the type, or an int value;
     * showLuckyBag posts the list form with TYPE_LUCKY_BAG.
     */
    public static class HomeFragmentEvent {

        public static final int TYPE_SIGN = 2;
        public static final int TYPE_LUCKY_BAG = 3;
        public static final int TYPE_HOT_SALES = 4;
        public static final int TYPE_REFRESH = 5;

        public int eventType;
        public String message;
        public List<LuckyBagModel> luckyBagList;
        public int value;

        public HomeFragmentEvent(int eventType, List<LuckyBagModel> modelList, String obj) {
            this.eventType = eventType;
            this.luckyBagList = modelList;
            this.message = obj;
        }

        public HomeFragmentEvent(int eventType) {
            this.eventType = eventType;
        }

        public HomeFragmentEvent(int eventType, int value) {
            this.eventType = eventType;
            this.value = value;
        }
    }

    /**
     * Carries only the index of the reminder to jump to.
     */
    public static class JumpToReminderEvents {

        public int reminderIndex;

        public JumpToReminderEvents(int reminderIndex) {
            this.reminderIndex = reminderIndex;
        }
    }


}
