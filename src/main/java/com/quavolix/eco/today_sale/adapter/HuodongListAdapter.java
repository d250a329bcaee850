/*
 * Binds a list of BrandItemModel records to recycled list rows, each drawn in one of two layouts
 * chosen by area_style: style 1 shows one wide picture under a header with tags, popularity and a
 * custom tag, and style 2 shows one large left image beside two small right images with prices.
 * The constructor turns screen width and fixed dp values into pixel sizes that getItemView hands
 * to loadImage. loadImage resizes each image view and its parent, then asks ImageLoader for a
 * thumbnail of that size. Each bind first applies skin resources, then fills the views. Every
 * image and header gets a click listener that reports a statistics event and opens
 * SpecialConcertActivity.
 */
package com.quavolix.eco.today_sale.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.BrandItemModel;
import com.quavolix.eco.today_sale.ui_activity.SpecialConcertActivity;
import com.oblatia.app.common.base.BaseFasterAdapter;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 活动列表Adapter
 */
public class HuodongListAdapter extends BaseFasterAdapter {
    private static final String TAG = "BrandItemListAdapter";
    /**
     * The list passed to the constructor is stored by reference, so the row count and contents
     * track whatever the caller does to that list.
     */
    private List<BrandItemModel> brandItems = new ArrayList<>();
    private int margin;                   // 内容边缘空余
    private int screenWidth;              // 屏幕宽度
    /**
     * Start from the constructor values, but each style 1 bind overwrites them with that row's
     * picture size, so they hold whatever the last style 1 row computed.
     */
    private int itemWidth, itemHeight;    // Item宽高
    private int spacing;                  // 间隔
    /**
     * Style 2 image sizes in pixels; both images are squares, so these widths are also their
     * heights.
     */
    private int halfWidth, quarterWidth;  // 左图片宽度，右图片小图宽度
    Context context;
    /**
     * Passed to SpecialConcertActivity.launch on every click; it stays 0 when the two-argument
     * constructor is used.
     */
    int sourceType;
    /**
     * Read only by bindItemClick; bindStatisticsClick passes an empty string instead.
     */
    String source = "";

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Works out every pixel size once from the application context's screen width. For example, if
     * dipToPx gives margin 30 and spacing 18 on a 1080 px screen, then itemWidth is 1020,
     * halfWidth is ((1080 - 60 - 18) * 2) / 3 = 668, and quarterWidth is 334. The right column of
     * two 334 px squares stacks to the same 668 px height as the left square.
     */
    public HuodongListAdapter(List<BrandItemModel> brandItems, Context context) {
        this.brandItems = brandItems;
        this.context = context;
        this.margin = DeviceUtils.dipToPx(this.context.getApplicationContext(), 10);
        this.screenWidth = DeviceUtils.getScreenWidth(this.context.getApplicationContext());
        this.itemWidth = screenWidth - margin * 2;
        this.itemHeight = DeviceUtils.dipToPx(this.context.getApplicationContext(), 110);
        this.spacing = DeviceUtils.dipToPx(this.context.getApplicationContext(), 6);
        this.halfWidth = ((screenWidth - margin * 2 - spacing) * 2) / 3;
        this.quarterWidth = halfWidth / 2;
    }

    /**
     * The three-argument form chains to the two-argument form, so sizes are set before sourceType.
     */
    public HuodongListAdapter(List<BrandItemModel> brandItems, Context context, int sourceType) {
        this(brandItems, context);
        this.sourceType = sourceType;
    }

    @Override
    public int getItemCount() {
        return brandItems.size();
    }

    @Override
    public Object getItemAt(int position) {
        return brandItems.get(position);
    }

