/*
 * Builds a shop-window block inside a LinearLayout supplied by the caller, turning ShopWindowModel
 * rows into inflated item views laid out in one of four grid styles. renderModels adds one row per
 * model through createRow. updateByType shows only the first model, and when the style has not
 * changed it rebinds the existing children in place instead of inflating new ones. Both paths size
 * each picture through loadImage, which takes the height from the image's width-to-height ratio.
 * Each item gets a click listener through bindClick, and the click is routed back into
 * trackAndOpen for statistics and opening the link.
 */
package com.quavolix.eco.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.ShopWindowActivityModel;
import com.quavolix.eco.today_sale.model.ShopWindowModel;
import com.quavolix.eco.view.ShopWindowCountDownTimerView;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShopWindowViewHelp {
    /**
     * Used for screen width, dp conversion, skin backgrounds and colors, and image loading. The
     * activity field is used for inflation, color resources and creating plain divider Views.
     */
    Context context;
    private Activity activity;
    private LinearLayout container;
    /**
     * The style last passed to updateByType, with 0 meaning none yet. A different nonzero value
     * makes the next update clear the container before building.
     */
    private int displayType;
    private static final int STYLE_ONE = 1; // 第1种样式 1行1列
    private static final int STYLE_TWO = 2; // 第2种样式 1行1列大，一行1列小
    private static final int STYLE_THREE = 3; // 第3种样式 1行1列大，左右两行1列小
    private static final int STYLE_FOUR = 4; // 第4种样式 1行4列
    private String sourceId = "";

    private final static int SIZE_WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;
    private final static int SIZE_MATCH = LinearLayout.LayoutParams.MATCH_PARENT;

    // 供点击回调类调用
    static void access$3900(ShopWindowViewHelp help, int index, String title, int linkType, String linkValue, int shopType, int section, int activityId) {
        // Forwards its arguments unchanged to trackAndOpen, in the same order as that method's
        // parameters.
        help.trackAndOpen(index, title, linkType, linkValue, shopType, section, activityId);
    }

    /**
     * Only stores references here. No view is built until renderModels or updateByType is called.
     */
    public ShopWindowViewHelp(Activity activity, Context context, LinearLayout view, int display_type, String sourceId) {
        this.container = view;
        this.activity = activity;
        this.context = context;
        this.displayType = display_type;
        this.sourceId = sourceId;
    }

    /**
     * Rebuilds the container from scratch as a vertical stack with one createRow result per model.
     */
    public void renderModels(List<ShopWindowModel> list) {
        container.setOrientation(LinearLayout.VERTICAL);
        // Runs before the empty check, so a null or empty list leaves the container empty rather
        // than showing stale rows.
        container.removeAllViews();
        if (null == list || list.size() < 1) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ShopWindowModel m = list.get(i);
            // Writes the row index into each model, which mutates the caller's objects. createRow
            // reads it back to build click indexes such as row 2, item 3 giving 23.
            m.postionId = i;
            // The flag passed to createRow adds a 10dp bottom margin, not a drawn view, so every
            // row but the last keeps a gap below it.
            if (i == (size - 1)) { // 最后一行没有分割线
                container.addView(createRow(m, false));
            } else {
                container.addView(createRow(m, true));
            }
        }
    }

    /**
     * 一个模块就是一个View，根据具体的实际情况，确定模块的样式
     */
    public View createRow(ShopWindowModel m, boolean isNeedLine) {
        // Returns one horizontal row for a model, with its children chosen by m.style. Style 1
        // needs at least one activity, style 2 two, style 3 three and style 4 four. If the list is
        // shorter, the failing get throws, the catch logs it, and the row is returned without
        // children, because in every style all needed items are fetched before anything is added
        // to the row.
        LinearLayout rowLayoutLine = new LinearLayout(context);
        if (!isNeedLine) {
            rowLayoutLine.setLayoutParams(new LinearLayout.LayoutParams(SIZE_MATCH, SIZE_WRAP));
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SIZE_MATCH, SIZE_WRAP);
            // The gap is made with a margin on the row's own layout params, so it only takes
            // effect once the row is added to a LinearLayout such as the container.
            layoutParams.bottomMargin = DeviceUtils.dip2px(context, 10);
            rowLayoutLine.setLayoutParams(layoutParams);
        }
        rowLayoutLine.setOrientation(LinearLayout.HORIZONTAL);
        // A null model still yields an empty, visible row, unlike an empty activity list below,
        // which hides the row.
        if (null == m) {
            return rowLayoutLine;
        }
        List<ShopWindowActivityModel> list_data = m.activity_list;
        if (null == list_data || list_data.size() == 0) {
            rowLayoutLine.removeAllViews();
            rowLayoutLine.setVisibility(View.GONE);
            return rowLayoutLine;
        }
        // The click index for each item is postionId * 10 + its 1-based column. For example, row
        // 0, column 2 gives 2, and row 4, column 1 gives 41. Columns never exceed 4, so the tens
        // digit always holds the row.
        int style = m.style;
        int postionId = m.postionId;
        try {
            int margin = 0;
            // An unknown style matches no case and returns an empty but visible row.
            switch (style) {
                case STYLE_ONE: // 第1种样式 1行1列
                    int width1 = DeviceUtils.getScreenWidth(context);
                    int titleColor = activity.getResources().getColor(R.color.shop_window_left_title);
                    // The single item gets the full screen width and h = 0, so loadImage derives
                    // its height from the picture's aspect ratio. The timer shows only when
                    // timer_type is nonzero.
                    rowLayoutLine.addView(createItemView(postionId * 10 + 1, list_data.get(0), width1, 0, list_data.get(0).timer_type != 0, titleColor, false));
                    break;
                case STYLE_TWO:  // 第2种样式 1行1列大，一行1列小
                    int width2 = DeviceUtils.getScreenWidth(context);
                    // Half the screen is only the picture width handed to loadImage. The actual
                    // on-screen split comes from the 0.4 and 0.6 weights below. For example, a
                    // 1080px screen gives 539px and 540px pictures in columns of about 432px and
                    // 647px, after the 1px divider.
                    width2 = width2 / 2;
                    int titleColor_left2 = activity.getResources().getColor(R.color.shop_window_left_title);
                    int titleColor_right2 = activity.getResources().getColor(R.color.shop_window_right_top_title);
                    View bottomViewLeft2 = createItemView(postionId * 10 + 1, m.activity_list.get(0), width2 - 1, margin, m.activity_list.get(0).timer_type != 0, titleColor_left2, false);
                    View bottomViewRight2 = createItemView(postionId * 10 + 2, m.activity_list.get(1), width2, margin, m.activity_list.get(1).timer_type != 0, titleColor_right2, false);
                    // A width of 0 together with a weight makes the LinearLayout share the row's
                    // remaining width by weight, not by the measured size of each item.
                    LinearLayout.LayoutParams layoutParamsLeft2 = new LinearLayout.LayoutParams(0, SIZE_MATCH);
                    layoutParamsLeft2.weight = 0.4f;
                    bottomViewLeft2.setLayoutParams(layoutParamsLeft2);
                    LinearLayout.LayoutParams layoutParamsRight2 = new LinearLayout.LayoutParams(0, SIZE_MATCH);
                    layoutParamsRight2.weight = 0.6f;
                    bottomViewRight2.setLayoutParams(layoutParamsRight2);
                    View lineVertical2 = new View(activity);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineVertical2, R.drawable.apk_all_linetwo);
                    // The divider is 1px wide and stretches to the row height between the two
                    // items.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(1, SIZE_MATCH);
                    rowLayoutLine.addView(bottomViewLeft2);
                    rowLayoutLine.addView(lineVertical2, layoutParams2);
                    rowLayoutLine.addView(bottomViewRight2);
                    break;
                case STYLE_THREE: // 第3种布局 1行1列大，左右两行1列小
                    int width3 = DeviceUtils.getScreenWidth(context);
                    // The left item takes half the screen. The right column stacks two items, each
                    // a quarter of the screen high by default.
                    int leftThreeW = width3 / 2;
                    int rightTop3W = leftThreeW / 2;
                    //根据图片宽高比例计算高度
                    int[] screenWH = BitmapUtil.getImageSize(m.activity_list.get(0).picture_url);
                    int hh = leftThreeW;
                    if (screenWH != null && screenWH.length == 2) {
                        hh = leftThreeW * screenWH[1] / screenWH[0];
                        rightTop3W = hh / 2;
                    }
                    int titleColor_left3 = activity.getResources().getColor(R.color.shop_window_left_title);
                    int titleColor_right3_top = activity.getResources().getColor(R.color.shop_window_right_top_title);
                    int titleColor_right3_bottom = activity.getResources().getColor(R.color.shop_window_right_bottom_title);
                    View bottomViewLeft3 = createItemView(postionId * 10 + 1, m.activity_list.get(0), leftThreeW, 0, m.activity_list.get(0).timer_type != 0, titleColor_left3, false);
                    // A vertical column holding the top item, a 1px horizontal line and the bottom
                    // item, in that order.
                    LinearLayout highH = new LinearLayout(activity);
                    highH.setOrientation(LinearLayout.VERTICAL);
                    //独立的线
                    View lineVertical3 = new View(activity);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineVertical3, R.drawable.apk_all_linetwo);
                    layoutParams2 = new LinearLayout.LayoutParams(1, SIZE_MATCH);
                    // The right items pass an explicit height, so loadImage uses rightTop3W
                    // instead of the picture's ratio. Their timers are never shown, whatever
                    // timer_type is.
                    View bottomViewRightTop3 = createItemView(postionId * 10 + 2, m.activity_list.get(1), leftThreeW, rightTop3W, false, titleColor_right3_top, false);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(leftThreeW, rightTop3W);
                    layoutParams3.topMargin = margin;
                    layoutParams3.bottomMargin = margin;
                    highH.addView(bottomViewRightTop3, layoutParams3);
                    View lineHorizontal3 = new View(activity);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineHorizontal3, R.drawable.apk_all_linetwo);
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(SIZE_MATCH, 1);
                    highH.addView(lineHorizontal3, layoutParams4);
                    View bottomViewRightBottom3 = createItemView(postionId * 10 + 3, m.activity_list.get(2), leftThreeW, rightTop3W, false, titleColor_right3_bottom, false);
                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(leftThreeW, rightTop3W);
                    layoutParams5.topMargin = margin;
                    layoutParams5.bottomMargin = margin;
                    highH.addView(bottomViewRightBottom3, layoutParams5);
                    // The left item and the right column both get the computed row height hh,
                    // which keeps the two sides level.
                    LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(leftThreeW, hh);
                    rowLayoutLine.addView(bottomViewLeft3, layoutParams6);
                    rowLayoutLine.addView(lineVertical3, layoutParams2);
                    LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(leftThreeW, hh);
                    rowLayoutLine.addView(highH, layoutParams7);
                    break;
                case STYLE_FOUR:  // 第4种样式 1行4列
                    int width4 = DeviceUtils.getScreenWidth(context);
                    // A quarter of the screen is the picture width given to loadImage. On screen,
                    // the four items share the width equally through weight 1 after the three 1px
                    // dividers.
                    width4 = width4 / 4;
                    int titleColor_first = activity.getResources().getColor(R.color.shop_window_title_one);
                    int titleColor_second = activity.getResources().getColor(R.color.shop_window_title_two);
                    int titleColor_third = activity.getResources().getColor(R.color.shop_window_title_three);
                    int titleColor_fourth = activity.getResources().getColor(R.color.shop_window_title_four);
                    View right1View_first = createFourItemView(postionId * 10 + 1, m.activity_list.get(0), width4, margin, titleColor_first);
                    View right1View_second = createFourItemView(postionId * 10 + 2, m.activity_list.get(1), width4, margin, titleColor_second);
                    View right1View_third = createFourItemView(postionId * 10 + 3, m.activity_list.get(2), width4, margin, titleColor_third);
                    View right1View_fourth = createFourItemView(postionId * 10 + 4, m.activity_list.get(3), width4, margin, titleColor_fourth);
                    // One params object is set on all four items. They need identical values here:
                    // zero width, wrap height and weight 1.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, SIZE_WRAP);
                    layoutParams.weight = 1f;
                    right1View_first.setLayoutParams(layoutParams);
                    right1View_second.setLayoutParams(layoutParams);
                    right1View_third.setLayoutParams(layoutParams);
                    right1View_fourth.setLayoutParams(layoutParams);
                    View lineVertical_first = new View(activity);
                    View lineVertical_second = new View(activity);
                    View lineVertical_third = new View(activity);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineVertical_first, R.drawable.apk_all_linetwo);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineVertical_second, R.drawable.apk_all_linetwo);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineVertical_third, R.drawable.apk_all_linetwo);
                    // Also shared by the three vertical dividers, each 1px wide and matching the
                    // row height.
                    LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(1, SIZE_MATCH);
                    rowLayoutLine.addView(right1View_first);
                    rowLayoutLine.addView(lineVertical_first, layoutParams8);
                    rowLayoutLine.addView(right1View_second);
                    rowLayoutLine.addView(lineVertical_second, layoutParams8);
                    rowLayoutLine.addView(right1View_third);
                    rowLayoutLine.addView(lineVertical_third, layoutParams8);
                    rowLayoutLine.addView(right1View_fourth);
                    break;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return rowLayoutLine;
    }

    /**
     * 根据样式，动态更新
     *
     * @param moudleList
     * @param type       样式类型
     */
    public void updateByType(List<ShopWindowModel> moudleList, int type) {

        // Shows only the first model of the list, and only styles 1 to 3. When the container
        // already has children from the same style, it rewrites their text, picture, timer and
        // click target, which relies on the exact child order the create branch produced. Any
        // other type, including 4, sets displayType and makes the container visible, but builds
        // and updates nothing.
        try {
            // An empty or null list hides the whole container, not just its contents.
            if (null == moudleList || moudleList.size() == 0) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
                return;
            }

            // A style change drops the old children, so the getChildCount checks below take the
            // create branch. The first call, with displayType 0, skips this because the container
            // is assumed empty.
            if (displayType != 0 && displayType != type) {
                container.removeAllViews();
            }
            container.setVisibility(View.VISIBLE);
            displayType = type;
            // The cases build into the container itself, not into a row from createRow, so the
            // container's own orientation decides how the items line up.
            switch (type) {
                case 1: // 第1种样式 1行1列
                    int screenW1 = DeviceUtils.getScreenWidth(context);
                    // Reuse is chosen whenever children exist. With an unchanged style, child 0 is
                    // the single item built on an earlier call.
                    if (container.getChildCount() == 0) {
                        List<ShopWindowActivityModel> list_data = moudleList.get(0).activity_list;
                        if (null == list_data || list_data.size() == 0) {
                            container.removeAllViews();
                            container.setVisibility(View.GONE);
                            break;
                        }
                        int titleColor_shop_window_left_title = activity.getResources().getColor(R.color.shop_window_left_title);
                        View bottomViewLeft = createItemView(1, list_data.get(0), screenW1, 0, list_data.get(0).timer_type != 0, titleColor_shop_window_left_title, false);
                        container.addView(bottomViewLeft);
                    } else {
                        // Only the reuse path reads activity_list.get(0) without a null or empty
                        // check. An empty list throws there and is caught below.
                        View view = container.getChildAt(0);
                        ShopWindowActivityModel m1 = moudleList.get(0).activity_list.get(0);
                        LoaderImageView imageView1 = (LoaderImageView) view.findViewById(R.id.pic);
                        ShopWindowCountDownTimerView timeView1 = (ShopWindowCountDownTimerView) view.findViewById(R.id.countdown_timer);
                        TextView titleView1 = (TextView) view.findViewById(R.id.tv_title);
                        TextView subTitleView1 = (TextView) view.findViewById(R.id.tv_sub_title);
                        titleView1.setText(m1.title);
                        titleView1.setTextColor(activity.getResources().getColor(R.color.shop_window_left_title));
                        subTitleView1.setText(m1.sub_title);
                        loadImage(screenW1, 0, imageView1, m1.picture_url);
                        int countdown1 = m1.down_count;
                        // The timer is stopped and given the new count before its visibility is
                        // decided, so even a hidden timer holds the current value.
                        timeView1.stopTimer();
                        timeView1.setTime(countdown1);
                        if (countdown1 != 0) {
                            if (m1.timer_type != 0) {
                                timeView1.setVisibility(View.VISIBLE);
                            } else {
                                timeView1.setVisibility(View.GONE);
                            }
                        } else {
                            timeView1.setVisibility(View.GONE);
                        }
                        bindClick(1, m1.link_type, m1.link_value, m1.redirect_type, m1.redirect_url,
                                m1.shop_type, m1.activity_id, imageView1);
                    }
                    break;
                case 2: // 第2种样式 1行1列大，一行1列小
                    int screenW2 = DeviceUtils.getScreenWidth(context);
                    int imageWidth_2 = screenW2 / 2;
                    // Child order after creation is left item, 1px divider, right item. The reuse
                    // branch reads children 0 and 2 because of this.
                    if (container.getChildCount() == 0) {  // 没有子View时创建，否则复用
                        int titleColor_left_2 = activity.getResources().getColor(R.color.shop_window_left_title);
                        int titleColor_right_top_2 = activity.getResources().getColor(R.color.shop_window_right_top_title);
                        // Click indexes here are fixed at 1 and 2, without the row multiplier used
                        // by createRow, since updateByType only shows one row.
                        View bottomViewLeft = createItemView(1, moudleList.get(0).activity_list.get(0), imageWidth_2 - 1, 0, moudleList.get(0).activity_list.get(0).timer_type != 0, titleColor_left_2, false);
                        LinearLayout.LayoutParams layoutParamsLeft_2 = new LinearLayout.LayoutParams(0, SIZE_MATCH);
                        layoutParamsLeft_2.weight = 0.4f;
                        bottomViewLeft.setLayoutParams(layoutParamsLeft_2);
                        View lineVertical3_2 = new View(activity);
                        SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineVertical3_2, R.drawable.apk_all_linetwo);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(1, SIZE_MATCH);
                        View bottomViewRightTop_Right_2 = createItemView(2, moudleList.get(0).activity_list.get(1), imageWidth_2, 0, moudleList.get(0).activity_list.get(1).timer_type != 0, titleColor_right_top_2, false);
                        LinearLayout.LayoutParams layoutParamsRight_2 = new LinearLayout.LayoutParams(0, SIZE_MATCH);
                        layoutParamsRight_2.weight = 0.6f;
                        bottomViewRightTop_Right_2.setLayoutParams(layoutParamsRight_2);
                        container.addView(bottomViewLeft);
                        container.addView(lineVertical3_2, layoutParams2);
                        container.addView(bottomViewRightTop_Right_2);
                    } else {
                        // Child 0 is the left item. Its timer is reset only when it is visible.
                        View view = container.getChildAt(0);
                        ShopWindowActivityModel m1 = moudleList.get(0).activity_list.get(0);
                        LoaderImageView imageView1 = (LoaderImageView) view.findViewById(R.id.pic);
                        ShopWindowCountDownTimerView timeView1 = (ShopWindowCountDownTimerView) view.findViewById(R.id.countdown_timer);
                        TextView titleView1 = (TextView) view.findViewById(R.id.tv_title);
                        TextView subTitleView1 = (TextView) view.findViewById(R.id.tv_sub_title);
                        titleView1.setText(m1.title);
                        titleView1.setTextColor(activity.getResources().getColor(R.color.shop_window_left_title));
                        subTitleView1.setText(m1.sub_title);
                        loadImage(imageWidth_2, 0, imageView1, m1.picture_url);
                        int countdown1 = m1.down_count;
                        if (countdown1 != 0) {
                            if (m1.timer_type != 0) {
                                timeView1.setVisibility(View.VISIBLE);
                                timeView1.stopTimer();
                                timeView1.setTime(countdown1);
                            } else {
                                timeView1.setVisibility(View.GONE);
                            }
                        } else {
                            timeView1.setVisibility(View.GONE);
                        }
                        bindClick(1, m1.link_type, m1.link_value, m1.redirect_type, m1.redirect_url,
                                m1.shop_type, m1.activity_id, imageView1);
                        // Index 2 skips the divider at index 1 to reach the right item.
                        View bottomViewRight2 = container.getChildAt(2);
                        ShopWindowActivityModel m2 = moudleList.get(0).activity_list.get(1);
                        LoaderImageView imageView2 = (LoaderImageView) bottomViewRight2.findViewById(R.id.pic);
                        ShopWindowCountDownTimerView timeView2 = (ShopWindowCountDownTimerView) bottomViewRight2.findViewById(R.id.countdown_timer);
                        TextView titleView2 = (TextView) bottomViewRight2.findViewById(R.id.tv_title);
                        TextView subTitleView2 = (TextView) bottomViewRight2.findViewById(R.id.tv_sub_title);
                        titleView2.setText(m2.title);
                        titleView2.setTextColor(activity.getResources().getColor(R.color.shop_window_right_top_title));
                        subTitleView2.setText(m2.sub_title);
                        loadImage(imageWidth_2, 0, imageView2, m2.picture_url);
                        // Unlike the left item, the right item's timer is stopped and reset in
                        // both branches when its count is nonzero, and only its visibility depends
                        // on timer_type.
                        int countdown2 = m2.down_count;
                        if (countdown2 != 0) {
                            if (m2.timer_type != 0) {
                                timeView2.setVisibility(View.VISIBLE);
                                timeView2.stopTimer();
                                timeView2.setTime(countdown2);
                            } else {
                                timeView2.setVisibility(View.GONE);
                                timeView2.stopTimer();
                                timeView2.setTime(countdown2);
                            }
                        } else {
                            timeView2.setVisibility(View.GONE);
                        }
                        bindClick(2, m2.link_type, m2.link_value, m2.redirect_type, m2.redirect_url,
                                m2.shop_type, m2.activity_id, imageView2);
                    }
                    break;
                case STYLE_THREE: // 第3种布局 1行1列大，左右两行1列小
                    int screenW3 = DeviceUtils.getScreenWidth(context);
                    int imageWidth_left_3 = screenW3 / 2;
                    // Same sizing as style 3 in createRow: half the screen for the left item and a
                    // quarter-height default for each right item. This is computed before the
                    // create or reuse branch because both need it.
                    int imageHeight2_right_3 = imageWidth_left_3 / 2;
                    //根据图片宽高比例计算高度
                    int[] screenWH = BitmapUtil.getImageSize(moudleList.get(0).activity_list.get(0).picture_url);
                    int hh = imageWidth_left_3;
                    if (screenWH != null && screenWH.length == 2) {
                        hh = imageWidth_left_3 * screenWH[1] / screenWH[0];
                        imageHeight2_right_3 = hh / 2;
                    }
                    // Creation order is left item, divider, right column. Inside the column the
                    // order is top item, line, bottom item. The reuse branch below indexes into
                    // exactly this structure.
                    if (container.getChildCount() == 0) {
                        int titleColor_left_3 = activity.getResources().getColor(R.color.shop_window_left_title);
                        int titleColor_right_top_3 = activity.getResources().getColor(R.color.shop_window_right_top_title);
                        int titleColor_right_bottom_3 = activity.getResources().getColor(R.color.shop_window_right_bottom_title);
                        View bottomViewLeft = createItemView(1, moudleList.get(0).activity_list.get(0), imageWidth_left_3, 0, moudleList.get(0).activity_list.get(0).timer_type != 0, titleColor_left_3, false);
                        LinearLayout highH = new LinearLayout(activity);
                        highH.setOrientation(LinearLayout.VERTICAL);
                        //独立的线
                        View lineVertical3 = new View(activity);
                        SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineVertical3, R.drawable.apk_all_linetwo);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(1, SIZE_MATCH);
                        View bottomViewRightTop = createItemView(2, moudleList.get(0).activity_list.get(1), imageWidth_left_3, imageHeight2_right_3, false, titleColor_right_top_3, false);
                        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(imageWidth_left_3, imageHeight2_right_3);
                        layoutParams4.topMargin = 0;
                        layoutParams4.bottomMargin = 0;
                        highH.addView(bottomViewRightTop, layoutParams4);

                        //右侧上下两项之间的线
                        View lineHorizontal3 = new View(activity);
                        SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineHorizontal3, R.drawable.apk_all_linetwo);
                        layoutParams4 = new LinearLayout.LayoutParams(SIZE_MATCH, 1);
                        highH.addView(lineHorizontal3, layoutParams4);

                        View bottomViewRightBottom = createItemView(3, moudleList.get(0).activity_list.get(2), imageWidth_left_3, imageHeight2_right_3, false, titleColor_right_bottom_3, false);
                        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(imageWidth_left_3, imageHeight2_right_3);
                        layoutParams5.topMargin = 0;
                        layoutParams5.bottomMargin = 0;
                        highH.addView(bottomViewRightBottom, layoutParams5);

                        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(imageWidth_left_3, hh);
                        container.addView(bottomViewLeft, layoutParams6);
                        container.addView(lineVertical3, layoutParams2);
                        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(imageWidth_left_3, hh);
                        container.addView(highH, layoutParams7);
                    } else {
                        // 更新左边的一个
                        View bottomViewLeft = container.getChildAt(0);
                        // Updating the left item follows the same steps as style 2. Its picture
                        // keeps h = 0, so the ratio-based height is used.
                        ShopWindowActivityModel m1 = moudleList.get(0).activity_list.get(0);
                        LoaderImageView imageView1 = (LoaderImageView) bottomViewLeft.findViewById(R.id.pic);
                        ShopWindowCountDownTimerView timeView1 = (ShopWindowCountDownTimerView) bottomViewLeft.findViewById(R.id.countdown_timer);
                        TextView titleView1 = (TextView) bottomViewLeft.findViewById(R.id.tv_title);
                        TextView subTitleView1 = (TextView) bottomViewLeft.findViewById(R.id.tv_sub_title);
                        titleView1.setText(m1.title);
                        titleView1.setTextColor(activity.getResources().getColor(R.color.shop_window_left_title));
                        subTitleView1.setText(m1.sub_title);
                        loadImage(imageWidth_left_3, 0, imageView1, m1.picture_url);
                        int countdown1 = m1.down_count;
                        if (countdown1 != 0) {
                            if (m1.timer_type != 0) {
                                timeView1.setVisibility(View.VISIBLE);
                                timeView1.stopTimer();
                                timeView1.setTime(countdown1);
                            } else {
                                timeView1.setVisibility(View.GONE);
                            }

                        } else {
                            timeView1.setVisibility(View.GONE);
                        }
                        bindClick(1, m1.link_type, m1.link_value, m1.redirect_type, m1.redirect_url,
                                m1.shop_type, m1.activity_id, imageView1);

                        // 更新右边的两个
                        View bottomViewRightTop = ((ViewGroup) container.getChildAt(2)).getChildAt(0);
                        // The item above was child 0 of the right column, which is container child
                        // 2. Its timer is hidden unconditionally, matching creation with isTimer
                        // false.
                        ShopWindowActivityModel mTop = moudleList.get(0).activity_list.get(1);
                        LoaderImageView imageViewTop = (LoaderImageView) bottomViewRightTop.findViewById(R.id.pic);
                        ShopWindowCountDownTimerView hom = (ShopWindowCountDownTimerView) bottomViewRightTop.findViewById(R.id.countdown_timer);
                        TextView titleViewTop = (TextView) bottomViewRightTop.findViewById(R.id.tv_title);
                        TextView subTitleViewTop = (TextView) bottomViewRightTop.findViewById(R.id.tv_sub_title);

                        titleViewTop.setText(mTop.title);
                        titleViewTop.setTextColor(activity.getResources().getColor(R.color.shop_window_right_top_title));
                        subTitleViewTop.setText(mTop.sub_title);
                        // The explicit height keeps the reused right items at the size computed
                        // from the current first picture, even if it differs from the one used at
                        // creation.
                        loadImage(imageWidth_left_3, imageHeight2_right_3, imageViewTop, mTop.picture_url);
                        hom.setVisibility(View.GONE);
                        bindClick(2, mTop.link_type, mTop.link_value, mTop.redirect_type, mTop.redirect_url,
                                mTop.shop_type, mTop.activity_id, imageViewTop);
                        // Child 2 of the column is the bottom item, because child 1 is the
                        // horizontal line.
                        View bottomViewRightBottom = ((ViewGroup) container.getChildAt(2)).getChildAt(2);
                        ShopWindowActivityModel mBottom = moudleList.get(0).activity_list.get(2);
                        LoaderImageView imageViewBottom = (LoaderImageView) bottomViewRightBottom.findViewById(R.id.pic);
                        ShopWindowCountDownTimerView homBottom = (ShopWindowCountDownTimerView) bottomViewRightBottom.findViewById(R.id.countdown_timer);
                        TextView titleViewBottom = (TextView) bottomViewRightBottom.findViewById(R.id.tv_title);
                        TextView subTitleViewBottom = (TextView) bottomViewRightBottom.findViewById(R.id.tv_sub_title);
                        titleViewBottom.setText(mBottom.title);
                        titleViewBottom.setTextColor(activity.getResources().getColor(R.color.shop_window_right_bottom_title));
                        subTitleViewBottom.setText(mBottom.sub_title);
                        loadImage(imageWidth_left_3, imageHeight2_right_3, imageViewBottom, mBottom.picture_url);
                        homBottom.setVisibility(View.GONE);
                        bindClick(3, mBottom.link_type, mBottom.link_value, mBottom.redirect_type, mBottom.redirect_url,
                                mBottom.shop_type, mBottom.activity_id, imageViewBottom);
                    }
                    break;
                // Reached for type 4 and any unknown type. The container is already visible and
                // displayType has already been updated, so a later call with a different type will
                // clear it.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过相关的信息，创建一个第1到3种样式使用的view
     */
    @SuppressLint("ResourceAsColor")
    private View createItemView(int index, ShopWindowActivityModel shopWindowActivityModel, int w, int h, boolean isTimer, int titleColor, boolean isCover) {
        // Inflates the item layout used by styles 1 to 3 with no parent. Callers therefore supply
        // the layout params when adding it. It then binds title, subtitle, picture, timer and
        // click. Passing h = 0 lets loadImage choose the height from the picture's ratio. isCover
        // hides all text and the timer, overriding isTimer.
        View mProgramView = LayoutInflater.from(activity).inflate(R.layout.today_shopwindow_item, null);
        // The white background and the gray subtitle color go through SkinEngine instead of being
        // set directly.
        SkinEngine.getInstance().setViewBackground(context, mProgramView, R.drawable.apk_all_white);
        LoaderImageView imageHeaderView = (LoaderImageView) mProgramView.findViewById(R.id.pic);
        ShopWindowCountDownTimerView timeView = (ShopWindowCountDownTimerView) mProgramView.findViewById(R.id.countdown_timer);
        TextView titleView = (TextView) mProgramView.findViewById(R.id.tv_title);
        TextView subTitleView = (TextView) mProgramView.findViewById(R.id.tv_sub_title);
        titleView.setText(shopWindowActivityModel.title);
        titleView.setTextColor(titleColor);
        subTitleView.setText(shopWindowActivityModel.sub_title);
        SkinEngine.getInstance().setViewTextColor(context, subTitleView, R.color.xiyou_gray);
        // loadImage casts the pic view's params to RelativeLayout.LayoutParams, so the item layout
        // must keep the picture inside a RelativeLayout or the cast throws.
        loadImage(w, h, imageHeaderView, shopWindowActivityModel.picture_url);
        // Only the count is set here, and the timer is not stopped first, because this is a newly
        // inflated view.
        if (isTimer) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(shopWindowActivityModel.down_count);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // Applied after the timer branch, so a covered item hides the timer even when isTimer is
        // true.
        if (isCover) {
            titleView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);

        }
        // The listener is attached to the whole item view. The reuse paths in updateByType attach
        // it to the picture view instead.
        bindClick(index, shopWindowActivityModel.link_type, shopWindowActivityModel.link_value, shopWindowActivityModel.redirect_type, shopWindowActivityModel.redirect_url,
                shopWindowActivityModel.shop_type, shopWindowActivityModel.activity_id, mProgramView);
        return mProgramView;
    }

    /**
     * 通过相关的信息，创建一个第4种样式的view
     */
    private View createFourItemView(int index, ShopWindowActivityModel shopWindowActivityModel, int w, int h, int titleColor) {
        // Builds a style-4 cell from its own layout. It has no countdown timer, so only title,
        // subtitle, picture and click are bound, and a zero h gives a ratio-based picture height.
        View mProgramView = LayoutInflater.from(activity).inflate(R.layout.item_shopwindow_four, null);
        SkinEngine.getInstance().setViewBackground(context, mProgramView, R.drawable.apk_all_white);
        LoaderImageView imageHeaderView = (LoaderImageView) mProgramView.findViewById(R.id.pic);
        TextView titleView = (TextView) mProgramView.findViewById(R.id.tv_title);
        TextView subTitleView = (TextView) mProgramView.findViewById(R.id.tv_sub_title);
        titleView.setText(shopWindowActivityModel.title);
        titleView.setTextColor(titleColor);
        subTitleView.setText(shopWindowActivityModel.sub_title);
        SkinEngine.getInstance().setViewTextColor(context, subTitleView, R.color.xiyou_gray);
        loadImage(w, h, imageHeaderView, shopWindowActivityModel.picture_url);
        bindClick(index, shopWindowActivityModel.link_type, shopWindowActivityModel.link_value, shopWindowActivityModel.redirect_type, shopWindowActivityModel.redirect_url,
                shopWindowActivityModel.shop_type, shopWindowActivityModel.activity_id, mProgramView);
        return mProgramView;
    }

    /**
     * 统计点击并跳转
     */
    private void trackAndOpen(int index, String title, int linkType, String linkValue, int shopType, int section, int activityId) {
        // Sends one statistics event and then reports the click to EcoController. Both calls share
        // one try block, so if the statistics call throws, the report is skipped and the exception
        // is only logged.
        try {
            // The path code is the click index as text, the position is section minus one, and the
            // link parameter joins index and title with a semicolon. For example, index 23 with
            // title "Sale" gives path "23" and link "23;Sale".
            AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode("009000").setPathCode(index + "").setPosition(section - 1).withLinkParam(index + ";" + title).build());
            // Passes an empty string as the third argument, and the activity both to getInstance
            // and to the report call itself.
            EcoController.getInstance(activity).reportShopEvent(activity, index, title, "", linkType, linkValue, shopType, activityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到指定
     *
     * @param pos
     * @param link_type
     * @param link_url
     * @param shop_type
     * @param activity_id
     * @param v
     */
    private void bindClick(final int pos, final int link_type, final String link_url, final int shop_type, final String title,
                           final int lockType, final int activity_id, final View v) {
        // Replaces any previous listener on the view, so the reuse paths can rebind the same
        // picture view on each update without stacking listeners. The eight values are handed to
        // the listener in this method's parameter order, together with this helper.
        v.setOnClickListener(new ShopWindowViewHelpItemClickListener(this, pos, link_type, link_url, shop_type, title, lockType, activity_id));
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone to epoch
     * milliseconds. It returns 0 when parsing fails.
     */
    public long parseTimestamp(String date) {
        long datetime = 0;
        // A new formatter on every call, because SimpleDateFormat instances are not thread-safe to
        // share.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = format.parse(date);
            // Wrapping the Date in a Timestamp returns the same millisecond value that d.getTime()
            // already holds.
            Timestamp ts = new Timestamp(d.getTime());
            datetime = ts.getTime();
        } catch (ParseException e) {
        }
        return datetime;
    }

    /**
     * 按宽度和图片宽高比例设置图片尺寸，并加载图片
     *
     * @param w
     * @param h       大于0时使用该高度
     * @param view
     * @param trueUrl
     */

    public void loadImage(int w, int h, LoaderImageView view, String trueUrl) {
        // Sets the picture's width to w and its height from the image's own proportions, lets a
        // positive h override that height, then starts the load at exactly that size. layoutParams
        // and view.getLayoutParams() are the same object, so setting the width through either one
        // changes the same params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        view.getLayoutParams().width = w;
        //根据图片宽高比例计算高度
        int[] screenWH = BitmapUtil.getImageSize(trueUrl);
        if (screenWH != null && screenWH.length == 2) {
            // Height follows the width-to-height ratio with integer division. For example, w = 540
            // with a 750x500 image gives 540 * 500 / 750 = 360.
            int hh = w * screenWH[1] / screenWH[0];
            layoutParams.height = hh;
        } else {
            // Without a usable pair, the height falls back to DeviceUtils.dip2px(context, 100).
            layoutParams.height = DeviceUtils.dip2px(context, 100);
        }
        // A positive h replaces the height computed above. This is how the right-hand items in
        // style 3 get equal fixed heights whatever their own image sizes are.
        if (h > 0) layoutParams.height = h;
        // Needed because the params were changed in place rather than passed to setLayoutParams,
        // which would trigger the layout pass by itself.
        view.requestLayout();
        // For an empty or null URL, the view is resized but no load is started, so whatever it
        // showed before stays.
        if (!StringUtil.isEmptyOrNull(trueUrl)) {
            int i = R.color.black_i;
            // The same color resource fills all four placeholder and error slots, and the target
            // size passed is the final width and height worked out above.
            ImageLoader.getInstance().displayImage(context, view, trueUrl, i, i, i, i, false, w, layoutParams.height, null);
        }
    }

}
