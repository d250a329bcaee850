/*
 * Shows promotional notices from a list of notice models as up to two dialogs on an activity: a
 * small floating image that takes no focus (any type other than 1) and a fuller popup with image
 * and text (type 1). showNotify builds both dialogs, type two first, and showDialogs then shows
 * whichever exist and posts a ShowVersionUpdateEventMessage once per instance; restoreDialogs and
 * the hide/show helpers reuse the stored dialogs later. Per-user preference counters, keyed by
 * user id plus a constant suffix, cap how often each style appears: the close button adds one,
 * while tapping the content stores Integer.MAX_VALUE so that style is not built again. The
 * dismissed flags, also settable from outside, stop further building within this instance. A
 * separate one-shot dialog with an arrow is shown by showZhuanxiangDialog.
 */
package com.quavolix.eco.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.eco.R;
import com.quavolix.eco.event.ShowVersionUpdateEventMessage;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.TodaySaleItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleNotifyModel;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日特卖弹出公告view
 */
@Deprecated
public class TodaySaleNotifyADView {

    /**
     * Suffixes appended to the user id to form per-user preference keys counting how often each
     * style was closed; showNotify compares the stored value with a model's show_time.
     */
    public static final String STYLE_ONE_VISIBLE_COUNT = "style_one_visible_count";
    public static final String STYLE_TWO_VISIBLE_COUNT = "style_two_visible_count";
    /**
     * The dialogs currently built for each style; null before any build, after a click handler
     * closes them, or (for dialogOne) when oneDismissed blocked the build.
     */
    Dialog dialogTwo;
    Dialog dialogOne;
    /**
     * Once true, the matching build method creates nothing; set by the dialogs' click handlers or
     * from outside through the setters.
     */
    boolean oneDismissed = false;
    boolean twoDismissed = false;
    /**
     * Working copies of the stored counters, read, incremented and written back in the close
     * handlers.
     */
    int oneVisibleCount = 0;
    int twoVisibleCount = 0;
    /**
     * Set from computeOffset on each showNotify call that gets past the new-spec branch.
     */
    int offset;
    /**
     * Guards the ShowVersionUpdateEventMessage(true) post so it goes out at most once per
     * instance.
     */
    private boolean eventSent = false;
    /**
     * The show_time of the last model of each style seen by showNotify; restoreDialogs compares
     * the stored counters against these.
     */
    private int oneShowTimes = 0;
    private int twoShowTimes = 0;
    private WindowManager windowManager;
    /**
     * Kept so restoreDialogs can rerun showNotify with the same input; stays null until showNotify
     * gets past the new-spec branch, and a rerun with null does nothing.
     */
    private List<TodaySaleNotifyModel> notifyModels = null;
    private TodaySaleItemModel itemModel = null;
    /**
     * Suffixes for per-user strings that collect clicked notice ids, each wrapped as "_" + id +
     * "_".
     */
    private final String typeOneDialogIdKey = "prefs_key_typenoe_dlg_id";
    private final String typeTwoDialogIdKey = "prefs_key_typetwo_dlg_id";
    /**
     * Per-user boolean key marking that showZhuanxiangDialog has already run.
     */
    private final String zhuanxiangDialogKey = "has_show_zhuanxiang_dlg";
    /**
     * Per-user counter checked by showNotify; while it reads 0 and an item model is given, no
     * notice dialog is built.
     */
    public static final String NEW_SPEC_SHOW_TIMES = "new_spec_show_times";

    /**
     * 类型2，图片显示位置
     * 1 : 右侧居中
     * 2 : 右下角
     * 3 : 底部居中
     */
    public static final int POSITION_RIGHT = 1;
    /**
     * Any other value, including 3, falls through to the bottom-centre placement in
     * showTypeTwoDialog.
     */
    public static final int POSITION_BOTTOM_RIGHT = 2;
    public static final int POSITION_BOTTOM = 3;