    @Override
    public long getRowId(int position) {
        // Uses the model's id as the stable row id.
        return brandItems.get(position).id;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        LogUtils.debug(TAG, "getView position:" + position);
        final BrandItemModel brandItem = brandItems.get(position);
        BrandItemModel nextBrandItem = null;
        if (position + 1 < getItemCount()) {
            nextBrandItem = brandItems.get(position + 1);
        }
        ViewHolder holder;
        // A new row inflates the combined layout and keeps its ViewHolder in the view tag. Later
        // reuse reads the holder back, so bindViews runs once per inflated view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.today_sale_area_style_1, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 换肤
        applySkin(holder);

        LogUtils.debug(TAG, "area_style:" + brandItem.area_style);
        // Values other than 1 or 2 call neither show method and set no content. Such a row keeps
        // the visibility and text from its last bind, or the layout defaults if it is new.
        if (brandItem.area_style == 1) {
            holder.showStyleOne();
            // Both styles set the shangxin container in each branch, so a recycled row never keeps
            // the banner from a different item.
            if (brandItem.isShowShangxin) {
                holder.shangxinName.setText(brandItem.shangxinName);
                holder.shangxinContainer.setVisibility(View.VISIBLE);
            } else {
                holder.shangxinContainer.setVisibility(View.GONE);
            }
            // 1 标题区
            holder.description.setText(brandItem.remain_time);
            holder.title.setText(brandItem.name);
            holder.discount.setText(brandItem.description);
            // Only the first two tags are shown, and extra entries are ignored. The tag list must
            // be non-null because size() is called directly.
            if (brandItem.tag.size() == 0) {
                holder.leftUpTag1.setVisibility(View.GONE);
                holder.leftUpTag2.setVisibility(View.GONE);
            } else if (brandItem.tag.size() == 1) {
                holder.leftUpTag1.setText(brandItem.tag.get(0));
                holder.leftUpTag1.setVisibility(View.VISIBLE);
                holder.leftUpTag2.setVisibility(View.GONE);
            } else {
                holder.leftUpTag1.setText(brandItem.tag.get(0));
                holder.leftUpTag2.setText(brandItem.tag.get(1));
                holder.leftUpTag1.setVisibility(View.VISIBLE);
                holder.leftUpTag2.setVisibility(View.VISIBLE);
            }
            // 2 中图加载适配
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.picture.getLayoutParams();
            int[] size = BitmapUtil.parseImageSize(brandItem.one_item_pic);
            // When the picture's real size is known, the picture fills the content width and its
            // height scales to keep the aspect ratio. For example, a 750x300 image at width 1020
            // gets height 1020 * 300 / 750 = 408.
            if (size != null && size.length == 2) {
                LogUtils.log("获取图片宽高为：" + size[0] + "<-->" + size[1]);
                lp.width = screenWidth - margin * 2;
                lp.height = (lp.width * size[1]) / size[0];
                LogUtils.log("转换后图片宽高为：" + lp.width + "<-->" + lp.height);
                // These fields are rewritten here, and both branches assign them. The loadImage
                // call below reads this row's values, never a previous row's.
                itemWidth = lp.width;
                itemHeight = lp.height;
            } else {
                // -1 is the LayoutParams value for MATCH_PARENT. The picture spans its parent at a
                // fixed 110 dp height, and this same -1 is later passed to loadImage as the
                // requested width.
                lp.width = itemWidth = -1;
                lp.height = itemHeight = DeviceUtils.dipToPx(context.getApplicationContext(), 110);
            }
            // 3 人气区
            if (StringUtil.isNull(brandItem.popularity) || brandItem.popularity.equals("0")) {
                holder.popularLayout.setVisibility(View.GONE);
            } else {
                holder.popularLayout.setVisibility(View.VISIBLE);
                holder.popularity.setText(brandItem.popularity);
            }
            // 4 自定义Tag
            if (StringUtil.isNull(brandItem.custom_tag)) {
                // INVISIBLE rather than GONE keeps the tag's space in the layout, so nearby views
                // do not move when the tag is missing.
                holder.customTag.setVisibility(View.INVISIBLE);
            } else {
                holder.customTag.setVisibility(View.VISIBLE);
                holder.customTag.setText(brandItem.custom_tag);
            }
            // 5 itemView
            loadImage(itemWidth, itemHeight, holder.picture, brandItem.one_item_pic, brandItem, nextBrandItem);
            // 设置item图片点击事件
            bindStatisticsClick(holder.picture, brandItem.brand_area_id, brandItem.activity_id, brandItem.left_item_id, position, brandItem.id);
            // A tap on the header reports and opens the same destination as a tap on the picture,
            // including left_item_id as the item.
            bindStatisticsClick(holder.headerOne, brandItem.brand_area_id, brandItem.activity_id, brandItem.left_item_id, position, brandItem.id);
        } else if (brandItem.area_style == 2) {
            holder.showStyleTwo();
            if (brandItem.isShowShangxin) {
                holder.shangxinName.setText(brandItem.shangxinName);
                holder.shangxinContainer.setVisibility(View.VISIBLE);
            } else {
                holder.shangxinContainer.setVisibility(View.GONE);
            }
            // 1 标题区
            int logoWidth = (int) context.getResources().getDimension(R.dimen.list_icon_height_80);
            int logoHeight = (int) context.getResources().getDimension(R.dimen.space_xxl);
            BitmapUtil.getThumbnailUrl(context.getApplicationContext(), brandItem.logo, logoWidth, logoHeight);

            holder.rightDescription.setText(brandItem.remain_time);
            holder.titleTop.setText(brandItem.name);
            holder.titleBottom.setText(brandItem.description);
            // Prices are turned to strings, formatted by StringUtil.formatPrice, and passed
            // through EcoUtil.subZeroAndDot. Only the left price carries the left_item_tag prefix
            // before the currency sign.
            holder.leftPrice.setText(brandItem.left_item_tag+"¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(brandItem.left_item_price + "")));
            holder.rightTopPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(brandItem.rt_item_price + "")));
            holder.rightBottomPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(brandItem.rb_item_price + "")));

            // 左图
            loadImage(halfWidth, halfWidth, holder.leftImage, brandItem.left_item_pic, brandItem, nextBrandItem);
            bindStatisticsClick(holder.leftImage, brandItem.brand_area_id, brandItem.activity_id, brandItem.left_item_id, position, brandItem.id);
            // 右上图
            loadImage(quarterWidth, quarterWidth, holder.rightImage1, brandItem.rt_item_pic, brandItem, nextBrandItem);
            bindStatisticsClick(holder.rightImage1, brandItem.brand_area_id, brandItem.activity_id, brandItem.rt_item_id, position, brandItem.id);
            // 右下图
            loadImage(quarterWidth, quarterWidth, holder.rightImage2, brandItem.rb_item_pic, brandItem, nextBrandItem);
            bindStatisticsClick(holder.rightImage2, brandItem.brand_area_id, brandItem.activity_id, brandItem.rb_item_id, position, brandItem.id);
            // The style 2 header click reuses the left image's item id.
            bindStatisticsClick(holder.headerTwo, brandItem.brand_area_id, brandItem.activity_id, brandItem.left_item_id, position, brandItem.id);
        }

        return convertView;
    }

    /**
     * Opens the special sale with item id 0 and this adapter's source field, and reports no
     * statistics event.
     */
    private void bindItemClick(View view, final BrandItemModel brandItem, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialConcertActivity.launch(context, brandItem.brand_area_id, sourceType, 0, source, "");
            }
        });
    }

    // 点击时上报统计并跳转专场
    private void bindStatisticsClick(View view, final int aid, final int aname, final int item_id, final int position, final int id) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppStatisticsController.getInstance().report(
                        StatisticsParam.newBuilder()
                                .setItemId("" + item_id)
                                .setPageCode("001000")
                                .setEventCode("10007")
                                .setPosition(position)
                                .addAttribute("10007;" + aid)   // 专场ID
                                .addAttribute("20001;" + aname)   // 活动ID
                                .build());
                SpecialConcertActivity.launch(context, aid, sourceType, item_id, "", "");
            }
        });
    }

    /**
     * Holds the views of both styles from the single inflated layout. showStyleOne and
     * showStyleTwo decide which group is visible, so each bind must call one of them before
     * filling content.
     */
    private class ViewHolder {

        LinearLayout styleOneRoot; // 区域Root

        RelativeLayout headerOne;
        TextView title;           // 标题文字
        TextView discount;        // 折扣文字
        TextView description;     // 描述文字
        RelativeLayout picturesOne;
        LinearLayout leftUpTag;   // 左上Tag
        TextView leftUpTag1;
        TextView leftUpTag2;
        LoaderImageView picture;             // 上图
        View dividerOne;          // 分割线
        TextView popularity;
        ImageView popularityTip;
        TextView customTag;       // 自定义Tag
        LinearLayout popularLayout;

        RelativeLayout headerTwo;
        TextView titleTop;        // 标题文字，上
        TextView titleBottom;     // 标题文字，下
        LinearLayout picturesTwo;
        RelativeLayout leftContainer;
        LoaderImageView leftImage;         // 左子图片
        TextView leftPrice;       // 价格
        View dividerLine3;
        LinearLayout rightLayout;
        RelativeLayout rightContainer1;
        LoaderImageView rightImage1;       // 右上子图片
        TextView rightTopPrice;   // 价格， 上
        View dividerLine4;
        RelativeLayout rightContainer2;
        LoaderImageView rightImage2;       // 右下子图片
        TextView rightBottomPrice;// 价格，下
        View dividerTwo;         // 分割线
        TextView rightDescription;
        RelativeLayout shangxinContainer;
        ImageView shangxinIcon;
        TextView shangxinName;
        View shangxinDivider;
        LinearLayout itemLayout;

        /**
         * Hides the style 2 groups and shows the style 1 header, pictures and divider.
         */
        public void showStyleOne() {
            headerTwo.setVisibility(View.GONE);
            picturesTwo.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
            dividerOne.setVisibility(View.VISIBLE);
            headerOne.setVisibility(View.VISIBLE);
            picturesOne.setVisibility(View.VISIBLE);
        }

        /**
         * The mirror of showStyleOne. The shangxin container is not toggled by either method;
         * getItemView sets it.
         */
        public void showStyleTwo() {
            headerTwo.setVisibility(View.VISIBLE);
            picturesTwo.setVisibility(View.VISIBLE);
            dividerTwo.setVisibility(View.VISIBLE);
            headerOne.setVisibility(View.GONE);
            picturesOne.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
        }

        /**
         * Each cast must match the view type in today_sale_area_style_1. A mismatch throws
         * ClassCastException here, and a missing id leaves a null that fails later in applySkin or
         * getItemView.
         */
        private void bindViews(View view) {
            styleOneRoot = (LinearLayout) view.findViewById(R.id.brand_item_style1);

            headerOne = (RelativeLayout) view.findViewById(R.id.brand_item_header_one);
            title = (TextView) view.findViewById(R.id.brand_item_header_title);
            discount = (TextView) view.findViewById(R.id.brand_item_header_discount);
            description = (TextView) view.findViewById(R.id.brand_item_header_des);

            picturesOne = (RelativeLayout) view.findViewById(R.id.brand_item_pictures_one);
            leftUpTag = (LinearLayout) view.findViewById(R.id.left_up_tag);
            leftUpTag1 = (TextView) view.findViewById(R.id.left_up_tag_1);
            leftUpTag2 = (TextView) view.findViewById(R.id.left_up_tag_2);
            picture = (LoaderImageView) view.findViewById(R.id.pic);
            dividerOne = view.findViewById(R.id.divider_item_one);
            popularity = (TextView) view.findViewById(R.id.ren_qi);
            popularityTip = (ImageView) view.findViewById(R.id.ren_qi_tip);
            customTag = (TextView) view.findViewById(R.id.choazhi);
            popularLayout = (LinearLayout) view.findViewById(R.id.popular_ly);

            headerTwo = (RelativeLayout) view.findViewById(R.id.brand_item_header_two);
            titleTop = (TextView) view.findViewById(R.id.title_top);
            titleBottom = (TextView) view.findViewById(R.id.title_bottom);

            picturesTwo = (LinearLayout) view.findViewById(R.id.brand_item_pictures_two);
            leftContainer = (RelativeLayout) view.findViewById(R.id.rl_left);
            leftImage = (LoaderImageView) view.findViewById(R.id.rl_left_iv);
            leftPrice = (TextView) view.findViewById(R.id.left_price_tv);
            dividerLine3 = view.findViewById(R.id.line3);
            rightLayout = (LinearLayout) view.findViewById(R.id.right);
            rightContainer1 = (RelativeLayout) view.findViewById(R.id.right1);
            rightImage1 = (LoaderImageView) view.findViewById(R.id.right_1_iv);
            rightTopPrice = (TextView) view.findViewById(R.id.right_top_price_tv);
            dividerLine4 = view.findViewById(R.id.line4);
            rightContainer2 = (RelativeLayout) view.findViewById(R.id.right2);
            rightImage2 = (LoaderImageView) view.findViewById(R.id.right_2_iv_2);
            rightBottomPrice = (TextView) view.findViewById(R.id.right_bottom_price_tv);
            dividerTwo = view.findViewById(R.id.divider_item_two);

            rightDescription = (TextView) view.findViewById(R.id.title_right_des);
            shangxinContainer = (RelativeLayout) view.findViewById(R.id.rl_shangxin);
            shangxinIcon = (ImageView) view.findViewById(R.id.iv_shangxin_red);
            shangxinName = (TextView) view.findViewById(R.id.tv_shagnxin);
            shangxinDivider = view.findViewById(R.id.divider_shangxin);

            itemLayout = (LinearLayout) view.findViewById(R.id.brand_item_ly);
        }
    }

    // 查找出String里面的数字
    public String extractNumber(String string) {
        // 匹配第一段连续的数字
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(string);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }

    /**
     * Colors the first number in content with xiyou_red through StringUtil.colorizeText. When
     * extractNumber finds no digits, the text is set plain.
     */
    private void setHighlightedText(TextView tvTip, String content) {
        String value = extractNumber(content);
        if (StringUtil.isNull(value)) {
            tvTip.setText(content);
        } else {
            tvTip.setText(StringUtil.colorizeText(context, content, value, R.color.xiyou_red));
        }
    }
    /**
     * Sizes the parent first and then the image itself, so the container matches the image box.
     * The thumbnail URL is then built for the same w and h. The black_i color is passed for all
     * four drawable slots, and currentItem and nextItem are not read.
     */
    public void loadImage(int w, int h, final LoaderImageView view, final String url, BrandItemModel currentItem, BrandItemModel nextItem) {
        // A view not yet attached to a parent skips the parent resize, and only the image itself
        // is sized.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).getLayoutParams().width = w;
            ((ViewGroup) view.getParent()).getLayoutParams().height = h;
            ((ViewGroup) view.getParent()).requestLayout();
        }
        view.getLayoutParams().width = w;
        view.getLayoutParams().height = h;
        view.requestLayout();
        String imgString = BitmapUtil.getThumbnailUrl(context.getApplicationContext(), url, w, h);
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), view, imgString, R.color.black_i, R.color.black_i, R.color.black_i, R.color.black_i, false, w, h, null);

    }

    /**
     * The annotation silences the lint check about passing a color resource id where a color value
     * is expected.
     */
    @SuppressLint("ResourceAsColor")
    private void applySkin(ViewHolder holder) {
        // A single try wraps every call. The first exception skips all the skin calls after it,
        // and the row still binds with the backgrounds and colors it already had.
        try {
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.styleOneRoot, R.drawable.apk_all_white);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.shangxinDivider, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setTextColor(context.getApplicationContext(), holder.title, R.color.xiyou_black);
            // The shangxin icon is set directly rather than through SkinEngine, so it does not
            // follow the skin.
            holder.shangxinIcon.setImageResource(R.drawable.apk_mall_redline);
            SkinEngine.getInstance().setTextColor(context.getApplicationContext(), holder.leftUpTag1, R.color.xiyou_white);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.leftUpTag1, R.drawable.apk_bg_b2c_redad);
            SkinEngine.getInstance().setTextColor(context.getApplicationContext(), holder.leftUpTag2, R.color.xiyou_white);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.leftUpTag2, R.drawable.apk_bg_b2c_orangead);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.dividerOne, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.popularityTip, R.drawable.apk_ic_b2c_moods);
            SkinEngine.getInstance().setTextColor(context.getApplicationContext(), holder.customTag, R.color.xiyou_white);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.customTag, R.drawable.apk_bg_b2c_redflag);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.popularLayout, R.drawable.apk_bg_b2c_moods);
            SkinEngine.getInstance().setTextColor(context.getApplicationContext(), holder.titleTop, R.color.xiyou_black);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.dividerLine3, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.dividerLine4, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.dividerTwo, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.itemLayout, R.drawable.apk_all_white);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
