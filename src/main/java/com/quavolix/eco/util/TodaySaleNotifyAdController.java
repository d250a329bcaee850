/*
 * Decides when to show the today-sale notification dialogs: a one-time new-spec dialog and two
 * kinds of bubble ads, picked by model type 1 and type 2. While the new-spec dialog can still be
 * shown, incoming ad models are only stored. showPendingAds then displays them after that dialog
 * has been dismissed. Each bubble type is capped by a per-user counter in Pref, compared against
 * the model's show_time, and closing, auto-dismissing or tapping an ad updates that counter. The
 * new-spec limit is one global Pref value, and EventBus messages tell other screens to hold back
 * or resume the version-update and H5 prompts.
 */
package com.quavolix.eco.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.eco.event.AnchorNewSpecEventMessage;
import com.quavolix.eco.event.ShowH5EventMessage;
import com.quavolix.eco.event.ShowVersionUpdateEventMessage;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.TodaySaleItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleNotifyModel;
import com.quavolix.eco.view.AdNotifyOnClickListener;
import com.quavolix.eco.view.NewSpecDailog;
import com.quavolix.eco.view.NotifyAdTypeOneDialog;
import com.quavolix.eco.view.NotifyAdTypeTwoDialog;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <p/>描述：今日特卖的通知广告控制类
 */
public class TodaySaleNotifyAdController {

    /**
     * Host activity used to build the dialogs, to read and write Pref, and to get the user id that
     * prefixes every per-user key.
     */
    Activity activity;
    /**
     * Latest type-1 and type-2 models. The dialog listeners read these fields when a click
     * happens, so they act on the most recently stored model, not the one stored when the dialog
     * was built.
     */
    TodaySaleNotifyModel styleOneModel;
    TodaySaleNotifyModel styleTwoModel;

    /**
     * The two visible-count keys are prefixed with the user id, so each user has separate
     * counters. newSpecShowTimesKey is used without a prefix and is shared by every user on the
     * device.
     */
    public static final String styleOneVisibleCountKey = "style_one_visible_count";
    public static final String styleTwoVisibleCountKey = "style_two_visible_count";
    public static final String newSpecShowTimesKey = "new_spec_show_times";
    /**
     * Per-user keys for a growing string of ad ids; each close or counted dismissal appends "_" +
     * id + "_" to it.
     */
    private final String styleOneDialogIdKey = "prefs_key_typenoe_dlg_id";
    private final String styleTwoDialogIdKey = "prefs_key_typetwo_dlg_id";

    /**
     * Working copies only: each is reloaded from Pref just before it is incremented, so the stored
     * value stays authoritative.
     */
    int styleOneShownCount = 0;
    int styleTwoShownCount = 0;
    /**
     * Static, so a click recorded by one controller instance blocks that bubble type in every
     * instance while the process lives, unless setTypeTwoClicked resets the type-2 flag.
     */
    static boolean typeTwoClicked = false;
    static boolean typeOneClicked = false;

    /**
     * Built lazily on the first show and reused for all later shows.
     */
    private NotifyAdTypeOneDialog styleOneDialog = null;
    private NotifyAdTypeTwoDialog styleTwoDialog = null;
    private NewSpecDailog newSpecDialog = null;

    /**
     * True from showing the new-spec dialog until its dismiss callback runs; showPendingAds
     * returns early while it is set.
     */
    private boolean newSpecShown = false;
    private TodaySaleItemModel newSpecItem;

    /**
     * Keeps showNotifyAds from posting the version-update request more than once per controller.
     */
    private boolean versionUpdateSent = false;