    /**
     * Null models does nothing. Otherwise it either takes the new-spec branch or builds the
     * dialogs of both styles and shows them together.
     */
    public void showNotify(Activity activity, List<TodaySaleNotifyModel> models, TodaySaleItemModel itemModel) {
        if (models != null) {
            // The new-spec branch stores the item, runs handleNewSpec, posts
            // ShowVersionUpdateEventMessage(false) and returns, so no notice is built and
            // notifyModels keeps its old value.
            if (itemModel != null && Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + NEW_SPEC_SHOW_TIMES, activity, 0) == 0) {
                this.itemModel = itemModel;
                handleNewSpec(activity);
                EventBus.getDefault().post(new ShowVersionUpdateEventMessage(false));
                return;
            }
            this.notifyModels = models;
            this.itemModel = itemModel;
            offset = computeOffset(activity);
            List<TodaySaleNotifyModel> modelsOne = new ArrayList<>();
            //先显示类型2，再显示类型1
            for (int i = 0; i < models.size(); i++) {
                // Type-1 models are set aside for the second loop; every other type builds a
                // type-two dialog at once, and because each build replaces dialogTwo only the last
                // qualifying model remains.
                TodaySaleNotifyModel notifyModel = models.get(i);
                if (notifyModel.type == 1) {
                    modelsOne.add(notifyModel);
                } else {
                    // Recorded even when the count check below fails, so twoShowTimes ends up as
                    // the last non-type-1 model's show_time.
                    twoShowTimes = notifyModel.show_time;
                    // Example: a stored count of 2 with show_time 3 builds the dialog; a stored
                    // Integer.MAX_VALUE never passes.
                    if (Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_TWO_VISIBLE_COUNT, activity, 0) < notifyModel.show_time) {
                        showTypeTwoDialog(activity, notifyModel, DeviceUtils.getScreenWidth(activity), 100, notifyModel.position);
                    }
                }
            }
            // Same rule for type one: each build replaces dialogOne, so the last qualifying model
            // wins. The type check repeats the filter above and always holds here.
            for (int i = 0; i < modelsOne.size(); i++) {
                TodaySaleNotifyModel notifyModel = modelsOne.get(i);
                if (notifyModel.type == 1) {
                    oneShowTimes = notifyModel.show_time;
                    // 显示次数小于设置的次数
                    if (Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_ONE_VISIBLE_COUNT, activity, 0) < notifyModel.show_time) {
                        showTypeOneDialog(activity, notifyModel, DeviceUtils.getScreenWidth(activity), 100, notifyModel.content);
                    }
                }
            }
            // The loops above only build dialogs; this is where they become visible.
            showDialogs();
        }
    }

    /**
     * 显示弹出对话框
     */
    private void showDialogs() {
        if (dialogTwo != null) {
            dialogTwo.show();
        }

        if (dialogOne != null) {
            dialogOne.show();
        }
        // Later calls through showNotify show the dialogs again without posting the message a
        // second time.
        if (!eventSent) {
            eventSent = true;
            EventBus.getDefault().post(new ShowVersionUpdateEventMessage(true));
        }
    }

    /**
     * 恢复对话框
     */
    public void restoreDialogs(Activity activity) {
        // If either dialog is missing (never built, closed by a click handler, or blocked), the
        // whole flow reruns from the stored models, rebuilding only what the counters and
        // dismissed flags still allow. When both exist, each is reshown only while its stored
        // counter stays below the recorded show_time.
        if (dialogTwo == null || dialogOne == null) {
            showNotify(activity, this.notifyModels, this.itemModel);
            return;
        }
        int tmp = Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_TWO_VISIBLE_COUNT, activity, 0);
        if (tmp < twoShowTimes && dialogTwo != null) {
            dialogTwo.show();
        }
        tmp = Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_ONE_VISIBLE_COUNT, activity, 0);
        if (tmp < oneShowTimes && dialogOne != null) {
            dialogOne.show();
        }
    }

    /**
     * Builds one type-two dialog per placement from a fixed picture; each build dismisses the
     * previous one, so only the bottom-centre dialog remains, and none is shown here.
     */
    public void showDemo(Activity activity) {
        TodaySaleNotifyModel notifyModel = new TodaySaleNotifyModel();
        notifyModel.picture = "http://img.example/558a6acd9d732_640_220.png";
        showTypeTwoDialog(activity, notifyModel, DeviceUtils.getScreenWidth(activity), 100, 1);
        showTypeTwoDialog(activity, notifyModel, DeviceUtils.getScreenWidth(activity), 100, 2);
        showTypeTwoDialog(activity, notifyModel, DeviceUtils.getScreenWidth(activity), 100, 3);
    }

    /**
     * Height in pixels derived from screen width: a ninth of it, or a sixth when a skin package
     * other than the app's own is set, scaled by 90/120, plus one line of the extra-small text
     * size and 2dp. Example: a 1080px screen without a skin gives 120, then 90, plus text height
     * and 2dp.
     */
    private int computeOffset(Activity activity) {
        String pkgName = BeanManager.getUtilSaver().getSkinPackageName(activity);
        int offset = DeviceUtils.getScreenWidth(activity) / 9;
        if (!StringUtil.isEmptyOrNull(pkgName) && !pkgName.equals(activity.getPackageName())) {
            offset = DeviceUtils.getScreenWidth(activity) / 6;
        }
        return offset * 90 / 120 + StringUtil.getTextHeight(activity.getResources().getDimension(R.dimen.text_size_xxs_more)) + DeviceUtils.dip2px(activity, 2);
    }

    /**
     * hide keeps the Dialog object, so showDialogTwo can bring back the same dialog; exceptions
     * are printed and dropped.
     */
    public void hideDialogTwo() {
        try {
            if (dialogTwo != null && dialogTwo.isShowing()) {
                dialogTwo.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored type-two dialog without checking its counter; does nothing when it is null.
     */
    public void showDialogTwo() {
        try {
            if (dialogTwo != null) {
                dialogTwo.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示类型2 对话框
     *
     * @param activity
     * @param notifyModel
     * @param defaultWidth
     * @param height
     */
    private void showTypeTwoDialog(final Activity activity, final TodaySaleNotifyModel notifyModel, int defaultWidth, int height, int position) {
        // Builds but does not show the type-two dialog; an exception is printed and leaves
        // dialogTwo as far as the build got.
        try {
            // 外部已经隐藏，则不再显示
            if (twoDismissed) {
                return;
            }
            // 公告view的总view
            final View view = View.inflate(activity, R.layout.layout_pop_ad_type2, null);
            // Any earlier dialog, showing or hidden, is dismissed here before the new Dialog
            // replaces it.
            if (dialogTwo != null) {
                dialogTwo.dismiss();
                dialogTwo = null;
            }
            MobclickAgent.onEvent(activity, "zxtm-xfgg");
            dialogTwo = new Dialog(activity, R.style.PopADdialogStyle);
            ImageView image_btn = (ImageView) view.findViewById(R.id.image_btn);
            LoaderImageView loader_image = (LoaderImageView) view.findViewById(R.id.loader_image);
            // The two values from getImageSize are taken as width and height. With a 1080px screen
            // (minimum 360): 2000x500 becomes 1080x270, 200x100 widens to 360x180, 600x300 stays
            // 600x300. Without a size, the height is 100dp and the width is defaultWidth.
            int width = DeviceUtils.getScreenWidth(activity);
            //最小宽度为屏幕宽度的1/3
            int minWidth = width / 3;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loader_image.getLayoutParams();
            int[] size = BitmapUtil.getImageSize(notifyModel.picture);
            if (size != null && size.length == 2) {
                if (size[0] > width) {
                    height = size[1] * width / size[0];
                } else if (size[0] < minWidth) {
                    width = minWidth;
                    height = size[1] * width / size[0];
                } else {
                    width = size[0];
                    height = size[1];
                }
                params.height = height;

            } else {
                height = DeviceUtils.dip2px(activity, 100);
                params.height = height;
                width = defaultWidth;
            }

            params.width = width;
            // The new params are applied before loading, and the loader is given the same final
            // width and height.
            loader_image.requestLayout();
            if (!StringUtil.isEmptyOrNull(notifyModel.picture)) {
                ImageLoader.getInstance().displayImage(activity, loader_image, notifyModel.picture, R.color.black_i, R.color.black_i, R.color.black_i,
                        R.color.black_i, false, width, params.height, null);
            }
            Window window = dialogTwo.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window is sized exactly to the image and is not focusable, so key input stays
            // with the activity underneath.
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(params.width, params.height, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // window显示方式，右下角
            if (position == POSITION_BOTTOM_RIGHT) {
                windowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                windowParams.x = 0;
                // Sits at the right edge, 50dp above the bottom.
                windowParams.y = DeviceUtils.dip2px(activity, 50);
            }
            // 右中位置
            else if (position == POSITION_RIGHT) {
                // Only gravity is set here, leaving x and y at zero.
                windowParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            }
            // 底部左右居中
            else {
                windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                windowParams.x = 0;
                windowParams.y = DeviceUtils.dip2px(activity, 50);
            }
            // Close button: records the id, adds one to the per-user type-two counter, blocks
            // further type-two builds in this instance and drops the dialog, so a later instance
            // may show the notice again until the counter reaches show_time.
            image_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击过直接不显示
                    String ids = Pref.getString(BeanManager.getUtilSaver().getUserId(activity) + typeTwoDialogIdKey, activity);
                    // Appends "_" + id + "_" to the stored string; after ids 7 and 9 it ends with
                    // "_7__9_".
                    Pref.saveString(BeanManager.getUtilSaver().getUserId(activity) + typeTwoDialogIdKey, ids + "_" + notifyModel.id + "_", activity);
                    MobclickAgent.onEvent(activity, "zxtm-djxfgg");
                    twoVisibleCount = Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_TWO_VISIBLE_COUNT, activity, 0);
                    twoVisibleCount++;
                    Pref.saveInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_TWO_VISIBLE_COUNT, twoVisibleCount, activity);
                    twoDismissed = true;
                    view.setVisibility(View.GONE);
                    dialogTwo.dismiss();
                    dialogTwo = null;
                }
            });

            // Tapping the image reports statistics and the shop event for the notice's link, then
            // stores Integer.MAX_VALUE as the counter so every later show_time check fails.
            loader_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击过直接不显示
                    String ids = Pref.getString(BeanManager.getUtilSaver().getUserId(activity) + typeTwoDialogIdKey, activity);
                    Pref.saveString(BeanManager.getUtilSaver().getUserId(activity) + typeTwoDialogIdKey, ids + "_" + notifyModel.id + "_", activity);
                    MobclickAgent.onEvent(activity, "zxtm-djxfgg");
                    AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode("011000").setPosition(0).setPathCode(notifyModel.link_type + "").withLinkParam(notifyModel.link_type + ";" + notifyModel.link_value).build());
                    EcoController.getInstance(activity).reportShopEvent(activity, notifyModel.link_type, notifyModel.link_value, "", notifyModel.redirect_type, notifyModel.redirect_url, notifyModel.shop_type, notifyModel.activity_id);
                    view.setVisibility(View.GONE);
                    twoDismissed = true;
                    Pref.saveInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_TWO_VISIBLE_COUNT, Integer.MAX_VALUE, activity);
                    dialogTwo.dismiss();
                    dialogTwo = null;
                }
            });

            // Back and outside taps cannot close it; only the two handlers above do.
            dialogTwo.setCancelable(false);
            dialogTwo.setCanceledOnTouchOutside(false);
            dialogTwo.setContentView(view);
            // Applied after setContentView, replacing the window's layout params with the size and
            // placement computed above.
            window.setAttributes(windowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the view to the activity's window manager as a translucent wrap-content overlay that
     * takes neither focus nor touches, keeping the manager so removeWindowView can take it off;
     * addView errors are printed and ignored.
     */
    private void addWindowView(Activity activity, final View view) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        //设置window type
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        //设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.TRANSLUCENT;
        //设置浮动窗口不可聚焦、不可触摸
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        try {
            windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored manager is cleared after removing, so a second call does nothing.
     */
    public void removeWindowView(View view) {
        if (windowManager != null) {
            windowManager.removeView(view);
            windowManager = null;
        }
    }

    /**
     * 弹出对话框样式
     *
     * @param activity
     * @param notifyModel
     */
    private void showTypeOneDialog(final Activity activity, final TodaySaleNotifyModel notifyModel, int dafaultWidth, int defaultHeight, final String message) {
        // When blocked, dialogOne is cleared so showDialogs skips type one and restoreDialogs
        // treats it as missing and reruns showNotify.
        if (oneDismissed) {
            dialogOne = null;
        } else {
            MobclickAgent.onEvent(activity, "zxtm-mbgg");
            // A dialog from an earlier call is dismissed before being replaced.
            if (dialogOne != null) {
                dialogOne.dismiss();
            }
            dialogOne = new Dialog(activity, R.style.PopADdialogStyleOne);
            View view = LayoutInflater.from(activity).inflate(R.layout.todaysale_pop_ad_view, null);
            RelativeLayout dialog_view = (RelativeLayout) view.findViewById(R.id.dialog_view);
            LoaderImageView img = (LoaderImageView) view.findViewById(R.id.img);
            TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
            ImageView image_btn = (ImageView) view.findViewById(R.id.image_btn);
            SkinEngine.getInstance().setViewTextColor(activity, tipTextView, R.color.xiyou_pink);
            tipTextView.setText(message);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
            // Same sizing as type two but with a minimum of half the screen width: on a 1080px
            // screen a 300x150 image widens to 540x270.
            int width = DeviceUtils.getScreenWidth(activity);
            //最小宽度为屏幕宽度的1/2
            int minWidth = width / 2;
            int[] size = BitmapUtil.getImageSize(notifyModel.picture);
            if (size != null && size.length == 2) {
                if (size[0] > width) {
                    defaultHeight = size[1] * width / size[0];
                } else if (size[0] < minWidth) {
                    width = minWidth;
                    defaultHeight = size[1] * width / size[0];
                } else {
                    width = size[0];
                    defaultHeight = size[1];
                }
                params.height = defaultHeight;

            } else {
                defaultHeight = DeviceUtils.dip2px(activity, 100);
                params.height = defaultHeight;
                width = dafaultWidth;
            }

            params.width = width;
            img.requestLayout();
            if (!StringUtil.isEmptyOrNull(notifyModel.picture)) {
                ImageLoader.getInstance().displayImage(activity, img, notifyModel.picture, R.color.black_i, R.color.black_i, R.color.black_i,
                        R.color.black_i, false, width, defaultHeight, null);
            }
            // Close button: same bookkeeping as the type-two close button, adding one to the
            // type-one counter; each handler here prints and drops its own exceptions.
            image_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MobclickAgent.onEvent(activity, "zxtm-djmbgg");
                        //点击过直接不显示
                        String ids = Pref.getString(BeanManager.getUtilSaver().getUserId(activity) + typeOneDialogIdKey, activity);
                        Pref.saveString(BeanManager.getUtilSaver().getUserId(activity) + typeOneDialogIdKey, ids + "_" + notifyModel.id + "_", activity);
                        oneVisibleCount = Pref.getInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_ONE_VISIBLE_COUNT, activity, 0);
                        oneVisibleCount++;
                        Pref.saveInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_ONE_VISIBLE_COUNT, oneVisibleCount, activity);
                        oneDismissed = true;
                        dialogOne.dismiss();
                        dialogOne = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A tap on the surrounding view counts as a final close: the counter becomes
            // Integer.MAX_VALUE, without reporting statistics.
            dialog_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MobclickAgent.onEvent(activity, "zxtm-djmbgg");
                        //点击过直接不显示
                        String ids = Pref.getString(BeanManager.getUtilSaver().getUserId(activity) + typeOneDialogIdKey, activity);
                        Pref.saveString(BeanManager.getUtilSaver().getUserId(activity) + typeOneDialogIdKey, ids + "_" + notifyModel.id + "_", activity);
                        Pref.saveInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_ONE_VISIBLE_COUNT, Integer.MAX_VALUE, activity);
                        oneDismissed = true;
                        dialogOne.dismiss();
                        dialogOne = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Image tap reports statistics with its own page code and the shop event, then blocks
            // type one like the handler above.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MobclickAgent.onEvent(activity, "zxtm-djmbgg");
                        AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode("014000").setPosition(0).setPathCode(notifyModel.link_type + "").withLinkParam(notifyModel.link_type + ";" + notifyModel.link_value).build());
                        //点击过直接不显示
                        String ids = Pref.getString(BeanManager.getUtilSaver().getUserId(activity) + typeOneDialogIdKey, activity);
                        Pref.saveString(BeanManager.getUtilSaver().getUserId(activity) + typeOneDialogIdKey, ids + "_" + notifyModel.id + "_", activity);
                        EcoController.getInstance(activity).reportShopEvent(activity, notifyModel.link_type, notifyModel.link_value, "", notifyModel.redirect_type, notifyModel.redirect_url, notifyModel.shop_type, notifyModel.activity_id);
                        Pref.saveInt(BeanManager.getUtilSaver().getUserId(activity) + STYLE_ONE_VISIBLE_COUNT, Integer.MAX_VALUE, activity);
                        oneDismissed = true;
                        dialogOne.dismiss();
                        dialogOne = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Closing through an outside touch runs none of the handlers, so the counter is
            // unchanged and dialogOne stays set, letting restoreDialogs show it again.
            dialogOne.setCancelable(false);
            dialogOne.setCanceledOnTouchOutside(true);
            // Only dialog_view from the inflated layout becomes the content, at full screen width
            // and matching parent height.
            dialogOne.setContentView(dialog_view, new RelativeLayout.LayoutParams(DeviceUtils.getScreenWidth(activity), RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 专享价显示窗口
     *
     * @param activity
     * @param position       箭头位置 1：右侧 其他：左侧
     * @param arrowMarginEnd 箭头左侧偏移量
     * @param arrowMarginTop 箭头顶部偏移量
     */
    public void showZhuanxiangDialog(final Activity activity, int position, int arrowMarginEnd, int arrowMarginTop) {
        // 已经显示过了，则不再显示
        if (Pref.getBoolean(activity, BeanManager.getUtilSaver().getUserId(activity) + zhuanxiangDialogKey, false)) {
            return;
        }
        // The flag is saved before the dialog is built, so this runs at most once per user.
        Pref.saveBoolean(activity, BeanManager.getUtilSaver().getUserId(activity) + zhuanxiangDialogKey, true);
        final Dialog dialog = new Dialog(activity, R.style.PopADdialogStyleOne);
        View view = LayoutInflater.from(activity).inflate(R.layout.today_zhuanxiang_ad_view, null);
        LinearLayout dialog_view = (LinearLayout) view.findViewById(R.id.dialog_view);
        LoaderImageView img = (LoaderImageView) view.findViewById(R.id.img);
        ImageView arrow_img = (ImageView) view.findViewById(R.id.arrow_img);
        ImageView center_img = (ImageView) view.findViewById(R.id.center_img);
        ImageView click_img = (ImageView) view.findViewById(R.id.click_img);
        RelativeLayout dlg_rly = (RelativeLayout) view.findViewById(R.id.dlg_rly);
        SkinEngine.getInstance().setViewBackground(activity, dlg_rly, R.color.pop_ad_bg_color);
        // Minimum sizes larger than a screen make the layout take all the room the dialog window
        // gives it.
        dialog_view.setMinimumWidth(10000);
        dialog_view.setMinimumHeight(10000);
        //设置箭头 的位置
        if (position == 1) {
            arrow_img.setImageResource(R.drawable.apk_b2c_vip_prise_right);
        } else {
            arrow_img.setImageResource(R.drawable.apk_b2c_vip_prise_left);
        }
        // 设置箭头位置
        arrow_img.setPadding(arrowMarginEnd, arrowMarginTop, 0, 0);
        // The click image closes it; touches outside also close it.
        click_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        // The content is dialog_view filling the dialog window; it is shown at once, unlike the
        // notice dialogs.
        dialog.setContentView(dialog_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void handleNewSpec(Context context) {
    }

    public boolean isOneDismissed() {
        return oneDismissed;
    }

    /**
     * Setting false lets showTypeOneDialog build again on the next showNotify or restoreDialogs.
     */
    public void setOneDismissed(boolean oneDismissed) {
        this.oneDismissed = oneDismissed;
    }

    public boolean isTwoDismissed() {
        return twoDismissed;
    }

    /**
     * 外部隐藏广告公告
     *
     * @param twoDismissed
     */
    public void setTwoDismissed(boolean twoDismissed) {
        // True stops further type-two builds but does not close a dialogTwo that already exists.
        this.twoDismissed = twoDismissed;
    }

}
