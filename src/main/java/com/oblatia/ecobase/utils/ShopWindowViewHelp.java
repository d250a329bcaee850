/*
 * Builds the rows of promotional "shop window" tiles in a caller-supplied LinearLayout from a list
 * of ShopWindowModel. renderModels clears the container and asks buildStyleView for one row per
 * model, with a 1-pixel divider between rows. buildStyleView picks a layout from the model's style
 * (1 to 5) and lays out one to four tiles. The tiles come from createTodayItem, createFourItem or
 * createItemView/createFiveItem, and each one sizes its picture through loadImageSized and wires a
 * click through setItemClick. A click logs analytics, then handleRedirect sends page statistics
 * and opens the tile's redirect URL; both read the channel field at click time, so setChannel also
 * affects rows that are already built.
 */
package com.oblatia.ecobase.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.UrlToLinkType;
import com.quavolix.eco.view.ShopWindowCountDownTimerView;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-row state: every row and tile is built fresh on each call, and only channel, the
 * container and the two contexts are kept between calls.
 */
public class ShopWindowViewHelp {
    private static final int MATCH_SIZE = LinearLayout.LayoutParams.MATCH_PARENT;
    private static final int WRAP_SIZE = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Target of renderModels; every call removes whatever views it held before.
     */
    private LinearLayout container;
    /**
     * Used for screen sizes, skin lookups, image loading, analytics events and the files directory
     * checked in handleRedirect.
     */
    private Context context;
    /**
     * Used to inflate tile layouts, read title colours and open redirect URIs, so it must still be
     * alive when a tile is clicked.
     */
    private Activity activity;
    private int pageWidth;
    /**
     * Null until setChannel is called; while null, clicks carry no channel tag and statistics use
     * the no-channel codes in handleRedirect.
     */
    private SaleChannelTypeDo channel;
    private String from = "";
    /**
     * Values of ShopWindowModel.style that buildStyleView handles; any other value yields an
     * empty, visible horizontal row.
     */
    private static final int STYLE_ONE = 1;
    private static final int STYLE_TWO = 2;
    private static final int STYLE_THREE = 3;
    private static final int STYLE_FOUR = 4;
    private static final int STYLE_FIVE = 5;

    /**
     * Only stores references; nothing is built until renderModels or buildStyleView is called.
     */
    public ShopWindowViewHelp(Activity mActivity, Context context, LinearLayout container, String from) {
        this.container = container;
        this.activity = mActivity;
        this.context = context;
        this.from = from;
    }



    /**
     * Takes effect on the next click, even for tiles built earlier, because the listeners read the
     * field rather than a copy.
     */
    public void setChannel(SaleChannelTypeDo channel) {
        this.channel = channel;
    }

    /**
     * Writes each model's list index into postionId before building its row, so buildStyleView can
     * derive tile position codes from it. A null or empty list leaves the container empty.
     */
    public void renderModels(List<ShopWindowModel> models) {
        container.removeAllViews();
        if (models != null && models.size() >= 1) {
            int size = models.size();
            for (int i = 0; i < size; i++) {
                ShopWindowModel model = models.get(i);
                model.postionId = i;
                // Dividers go only between rows: three models give row, divider, row, divider,
                // row.
                if (i != size - 1) {
                    ImageView bottomImage = new ImageView(context);
                    bottomImage.setBackgroundResource(R.color.black_e);
                    LinearLayout.LayoutParams vLPs = new LinearLayout.LayoutParams(MATCH_SIZE, 1);
                    bottomImage.setLayoutParams(vLPs);
                    // The row number passed on is 1-based, so the first row becomes index 1 and
                    // later suffixes the "zxtm-cc" event name.
                    container.addView(buildStyleView(model, false, i + 1));
                    container.addView(bottomImage);
                    continue;
                }
                View view = buildStyleView(model, false, i + 1);
                container.addView(view);
            }
        }

    }


