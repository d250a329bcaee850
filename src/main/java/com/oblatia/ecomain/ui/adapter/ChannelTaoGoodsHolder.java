/*
 * Binds one channel list row from a ChannelBrandItemDo: a square main picture, an optional corner
 * tag and daily tag image, and, for items with a positive id, the title, subtitle, prices, buttons
 * and divider. prepare must run before bindItem, because it stores the adapter and computes
 * imageSize and tagSize, which the picture and tag loading use. bindItem loads the images first,
 * then shows or hides the row by id and fills the details through bindDetails. baseTopMargin
 * persists across binds of the same recycled holder, while priceItems is rebuilt on each bind.
 */
package com.oblatia.ecomain.ui.adapter;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.frescopainter.IFrescoImageView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.quavolix.eco.view.CountDownTimerView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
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
import java.util.List;

public class ChannelTaoGoodsHolder extends ChannelViewHolder<BaseRecyclerAdapter> {
    LinearLayout itemContainer;
    RelativeLayout adapterBase;
    LoaderImageView picImage;
    RelativeLayout shadeLayout;
    TextView offLineText;
    TextView tagLeftTopText;
    LinearLayout timeLayout;
    TextView timeTagText;
    CountDownTimerView countDownTimer;
    LoaderImageView promotionTagImage;

    LoaderImageView todayTagImage;
    TextView titleText;
    TextView subtitleText;
    TextView vipPriceText;
    TextView originalPriceText;
    LinearLayout styleLayout;
    TextView buyingText;
    TextView goText;
    LoaderImageView promotionImage;
    View dividerView;
    /**
     * Pixel sizes set in prepare from 130dp (main picture) and 39dp (corner tag); both stay 0
     * until prepare has run.
     */
    int imageSize;
    int tagSize;

    /**
     * Replaced with a new list on every bind that has a vip price; it is only read within that
     * same call.
     */
    List<PriceItemDo> priceItems;
    /**
     * Null until the first bind of a positive-id item; it then holds the layout's own top margin,
     * read before position 0 can zero it.
     */
    private Integer baseTopMargin;

    public ChannelTaoGoodsHolder(View v) {
        super(v);
        // Each instance reports TYPE_TAO_GOODS, so callers can tell this holder apart from the
        // other channel row kinds.
        setHolderType(TYPE_TAO_GOODS);
    }

    @Override
    protected void initView(View view) {
        itemContainer = (LinearLayout) view.findViewById(R.id.item_channel_tae_container);
        adapterBase = (RelativeLayout) view.findViewById(R.id.item_channel_tae_adapter_base);
        picImage = (LoaderImageView) view.findViewById(R.id.item_channel_tae_image_pic);
        shadeLayout = (RelativeLayout) view.findViewById(R.id.item_channel_rl_shade);
        offLineText = (TextView) view.findViewById(R.id.item_channel_tv_off_line);
        tagLeftTopText = (TextView) view.findViewById(R.id.item_channel_tvTagsLeftTop);
        timeLayout = (LinearLayout) view.findViewById(R.id.item_channel_rl_time);
        timeTagText = (TextView) view.findViewById(R.id.item_channel_tvTimeTags);
        countDownTimer = (CountDownTimerView) view.findViewById(R.id.item_channel_countdown_timer);
        promotionTagImage = (LoaderImageView) view.findViewById(R.id.item_channel_promotion_tag);
        todayTagImage = (LoaderImageView) view.findViewById(R.id.iv_today_tag);
        titleText = (TextView) view.findViewById(R.id.item_channel_title);
        subtitleText = (TextView) view.findViewById(R.id.item_channel_subtitle);
        vipPriceText = (TextView) view.findViewById(R.id.item_channel_vip_price);
        originalPriceText = (TextView) view.findViewById(R.id.item_channel_original_price);
        styleLayout = (LinearLayout) view.findViewById(R.id.item_channel_tae_style);
        buyingText = (TextView) view.findViewById(R.id.item_channel_tae_style_buying);
        goText = (TextView) view.findViewById(R.id.item_channel_tae_go);
        promotionImage = (LoaderImageView) view.findViewById(R.id.item_channel_promotion_image);
        dividerView = view.findViewById(R.id.item_channel_hide_divider);
    }

    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {
        setAdapter(adapter);
        setChecked(true);
        // Both sizes are converted through the application context each time prepare runs, so they
        // follow the device density.
        imageSize = DeviceUtils.dip2px(getContext().getApplicationContext(), 130.0F);
        tagSize = DeviceUtils.dip2px(getContext().getApplicationContext(), 39.0F);
    }

