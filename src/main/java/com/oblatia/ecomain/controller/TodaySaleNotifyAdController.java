/*
 * Decides which sale notification ads a home activity shows: a dialog ad (types 1 and 7), floating
 * ads (types 2 and 8) and a notice dialog built from a cached JSON config. showModels is the entry
 * point: it sorts the incoming list, hands each model to showTypeOneAd or showTypeTwoAd, and falls
 * back to showNotifyDialog. Show limits are kept in SharedPreferences under keys that include the
 * user id and often the ad id and today's date, so counts and clicked flags last across launches.
 * The shared counter home_dialog_background_task_number drops by one as each path finishes, and
 * when it was 1 the DialogManger queue is asked for its next dialog.
 */
package com.oblatia.ecomain.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.event.ShowVersionUpdateEventMessage;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.DialogManger;
import com.oblatia.ecobase.manager.PresentUcoinPromptDataManager;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.TimeUtils;
import com.oblatia.ecomain.inf.AdNotifyOnClickListener;
import com.oblatia.ecomain.model.NotifyModel;
import com.oblatia.ecomain.utils.NotifyCompareor;
import com.oblatia.ecomain.utils.NotifyHelper;
import com.oblatia.ecomain.view.NotifyAdTypeOneDialog;
import com.oblatia.ecomain.view.NotifyAdTypeTwoDialog;
import com.oblatia.ecomain.view.NotifyDialogFragment;
import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 大促通知处理
 */
public class TodaySaleNotifyAdController {

    private String tag;
    private Activity activity;

    /**
     * Working copies of the visible counts; each use reads the stored preference value first, so
     * the stored value is what counts.
     */
    private int styleOneVisibleCount = 0;
    private int styleTwoVisibleCount = 0;

    /**
     * Passed to NotifyAdTypeOneDialog when that dialog is first built, so it must be set before
     * the first type-one ad is shown.
     */
    private int style;
    private OnDisplayAdListener onDisplayAdListener;
    /**
     * Makes showModels post the version-update event only once per controller instance.
     */
    private boolean versionUpdateSent = false;

    /**
     * Suffixes appended to the user id and ad id to form per-user, per-ad preference keys.
     */
    public static final String styleOneVisibleCountKey = "style_one_visible_count";
    public static final String styleTwoVisibleCountKey = "style_two_visible_count";
    public static final String floatingAdIsClickedKey = "floating_ad_isclicked";
    public static final String newMemberFirstShowTimeKey = "new_member_first_show_time";

    public static final String adIsClickedKey = "ad_isclicked";
    public static final String notifyDialogTag = "notify_dialog_tag";
    public static final String newRemindShowTag = "new_remind_show_tag";

    private NotifyDialogFragment notifyDialogFragment;

    /**
     * Combined with the user id, ad id and today's date key to block an ad for the rest of the
     * day.
     */
    public static final String showAtDaysKey = "show_at_days";
    /**
     * Keys for strings of shown ad ids that grow as old value + "_" + id + "_".
     */
    private final String typeOneDialogIdKey = "prefs_key_typenoe_dlg_id";
    private final String typeTwoDialogIdKey = "prefs_key_typetwo_dlg_id";

    /**
     * Last type 1 or 7 model seen by showModels; hasStyleOneRemaining and isNewMemberShowAllowed
     * read this field, not an argument.
     */
    private TodaySaleNotifyModel currentNotifyModel;
    private NotifyAdTypeOneDialog oneDialog = null;
    /**
     * Floating dialogs by ad id. Entries are only added, and showModels skips ids already present,
     * so each floating ad is built at most once per controller.
     */
    private Map<Integer, NotifyAdTypeTwoDialog> twoDialogMap = new HashMap<Integer, NotifyAdTypeTwoDialog>();
    /**
     * False while a floating ad is on screen, set true once it is clicked or opened;
     * dismissTwoDialogs and restoreDialogs act only on false entries.
     */
    private Map<Integer, Boolean> twoDialogHiddenMap = new HashMap<Integer, Boolean>();

