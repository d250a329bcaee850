/*
 * Binds a list of TaeChildItemModel products to rows of an AdapterView, either as two-column grid
 * cells (style 2) or wide list rows (style 1). getView creates or reuses a ViewHolder, then calls
 * bindImage. For rows with a positive id it also calls bindItemInfo (title, prices, bindTags, then
 * bindCountdown) and bindClickListener, which records statistics and opens a brand area, a web
 * page or an item detail. Pixel sizes are computed once in the constructor from the screen width.
 * bindImage remembers a tag view of row 0 as an anchor, and showPendingNotify later shows a notice
 * above that anchor at most once.
 */
package com.quavolix.eco.today_sale.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.TaeChildItemModel;
import com.quavolix.eco.today_sale.ui_activity.SpecialConcertActivity;
import com.quavolix.eco.util.SpannableUtil;
import com.quavolix.eco.util.TodaySaleNotifyADView;
import com.quavolix.eco.view.SpecialConcertCountDownTimerView;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.webview.AliTaeUtil;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Every view-dependent size is fixed at construction, so a change in screen width after that is
 * not picked up by this instance.
 */
public class TaeCategoryListAdapter extends BaseAdapter {

    private static final int columnCount = 4;

    private Activity activity;
    private List<TaeChildItemModel> items;
    private LayoutInflater inflater;
    private int screenWidth;
    private int horizontalMargin;
    private int itemGap;
    private int gridItemWidth;
    private int listItemHeight;
    private int smallTextSize;
    private OnCallBackListener callBackListener;
    /**
     * Style one is the wide list row and style two is the two-column grid cell; every branch in
     * this class compares against these two values only.
     */
    private final int styleOne = 1;
    private final int styleTwo = 2;
    private int layoutStyle = styleOne;
    /**
     * When true, bindImage records the first row's tag view in notifyView, and showPendingNotify
     * may show a notice above it.
     */
    boolean notifyAd = false;
    View notifyView;
    /**
     * Suppresses only setting the page, setting the statistics model and uploading on click;
     * record() calls still run.
     */
    boolean skipStatistics = false;
    /**
     * Appended as the source query parameter on web redirects, and passed to item detail; tab is
     * used for redirect type 3 and brand-area launches. Both stay empty until setSourceAndTab is
     * called.
     */
    String source = "";
    String tab = "";
    /**
     * Makes the notice one-shot for this adapter's lifetime; it is set only after the notice is
     * actually shown.
     */
    boolean notifyShown = false;

    public TaeCategoryListAdapter(List<TaeChildItemModel> items2, Activity activity, int layoutStyle, boolean notifyAd) {
        super();
        this.activity = activity;
        items = items2;
        inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        horizontalMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
        itemGap = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
        // Two columns share the width left after both outer margins and one gap. For example, a
        // 1080 px screen at density 3 gives 30 px for 10 dp, so the width is (1080 - 60 - 30) / 2
        // = 495 px, and the image is that many pixels square.
        gridItemWidth = (screenWidth - horizontalMargin * 2 - itemGap) / 2;
        // The list-style image is a square with two fifths of the screen width as its side, for
        // example 1080 * 2 / 5 = 432 px.
        listItemHeight = (screenWidth * 2) / 5;
        smallTextSize = activity.getResources().getDimensionPixelOffset(R.dimen.text_size_xs);
        setLayoutStyle(layoutStyle);
        this.notifyAd = notifyAd;
    }

    public void setSkipStatistics(boolean skipStatistics) {
        this.skipStatistics = skipStatistics;
    }

