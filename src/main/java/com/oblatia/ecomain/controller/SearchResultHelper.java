/*
 * Binds search-result product data onto list item views held by a BaseViewHolder, for three
 * layouts: a square grid picture, a single-column row and a double-column row. The constructor
 * reads one pixel size from resources, which the single-row picture reuses, while the other
 * binders compute their sizes on each call. The row binders write the title, button text and
 * prices, then a badge from the first promotion only: either a sized image or a one-character tag
 * with text. In their else branches they clear prices and hide badge views, so a reused holder
 * does not keep values from the previous item.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.CouponTagModel;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecomain.utils.EcoHtmlUtils;
import com.oblatia.ecoui.brvah.BaseViewHolder;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHelper {

    /**
     * Context used for resources, screen metrics and image loading, held for the helper's
     * lifetime.
     */
    private Context context;

    /**
     * Pixel size from the dp_value_140 dimension, used as both width and height of the single-row
     * picture.
     */
    private int imageSize;

    public SearchResultHelper(Context context) {
        this.context = context;
        imageSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_140);
    }

    /**绑定图片*/
    public void bindGridPicture(BaseViewHolder holder, SearchResultItemModel data){
        //动态设置宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.iv_image_pic).getLayoutParams();
        // Half of the screen width after removing two 10dp margins and one 6dp gap, e.g. a 1080px
        // screen at density 3 gives (1080 - 60 - 18) / 2 = 501px; integer division drops any odd
        // pixel.
        int width = (DeviceUtils.getScreenWidth(context.getApplicationContext())
                - 2 * DeviceUtils.dip2px(context.getApplicationContext(), 10.0f)
                - DeviceUtils.dip2px(context.getApplicationContext(), 6.0f)) / 2;
        // Width and height get the same value, so the grid picture is square.
        layoutParams.width = width;
        layoutParams.height = width;

        // Changing fields on the existing LayoutParams object does not by itself relayout the
        // view, so a layout pass is requested here.
        holder.getView(R.id.iv_image_pic).requestLayout();

        // The thumbnail URL is requested at the computed pixel size, which matches the size given
        // to the loader below.
        String url = com.oblatia.sdk.core.UrlUtil.getThumbUrl(context.getApplicationContext(), data.picture, width, layoutParams.height);

        ImageLoadParams params = new ImageLoadParams();
        // One transparent color serves as placeholder, error and retry image, so a failed load
        // shows only the background color set next.
        params.placeholder = R.color.bg_transparent;
        params.errorHolder = params.placeholder;
        params.retryHolder = params.placeholder;
        params.backgroundColor = R.color.black_f;
        params.width = width;
        params.height = layoutParams.height;
        LoaderImageView iv_image_pic = (LoaderImageView) holder.getView(R.id.iv_image_pic);
        // Loads with the application context rather than the context passed to the constructor.
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), iv_image_pic, url, params, null);
    }

    public void release(BaseViewHolder holder){
    }

    /**单条目绑定图片
     * */
    public void bindSinglePicture(BaseViewHolder holder, SearchResultItemModel data){
        // Unlike the grid picture, the picture URL is loaded as is, without a thumbnail request,
        // at the fixed size read in the constructor.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.color.black_f;
        params.errorHolder = R.drawable.bg_transparent;
        params.retryHolder = R.drawable.bg_transparent;
        // FIT_XY stretches the image to fill the square view without keeping its aspect ratio.
        params.scaleType = ImageView.ScaleType.FIT_XY;
        params.width = imageSize;
        params.height = imageSize;
        ImageLoader.getInstance().displayImage(context,(LoaderImageView) holder.getView(R.id.iv_single_pic),data.picture,params,null);
    }

    /**
     * Fills the single-column row: title, button and pre-price texts, then the original price, VIP
     * price and promotion badge, each of which is cleared or hidden when its data is missing or
     * not positive.
     */
    public void bindSingleItem(BaseViewHolder holder, SearchResultItemModel data){
        //标题
        ((TextView) holder.getView(R.id.tv_single_title)).setText(data.name);
        //按钮
        ((TextView) holder.getView(R.id.tv_single_purchase_btn)).setText(data.purchase_btn);
        //购买前文案
        ((TextView) holder.getView(R.id.tv_single_buy)).setText(data.buy_writing);
        //原价格
        if (data.original_price > 0){
            // The optional label goes before the currency sign; without it the string starts with
            // the sign.
            String origin_price;
            if (!StringUtils.isNull(data.original_price_writing)){
                origin_price = data.original_price_writing + "\u00A5" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + data.original_price));
            }else {
                origin_price = "\u00A5" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + data.original_price));
            }
            // One span entry at size 11 whose length covers the whole string.
            List<PriceItemDo> spanList = new ArrayList<PriceItemDo>();
            spanList.add(new PriceItemDo(11.0f, origin_price.length()));
            ((TextView) holder.getView(R.id.tv_single_origin_price)).setText(EcoHtmlUtils.buildPriceSpannable(origin_price,spanList));
        }else{
            ((TextView) holder.getView(R.id.tv_single_origin_price)).setText("");
        }

        //会员价
        if (data.vip_price > 0){
            List<PriceItemDo> spanList = new ArrayList<PriceItemDo>();
            String vip_price;
            // The span list gets two entries: size 12 up to the end of the prefix, then size 14 up
            // to the full string length. With a label "VIP" the first length is 4 (the label plus
            // the sign); without a label it is 1, the sign alone.
            if (!StringUtils.isNull(data.vip_price_writing)){
                vip_price = data.vip_price_writing + "\u00A5" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + data.vip_price));
                spanList.add(new PriceItemDo(12.0f, new String(data.vip_price_writing + "\u00A5").length()));
            }else {
                spanList.add(new PriceItemDo(12.0f, 1));
                vip_price = "\u00A5" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + data.vip_price));
            }
            // Added after the prefix entry, so the entries stay in increasing length order.
            spanList.add(new PriceItemDo(14.0f, vip_price.length()));
            ((TextView) holder.getView(R.id.tv_single_vip_price)).setText(EcoHtmlUtils.buildPriceSpannable(vip_price,spanList));
        }else{
            ((TextView) holder.getView(R.id.tv_single_vip_price)).setText("");
        }

        //促销标
        if (data.promotion_list != null && data.promotion_list.size() != 0) {
            // Only the first promotion is shown; any later entries are ignored.
            CouponTagModel model = data.promotion_list.get(0);
            // A promotion with a picture shows only the image badge; one without a picture shows
            // the tag and text views instead.
            if(!StringUtils.isNull(model.picture)){
                ViewUtil.setVisible(holder.getView(R.id.tv_single_coupon_tag), false);
                ViewUtil.setVisible(holder.getView(R.id.tv_single_coupon), false);
                ViewUtil.setVisible(holder.getView(R.id.tv_single_coupon_icon), true);
                //计算图片宽度
                int height = (int) context.getResources().getDimension(R.dimen.dp_value_14);
                // Width stays 0 when the picture URL yields no size, so the badge then gets a
                // zero-pixel width.
                int width = 0;
                int[] widthHeight = UrlUtil.getImageSize(model.picture);
                if (widthHeight != null && widthHeight.length > 1){
                    // Scales the image's own width to the fixed 14dp height while keeping its
                    // aspect ratio, e.g. a 60x20 image at a 42px height gives 60 * 42 / 20 =
                    // 126px; multiplying before dividing keeps integer precision.
                    width = widthHeight[0] * height / widthHeight[1];
                }
                LoaderImageView iv_single_coupon_icon = (LoaderImageView) holder.getView(R.id.tv_single_coupon_icon);
                iv_single_coupon_icon.setScaleType(ImageView.ScaleType.FIT_XY);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_single_coupon_icon.getLayoutParams();
                layoutParams.width = width;
                // The single-column badge also gets a 10dp left margin, which the double-column
                // binder does not set.
                layoutParams.leftMargin = (int)context.getResources().getDimension(R.dimen.dp_value_10);
                // Reassigning the params makes the view lay out again with the new width and
                // margin.
                iv_single_coupon_icon.setLayoutParams(layoutParams);
                ImageLoadParams params = new ImageLoadParams();
                params.placeholder = R.color.black_f;
                params.errorHolder = R.color.bg_transparent;
                params.retryHolder = R.color.bg_transparent;
                params.showAnimation = false;
                params.scaleType = ImageView.ScaleType.FIT_XY;
                // The loader gets the same width and height as the view.
                params.width = width;
                params.height = height;
                ImageLoader.getInstance().displayImage(context,iv_single_coupon_icon, model.picture, params, null);
            }else {
                // The tag is made visible first; the default case below hides it again for types
                // without a label.
                ViewUtil.setVisible(holder.getView(R.id.tv_single_coupon_tag), true);
                ViewUtil.setVisible(holder.getView(R.id.tv_single_coupon), true);
                ViewUtil.setVisible(holder.getView(R.id.tv_single_coupon_icon), false);
                //促销标签
                switch (model.type){
                    case 3:
                        ((TextView) holder.getView(R.id.tv_single_coupon_tag)).setText("券");
                        break;
                    case 4:
                        ((TextView) holder.getView(R.id.tv_single_coupon_tag)).setText("减");
                        break;
                    case 7:
                        ((TextView) holder.getView(R.id.tv_single_coupon_tag)).setText("省");
                        break;
                    default:
                        ViewUtil.setVisible(holder.getView(R.id.tv_single_coupon_tag), false);
                        break;
                }
                //促销内容
                ((TextView) holder.getView(R.id.tv_single_coupon)).setText(model.text);
            }

        }else {
            // With no promotions all three badge views are hidden, so a reused holder shows none
            // left over from an earlier item.
            ViewUtil.setVisible(holder.getView(R.id.tv_single_coupon_tag), false);
            ViewUtil.setVisible(holder.getView(R.id.tv_single_coupon), false);
            ViewUtil.setVisible(holder.getView(R.id.tv_single_coupon_icon), false);
        }

    }

    /**
     * Fills the double-column row like bindSingleItem, but with no pre-price text, smaller price
     * spans and no badge margin. The original price is drawn with strike-through, and because
     * setFlags replaces all paint flags, anti-aliasing is turned back on right after it.
     */
    public void bindDoubleItem(BaseViewHolder holder, SearchResultItemModel data){
        //标题
        ((TextView) holder.getView(R.id.tv_double_title)).setText(data.name);

        ((TextView) holder.getView(R.id.tv_double_purchase_btn)).setText(data.purchase_btn);
        //原价格
        if (data.original_price > 0){
            ((TextView) holder.getView(R.id.tv_double_origin_price)).setText("\u00A5" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + data.original_price)));
            ((TextView) holder.getView(R.id.tv_double_origin_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) holder.getView(R.id.tv_double_origin_price)).getPaint().setAntiAlias(true);
        }else{
            ((TextView) holder.getView(R.id.tv_double_origin_price)).setText("");
        }
        //会员价
        if (data.vip_price > 0){
            List<PriceItemDo> spanList = new ArrayList<PriceItemDo>();
            String vip_price;
            // Same two-entry span layout as the single row, at sizes 10 and 12.
            if (!StringUtils.isNull(data.vip_price_writing)){
                vip_price = data.vip_price_writing + "\u00A5" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + data.vip_price));
                spanList.add(new PriceItemDo(10.0f, new String(data.vip_price_writing + "\u00A5").length()));
            }else {
                vip_price = "\u00A5" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + data.vip_price));
                spanList.add(new PriceItemDo(10.0f, 1));
            }
            spanList.add(new PriceItemDo(12.0f, vip_price.length()));
            ((TextView) holder.getView(R.id.tv_double_vip_price)).setText(EcoHtmlUtils.buildPriceSpannable(vip_price,spanList));
        }else{
            ((TextView) holder.getView(R.id.tv_double_vip_price)).setText("");
        }

        //促销标
        if (data.promotion_list != null && data.promotion_list.size() != 0) {
            // As in the single row, only the first promotion is used, and its picture decides
            // between the image badge and the tag plus text.
            CouponTagModel model = data.promotion_list.get(0);
            if(!StringUtils.isNull(model.picture)){
                ViewUtil.setVisible(holder.getView(R.id.tv_double_coupon_tag), false);
                ViewUtil.setVisible(holder.getView(R.id.tv_double_coupon), false);
                ViewUtil.setVisible(holder.getView(R.id.tv_double_coupon_icon), true);
                //计算图片宽度
                int height = (int) context.getResources().getDimension(R.dimen.dp_value_14);
                int width = 0;
                int[] widthHeight = UrlUtil.getImageSize(model.picture);
                if (widthHeight != null && widthHeight.length > 1){
                    // Same aspect-ratio scaling to the 14dp height as the single row.
                    width = widthHeight[0] * height / widthHeight[1];
                }
                LoaderImageView iv_double_coupon_icon = (LoaderImageView) holder.getView(R.id.tv_double_coupon_icon);
                iv_double_coupon_icon.setScaleType(ImageView.ScaleType.FIT_XY);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_double_coupon_icon.getLayoutParams();
                layoutParams.width = width;
                iv_double_coupon_icon.setLayoutParams(layoutParams);
                ImageLoadParams params = new ImageLoadParams();
                params.placeholder = R.color.black_f;
                params.errorHolder = R.color.bg_transparent;
                params.retryHolder = R.color.bg_transparent;
                params.showAnimation = false;
                params.scaleType = ImageView.ScaleType.FIT_XY;
                params.width = width;
                params.height = height;
                ImageLoader.getInstance().displayImage(context,iv_double_coupon_icon, model.picture, params, null);
            }else {
                ViewUtil.setVisible(holder.getView(R.id.tv_double_coupon_tag), true);
                ViewUtil.setVisible(holder.getView(R.id.tv_double_coupon), true);
                ViewUtil.setVisible(holder.getView(R.id.tv_double_coupon_icon), false);
                //促销标签
                switch (model.type){
                    case 3:
                        ((TextView) holder.getView(R.id.tv_double_coupon_tag)).setText("券");
                        break;
                    case 4:
                        ((TextView) holder.getView(R.id.tv_double_coupon_tag)).setText("减");
                        break;
                    case 7:
                        ((TextView) holder.getView(R.id.tv_double_coupon_tag)).setText("省");
                        break;
                    default:
                        ViewUtil.setVisible(holder.getView(R.id.tv_double_coupon_tag), false);
                        break;
                }
                //促销内容
                ((TextView) holder.getView(R.id.tv_double_coupon)).setText(model.text);
            }

        }else {
            // Hides all three badge views when there is no promotion.
            ViewUtil.setVisible(holder.getView(R.id.tv_double_coupon_tag), false);
            ViewUtil.setVisible(holder.getView(R.id.tv_double_coupon), false);
            ViewUtil.setVisible(holder.getView(R.id.tv_double_coupon_icon), false);
        }
    }

}