    /**
     * Tile position codes are postionId * 10 + slot, so the third tile of the row with postionId 2
     * gets 23. A null model returns an empty visible row, and an empty activity list returns a
     * hidden one.
     */
    public View buildStyleView(ShopWindowModel item, boolean isNightTheme, int index) {
        LinearLayout ll_container = new LinearLayout(context);
        ll_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll_container.setOrientation(LinearLayout.HORIZONTAL);
        if (item == null) {
            return ll_container;
        }
        // Rows with nothing to show are collapsed with GONE so they take no height in the
        // container.
        if (item.activity_list == null || item.activity_list.size() == 0) {
            ll_container.removeAllViews();
            ll_container.setVisibility(View.GONE);
            return ll_container;
        }
        //计算当前Item能够放入几个商品条目
        int style = item.style;
        // Set by renderModels; when this method is called directly, it uses whatever value the
        // model already carries.
        int position = item.postionId;
        // Each style reads a fixed number of entries from activity_list. Any exception thrown
        // while building, such as a list shorter than the style needs, is caught below, and the
        // row built so far is returned.
        try {

            switch (style) {
                //一个
                case STYLE_ONE: {
                    // Spans the full screen width with height 0, so loadImageSized takes the
                    // height from the picture's size or falls back to 100 dp. The countdown shows
                    // when timer_type is nonzero.
                    View item_1 = createTodayItem(false, position * 10 + 1, item.activity_list.get(0), DeviceUtils.getScreenWidth(context), 0, item.activity_list.get(0).timer_type != 0, activity.getResources().getColor(R.color.shop_window_title_one_column), false, index);
                    ll_container.addView(item_1, new LinearLayout.LayoutParams(MATCH_SIZE, WRAP_SIZE));
                }

                break;
                //左右对称
                case STYLE_TWO: {
                    // Without the pictures' sizes the two items take half the width each, and
                    // the row is 100 dp high, as a picture of unknown size is.
                    double left_scale = DeviceUtils.getScreenWidth(context) / 2;
                    double heght_scale = DeviceUtils.dip2px(context, 100);
                    if (item.activity_list != null && item.activity_list.size() != 0 && item.activity_list != null && item.activity_list.size() != 0) {
                        ShopWindowActivityModel left_item = item.activity_list.get(0);
                        if (left_item != null) {
                            // The two values are read as width then height, as in the ratio
                            // formula of loadImageSized.
                            int[] size = UrlUtil.getImageSize(left_item.picture_url);
                            if (size != null && size.length == 2) {
                                if (item.activity_list.size() > 1) {
                                    ShopWindowActivityModel right_item = item.activity_list.get(1);
                                    if (right_item != null) {

                                        int[] size_r = UrlUtil.getImageSize(right_item.picture_url);
                                        if (size_r != null && size_r.length == 2) {
                                            // Splits the screen in proportion to the two picture
                                            // widths. A 1080 px screen with pictures 300 and 600
                                            // wide gives the left item 1080 * 300 / 900 = 360 px,
                                            // and the right item gets the other 720 px.
                                            left_scale = (double) DeviceUtils.getScreenWidth(context) * size[0] / (size[0] + size_r[0]);

                                        }
                                    }
                                }

                                // If there is no right item, or its size can't be read, the left
                                // item keeps half the width and the height follows its picture.
                                heght_scale = left_scale * size[1] / (double) size[0];

                            }
                        }
                    }
                    // With isTopWindow true, loadImageSized uses the height given here as is, so
                    // both pictures get the same height.
                    View item_left = createTodayItem(true, position * 10 + 1, item.activity_list.get(0), (int) left_scale, (int) heght_scale, item.activity_list.get(0).timer_type != 0, activity.getResources().getColor(R.color.shop_window_title_two_one), false, index);
                    // With width 0, the row's width is shared out by the 0.4 and 0.6 weights,
                    // while the pictures inside are sized from left_scale and its remainder.
                    LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(0, (int) heght_scale);
                    lllp.weight = (float) 0.4;
                    item_left.setLayoutParams(lllp);

                    View lineView = new View(activity);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineView, R.drawable.apk_all_linetwo);

                    // Reads the second list entry, so this style needs at least two activities.
                    View item_right = createTodayItem(true, position * 10 + 2, item.activity_list.get(1), (int) (DeviceUtils.getScreenWidth(context) - left_scale), (int) heght_scale, item.activity_list.get(1).timer_type != 0, activity.getResources().getColor(R.color.shop_window_title_two_two), false, index);
                    LinearLayout.LayoutParams lllp1 = new LinearLayout.LayoutParams(0, (int) heght_scale);
                    lllp1.weight = (float) 0.6;
                    item_right.setLayoutParams(lllp1);
                    // The divider is 1 px wide and as high as the two items.
                    LinearLayout.LayoutParams lllpoint_m = new LinearLayout.LayoutParams(1, (int) heght_scale);
                    ll_container.addView(item_left);
                    ll_container.addView(lineView, lllpoint_m);
                    ll_container.addView(item_right);
                }

                break;
                //左边，右边上下
                case STYLE_THREE: {
                    // The left tile takes half the screen and the two right tiles stack in the
                    // other half. On a 1080 px screen this gives left_width 540 and right_width
                    // 270, so the two right tiles plus the 1 px line are about as high as the
                    // square left tile.
                    int left_width = DeviceUtils.getScreenWidth(context) / 2;
                    int right_width = left_width / 2;

                    int[] size_left = UrlUtil.getImageSize(item.activity_list.get(0).picture_url);

                    if (size_left != null && size_left.length == 2) {
                        right_width = left_width / 2;
                    }
                    // The height passed here is used only when the picture size can't be read;
                    // otherwise loadImageSized derives it from the picture's ratio at 540 px wide.
                    View item_left = createTodayItem(false, position * 10 + 1, item.activity_list.get(0), left_width, left_width, item.activity_list.get(0).timer_type != 0, activity.getResources().getColor(R.color.shop_window_title_three_one), false, index);

                    LinearLayout ll_right = new LinearLayout(activity);
                    ll_right.setOrientation(LinearLayout.VERTICAL);

                    //中间线
                    View lineView1 = new View(activity);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineView1, R.drawable.apk_all_linetwo);
                    LinearLayout.LayoutParams lllpoint_m_v1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

                    // The countdown is never shown on the two right tiles, whatever their
                    // timer_type.
                    View item_right_t = createTodayItem(false, position * 10 + 2, item.activity_list.get(1), left_width, right_width, false, activity.getResources().getColor(R.color.shop_window_title_three_two), false, index);
                    LinearLayout.LayoutParams lllp_right = new LinearLayout.LayoutParams(left_width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lllp_right.topMargin = 0;
                    lllp_right.bottomMargin = 0;
                    ll_right.addView(item_right_t, lllp_right);

                    //左右上下白点线
                    View lineView2 = new View(activity);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), lineView2, R.drawable.apk_all_linetwo);
                    LinearLayout.LayoutParams lllpoint = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    ll_right.addView(lineView2, lllpoint);

                    // Reads the third list entry, so this style needs at least three activities.
                    View item_right_b = createTodayItem(false, position * 10 + 3, item.activity_list.get(2), left_width, right_width, false, activity.getResources().getColor(R.color.shop_window_title_three_three), false, index);
                    LinearLayout.LayoutParams lllp_right_b = new LinearLayout.LayoutParams(left_width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lllp_right_b.topMargin = 0;
                    lllp_right_b.bottomMargin = 0;
                    ll_right.addView(item_right_b, lllp_right_b);


                    ll_container.addView(item_left, new LinearLayout.LayoutParams(left_width, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_container.addView(lineView1, lllpoint_m_v1);
                    ll_container.addView(ll_right, new LinearLayout.LayoutParams(left_width, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                break;
                case STYLE_FOUR: {
                    // Each tile's picture is sized to a quarter of the screen width. Height 0 lets
                    // each picture's height follow its own ratio, or fall back to 100 dp.
                    int width = DeviceUtils.getScreenWidth(context) / 4;
                    View item1 = createFourItem(position * 10 + 1, item.activity_list.get(0), width, 0, activity.getResources().getColor(R.color.shop_window_title_one), index);
                    View item2 = createFourItem(position * 10 + 2, item.activity_list.get(1), width, 0, activity.getResources().getColor(R.color.shop_window_title_two), index);
                    View item3 = createFourItem(position * 10 + 3, item.activity_list.get(2), width, 0, activity.getResources().getColor(R.color.shop_window_title_three), index);
                    View item4 = createFourItem(position * 10 + 4, item.activity_list.get(3), width, 0, activity.getResources().getColor(R.color.shop_window_title_four), index);
                    // Equal weights over width 0 share what is left after the three 1 px
                    // separators evenly among the four tiles.
                    LinearLayout.LayoutParams part1 = new LinearLayout.LayoutParams(0, WRAP_SIZE);
                    part1.weight = 1;
                    item1.setLayoutParams(part1);
                    item2.setLayoutParams(part1);
                    item3.setLayoutParams(part1);
                    item4.setLayoutParams(part1);
                    View sep_z_one = new View(activity);
                    View sep_z_two = new View(activity);
                    View sep_z_three = new View(activity);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), sep_z_one, R.drawable.apk_all_linetwo);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), sep_z_two, R.drawable.apk_all_linetwo);
                    SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), sep_z_three, R.drawable.apk_all_linetwo);
                    LinearLayout.LayoutParams s = new LinearLayout.LayoutParams(1, WRAP_SIZE);
                    ll_container.addView(item1);
                    ll_container.addView(sep_z_one, s);
                    ll_container.addView(item2);
                    ll_container.addView(sep_z_two, s);
                    ll_container.addView(item3);
                    ll_container.addView(sep_z_three, s);
                    ll_container.addView(item4);


                }