    public TodaySaleNotifyAdController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 展示 新spec
     */
    public void showNewSpec(TodaySaleItemModel item) {
        // Stored before the check because canShowNewSpec needs a non-null item; refreshNewSpec
        // replays this stored item later.
        newSpecItem = item;
        if (canShowNewSpec()) {
            if (newSpecDialog == null) {
                newSpecDialog = new NewSpecDailog(activity);
                newSpecDialog.setAdClickListener(new AdNotifyOnClickListener() {
                    @Override
                    public void onCloseClick(View view) {
                    }

                    @Override
                    public void onContentClick(View view) {
                    }

                    @Override
                    public void onDismiss(boolean isUserDimiss) {
                        // On dismissal this announces that the new spec was seen and writes 1, so
                        // canShowNewSpec and hasNoNewSpecShown return false from then on; clearing
                        // newSpecShown lets showPendingAds run again.
                        EventBus.getDefault().post(new AnchorNewSpecEventMessage(true));

                        Pref.saveInt(newSpecShowTimesKey, 1, activity);
                        newSpecShown = false;
                    }

                });
            }

            // Set before showing so that showPendingAds calls made while the dialog is visible are
            // held back.
            newSpecShown = true;
            // Shop type 1 selects the first price label and any other value selects the second;
            // only vip_price goes through EcoUtil.subZeroAndDot, while original_price is shown as
            // is.
            newSpecDialog.showDialog(
                    newSpecItem.picture,
                    newSpecItem.name,
                    "￥" + EcoUtil.subZeroAndDot(newSpecItem.vip_price),
                    newSpecItem.item_shop_type == 1 ? "淘宝售价 ￥" + newSpecItem.original_price : "天猫售价 ￥"
                            + newSpecItem.original_price
                    , newSpecItem.sttag_text
            );

            // While the new-spec dialog is up, the version-update prompt is told not to show and
            // the H5 prompt is hidden; the H5 message is sticky, so subscribers that register
            // later still receive it.
            EventBus.getDefault().post(new ShowVersionUpdateEventMessage(false));
            EventBus.getDefault().postSticky(new ShowH5EventMessage(false));
        }
    }

    /**
     * 把不同类型的Ad model分开
     */
    public void classifyModels(List<TodaySaleNotifyModel> models) {
        // Unlike showNotifyAds, this loop does not stop at a match, so the last model of each type
        // wins; types other than 1 and 2 are ignored.
        for (TodaySaleNotifyModel model : models) {
            if (model.type == 2) {
                styleTwoModel = model;
            } else if (model.type == 1) {
                styleOneModel = model;
            }
        }
    }

    /**
     * 展示气泡广告，并把 ad model 存起来以延时展示
     */
    public void showNotifyAds(List<TodaySaleNotifyModel> models) {
        if (models == null || models.size() == 0)
            return;

        // New spec still pending: models are only stored, and showPendingAds shows them after the
        // new-spec dialog is dismissed.
        if (canShowNewSpec()) {
            classifyModels(models);
        } else {
            // Type 2 is handled before type 1, each with the first matching model in the list; a
            // type with no match keeps any model stored earlier.
            for (TodaySaleNotifyModel model : models) {
                if (model.type == 2) {
                    styleTwoModel = model;
                    showStyleTwoDialog(activity, model.picture, model.position);
                    break;
                }
            }

            for (TodaySaleNotifyModel model : models) {
                if (model.type == 1) {
                    styleOneModel = model;
                    showStyleOneDialog(activity, model.picture, model.content);
                    break;
                }
            }

            if (!versionUpdateSent) {
                versionUpdateSent = true;
                EventBus.getDefault().post(new ShowVersionUpdateEventMessage(true));
            }
        }

    }

    /**
     * 展示之前没有展示的气泡广告
     */
    public void showPendingAds() {
        // Stays blocked while the new spec dialog is showing, until it is dismissed.
        if (newSpecShown)
            return;
        // Each call still goes through the show_time limit and click flags inside the show
        // methods, so a type that reached its limit or was clicked stays hidden.
        if (styleTwoModel != null) {
            showStyleTwoDialog(activity, styleTwoModel.picture, styleTwoModel.position);
        }
        if (styleOneModel != null) {
            showStyleOneDialog(activity, styleOneModel.picture, styleOneModel.content);
        }
    }