    /**
     * Set after the type-one ad is clicked or opened; it blocks further type-one ads for this
     * instance.
     */
    private boolean hasClickedAd = false;
    private boolean oneDialogClosed = false;
    /**
     * Static, so it is shared by all controller instances; onAdViewAttached sets it, and
     * onAdStateChanged reads it to decide whether to report completion.
     */
    private static boolean oneDialogClicked;
    private static boolean adInitialized = false;

    /**
     * Keeps the activity for preference access, fragment management and dialog creation.
     */
    public TodaySaleNotifyAdController(Activity activity) {
        tag = getClass().getSimpleName();
        this.activity = activity;
    }

    /**
     * checks for notify_model if contains displayable model
     */
    private boolean hasDisplayableModel(List<TodaySaleNotifyModel> list) {
        // Returns true at the first non-null model of type 1 or 7; a null or empty list gives
        // false. Types 2 and 8 don't count, so a list of only floating ads still takes the
        // no-dialog path in showModels.
        boolean b = false;
        if (list != null && list.size() != 0) {
            for (TodaySaleNotifyModel todaySaleNotifyModel : list) {
                if (todaySaleNotifyModel != null
                        && (todaySaleNotifyModel.type == 1 || todaySaleNotifyModel.type == 7)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * Shows notify ad dialog or its corresponding floating view
     */
    public void showModels(boolean isGuideShown, List<TodaySaleNotifyModel> list) {
        // A null list means there is no ad data: the ad-dialog step is reported completed, the
        // notice dialog gets its chance, and the shared counter drops by one. For example, 1
        // becomes 0 and the queue moves on to its next dialog, while 3 just becomes 2.
        if (list == null) {
            PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext())
                    .notifyAdDialogCompleted();
            showNotifyDialog(isGuideShown);

            //dialog处理完毕
            int kun = SharedPreferencesUtil.getInt(
                    "home_dialog_background_task_number",
                    activity, 0);
            SharedPreferencesUtil.putInt("home_dialog_background_task_number",
                    kun - 1, activity);
            if (kun == 1) {
                DialogManger.getInstance().showNext(); //dialog轮询结束，弹下一个
            }
            return;
        }
        if (list != null) {
            // The caller's list is sorted in place by NotifyCompareor, so dialogs and floating ads
            // are handled in that comparator's order.
            Collections.sort(list, new NotifyCompareor());
            //list是否要弹出弹框
            boolean isShowDialog = hasDisplayableModel(list);
            //dialog处理完毕
            if (!isShowDialog) {
                int kun = SharedPreferencesUtil.getInt(
                        "home_dialog_background_task_number",
                        activity, 0);
                SharedPreferencesUtil.putInt("home_dialog_background_task_number",
                        kun - 1, activity);
                if (kun == 1) {
                    DialogManger.getInstance().showNext(); //dialog轮询结束，弹下一个
                }
            }
            for (int i = 0; i < list.size(); i++) {
                int type = list.get(i).type;
                // Each type 1 or 7 model becomes currentNotifyModel before showTypeOneAd runs;
                // with several such models, each gets its own pass and its own counter decrement.
                if (type == 1 || type == 7) {
                    currentNotifyModel = list.get(i);
                    // show ad1
                    showTypeOneAd(activity, isGuideShown, currentNotifyModel);
                }
                if (type == 2 || type == 8) {
                    TodaySaleNotifyModel floatingAdModel = list.get(i);
                    // Floating ads already in twoDialogMap are not rebuilt when showModels runs
                    // again.
                    NotifyAdTypeTwoDialog tempDialog = twoDialogMap.get(floatingAdModel.id);
                    if (tempDialog == null) {
                        // show ad2
                        showTypeTwoAd(activity, floatingAdModel);
                    }
                }
            }
            // With a displayable model, completion is reported later by showTypeOneAd or by its
            // dialog listener instead.
            if (!isShowDialog) {
                PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext())
                        .notifyAdDialogCompleted();
            }
        }
        // currentNotifyModel keeps its value across calls, so once any type 1 or 7 model has been
        // seen, this fallback no longer runs.
        if (currentNotifyModel == null) {
            showNotifyDialog(isGuideShown);
        }

        // Reached only for a non-null list, because the null-list path returns early.
        if (!versionUpdateSent) {
            versionUpdateSent = true;
            EventBus.getDefault().post(new ShowVersionUpdateEventMessage(true));
        }
    }

    public void dismissNotifyDialog() {
        // remove dialog
        if (notifyDialogFragment != null) {
            notifyDialogFragment.dismiss();
        }
    }

    public void dismissOneDialog() {
        // remove dialog
        if (oneDialog != null) {
            oneDialog.dismiss();
        }
    }

    public void dismissTwoDialogs() {
        // remove dialog
        Set<Entry<Integer, NotifyAdTypeTwoDialog>> set = twoDialogMap.entrySet();
        // Only dialogs still marked not hidden are dismissed. Clicked or opened ones are skipped,
        // and all entries stay in the map for restoreDialogs.
        Iterator<Entry<Integer, NotifyAdTypeTwoDialog>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Entry<Integer, NotifyAdTypeTwoDialog> entry = iterator.next();
            Integer itemId = entry.getKey();
            Boolean hidden = twoDialogHiddenMap.get(itemId);
            if (hidden != null && !hidden) {
                NotifyAdTypeTwoDialog notifyAdDialog = entry.getValue();
                notifyAdDialog.dismiss();
            }
        }
    }

    public void restoreDialogs() {
        // restore dialog
        if (oneDialog != null && !oneDialogClosed) {
            // The type-one dialog is not shown here directly; if it is not closed, DialogManger is
            // asked for its next queued dialog, the queue showTypeOneAd added it to.
            DialogManger.getInstance().showNext();
        }

        // notify dialog
        if (notifyDialogFragment != null && !notifyDialogFragment.isClosed()) {
            // The stored reference is replaced by whatever fragment the manager holds under
            // notifyDialogTag, and that fragment is shown; commitAllowingStateLoss lets this run
            // even after the activity state was saved.
            FragmentManager fm = activity.getFragmentManager();
            Fragment fragment = fm.findFragmentByTag(notifyDialogTag);
            if (fragment != null && fragment instanceof NotifyDialogFragment) {
                notifyDialogFragment = (NotifyDialogFragment) fragment;
                fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            }
        }

        // restore hidden type2 dialog
        Set<Entry<Integer, NotifyAdTypeTwoDialog>> set = twoDialogMap.entrySet();
        // Mirrors dismissTwoDialogs: only floating ads still marked not hidden are shown again.
        Iterator<Entry<Integer, NotifyAdTypeTwoDialog>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Entry<Integer, NotifyAdTypeTwoDialog> entry = iterator.next();
            Integer itemId = entry.getKey();
            Boolean hidden = twoDialogHiddenMap.get(itemId);
            if (hidden != null && !hidden) {
                NotifyAdTypeTwoDialog phpDialog = entry.getValue();
                phpDialog.show();
            }
        }
    }