    private void loadTodayTag(String url) {
        if (todayTagImage != null && !TextUtils.isEmpty(url)) {
            int imageHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_value_12);
            int[] res = UrlUtil.getImageSize(url);// {w,h}
            // Keeps the tag's aspect ratio at a fixed height. For a size of {60, 24} and a height
            // of 36px, the width is 60*36/24 = 90. When no size can be read from the URL (null or
            // fewer than two values), the width falls back to twice the height.
            int imageWidth = res != null && res.length > 1 ? res[0] * imageHeight / res[1] : 2 * imageHeight;
            todayTagImage.setVisibility(View.VISIBLE);
            loadImage(url, todayTagImage, imageWidth, imageHeight);
        } else if (todayTagImage != null) {
            todayTagImage.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the path is empty or the view is null, so the view keeps whatever it
     * showed before.
     */
    private void loadImage(String localOrNetPath, IFrescoImageView imageView, int width, int height) {
        if (!TextUtils.isEmpty(localOrNetPath) && imageView != null) {
            ImageLoadParams mParams = new ImageLoadParams();
            mParams.placeholderDrawable = R.color.black_f;
            mParams.failureDrawable = R.color.bg_transparent;
            mParams.retryDrawable = R.color.bg_transparent;
            mParams.fadeInAnimation = false;
            mParams.imageScaleType = ImageView.ScaleType.FIT_XY;
            mParams.imageWidth = width;
            mParams.imageHeight = height;
            ImageLoader.getInstance().displayImage(getContext(), imageView, localOrNetPath, mParams, null);
        }
    }

    @Override
    public void bindItem(BaseRecyclerAdapter adapter, int position) {
        // The cast and the three image binds run outside the try blocks, so an exception from them
        // reaches the caller.
        ChannelBrandItemDo item = (ChannelBrandItemDo) adapter.getItem(position);
        loadTodayTag(item.new_brand_picture);
        bindPicture(item);
        bindPromotionTag(item);
        // Exceptions are printed and swallowed. bindDetails has its own try, so a failure there
        // leaves the row visible with partly filled details.
        try {
            if (item.id > 0) {
                itemContainer.setVisibility(View.VISIBLE);
                adapterBase.setVisibility(View.VISIBLE);
                // Only position 0 has its top margin zeroed; other positions get the layout's
                // original margin back, so a recycled view keeps its spacing.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adapterBase.getLayoutParams();
                if (baseTopMargin == null) {
                    baseTopMargin = lp.topMargin;
                }
                if (position == 0) {
                    // 首行无间隔
                    lp.topMargin = 0;
                } else {
                    lp.topMargin = baseTopMargin;
                }
                adapterBase.setLayoutParams(lp);
                try {
                    bindDetails(item, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-positive id collapses the whole row: the container is GONE, and the base
                // is also set INVISIBLE.
                itemContainer.setVisibility(View.GONE);
                adapterBase.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主图
     */
    protected void bindPicture(ChannelBrandItemDo item) {
        // Only the width and height are changed, and the same LayoutParams object is then handed
        // to shadeLayout, so the shade and the picture share one sized params instance.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picImage.getLayoutParams();
        layoutParams.height = imageSize;
        layoutParams.width = imageSize;
        shadeLayout.setLayoutParams(layoutParams);
        // The countdown background is stretched to the picture width.
        timeLayout.getLayoutParams().width = imageSize;// 倒计时背景
        // On API 21 and above, fade-in is turned off and FIT_XY is forced. Older versions leave
        // those two settings at the loader's defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// android5.0
            ImageLoadParams mParams = new ImageLoadParams();
            mParams.placeholderDrawable = R.color.black_f;
            mParams.failureDrawable = R.color.bg_transparent;
            mParams.retryDrawable = R.color.bg_transparent;
            mParams.fadeInAnimation = false;
            mParams.imageWidth = imageSize;
            mParams.imageHeight = imageSize;
            mParams.imageScaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), picImage, String.valueOf(item.picture), mParams, null);
        } else {
            ImageLoadParams mParams = new ImageLoadParams();
            mParams.placeholderDrawable = R.color.black_f;
            mParams.failureDrawable = R.color.bg_transparent;
            mParams.retryDrawable = R.color.bg_transparent;
            mParams.imageWidth = layoutParams.width;
            mParams.imageHeight = layoutParams.height;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), picImage, String.valueOf(item.picture), mParams, null);
        }
    }

    /**
     * 商品角标
     */
    protected void bindPromotionTag(ChannelBrandItemDo item) {
        // All state drawables are transparent, so the tag area shows nothing while loading or
        // after a failed load.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderDrawable = R.color.trans_color;
        params.failureDrawable = R.color.trans_color;
        params.retryDrawable = R.color.trans_color;
        params.backgroundDrawable = R.color.trans_color;
        params.fadeInAnimation = false;
        params.imageScaleType = ImageView.ScaleType.FIT_XY;
        params.imageWidth = tagSize;
        params.imageHeight = tagSize;
        // The tag appears only for a URL that passes isValidUrl. A GIF URL is loaded with
        // animation on, and any other URL is loaded as a still image.
        if (com.oblatia.ecobase.utils.UrlUtil.isValidUrl(item.picture_tag)) {
            if (GifUtil.isGif(item.picture_tag)) {
                params.animatedGif = true;
            }
            ViewUtil.showViews(true, promotionTagImage);
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), promotionTagImage, String.valueOf(item.picture_tag), params, null);
        } else {
            ViewUtil.showViews(false, promotionTagImage);
        }
    }

    /**
     * 详情
     */
    protected void bindDetails(ChannelBrandItemDo item, int position) {
        bindTitle(titleText, item);
        bindSubtitle(subtitleText, item);
        bindVipPrice(vipPriceText, item);
        bindOriginalPrice(originalPriceText, item);
        bindButton(item);
        updateDivider(position);
    }

    /**
     * 商品名
     */
    protected void bindTitle(TextView textView, ChannelBrandItemDo item) {
        // A title_tag of 0 shows the plain name. Values 1 to 3 each prepend a fixed label through
        // setTagText, and any other value calls setTagText with an empty label.
        if (item.title_tag == 0) {
            textView.setText(item.name);
        } else if (item.title_tag == 1) {
            SpannableUtil.setTagText(getContext(), textView, item.name, "淘宝", R.color.red_b, R
                    .color.xiyou_tag_today_bg, 8);
        } else if (item.title_tag == 2) {
            SpannableUtil.setTagText(getContext(), textView, item.name, "天猫", R.color.red_b, R
                    .color.xiyou_tag_today_bg, 8);
        } else if (item.title_tag == 3) {
            SpannableUtil.setTagText(getContext(), textView, item.name, "专场", R.color.red_b, R
                    .color.xiyou_tag_today_bg, 8);
        } else {
            SpannableUtil.setTagText(getContext(), textView, item.name, "", R.color.red_b, R
                    .color.xiyou_tag_today_bg, 8);
        }
    }

    /**
     * 商品亮点
     */
    protected void bindSubtitle(TextView textView, ChannelBrandItemDo item) {
        if (!TextUtils.isEmpty(item.sub_name)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.sub_name);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * vip 价格
     */
    protected void bindVipPrice(TextView textView, ChannelBrandItemDo item) {
        // An empty vip_price clears the text, so a recycled view shows no stale price.
        if (!TextUtils.isEmpty(item.vip_price)) {
            // The offsets passed with the sizes are 1 (after the currency sign), the index of the
            // dot, and the text length. For "¥59.9" they are 1, 3 and 5, with sizes 16, 22 and 13.
            // Without a dot, only two items are used: size 16 up to 1 and size 22 up to the
            // length.
            String text = "¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal(item.vip_price + ""));
            priceItems = new ArrayList<>();
            if (text.contains(".")) {
                priceItems.add(new PriceItemDo(16.0F, 1));
                priceItems.add(new PriceItemDo(22.0F, text.indexOf(".")));
                priceItems.add(new PriceItemDo(13.0F, text.length()));
            } else {
                priceItems.add(new PriceItemDo(16.0F, 1));
                priceItems.add(new PriceItemDo(22.0F, text.length()));
            }
            textView.setText(EcoHtmlUtils.buildPriceSpannable(text, priceItems));
        } else {
            textView.setText("");
        }
    }

    /**
     * 原价
     */
    protected void bindOriginalPrice(TextView textView, ChannelBrandItemDo item) {
        // A promotion_type of 4 hides the original price but keeps its space (INVISIBLE), so the
        // layout does not shift.
        if (item.promotion_type == 4) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(
                    "¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal(item.original_price + "")));
            // setFlags replaces every paint flag with strike-through alone, which is why
            // anti-aliasing has to be switched on again right after.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);// 抗锯齿
        }
    }

    protected void bindButton(ChannelBrandItemDo item) {
        // The purchase text is set as given, with no fallback. Only the go button falls back to a
        // string resource.
        buyingText.setText(item.purchase_btn);// 抢购按钮
        if (!StringUtils.isNull(item.btn_text)) {
            goText.setText(item.btn_text);
        } else {
            goText.setText(getContext().getResources().getString(R.string.to_pance_buy));
        }
    }

    /**
     * Hides the divider on the last item. On the second-to-last item it hides the divider only
     * when the last item's viewType is 10003. For a count of 5 at position 3, item 4 is checked.
     * getAdapter must be a SaleChannelAdapter, or the cast fails.
     */
    private void updateDivider(int position) {
        SaleChannelAdapter adapter = (SaleChannelAdapter) getAdapter();
        int count = adapter.getItemCount();
        if (position == count - 1) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            boolean last = position == count - 2 ? true : false;
            boolean hasFooter = count > 1 ? true : false;
            if (last & hasFooter) {// 最后一行下一个是footer
                int footerType = ((ChannelBrandItemDo) adapter.getItem(count - 1)).viewType;
                if (footerType == 10003) {
                    dividerView.setVisibility(View.INVISIBLE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

}
