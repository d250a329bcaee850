/*
 * Extends ChannelTaoGoodsHolder for a newer item layout: it adds a sales-tag image beside the
 * subtitle, bolds the vip price, renders the price as a two-size spannable and can put a brand
 * picture loaded from a URL before the title. initView runs the parent lookups first, then records
 * the subtitle's left margin from the layout, so that the tag branch of bindPromotionTag can
 * restore it after the no-tag branch has changed it to 3dp.
 */
package com.oblatia.ecomain.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.utils.EcoHtmlUtils;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class ChannelNewTaoGoodsHolder extends ChannelTaoGoodsHolder {

    LoaderImageView salesImage;
    int subtitleLeftMargin;

    public ChannelNewTaoGoodsHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        salesImage = (LoaderImageView) parent.findViewById(R.id.item_channel_sales);
        // Captured once from the inflated layout, because bindPromotionTag later writes to the
        // same params field.
        subtitleLeftMargin = ((RelativeLayout.LayoutParams) subtitleText.getLayoutParams()).leftMargin;
        vipPriceText.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void bindPromotionTag(ChannelBrandItemDo model) {
        // The parent binding runs first; only salesImage and the subtitle margin are handled here.
        super.bindPromotionTag(model);
        if (!StringUtils.isEmpty(model.sub_title_tag)) {
            ImageLoadParams lotterTagParams = new ImageLoadParams();
            lotterTagParams.defaultHolder = R.color.trans_color;
            lotterTagParams.failHolder = R.color.trans_color;
            lotterTagParams.retryHolder = R.color.trans_color;
            lotterTagParams.bgHolder = R.color.trans_color;
            lotterTagParams.showAnimation = false;
            lotterTagParams.scaleType = ImageView.ScaleType.FIT_XY;
            // GIF URLs set isGif so the loader treats the tag as a GIF.
            if (GifUtil.isGif(model.sub_title_tag)) {
                lotterTagParams.isGif = true;
            }
            ViewUtil.showViews(true, salesImage);
            RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams) subtitleText.getLayoutParams();
            subtitleParams.leftMargin = subtitleLeftMargin;
            subtitleText.setLayoutParams(subtitleParams);
            int[] w_h = UrlUtil.parseImageSize(model.sub_title_tag);
            // 根据url图片的宽高比加载
            if (w_h != null && w_h.length == 2) {
                RelativeLayout.LayoutParams pictureParam = (RelativeLayout.LayoutParams) salesImage.getLayoutParams();
                pictureParam.width = (int) ((double) pictureParam.height * w_h[0] / w_h[1]);
                lotterTagParams.height = pictureParam.height;
                lotterTagParams.width = pictureParam.width;
                // requestLayout is needed because the params object is changed in place rather
                // than set again.
                salesImage.requestLayout();
            }
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), salesImage, String.valueOf(model.sub_title_tag), lotterTagParams, null);
        } else {
            ViewUtil.showViews(false, salesImage);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subtitleText.getLayoutParams();
            // Without a tag the subtitle moves to a 3dp margin; the saved subtitleLeftMargin puts
            // it back on the next tagged row.
            params.leftMargin = DeviceUtils.dip2px(getContext(), 3);
            subtitleText.setLayoutParams(params);
        }
    }

    @Override
    protected void bindVipPrice(TextView vipPriceText, ChannelBrandItemDo model) {
        // An empty vip_price clears the text left from a previous bind on a recycled view.
        if (!TextUtils.isEmpty(model.vip_price)) {
            String buyPrice = "¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal(model.vip_price + ""));
            // priceItems is inherited state, rebuilt on every bind that has a price.
            priceItems = new ArrayList<>();
            // The two entries pair sizes 13 and 16 with positions 1 and the full text length, for
            // example 5 for "¥29.9"; buildPriceSpannable turns them into the styled text.
            priceItems.add(new PriceItemDo((float) 13, 1));
            priceItems.add(new PriceItemDo((float) 16, buyPrice.length()));
            vipPriceText.setText(EcoHtmlUtils.buildPriceSpannable(buyPrice, priceItems));
        } else {
            vipPriceText.setText("");
        }
    }

    @Override
    protected void bindTitle(TextView titleText, ChannelBrandItemDo model) {
        // A new_brand_picture hides todayTagImage and puts the URL image before the name using the
        // dp_value_24 and dp_value_14 dimensions; otherwise only the plain name is set and
        // todayTagImage keeps its previous visibility.
        if (!TextUtils.isEmpty(model.new_brand_picture)) {
            todayTagImage.setVisibility(View.GONE);
            int iconMarginTop = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_value_14);
            int iconMarginLeft = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_value_24);
            SpannableUtil.setImageUrlText(getContext(), titleText, model.name,
                    model.new_brand_picture, iconMarginLeft, iconMarginTop);

        } else {
            titleText.setText(model.name);
        }
    }

}