    private boolean canShowNotify(NotifyModel model) {
        // For show_role 1 with a recorded first-show time, the allowance renews after show_day
        // days. Example: show_day 3 and show_time 2, first shown 4 days ago, resets the count to 0
        // and allows; first shown 1 day ago with count 2 refuses. Every other case only compares
        // the stored count with show_time.
        boolean can = true;
        // 首次弹出时间
        long time = SharedPreferencesUtil.getLong(
                BeanManager.getInstance().getUserId(activity) + "notify_first_show_time",
                activity,
                0L);
        if (model.show_role == 1 && time > 0) { // 只提示show_day天的提醒
            // The cast to long comes before the multiplications, so for example 30 days gives
            // 2,592,000,000 ms without int overflow.
            long duration = (long) model.show_day * 24 * 60 * 60 * 1000;
            if ((System.currentTimeMillis() - time - duration) > 0) {
                // 每次开始提醒都清空弹窗show_times次数
                SharedPreferencesUtil.putInt(
                        BeanManager.getInstance().getUserId(activity) + "notify_show_at_times",
                        0, activity);
                can = true;
            } else { // show_times次提醒
                can = SharedPreferencesUtil.getInt(BeanManager.getInstance().getUserId(activity) + "notify_show_at_times",
                        activity, 0) >= model.show_time ? false : true;
            }
        } else { // 只提示show_times
            can = SharedPreferencesUtil.getInt(BeanManager.getInstance().getUserId(activity) + "notify_show_at_times",
                    activity, 0) >= model.show_time ? false : true;
        }
        return can;
    }