                break;
                case STYLE_FIVE: {
                    // Inflates a percent-based layout with four FrameLayout slots, in which the
                    // tiles are placed.
                    PercentRelativeLayout team_layout = (PercentRelativeLayout) ViewUtil.getLayoutInflater(activity).inflate(R.layout.layout_shopwindow_style_five, null, false);

                    int color1 = activity.getResources().getColor(R.color.shop_window_title_five_one);
                    int color2 = activity.getResources().getColor(R.color.shop_window_title_five_two);
                    int color3 = activity.getResources().getColor(R.color.shop_window_title_five_three);
                    int color4 = activity.getResources().getColor(R.color.shop_window_title_five_four);
                    FrameLayout view1 = (FrameLayout) team_layout.findViewById(R.id.view1);
                    FrameLayout view2 = (FrameLayout) team_layout.findViewById(R.id.view2);
                    FrameLayout view3 = (FrameLayout) team_layout.findViewById(R.id.view3);
                    FrameLayout view4 = (FrameLayout) team_layout.findViewById(R.id.view4);
                    // Each tile fills its slot, so the slot's size in the XML layout sets the
                    // tile's size on screen.
                    FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    if (view1 != null) {
                        // The slot's XML width is passed on. It may be 0 or one of the negative
                        // MATCH_PARENT/WRAP_CONTENT constants, and createItemView computes a size
                        // only for 0. A slot missing from the layout is skipped without reading
                        // its activity.
                        view1.addView(createItemView(position * 10 + 1, item.activity_list.get(0), view1.getLayoutParams().width, color1, index), layout_params);
                    }
                    if (view2 != null) {
                        view2.addView(createItemView(position * 10 + 2, item.activity_list.get(1), view2.getLayoutParams().width, color2, index), layout_params);
                    }
                    if (view3 != null) {
                        view3.addView(createItemView(position * 10 + 3, item.activity_list.get(2), view3.getLayoutParams().width, color3, index), layout_params);
                    }
                    if (view4 != null) {
                        view4.addView(createItemView(position * 10 + 4, item.activity_list.get(3), view4.getLayoutParams().width, color4, index), layout_params);
                    }
                    // One third of the screen height equals slot 1's computed height and the sum
                    // of the two 1/6 rows on the right.
                    team_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenHeight(activity) / 3));
                    // Returned directly, so the style-five row replaces ll_container instead of
                    // being wrapped in it.
                    return team_layout;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ll_container;
    }


    /**
     * Resolves the size of a style-five cell. A width of 0 means the cell size comes from the item
     * slot in position % 10. Slot 1 gets 2/5 of the width and 1/3 of the height. Slot 2 gets 3/5
     * by 1/6. Slots 3 and 4 each get 3/10 by 1/6. A nonzero width keeps its value and the height
     * stays 0. Both values are already in pixels and are used as they are.
     */
    private View createItemView(int position, ShopWindowActivityModel item, int width, int text_color, int index) {
        // If position % 10 is outside 1 to 4, both width and height stay 0.
        int height = 0;
        if (width == 0) {
            switch (position % 10) {
                case 1:
                    // On a 1080x1920 screen, slot 1 becomes 432x640 and slot 2 becomes 648x320.
                    // Slots 3 and 4 become 324x320 each, so slots 3 and 4 together span the width
                    // of slot 2.
                    width = DeviceUtils.getScreenWidth(activity) * 2 / 5;
                    height = DeviceUtils.getScreenHeight(activity) / 3;
                    break;
                case 2:
                    width = DeviceUtils.getScreenWidth(activity) * 3 / 5;
                    height = DeviceUtils.getScreenHeight(activity) / 6;
                    break;
                case 3:
                    width = DeviceUtils.getScreenWidth(activity) * 3 / 10;
                    height = DeviceUtils.getScreenHeight(activity) / 6;
                    break;
                case 4:
                    width = DeviceUtils.getScreenWidth(activity) * 3 / 10;
                    height = DeviceUtils.getScreenHeight(activity) / 6;
                    break;
            }
        }
        // A height of 0 makes loadImageSized take the height from the picture's ratio, or 100 dp
        // if its size can't be read.
        return createFiveItem(position, item, width, height, text_color, index);
    }


    @SuppressLint("ResourceAsColor")
    private View createTodayItem(boolean isTopWindow, int position, ShopWindowActivityModel item, int width, int height, boolean timer_show, int text_color1, boolean is_one, int index) {
        View item_view = LayoutInflater.from(activity).inflate(R.layout.today_shopwindow_item, null);
        SkinEngine.getInstance().setViewBackground(context, item_view, R.drawable.apk_all_white);
        LoaderImageView pic = (LoaderImageView) item_view.findViewById(R.id.pic);
        ShopWindowCountDownTimerView timer = (ShopWindowCountDownTimerView) item_view.findViewById(R.id.countdown_timer);
        TextView textViewTitle = (TextView) item_view.findViewById(R.id.tv_title);
        TextView textViewSubTitle = (TextView) item_view.findViewById(R.id.tv_sub_title);
        textViewTitle.setText(item.title);
        textViewTitle.setTextColor(text_color1);
        textViewSubTitle.setText(item.sub_title);
        SkinEngine.getInstance().setViewTextColor(context, textViewSubTitle, R.color.black_b);
        // isTopWindow decides whether height is used as is (true) or derived from the picture
        // (false).
        loadImageSized(isTopWindow, width, height, pic, item.picture_url);
        if (timer_show) {
            timer.setVisibility(View.VISIBLE);
            timer.setTime(item.down_count);
        } else {
            timer.setVisibility(View.GONE);
        }
        if (is_one) {
            textViewTitle.setVisibility(View.GONE);
            textViewSubTitle.setVisibility(View.GONE);
            timer.setVisibility(View.GONE);
        }
        // The click handler keeps the position code and the row index for analytics and
        // statistics.
        setItemClick(position, item.redirect_url, item_view, index);
        return item_view;
    }

    /**
     * Same as the single tile, but it has no countdown, and the picture height always follows the
     * picture unless the size can't be read.
     */
    private View createFourItem(int position, ShopWindowActivityModel item, int width, int height, int text_color, int index) {
        View item_view = LayoutInflater.from(activity).inflate(R.layout.item_shopwindow_four, null);
        SkinEngine.getInstance().setViewBackground(context, item_view, R.drawable.apk_all_white);
        LoaderImageView pic = (LoaderImageView) item_view.findViewById(R.id.pic);
        TextView textViewTitle = (TextView) item_view.findViewById(R.id.tv_title);
        TextView textViewSubTitle = (TextView) item_view.findViewById(R.id.tv_sub_title);
        textViewTitle.setText(item.title);
        textViewTitle.setTextColor(text_color);
        textViewSubTitle.setText(item.sub_title);
        SkinEngine.getInstance().setViewTextColor(context, textViewSubTitle, R.color.black_b);
        loadImageSized(false, width, height, pic, item.picture_url);
        setItemClick(position, item.redirect_url, item_view, index);
        return item_view;
    }

    /**
     * Unlike the other tile builders, this one applies no skin background and no skinned subtitle
     * colour, so these tiles keep the colours set in their own layout.
     */
    private View createFiveItem(int position, ShopWindowActivityModel item, int width, int height, int text_color, int index) {
        View item_view = LayoutInflater.from(activity).inflate(R.layout.item_shopwindow_five, null);
        LoaderImageView pic = (LoaderImageView) item_view.findViewById(R.id.pic);
        TextView textViewTitle = (TextView) item_view.findViewById(R.id.tv_title);
        TextView textViewSubTitle = (TextView) item_view.findViewById(R.id.tv_sub_title);
        textViewTitle.setText(item.title);
        textViewTitle.setTextColor(text_color);
        textViewSubTitle.setText(item.sub_title);
        loadImageSized(false, width, height, pic, item.picture_url);
        setItemClick(position, item.redirect_url, item_view, index);
        return item_view;
    }

    /**
     * On a click, two analytics events are logged, then the redirect runs. For row index 2, the
     * events are "zxtm-cc" and "zxtm-cc2", each tagged with the channel id when a channel is set,
     * and with the shop-window-image text plus the position code.
     */
    private void setItemClick(final int position, final String redirect_url, View item_view, final int index) {
        item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics failures are caught here, so the redirect below still runs.
                try {
                    Map<String, String> map = new HashMap<>();
                    if (channel != null)
                        map.put(EcoStringUtils.getResString(R.string.event_tag_belongs_channel), channel.id + "");
                    map.put(EcoStringUtils.getResString(R.string.event_tag_from), EcoStringUtils.getResString(R.string.event_tag_shop_window_image) + position);
                    MobclickAgent.onEvent(context, "zxtm-cc", map);
                    MobclickAgent.onEvent(context, "zxtm-cc" + index, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handleRedirect(redirect_url, position);
            }
        });
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds. Text that fails to parse returns 0.
     */
    public long parseTimeToMillis(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long millionSeconds = 0;
        try {
            java.util.Date d = sdf.parse(time);
            millionSeconds = new Timestamp(d.getTime()).getTime();
        } catch (ParseException e) {
        }
        return millionSeconds;
    }


    /**
     * Does nothing when StringUtils.isNull(url) is true. Otherwise it decodes at exactly the given
     * size with FIT_CENTER, showing placeholder, retry and failure drawables, and marks GIF URLs
     * for animation. Unlike loadImageSized, it leaves the view's layout size alone.
     */
    public void loadImage(int width, int height, LoaderImageView imageView, String url) {
        if (!(StringUtils.isNull(url))) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderDrawable = R.drawable.apk_quavolix_two;
            params.failureDrawable = R.drawable.apk_remind_noimage;
            params.retryDrawable = R.drawable.apk_quavolix_two;
            params.backgroundDrawable = R.color.white_a;
            params.fadeInAnimation = false;
            params.imageWidth = width;
            params.imageHeight = height;
            params.imageScaleType = ImageView.ScaleType.FIT_CENTER;
            if (GifUtil.isGif(url)) {
                params.animatedGif = true;
            }
            ImageLoader.getInstance().displayImage(context, imageView, url, params, null);
        }
    }

    /**
     * Requires the picture's layout params to be RelativeLayout.LayoutParams, because of the cast.
     * lp is the same object as getLayoutParams(), so the width written on the next line also
     * applies to lp.
     */
    public void loadImageSized(boolean isTopWindow, int width, int height, LoaderImageView imageView, String url) {
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageView.getLayoutParams().width = width;
        if (isTopWindow) {
            imageView.getLayoutParams().height = height;
        } else {
            int size[] = UrlUtil.getImageSize(url);
            if (size != null && size.length == 2) {
                // Keeps the picture's aspect ratio at the given width: a 600x400 picture shown 270
                // px wide becomes 400 * 270 / 600 = 180 px high.
                lp.height = size[1] * width / size[0];
            } else {
                if (height == 0) {
                    // Height 0 combined with an unknown picture size falls back to 100 dp.
                    lp.height = DeviceUtils.dip2px(context, 100);
                } else {
                    lp.height = height;
                }

            }
        }
        // Needed so the new width and height take effect on a view that may already be laid out.
        imageView.requestLayout();
        // The view is resized even when there is no URL to load.
        if (!(StringUtils.isNull(url))) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderDrawable = R.drawable.apk_quavolix_two;
            params.failureDrawable = R.drawable.apk_remind_noimage;
            params.retryDrawable = R.drawable.apk_quavolix_two;
            params.backgroundDrawable = R.color.white_a;
            params.fadeInAnimation = false;
            params.imageWidth = width;
            // Decodes at the height just chosen, so the decoded bitmap matches the resized view.
            params.imageHeight = lp.height;
            params.imageScaleType = ImageView.ScaleType.FIT_CENTER;
            if (GifUtil.isGif(url)) {
                params.animatedGif = true;
            }
            ImageLoader.getInstance().displayImage(context, imageView, url, params, null);
        }
    }

    /**
     * Sends page statistics built from the redirect URL's parsed parameters, then opens the URL.
     * An exception anywhere in the statistics step also skips opening the URL, since both share
     * one try.
     */
    private void handleRedirect(String redirect_url, int position) {
        try {
            UrlToLinkType.convertUrlToType(redirect_url);
            Map<String, Object> auto_data = EcoStatisticsManager.getInstance().createEmptyParams();
            auto_data.putAll(EcoStringUtils.parseJsonToSortedMap(redirect_url));
            if (channel != null) {
                auto_data.put("channelid", String.valueOf(channel.id));
                // Channel type 3 reports under model "022" and page "006000", other channels under
                // "002" and "009000", and no channel under "017" and "005000".
                if (channel.channel_type == 3) {
                    EcoStatisticsManager.getInstance().prepareModel("022");
                    // The position code is passed minus one, so tile code 12 is reported as 11.
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("006000", position - 1, auto_data);
                } else {
                    EcoStatisticsManager.getInstance().prepareModel("002");
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("009000", position - 1, auto_data);
                }
            } else {
                EcoStatisticsManager.getInstance().prepareModel("017");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("005000", position - 1, auto_data);
            }
            //新人特权需判断RN升级
            if (redirect_url != null && redirect_url.contains("/sale/newMember")) {
                File rn_file = new File(context.getFilesDir() + File.separator + "youzibuy" + File.separator + "index.android.bundle");
                if (rn_file.exists()) {
                    EcoUriHelper.openUri(activity, redirect_url);
                }
            } else {
                // Every other link, including a null one, goes straight to EcoUriHelper.openUri.
                EcoUriHelper.openUri(activity, redirect_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
