/*
 * Goods cell for the two-column layout, built on ChannelGoodsHolder. It binds the inherited view
 * fields to the double-column layout's ids instead of the parent's. prepare runs the parent's
 * setup and then sizes the picture to half the screen minus spacing. The parent's bind flow is
 * reused, with the title, countdown, purchase button and promotion text steps overridden. The
 * title gets a coloured label picked from promotion_type, the countdown and purchase button steps
 * do nothing, and only the first promotion text is shown.
 */
package com.oblatia.ecomain.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.quavolix.eco.view.CountDownTimerView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

public class ChannelDGoodsHolder extends ChannelGoodsHolder {
    private TextView promotionText;
    private String titlePrefix = "\b\b\b\b\b\b\b\b\b\b\b\b\b\b";
    private int screenWidth;
    private int gap;
    private int spacing;

    public ChannelDGoodsHolder(View convertView) {
        super(convertView);

        setHolderType(3);
    }

    @Override
    protected void initView(View view) {
        // super.initView is not called; every inherited view field used here is looked up from
        // this layout's ids.
        container = (LinearLayout) view.findViewById(R.id.item_channel_double_container);
        adapterBase = (RelativeLayout) view.findViewById(R.id.item_channel_double_adapter_base_rly1);
        pictureImage = (LoaderImageView) view.findViewById(R.id.item_channel_double_image_pic);
        picShade = (RelativeLayout) view.findViewById(R.id.item_channel_double_rl_shade);
        offLineText = (TextView) view.findViewById(R.id.item_channel_double_tv_off_line);
        tagLeftTopText = (TextView) view.findViewById(R.id.item_channel_double_tvTagsLeftTop);
        timeLayout = (LinearLayout) view.findViewById(R.id.item_channel_double_rl_time);
        timeTagText = (TextView) view.findViewById(R.id.item_channel_double_tvTimeTags);
        countDownTimer = (CountDownTimerView) view.findViewById(R.id.item_channel_double_countdown_timer);
        promotionTagImage = (LoaderImageView) view.findViewById(R.id.item_channel_double_promotion_tag);
        titleText = (TextView) view.findViewById(R.id.item_channel_double_title);
        vipPriceText = (TextView) view.findViewById(R.id.item_channel_double_vip_price);
        promotionText = (TextView) view.findViewById(R.id.item_channel_double_tvTagsRightBottom);
        originalPriceText = (TextView) view.findViewById(R.id.item_channel_double_original_price);
        panicBuyButton = (TextView) view.findViewById(R.id.item_channel_double_panic_buying_btv);
        // This layout has no separate promotion image, so the inherited field is set to null.
        promotionImage = null;
    }


    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {
        // The parent's preparation runs first; the sizes below are then set for the two-column
        // grid.
        super.prepare(adapter,position);
        screenWidth = DeviceUtils.getScreenWidth(getContext().getApplicationContext());
        gap = DeviceUtils.dip2px(getContext().getApplicationContext(), 10);
        spacing = DeviceUtils.dip2px(getContext().getApplicationContext(), 10);
        // Half the screen width after removing the 10dp gap between the two columns. For example,
        // a 1080px screen at density 3 gives (1080 - 30) / 2 = 525.
        pictureSize = (screenWidth - spacing) / 2;
        tagSize = DeviceUtils.dip2px(getContext().getApplicationContext(), 45);
        promotionImageHeight = DeviceUtils.dip2px(getContext().getApplicationContext(), 22);
        promotionImageWidth = DeviceUtils.dip2px(getContext().getApplicationContext(), 65);
        int emptyCount = promotionImageWidth / 16;
        LogUtils.d(getClass().getSimpleName(), "initLogic: emptyCount = " + emptyCount);
    }



    @Override
    public void bindItem(BaseRecyclerAdapter adapter, int position) {
        super.bindItem(adapter, position);
    }

    //设置二级标题中显示卖点
    @Override
    protected void bindTitle(TextView textView, ChannelBrandItemDo itemDo) {
        // Types 1, 2 and 3 get fixed label text with their own background drawables. Type 5 uses
        // the server-sent promotion_name, and any other type falls back to the parent's title
        // binding.
        if (itemDo.promotion_type == 1) {
            SpannableUtil.setTagText(getContext(), textView, itemDo.name, R.drawable.apk_bg_label_3, "限时秒杀");
        } else if (itemDo.promotion_type == 2) {
            SpannableUtil.setTagText(getContext(), textView, itemDo.name, R.drawable.apk_bg_label_1, "超级爆款");
        } else if (itemDo.promotion_type == 3) {
            SpannableUtil.setTagText(getContext(), textView, itemDo.name, R.drawable.apk_bg_label_3, "即将秒杀");
        } else if (itemDo.promotion_type == 5) {
            if (!TextUtils.isEmpty(itemDo.promotion_name)) {
                SpannableUtil.setTagText(getContext(), textView, itemDo.name, R.drawable.apk_bg_label_2, itemDo.promotion_name);
            } else {
                textView.setText(itemDo.name);
            }
        } else {
            super.bindTitle(textView, itemDo);
        }
    }


    private void setTitle(int startIndex, String title, String category_str) {
        titleText.setText(titlePrefix + category_str);
    }


    /**
     * Left empty, so the parent's countdown step does nothing for this cell.
     */
    @Override
    protected void bindCountDown(ChannelBrandItemDo itemDo) {

    }

    /**
     * Left empty, so no purchase button binding happens for this cell.
     */
    @Override
    protected void bindPurchaseButton(ChannelBrandItemDo itemDo) {

    }

    private String buildDescriptionHtml(ChannelBrandItemDo itemDo) {
        StringBuffer stringBuffer = new StringBuffer();
        String descHtml = stringBuffer.append("<html><body><div style=\"width:100%;font-size:0;\">\n")
                .append("      <span style=\"padding:3px 5x; margin-right:50px; border-radius:3px; color:red; font-size:12px; line-height:1.5; vertical-align:middile; background:\"#FF0000\";\">今日</span>\n")
                .append("      <span style=\"font-size:16px; vertical-align:middle; line-height:1.5;\">【多款式】韩版夏凉节是否数据地方删掉</span>\n")
                .append("    </div></body><html>").toString();
        return descHtml;
    }

    @Override
    protected void bindPromotionText(ChannelBrandItemDo itemDo) {
        // A null list, an empty list or an empty first entry all clear the text and make it
        // INVISIBLE, which keeps its space in the layout. Only the first entry is ever shown.
        if (itemDo.promotion_text_arr != null) {
            if (itemDo.promotion_text_arr.size() < 1) {
                promotionText.setText("");
                promotionText.setVisibility(View.INVISIBLE);
            } else if (StringUtils.isEmpty(itemDo.promotion_text_arr.get(0))) {
                promotionText.setText("");
                promotionText.setVisibility(View.INVISIBLE);
            } else {
                promotionText.setVisibility(View.VISIBLE);
                promotionText.setText(itemDo.promotion_text_arr.get(0));
                // Long texts hide the original price. For example, a first entry of 5 characters
                // after trimming sets it GONE, and 4 characters shows it again.
                if (itemDo.promotion_text_arr.get(0).trim().length() >= 5) {
                    originalPriceText.setVisibility(View.GONE);
                } else {
                    originalPriceText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            promotionText.setText("");
            promotionText.setVisibility(View.INVISIBLE);
        }
    }


}