    private void showNotifyDialog(boolean isGuideShown) {
        // Tries the notice only after the guide was shown, when a cached config exists, and only
        // in the main or standalone app; all keys below start with the user id.
        NotifyModel data = getCachedNotifyModel();
        if (isGuideShown && data != null && (App.isMainApp() || AppUtils.isStandaloneApp())) {
            int userId = BeanManager.getInstance().getUserId(activity.getApplicationContext());
            // The per-day shown flag key ends in today's date key, so the flag starts unset on
            // each new day.
            String key = userId + "notify_show_at_days"
                    + CalendarUtil.formatDateKey(Calendar.getInstance());
            // 更新时间变化后，重置提醒弹窗次数
            if (data.updated_at != SharedPreferencesUtil.getLong(
                    userId + "notify_update_time",
                    activity.getApplicationContext(), 0L)) {
                // A changed updated_at means a new notice config: first-show time, show count and
                // today's flag are cleared before the new time is stored, so the new notice starts
                // with a full allowance.
                SharedPreferencesUtil.putLong(userId + "notify_first_show_time",
                        activity.getApplicationContext(), 0L);
                SharedPreferencesUtil.putInt(
                        userId + "notify_show_at_times", 0,
                        activity.getApplicationContext());
                // 清空弹窗
                SharedPreferencesUtil.putBoolean(activity.getApplicationContext(), key, false);
                // 保存更新时间
                SharedPreferencesUtil.putLong(userId + "notify_update_time",
                        activity.getApplicationContext(), data.updated_at);
            }
            // Also needs notices not switched off, the current time inside the config's start_at
            // and end_at range, no shown flag for today, and canShowNotify agreeing.
            if (!NotifyHelper.isNotifyClosed(activity)
                    && TimeUtils.isInRange(data.start_at, data.end_at)) {
                boolean isTodayShown = SharedPreferencesUtil.getBoolean(activity.getApplicationContext(), key, false);
                if (!isTodayShown && canShowNotify(data)) {
                    //已有dialog时直接显示
                    FragmentManager fm = activity.getFragmentManager();
                    // A fragment already held under notifyDialogTag is shown again instead of
                    // adding a second one.
                    Fragment fragment = fm.findFragmentByTag(notifyDialogTag);
                    if (fragment != null && fragment instanceof NotifyDialogFragment) {
                        notifyDialogFragment = (NotifyDialogFragment) fragment;
                        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
                        return;
                    }
                    notifyDialogFragment = new NotifyDialogFragment();
                    Bundle args = new Bundle();
                    // The model goes into the arguments bundle as a Serializable, which a
                    // recreated fragment can read back.
                    args.putSerializable("notify_model", data);
                    notifyDialogFragment.setArguments(args);
                    notifyDialogFragment.show(activity.getFragmentManager(),
                            notifyDialogTag);
                }
            }
        }
    }

    /**
     * 获取缓存的窗口数据
     */
    private NotifyModel getCachedNotifyModel() {
        // Parses the JSON in preference notice_open_config with Gson; an empty value gives null,
        // and a parse exception from fromJson is not caught here.
        NotifyModel model = null;
        String value = SharedPreferencesUtil.getString("notice_open_config", activity.getApplicationContext());
        if (!StringUtil.isEmpty(value)) {
            Gson gson = new Gson();
            model = gson.fromJson(
                    value,
                    NotifyModel.class);
        }
        return model;
    }