    /**
     * 重新显示新spec
     */
    public void refreshNewSpec() {
        if (newSpecItem != null) {
            showNewSpec(newSpecItem);
        }

    }

    /**
     * 主动关闭 新Spec dialog
     */
    public void dismissNewSpec() {
        // Null until showNewSpec has built the dialog once.
        if (newSpecDialog != null)
            newSpecDialog.dismiss();
    }

    /**
     * 主动关闭 气泡Type One dialog
     */
    public void dismissStyleOneDialog() {
        if (styleOneDialog != null)
            styleOneDialog.dismiss();
    }

    /**
     * 主动关闭 气泡TypeTwo dialog
     */
    public void dismissStyleTwoDialog() {
        if (styleTwoDialog != null)
            styleTwoDialog.dismiss();
    }

    /**
     * Returns early when there is no type-1 model, its counter has reached show_time, or a type-1
     * ad was clicked in this process. The listener is attached only when the dialog is first
     * built, so it keeps the activity passed on that first call.
     */
    private void showStyleOneDialog(final Activity activity, final String imgUrl, final String content) {
        if (!canShowStyleOne() || typeOneClicked)
            return;

        if (styleOneDialog == null) {
            styleOneDialog = new NotifyAdTypeOneDialog(activity);
            styleOneDialog.setAdClickListener(new AdNotifyOnClickListener() {
                @Override
                public void onCloseClick(View view) {
                    // Closing records the id and adds one to the counter. Example: show_time 3 and
                    // a stored count of 2 gives 3, and canShowStyleOne then tests 3 < 3 and
                    // refuses further shows.
                    MobclickAgent.onEvent(TodaySaleNotifyAdController.this.activity, "zxtm-djmbgg");
                    String text = Pref.getString(BeanManager.getUtilSaver().getUserId(activity) + styleOneDialogIdKey, activity);
                    Pref.saveString(BeanManager.getUtilSaver().getUserId(activity) + styleOneDialogIdKey, text + "_" + styleOneModel.id + "_", activity);

                    styleOneShownCount = Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + styleOneVisibleCountKey, activity, 0);
                    styleOneShownCount++;
                    Pref.saveInt(BeanManager.getUtilSaver().getUserId(activity) + styleOneVisibleCountKey, styleOneShownCount, activity);

                    typeOneClicked = true;
                }

                @Override
                public void onContentClick(View view) {
                    MobclickAgent.onEvent(TodaySaleNotifyAdController.this.activity, "zxtm-djmbgg");
                    AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode("014000").setPosition(0).setPathCode("" + styleOneModel.link_type).withLinkParam(styleOneModel.link_type + ";" + styleOneModel.link_value).build());

                    // Integer.MAX_VALUE is never below an int show_time, so after one content tap
                    // this user never gets a type-1 bubble again.
                    Pref.saveInt(BeanManager.getUtilSaver().getUserId(activity) + styleOneVisibleCountKey, Integer.MAX_VALUE, activity);

                    EcoController.getInstance(activity).reportShopEvent(activity, styleOneModel.link_type,
                            styleOneModel.link_value, "", styleOneModel.redirect_type, styleOneModel.redirect_url,
                            styleOneModel.shop_type, styleOneModel.activity_id);
                    typeOneClicked = true;
                }

                @Override
                public void onDismiss(boolean isUserDimiss) {
                    if (!isUserDimiss) { //自动消失的也计算在已经展示过的内
                        String text = Pref.getString(BeanManager.getUtilSaver().getUserId(activity) + styleOneDialogIdKey, activity);
                        Pref.saveString(BeanManager.getUtilSaver().getUserId(activity) + styleOneDialogIdKey, text + "_" + styleOneModel.id + "_", activity);

                        styleOneShownCount = Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + styleOneVisibleCountKey, activity, 0);
                        styleOneShownCount++;
                        Pref.saveInt(BeanManager.getUtilSaver().getUserId(activity) + styleOneVisibleCountKey, styleOneShownCount, activity);
                    }

                }

            });
        }

        styleOneDialog.showDialog(imgUrl, content);

    }

    /**
     * Same gating as type 1. The dialog is constructed with the image and position of the first
     * call, and every later call passes the current ones to showDialog.
     */
    private void showStyleTwoDialog(final Activity activity, final String imgUrl, final int position) {
        if (!canShowStyleTwo() || typeTwoClicked)
            return;

        if (styleTwoDialog == null) {
            styleTwoDialog = new NotifyAdTypeTwoDialog(activity, imgUrl, position);
            styleTwoDialog.setAdClickListener(new AdNotifyOnClickListener() {
                @Override
                public void onCloseClick(View view) {
                    MobclickAgent.onEvent(TodaySaleNotifyAdController.this.activity, "zxtm-djxfgg");
                    String text = Pref.getString(BeanManager.getUtilSaver().getUserId(activity) + styleTwoDialogIdKey, activity);
                    Pref.saveString(BeanManager.getUtilSaver().getUserId(activity) + styleTwoDialogIdKey, text + "_" + styleTwoModel.id + "_", activity);

                    styleTwoShownCount = Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + styleTwoVisibleCountKey, activity, 0);
                    styleTwoShownCount++;
                    Pref.saveInt(BeanManager.getUtilSaver().getUserId(activity) + styleTwoVisibleCountKey, styleTwoShownCount, activity);

                    typeTwoClicked = true;
                }

                @Override
                public void onContentClick(View view) {
                    MobclickAgent.onEvent(TodaySaleNotifyAdController.this.activity, "zxtm-djxfgg");
                    AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode("011000").setPosition(0).setPathCode("" + styleTwoModel.link_type).withLinkParam(styleTwoModel.link_type + ";" + styleTwoModel.link_value).build());

                    // Same Integer.MAX_VALUE cap as type 1, which blocks type-2 bubbles for this
                    // user from now on.
                    Pref.saveInt(BeanManager.getUtilSaver().getUserId(activity) + styleTwoVisibleCountKey, Integer.MAX_VALUE, activity);

                    EcoController.getInstance(activity).reportShopEvent(activity, styleTwoModel.link_type,
                            styleTwoModel.link_value, "", styleTwoModel.redirect_type, styleTwoModel.redirect_url,
                            styleTwoModel.shop_type, styleTwoModel.activity_id);

                    typeTwoClicked = false;
                }

                @Override
                public void onDismiss(boolean isUserDimiss) {
                }

            });
        }

        styleTwoDialog.showDialog(imgUrl, position);
    }

    private boolean canShowStyleOne() {
        // Example: stored count 0 with show_time 2 gives true; a null model gives false without
        // reading Pref.
        return styleOneModel != null && Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + styleOneVisibleCountKey, activity, 0) < styleOneModel.show_time;
    }

    private boolean canShowStyleTwo() {
        return styleTwoModel != null && Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + styleTwoVisibleCountKey, activity, 0) < styleTwoModel.show_time;
    }

    private boolean canShowNewSpec() {
        // Needs the global value still at 0 and an item from showNewSpec. Before showNewSpec has
        // been called this is false, so showNotifyAds shows the bubbles at once.
        return Pref.getInt(newSpecShowTimesKey, activity, 0) == 0 && newSpecItem != null;
    }

    public static boolean hasNoNewSpecShown(Context context) {
        // Static form of the same Pref check without the item test, usable without a controller
        // instance.
        return Pref.getInt(newSpecShowTimesKey, context, 0) == 0;
    }

    public boolean isTypeTwoClicked() {
        return typeTwoClicked;
    }

    /**
     * Writes the static flag, so the change applies to every controller instance.
     */
    public void setTypeTwoClicked(boolean typeTwoClicked) {
        TodaySaleNotifyAdController.typeTwoClicked = typeTwoClicked;
    }


}