    /**
     * The list is held by reference, not copied, and the adapter is redrawn right away.
     */
    public void setItems(List<TaeChildItemModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only changes the flag; an anchor already captured in notifyView stays until bindImage
     * replaces it.
     */
    public void setNotifyAd(boolean notifyAd2) {
        notifyAd = notifyAd2;
    }

    public void setLayoutStyle(int layoutStyle) {
        // Any value other than 1 selects style two. This does not refresh views; already-created
        // ViewHolders keep the layout they were inflated with.
        this.layoutStyle = layoutStyle == styleOne ? styleOne : styleTwo;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /*
    listitem 样式
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup viewgroup) {
        TaeChildItemModel model = items.get(pos);
        ViewHolder viewHolder;
        // A recycled view without a tag is treated as new, so every row view ends up carrying its
        // ViewHolder as its tag.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            if (layoutStyle == styleTwo) {
                convertView = inflater.inflate(R.layout.category_list_item, null);
            } else {
                convertView = inflater.inflate(R.layout.category_list_item_style2, null);
            }
            viewHolder.initViews(activity.getApplicationContext(), convertView, layoutStyle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (layoutStyle == styleTwo) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.styleTwoLayout.getLayoutParams();
            // An odd position such as 1 or 3 is the right-hand column, with 10 dp on the outside
            // and 5 dp on the inside. An even position is the mirror image, so two neighbouring
            // cells leave 5 + 5 = 10 dp between them.
            if ((pos + 1) % 2 == 0) {
                params.rightMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
                params.leftMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 5.0F);
            } else {
                params.leftMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
                params.rightMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 5.0F);
            }
            params.bottomMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
            viewHolder.styleTwoLayout.requestLayout();
        } else {
            // Promotion types 0, 1 and 2 each set visibility, background and colour. Other values
            // leave the button as it was on the row this view last showed.
            if (model.promotion_type == 0) {
                viewHolder.panicBuyingText.setVisibility(View.VISIBLE);
                viewHolder.panicBuyingText.setBackgroundResource(0);
                SkinEngine.getInstance().setViewTextColor(activity.getApplicationContext(), viewHolder.panicBuyingText, R.color.xiyou_gray);
            }
            if (model.promotion_type == 1) {
                viewHolder.panicBuyingText.setVisibility(View.VISIBLE);
                viewHolder.panicBuyingText.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
                viewHolder.panicBuyingText.setTextColor(activity.getResources().getColor(R.color.xiyou_red));
            }
            if (model.promotion_type == 2) {
                viewHolder.panicBuyingText.setVisibility(View.VISIBLE);
                viewHolder.panicBuyingText.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
                viewHolder.panicBuyingText.setTextColor(activity.getResources().getColor(R.color.xiyou_red));
            }
            viewHolder.panicBuyingText.setText(model.purchase_btn);
            // One entry shows it in the first tip, or hides it if it is blank, and hides the
            // second tip. Two or more entries show the first two with no blank check. A null or
            // empty list hides both, using INVISIBLE so the row keeps its height.
            if (model.promotion_text_arr != null && model.promotion_text_arr.size() > 0) {
                if (model.promotion_text_arr.size() == 1) {
                    viewHolder.tipText1.setVisibility(View.VISIBLE);
                    viewHolder.tipText2.setVisibility(View.INVISIBLE);
                    if (StringUtil.isNull(model.promotion_text_arr.get(0))) {
                        viewHolder.tipText1.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.tipText1.setVisibility(View.VISIBLE);
                        viewHolder.tipText1.setText(model.promotion_text_arr.get(0));
                    }
                } else {
                    viewHolder.tipText1.setVisibility(View.VISIBLE);
                    viewHolder.tipText2.setVisibility(View.VISIBLE);
                    viewHolder.tipText1.setText(model.promotion_text_arr.get(0));
                    viewHolder.tipText2.setText(model.promotion_text_arr.get(1));
                }
            } else {
                viewHolder.tipText1.setVisibility(View.INVISIBLE);
                viewHolder.tipText2.setVisibility(View.INVISIBLE);
            }
        }
        // The image is always bound. A row whose id is not positive keeps its space but has its
        // content hidden and gets no new click listener. Any exception is printed, and the row is
        // returned partly bound.
        try {
            bindImage(viewHolder, model, pos, layoutStyle);
            if (model.id > 0) {
                viewHolder.container.setVisibility(View.VISIBLE);
                bindItemInfo(viewHolder, model, pos);
                bindClickListener(viewHolder, model, pos);
            } else {
                viewHolder.container.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after bindTags and overrides the visibility it chose: grid cells always show
        // the bottom-right tag, even with empty text, and list rows always hide it.
        if (layoutStyle == styleTwo) {
            viewHolder.showRightBottomTag();
        } else {
            viewHolder.hideRightBottomTag();
        }
        return convertView;
    }

    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setSourceAndTab(String source, String tab) {
        this.source = source;
        this.tab = tab;
    }

    private void bindClickListener(ViewHolder viewHolder, final TaeChildItemModel model, final int pos) {
        // 点击事件
        viewHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Umeng event is sent on every click, including clicks on sold-out items that
                // do nothing else.
                MobclickAgent.onEvent(activity, "ppzc-spxq");
                if (!skipStatistics) {// 统计
                    AppStatisticsController.getInstance().setCurrentPage("003000", 0);
                    AppStatisticsController.getInstance().setStatisticsModel(new StatisticsModel("003"));
                }
                // A non-zero brand-area id takes priority over every item redirect. It records
                // event type 10007 and opens the brand area with the current tab.
                if (model.redirect_brand_area_id != 0) {// 判断是否需要跳到品牌专场
                    AppStatisticsController.getInstance()
                            .record(StatisticsParam.newBuilder().setId(model.id + "").setPageId("002000").setType("10007").setPosition(pos).addAttribute("10007;" + model.redirect_brand_area_id)
                                    .addAttribute("20001;" + model.activity_id).build());
                    if (!skipStatistics) {// 统计
                        AppStatisticsController.getInstance().upload();
                    }
                    SpecialConcertActivity.launch(activity, model.redirect_brand_area_id, 0, 0, "", tab);
                } else {
                    // Sold-out items (sttag_type 6) do not navigate and record no 10008 event.
                    if (model.sttag_type != 6) {// 判断商品标签是否售罄
                        AppStatisticsController.getInstance()
                                .record(StatisticsParam.newBuilder().setId(model.id + "").setPageId("002000").setType("10008").setPosition(pos).addAttribute("10007;" + model.brand_area_id)
                                        .addAttribute("10008;" + model.item_id).addAttribute("20001;" + model.activity_id).build());
                        if (!skipStatistics) {// 统计
                            AppStatisticsController.getInstance().upload();
                        }
                        // Types 1 and 3 open a web page; types 2 and 4 open item detail with mode
                        // 1 or 2. Any other type only records and uploads the event.
                        if (model.redirect_type == 1) {
                            String url = model.redirect_url;
                            // The check is a substring match, so any URL containing "source"
                            // anywhere is left without the parameter. For example, with source
                            // "s", a URL "/item" becomes "/item?source=s", and the next line makes
                            // it "/item?source=s&tab=item".
                            if (!model.redirect_url.contains("source")) {
                                if (model.redirect_url.contains("?")) {
                                    url = model.redirect_url + "&source=" + source;
                                } else {
                                    url = model.redirect_url + "?source=" + source;
                                }
                            }
                            url += url.contains("?") ? "&tab=item" : "?tab=item";
                            String activityTitle = model.shop_type == 1 ? "淘宝商品" : "天猫商品";// 根据商品类型显示activity标题
                            WebViewActivity.enterActivity(activity.getApplicationContext(), url, activityTitle, false, true, true, true);
                        } else if (model.redirect_type == 2) {
                            AliTaeUtil.showItemDetail(activity, model.item_id, model.shop_type, 1,
                                    AliTaeUtil.getCustomAliTaeActivityTitle(model.shop_type), source, true);
                        } else if (model.redirect_type == 3) {
                            String url = model.redirect_url;
                            if (!model.redirect_url.contains("source")) {
                                if (model.redirect_url.contains("?")) {
                                    url = model.redirect_url + "&source=" + source;
                                } else {
                                    url = model.redirect_url + "?source=" + source;
                                }
                            }
                            // Unlike type 1, the tab value comes from setSourceAndTab, so with the
                            // default empty tab the URL ends in "tab=".
                            url += (url.contains("?") ? "&tab=" : "?tab=") + tab;
                            String activityTitle = model.shop_type == 1 ? "淘宝商品" : "天猫商品";// 根据商品类型显示activity标题
                            WebViewActivity.enterActivity(activity.getApplicationContext(), url, activityTitle, false, true, true, true);
                        } else if (model.redirect_type == 4) {
                            AliTaeUtil.showItemDetail(activity, model.item_id, model.shop_type, 2,
                                    AliTaeUtil.getCustomAliTaeActivityTitle(model.shop_type), source, true);
                        }
                    }
                }
            }
        });
    }

    private void bindItemInfo(ViewHolder viewHolder, TaeChildItemModel model, int pos) {
        // Shop type 2 prefixes the title with the Tmall icon at large size, type 1 with the Taobao
        // icon at small size; any other type shows plain text.
        if (model.shop_type == 2) {
            SpannableUtil.setTextWithIcon(activity, viewHolder.titleText, model.name, R.drawable.tmail_icon, SpannableUtil.SIZE_LARGE);
        } else if (model.shop_type == 1) {
            SpannableUtil.setTextWithIcon(activity, viewHolder.titleText, model.name, R.drawable.taobao_icon, SpannableUtil.SIZE_SMALL);
        } else {
            viewHolder.titleText.setText(model.name);
        }
        // 商品原价
        viewHolder.originalPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice("" + model.original_price)));
        // setFlags replaces all paint flags, which clears anti-aliasing, so anti-aliasing must be
        // turned back on after it.
        viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.originalPriceText.getPaint().setAntiAlias(true);
        viewHolder.priceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice("" + model.vip_price)));
        // bindTags must run before bindCountdown, because the countdown may overwrite the top-left
        // tag that bindTags set up.
        bindTags(viewHolder, model);
        bindCountdown(viewHolder, model, pos);
    }

    private void bindCountdown(ViewHolder viewHolder, TaeChildItemModel model, int pos) {
        if (model.timer_type == 0) {// 判断倒计时类型 隐藏
            // INVISIBLE rather than GONE keeps the image area's layout stable when the timer is
            // absent.
            viewHolder.timeLayout.setVisibility(View.INVISIBLE);
        } else if (model.down_count <= 0) {
            // This runs after bindTags, so the ended label replaces sttag_text in the same tag.
            viewHolder.leftTopTag.setVisibility(View.VISIBLE);
            viewHolder.leftTopTag.setText("结束");
            SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewHolder.leftTopTag, R.drawable.apk_bg_b2c_blacktab);
            viewHolder.timeLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.timeLayout.setVisibility(View.VISIBLE);
            // A positive down_count starts the countdown. Timer type 1 is labelled as time until
            // the sale starts ("距开始"); every other non-zero type is labelled as time remaining
            // ("剩余").
            viewHolder.countdownView.setTime(model.down_count);
            if (model.timer_type == 1) {
                viewHolder.timeTagText.setText("距开始");
            } else {
                viewHolder.timeTagText.setText("剩余");
            }
        }
    }

    public void bindTags(ViewHolder viewHolder, TaeChildItemModel model) {
        // The shade is reset first because views are recycled; the sttag_type switch below may
        // turn it back on.
        viewHolder.shadeLayout.setVisibility(View.GONE);
        // 标签
        if (StringUtil.isNull(model.sttag_text)) {
            viewHolder.leftTopTag.setVisibility(View.GONE);
        } else {
            viewHolder.leftTopTag.setVisibility(View.VISIBLE);
            viewHolder.leftTopTag.setText(model.sttag_text);
        }

        // The grid resets the original price to visible so that a recycled cell hidden by a long
        // promotion text shows it again.
        if (layoutStyle == styleTwo) {
            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
        }
        // Null, empty and blank first entries all clear the text and hide the tag.
        if (model.promotion_text_arr == null) {
            viewHolder.rightBottomTag.setText("");
            viewHolder.rightBottomTag.setVisibility(View.INVISIBLE);
        } else if (model.promotion_text_arr.size() < 1) {
            viewHolder.rightBottomTag.setText("");
            viewHolder.rightBottomTag.setVisibility(View.INVISIBLE);
        } else if (StringUtil.isNull(model.promotion_text_arr.get(0))) {
            viewHolder.rightBottomTag.setText("");
            viewHolder.rightBottomTag.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rightBottomTag.setVisibility(View.VISIBLE);
            viewHolder.rightBottomTag.setText(model.promotion_text_arr.get(0));
            if (layoutStyle == styleTwo) {
                // In the grid, a promotion text of five or more characters after trimming hides
                // the original price to make room. Rows without a promotion text show the original
                // price.
                if (model.promotion_text_arr.get(0).trim().length() >= 5) {
                    viewHolder.originalPriceText.setVisibility(View.GONE);
                } else {
                    viewHolder.originalPriceText.setVisibility(View.VISIBLE);
                }
            }
        }
        // The shade's text always mirrors sttag_text, whether or not the shade ends up visible.
        viewHolder.offLineText.setText(model.sttag_text);
        // Price colour is reset to red on every bind, because sold-out rows turn it black and the
        // view may be reused.
        viewHolder.priceText.setTextColor(activity.getResources().getColor(R.color.xiyou_red));
        // The switch overrides the visibilities chosen above. Types 1, 2 and 5 show the top-left
        // tag even when sttag_text is blank, use the red price background and hide the shade.
        // Types 3, 4 and 6 show the shade and hide the top-left tag; 3 keeps the bottom-right tag
        // visible, while 4 and 6 hide it. Other values leave the earlier choices untouched.
        switch (model.sttag_type) {
            case 1:
                viewHolder.shadeLayout.setVisibility(View.GONE);
                viewHolder.leftTopTag.setVisibility(View.VISIBLE);
                viewHolder.rightBottomTag.setVisibility(View.VISIBLE);
                SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewHolder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                break;
            case 2:
                viewHolder.leftTopTag.setVisibility(View.VISIBLE);
                viewHolder.rightBottomTag.setVisibility(View.VISIBLE);
                viewHolder.shadeLayout.setVisibility(View.GONE);
                SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewHolder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                break;
            case 3:
                viewHolder.shadeLayout.setVisibility(View.VISIBLE);
                viewHolder.leftTopTag.setVisibility(View.GONE);
                viewHolder.rightBottomTag.setVisibility(View.VISIBLE);
                SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewHolder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                break;
            case 4:
                viewHolder.leftTopTag.setVisibility(View.GONE);
                viewHolder.shadeLayout.setVisibility(View.VISIBLE);
                viewHolder.rightBottomTag.setVisibility(View.INVISIBLE);
                SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewHolder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                break;
            case 5:
                viewHolder.leftTopTag.setVisibility(View.VISIBLE);
                viewHolder.rightBottomTag.setVisibility(View.VISIBLE);
                viewHolder.shadeLayout.setVisibility(View.GONE);
                SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewHolder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                break;
            case 6:// 商品已经卖完
                viewHolder.shadeLayout.setVisibility(View.VISIBLE);
                viewHolder.leftTopTag.setVisibility(View.GONE);
                viewHolder.rightBottomTag.setVisibility(View.INVISIBLE);
                // Sold-out is the only case that does not set the top-left background, so that tag
                // keeps whatever background it last had.
                SkinEngine.getInstance().setViewTextColor(activity.getApplicationContext(), viewHolder.priceText, R.color.xiyou_black);
                break;
        }
    }

    public void bindImage(ViewHolder viewHolder, TaeChildItemModel model, int pos, int layoutStyle) {
        // The layout params come from a RelativeLayout parent, so the image must sit inside one in
        // both layouts.
        RelativeLayout.LayoutParams sizeParams = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
        int width;
        int height;
        if (layoutStyle == styleTwo) {
            width = gridItemWidth;
            height = gridItemWidth;
        } else {
            width = listItemHeight;
            height = listItemHeight;
        }
        sizeParams.height = height;
        sizeParams.width = width;
        viewHolder.image.requestLayout();
        // The shade receives the image's own LayoutParams object, so both share the same width,
        // height and rules and the shade covers the image exactly.
        viewHolder.shadeLayout.setLayoutParams(sizeParams);
        viewHolder.timeLayout.getLayoutParams().width = width;
        // The thumbnail is requested at the on-screen pixel size, and the same colour is used for
        // every placeholder and failure state.
        String fitedUrl = BitmapUtil.getThumbnailUrl(activity.getApplicationContext(), model.picture, width, sizeParams.height);
        ImageLoader.getInstance().displayImage(activity.getApplicationContext(), viewHolder.image, fitedUrl, R.color.black_i, R.color.black_i, R.color.black_i,
                R.color.black_i, false, width, sizeParams.height, null);
        // Only row 0 supplies the anchor: the bottom-right tag in the grid, or the first tip text
        // in the list. Rebinding row 0 replaces the anchor with the current view for that row.
        if (notifyAd && pos == 0) {
            if (layoutStyle == styleTwo) {
                notifyView = viewHolder.rightBottomTag;
            } else {
                notifyView = viewHolder.tipText1;
            }
        }
    }

    /**
     * This must be called after the anchor row has been bound and laid out; before that,
     * notifyView is null or still at screen origin and nothing happens.
     */
    public void showPendingNotify() {
        if (notifyAd && notifyView != null) {
            showNotifyAt(notifyView);
        }
    }

    private void showNotifyAt(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A view at (0, 0) is taken as not yet placed on screen. Returning without setting
        // notifyShown lets a later call try again.
        if ((location[0] == 0 && location[1] == 0) || notifyShown) {
            return;
        }
        if (layoutStyle == styleOne) {
            // In the list, the notice is shifted left by 2.5 small-text sizes and up by two. For
            // example, a text size of 30 px at location (600, 900) gives (525, 840). In the grid,
            // only the vertical shift applies.
            new TodaySaleNotifyADView().show(activity, layoutStyle, (int) (location[0] - 2.5 * smallTextSize), location[1] - 2 * smallTextSize);
        } else {
            new TodaySaleNotifyADView().show(activity, layoutStyle, location[0], location[1] - 2 * smallTextSize);
        }
        notifyShown = true;
    }

    /**
     * Caches the views of one inflated row. Which fields are filled depends on the style passed to
     * initViews; views missing from a layout stay null.
     */
    class ViewHolder {
        private RelativeLayout styleTwoLayout;
        private RelativeLayout styleOneLayout;
        private LinearLayout container;
        private TextView offLineText;
        private LoaderImageView image;
        private TextView leftTopTag;
        private ImageView chooseIcon;
        private RelativeLayout shadeLayout;
        private View divider;
        private View hideDivider;
        private TextView titleText;
        private TextView priceText;
        private TextView originalPriceText;
        private TextView rightBottomTag;
        private LinearLayout timeLayout;
        private SpecialConcertCountDownTimerView countdownView;
        private TextView timeTagText;
        private TextView panicBuyingText;
        private TextView tipText1;
        private TextView tipText2;

        public void hideRightBottomTag() {
            rightBottomTag.setVisibility(View.INVISIBLE);
        }

        public void showRightBottomTag() {
            rightBottomTag.setVisibility(View.VISIBLE);
        }

        public void initViews(Context context, View convertView, int layoutStyle) {
            // Only the root matching the style is looked up, so exactly one of styleTwoLayout and
            // styleOneLayout is null for any holder.
            if (layoutStyle == styleTwo) {
                styleTwoLayout = (RelativeLayout) convertView.findViewById(R.id.ll_adapter_base_rly1);
            } else {
                styleOneLayout = (RelativeLayout) convertView.findViewById(R.id.ll_adapter_base_rly);
            }
            container = (LinearLayout) convertView.findViewById(R.id.llContainer);
            offLineText = (TextView) convertView.findViewById(R.id.tv_off_line);
            timeLayout = (LinearLayout) convertView.findViewById(R.id.rl_time);
            timeTagText = (TextView) convertView.findViewById(R.id.tvTimeTags);
            countdownView = (SpecialConcertCountDownTimerView) convertView.findViewById(R.id.countdown_timer);
            shadeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_shade);
            image = (LoaderImageView) convertView.findViewById(R.id.iv_image_pic);
            leftTopTag = (TextView) convertView.findViewById(R.id.tvTagsLeftTop);
            chooseIcon = (ImageView) convertView.findViewById(R.id.ivChoose);
            divider = convertView.findViewById(R.id.divider);
            hideDivider = convertView.findViewById(R.id.hide_divider);
            titleText = (TextView) convertView.findViewById(R.id.title);
            priceText = (TextView) convertView.findViewById(R.id.price);
            originalPriceText = (TextView) convertView.findViewById(R.id.original_price);
            rightBottomTag = (TextView) convertView.findViewById(R.id.tvTagsRightBottom);
            panicBuyingText = (TextView) convertView.findViewById(R.id.panic_buying_btv);
            tipText1 = (TextView) convertView.findViewById(R.id.t3_product_tip_tv1);
            tipText2 = (TextView) convertView.findViewById(R.id.t3_product_tip_tv2);
            // Skinning runs once per inflated view, not on every bind, so anything bind code
            // changes later (colours, backgrounds) is not restored here.
            applySkin(context);
        }

        @SuppressLint("ResourceAsColor")
		private void applySkin(Context context) {
            // The calls share one try block, so an exception from any call, such as one triggered
            // by the null root of the unused style, skips all skin calls after it.
            try {
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), styleTwoLayout, R.drawable.apk_all_white_selector);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), styleOneLayout, R.drawable.apk_all_white_selector);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), shadeLayout, R.color.count_down_timer_layout_background);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), offLineText, R.color.xiyou_white);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), leftTopTag, R.drawable.apk_bg_b2c_blacktab);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), leftTopTag, R.color.xiyou_white);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), timeLayout, R.color.count_down_timer_layout_background);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), timeTagText, R.color.xiyou_white);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), titleText, R.color.xiyou_black);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), originalPriceText, R.color.xiyou_gray);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), divider, R.drawable.apk_all_lineone);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), panicBuyingText, R.color.xiyou_gray);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), tipText1, R.drawable.red_round_stroke);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), tipText2, R.drawable.red_round_stroke);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), hideDivider, R.drawable.apk_all_lineone);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), rightBottomTag, R.drawable.red_round_stroke);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