    private void showTypeOneAd(final Activity activity, boolean isGuideShown,
                               final TodaySaleNotifyModel model) {
        // Per-day block key; because it ends in today's date key, setting it blocks this ad only
        // until the date changes.
        final String showAdDialogIdKey = BeanManager.getInstance().getUserId(this.activity) + model.id + showAtDaysKey
                + CalendarUtil.formatDateKey(Calendar.getInstance());

        // Continues only when the current model has showings left, no ad was clicked in this
        // instance, the ad isn't blocked for today and was never clicked before; otherwise the
        // final else finishes the step.
        if (hasStyleOneRemaining() && !hasClickedAd && !SharedPreferencesUtil.getBoolean(this.activity, showAdDialogIdKey, false)
                && !SharedPreferencesUtil.getBoolean(this.activity, BeanManager.getInstance().getUserId(this.activity) + model.id + adIsClickedKey, false)) {

            // Type 7 also needs isNewMemberShowAllowed. If it refuses, the step ends as in the
            // outer else branch: counter step, completion report, then the notice dialog.
            if (model.type == 7 && (!isNewMemberShowAllowed() || hasClickedAd)) {
                int kun = SharedPreferencesUtil.getInt(
                        "home_dialog_background_task_number",
                        activity, 0);
                SharedPreferencesUtil.putInt("home_dialog_background_task_number",
                        kun - 1, activity);
                if (kun == 1) {
                    DialogManger.getInstance().showNext(); //dialog轮询结束，弹下一个
                }
                PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext())
                        .notifyAdDialogCompleted();
                showNotifyDialog(isGuideShown);
            } else {
                // The dialog is built once; later calls reuse it, and each ad shown sets its own
                // listener, so a click opens and records the ad that shows.
                if (this.oneDialog == null) {
                    // The display callback and the reset of oneDialogClicked happen only when the
                    // dialog is first built, not when it is reused.
                    if (onDisplayAdListener != null) {
                        onDisplayAdListener.onAdDisplayed(model.id);
                    }
                    oneDialogClicked = false;
                    this.oneDialog = new NotifyAdTypeOneDialog(activity,
                            getStyle());
                }
                    oneDialog.setAdNotifyOnClickListener(new AdNotifyOnClickListener() {
                        @Override
                        public void onAdStateChanged(boolean isHide) {
                            // A visible state (isHide false) counts as one showing: the id is
                            // appended to the shown-ids string and the style-one count goes up.
                            if (!isHide) {
                                // 如果未点广告才计算展示
                                String oldLastDialogIds = SharedPreferencesUtil.getString(BeanManager.getInstance().getUserId(TodaySaleNotifyAdController.this.activity) + typeOneDialogIdKey,
                                        TodaySaleNotifyAdController.this.activity);
                                SharedPreferencesUtil.putString(
                                        BeanManager.getInstance().getUserId(TodaySaleNotifyAdController.this.activity) + typeOneDialogIdKey,
                                        oldLastDialogIds + "_" + model.id + "_",
                                        TodaySaleNotifyAdController.this.activity);
                                recordStyleOneVisible(model);
                            }
                            // Completion is reported here only when the ad was not tapped, because
                            // onAdViewAttached sets oneDialogClicked first.
                            if (!oneDialogClicked) {//没点击
                                PresentUcoinPromptDataManager.getInstance(
                                        QuavolixFramework.getContext()).notifyAdDialogCompleted();
                            }
                            oneDialogClosed = true;
                        }

                        @Override
                        public void onAdClick(View v) {
                            // show_role 1 blocks the ad for the rest of today and counts a showing
                            // only when show_times is positive; show_role 2 appends the id and
                            // counts a showing; any other role only sets the two flags below.
                            if (model.show_role == 1) {
                                SharedPreferencesUtil.putBoolean(TodaySaleNotifyAdController.this.activity,
                                        showAdDialogIdKey, true); // 弹窗不再展示
                                if (model.show_times > 0) {
                                    recordStyleOneVisible(model);
                                }
                            } else if (model.show_role == 2) {
                                String oldLastDialogIds = SharedPreferencesUtil.getString(BeanManager.getInstance().getUserId(TodaySaleNotifyAdController.this.activity) + typeOneDialogIdKey,
                                        TodaySaleNotifyAdController.this.activity);
                                SharedPreferencesUtil.putString(BeanManager.getInstance().getUserId(TodaySaleNotifyAdController.this.activity) + typeOneDialogIdKey,
                                        oldLastDialogIds + "_" + model.id + "_", TodaySaleNotifyAdController.this.activity);
                                recordStyleOneVisible(model);
                            }
                            hasClickedAd = true;
                            oneDialogClosed = true;
                        }

                        @Override
                        public void onAdViewAttached(View v) {
                            // Acts as the tap path: it records the click statistics, then marks
                            // the ad as clicked and opens redirect_url.
                            oneDialogClicked = true;
                            MobclickAgent.onEvent(TodaySaleNotifyAdController.this.activity, "zxtm-djmbgg");
                            EcoStatisticsManager.getInstance().prepareModel("002");
                            Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
                            params.putAll(EcoStringUtils.parseJsonToSortedMap(model.redirect_url));
                            params.put("ad_id", String.valueOf(model.id));
                            EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("002", "014000", 0, params);
                            // A /sale/newMember link needs index.android.bundle under
                            // files/youzibuy. Without that file the method returns after the
                            // statistics, so the ad is not marked clicked and hasClickedAd stays
                            // unchanged.
                            if (model.redirect_url != null && model.redirect_url.contains("/sale/newMember") && !new File(activity.getFilesDir() + File.separator + "youzibuy" + File.separator + "index.android.bundle").exists()) {
                                return;
                            }
                            SharedPreferencesUtil.putBoolean(TodaySaleNotifyAdController.this.activity, BeanManager.getInstance().getUserId(TodaySaleNotifyAdController.this.activity) + model.id + adIsClickedKey, true);
                            EcoUriHelper.openUri(TodaySaleNotifyAdController.this.activity, model.redirect_url);
                            hasClickedAd = true;
                            oneDialogClosed = true;
                        }
                    });
                // Flags an ad as showing, fills the dialog and queues it with DialogManger rather
                // than showing it directly.
                PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext()).setAdShowing(true);
                this.oneDialog.showAd(model.picture, model.content);
                DialogManger.getInstance().addDialog(this.oneDialog, 10);
                //dialog处理完毕
                int kun = SharedPreferencesUtil.getInt(
                        "home_dialog_background_task_number",
                        activity, 0);
                // When this was the last pending task (counter 1), the next queued dialog is
                // requested after 3000 ms on the main looper. The counter itself is still
                // decremented right away.
                if (kun == 1) {//延迟3秒加载后续dialog
                    final Handler handler = new Handler(Looper.getMainLooper());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            DialogManger.getInstance().showNext();
                        }
                    };
                    handler.postDelayed(runnable, 3000);
                }
                --kun;
                SharedPreferencesUtil.putInt(
                        "home_dialog_background_task_number",
                        kun, activity);
            }
        } else { //dialog 处理完毕
            // Counter step as in showModels, then completion is reported and the notice dialog
            // gets its chance.
            int kun = SharedPreferencesUtil.getInt(
                    "home_dialog_background_task_number",
                    activity, 0);
            SharedPreferencesUtil.putInt("home_dialog_background_task_number",
                    kun - 1, activity);
            if (kun == 1) {
                DialogManger.getInstance().showNext(); //dialog轮询结束，弹下一个
            }
            PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext())
                    .notifyAdDialogCompleted();
            showNotifyDialog(isGuideShown);
        }
    }

    /**
     * 累加样式一弹窗的展示次数，首次展示时记录时间
     */
    public void recordStyleOneVisible(TodaySaleNotifyModel model) {
        // Reads the stored count rather than the field, so counts from earlier launches carry
        // over. On the first showing (stored 0) the current time is saved as the first-show time
        // that isNewMemberShowAllowed measures show_day from; a stored 2 simply becomes 3.
        styleOneVisibleCount = SharedPreferencesUtil.getInt(
                BeanManager.getInstance().getUserId(activity) + model.id + styleOneVisibleCountKey, activity,
                0);
        if (styleOneVisibleCount == 0) {
            SharedPreferencesUtil.putLong(
                    BeanManager.getInstance().getUserId(activity) + model.id + newMemberFirstShowTimeKey,
                    activity, System.currentTimeMillis());
        }
        styleOneVisibleCount += 1;
        SharedPreferencesUtil.putInt(
                BeanManager.getInstance().getUserId(activity) + model.id + styleOneVisibleCountKey, styleOneVisibleCount, activity);
    }

    private void showTypeTwoAd(final Activity activity,
                               final TodaySaleNotifyModel model) {
        // Same per-day block key as in showTypeOneAd; a show_role 1 click sets it and hides this
        // floating ad for the rest of today.
        final String showAdDialogIdKey = BeanManager.getInstance().getUserId(this.activity) + model.id + showAtDaysKey
                + CalendarUtil.formatDateKey(Calendar.getInstance());
        // Type 8 skips every limit and is always shown. Other floating ads need style-two showings
        // left, no block for today and no earlier click.
        if (model.type == 8 || (hasStyleTwoRemaining(model) &&
                !SharedPreferencesUtil.getBoolean(this.activity, showAdDialogIdKey, false) &&
                !SharedPreferencesUtil.getBoolean(this.activity, BeanManager.getInstance().getUserId(this.activity) + model.id + floatingAdIsClickedKey, false))) {
            final NotifyAdTypeTwoDialog dialog = new NotifyAdTypeTwoDialog(
                    activity, model.picture, model.position);
            // Registered as not hidden before it is shown, so dismissTwoDialogs and restoreDialogs
            // act on it.
            twoDialogMap.put(model.id, dialog);
            twoDialogHiddenMap.put(model.id, false);
            dialog.setAdNotifyOnClickListener(new AdNotifyOnClickListener() {
                @Override
                public void onAdStateChanged(boolean isHide) {
                }

                @Override
                public void onAdClick(View v) {
                    // show_role 2 is the only case that counts a style-two showing, and it counts
                    // on click; show_role 1 only blocks the ad for today.
                    if (model.show_role == 1) {
                        SharedPreferencesUtil.putBoolean(
                                TodaySaleNotifyAdController.this.activity, showAdDialogIdKey,
                                true); // 悬浮框不在展示
                    } else if (model.show_role == 2) {
                        String oldLastDialogIds = SharedPreferencesUtil.getString(BeanManager.getInstance().getUserId(TodaySaleNotifyAdController.this.activity)
                                        + typeTwoDialogIdKey,
                                TodaySaleNotifyAdController.this.activity);
                        SharedPreferencesUtil.putString(BeanManager.getInstance().getUserId(TodaySaleNotifyAdController.this.activity)
                                        + typeTwoDialogIdKey,
                                oldLastDialogIds + "_" + model.id + "_",
                                TodaySaleNotifyAdController.this.activity);

                        TodaySaleNotifyAdController.this.styleTwoVisibleCount = SharedPreferencesUtil.getInt(
                                BeanManager.getInstance().getUserId(TodaySaleNotifyAdController.this.activity)
                                        + model.id + styleTwoVisibleCountKey,
                                TodaySaleNotifyAdController.this.activity, 0);
                        TodaySaleNotifyAdController.this.styleTwoVisibleCount += 1;
                        SharedPreferencesUtil.putInt(
                                BeanManager.getInstance().getUserId(TodaySaleNotifyAdController.this.activity)
                                        + model.id + styleTwoVisibleCountKey,
                                TodaySaleNotifyAdController.this.styleTwoVisibleCount,
                                TodaySaleNotifyAdController.this.activity);
                    }
                    // Once marked hidden, this ad is skipped by dismissTwoDialogs and
                    // restoreDialogs.
                    twoDialogHiddenMap.put(model.id, true);
                }

                @Override
                public void onAdViewAttached(View v) {
                    MobclickAgent.onEvent(TodaySaleNotifyAdController.this.activity, "zxtm-djxfgg");
                    Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
                    params.putAll(EcoStringUtils.parseJsonToSortedMap(model.redirect_url));
                    params.put("ad_id", String.valueOf(model.id));
                    EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("002", "011000", 0, params);
                    // Same new-member bundle check as the dialog ad; on this early return the ad
                    // stays not hidden and is not marked clicked.
                    if (model.redirect_url != null && model.redirect_url.contains("/sale/newMember") && !new File(activity.getFilesDir() + File.separator + "youzibuy" + File.separator + "index.android.bundle").exists()) {
                        return;
                    }
                    SharedPreferencesUtil.putBoolean(TodaySaleNotifyAdController.this.activity, BeanManager.getInstance().getUserId(TodaySaleNotifyAdController.this.activity) + model.id + floatingAdIsClickedKey, true);
                    EcoUriHelper.openUri(TodaySaleNotifyAdController.this.activity,
                            model.redirect_url);
                    twoDialogHiddenMap.put(model.id, true);
                }
            });
            dialog.showAd(model.picture, model.position);
        }
    }

    /**
     * 首次展示后超过show_day天则重新计数，否则看展示次数是否达到show_times
     */
    private boolean isNewMemberShowAllowed() {
        // Reads currentNotifyModel. A missing or expired model gives false, and no recorded
        // first-show time allows. After more than show_day days the first-show time moves to now
        // and the count resets, which starts a new window. Example: show_day 7 and show_times 3,
        // first shown 8 days ago with count 3, resets and allows; first shown 2 days ago with
        // count 3 refuses.
        boolean can = true;
        if (this.currentNotifyModel != null && !TimeUtils.isExpired(this.currentNotifyModel.end_at)) { // 新人常见大促没过期
            // 首次弹出时间
            long time = SharedPreferencesUtil.getLong(BeanManager.getInstance().getUserId(activity) + currentNotifyModel.id + newMemberFirstShowTimeKey,
                    activity, 0L);
            if (time > 0) { // 只提示show_day天的提醒
                // Same long arithmetic as in canShowNotify: one day is 86,400,000 ms.
                long duration = (long) currentNotifyModel.show_day * 24 * 60 * 60 * 1000;
                if ((System.currentTimeMillis() - time - duration) > 0) {
                    // 每次开始提醒都清空弹窗show_times次数
                    SharedPreferencesUtil.putLong(BeanManager.getInstance().getUserId(activity) + currentNotifyModel.id + newMemberFirstShowTimeKey,
                            activity, System.currentTimeMillis());
                    SharedPreferencesUtil.putInt(BeanManager.getInstance().getUserId(activity) + currentNotifyModel.id + styleOneVisibleCountKey,
                            0, activity);
                    can = true;
                } else { // show_times次提醒
                    can = SharedPreferencesUtil.getInt(BeanManager.getInstance().getUserId(activity) + currentNotifyModel.id + styleOneVisibleCountKey, activity, 0) >= currentNotifyModel.show_times ? false
                            : true;
                }
            }
        } else { // 新人常见大促已经过期
            can = false;
        }
        return can;
    }

    /**
     * 是否有剩余的显示1次数
     */
    private boolean hasStyleOneRemaining() {
        // False for a null or expired current model; otherwise true while the stored style-one
        // count is below show_times, so count 2 with show_times 3 allows one more.
        return this.currentNotifyModel != null
                && !TimeUtils.isExpired(this.currentNotifyModel.end_at)
                && SharedPreferencesUtil.getInt(BeanManager.getInstance().getUserId(activity) + currentNotifyModel.id + styleOneVisibleCountKey,
                activity, 0) < currentNotifyModel.show_times;
    }

    /**
     * 是否有剩余的显示2次数
     */
    private boolean hasStyleTwoRemaining(TodaySaleNotifyModel model) {
        // Same check for one floating ad using the style-two counter; show_times 0 never allows,
        // though type 8 skips this check in showTypeTwoAd.
        return model != null && !TimeUtils.isExpired(model.end_at)
                && SharedPreferencesUtil.getInt(BeanManager.getInstance().getUserId(activity) + model.id + styleTwoVisibleCountKey,
                activity, 0) < model.show_times;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public OnDisplayAdListener getOnDisplayAdListener() {
        return onDisplayAdListener;
    }

    public void setOnDisplayAdListener(
            OnDisplayAdListener onDisplayAdListener) {
        this.onDisplayAdListener = onDisplayAdListener;
    }

    /**
     * Called once, when the type-one dialog is first built, with the id of the ad being shown.
     */
    public static interface OnDisplayAdListener {
        public void onAdDisplayed(long adId);
    }
}
