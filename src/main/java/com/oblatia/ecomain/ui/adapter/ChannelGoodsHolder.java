/*
 * Binds one ChannelBrandItemDo row of a channel list into a fixed set of views: picture, outer and
 * corner promotion images, title, prices, promotion texts, countdown strip and purchase button.
 * initView looks up the views once, prepare stores the adapter and converts fixed dp sizes to
 * pixels, and bindItem then runs the bind steps for a position. Most steps branch on
 * model.promotion_type and set visibility both ways, because a recycled holder keeps whatever the
 * previous item left shown. The picture and promotion images are bound before the id check, so
 * they load even for rows that end up hidden.
 */
package com.oblatia.ecomain.ui.adapter;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.quavolix.eco.view.CountDownTimerView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * Holder type 1 is set in the constructor; ChannelSpecialHolder reuses all of this binding and
 * only replaces the type with 2.
 */
public class ChannelGoodsHolder extends ChannelViewHolder<BaseRecyclerAdapter> {

    LinearLayout container;
    /**
     * Shown whenever the id is positive; made INVISIBLE rather than GONE when the row is hidden.
     */
    RelativeLayout adapterBase;

    LoaderImageView pictureImage;
    /**
     * Grey cover over the picture; it is given the picture's own LayoutParams object in
     * bindPicture and shown only for promotion types 3, 4 and 6 in bindSaleTag.
     */
    RelativeLayout picShade;
    TextView offLineText;
    TextView tagLeftTopText;


    LinearLayout timeLayout;
    TextView timeTagText;
    /**
     * Made visible by bindCountDown for countdown items and hidden again by bindItemCountMsg when
     * a count message is present.
     */
    CountDownTimerView countDownTimer;

    LoaderImageView promotionTagImage;
    TextView titleText;
    TextView vipPriceText;

    /**
     * At most the first two entries of promotion_text_arr are shown here.
     */
    TextView productTipText1, productTipText2;
    TextView originalPriceText; // 商品原价
    ImageView newSpecTagImage;  // 新规格标签,只有新规格时才会显示

    /**
     * Visibility and background are set both by bindCountDown and later by bindPurchaseButton, so
     * the later call decides what is shown.
     */
    LinearLayout countTimeLayout;
    TextView panicBuyButton; // 抢购
    LoaderImageView promotionImage; // 专场活动利益点标签
    View newSpecHideDivider;   // 该分隔条只在频道类型为三时显示
    /**
     * Pixel sizes filled by prepare; they stay zero until prepare has run, and bindPicture and
     * bindPromotionTags size views and image loads from them.
     */
    int pictureSize, tagSize, promotionImageWidth, promotionImageHeight;

    /**
     * Only newSpecTagImage, newSpecHideDivider and promotionImage get null checks in the bind
     * code; the other views are dereferenced directly, so their ids must exist in the layout.
     */
    @Override
    protected void initView(View parent) {
        container = (LinearLayout) parent.findViewById(R.id.item_channel_container);
        adapterBase = (RelativeLayout) parent.findViewById(R.id.item_channel_adapter_base);
        pictureImage = (LoaderImageView) parent.findViewById(R.id.item_channel_image_pic);
        picShade = (RelativeLayout) parent.findViewById(R.id.item_channel_rl_shade);
        offLineText = (TextView) parent.findViewById(R.id.item_channel_tv_off_line);
        tagLeftTopText = (TextView) parent.findViewById(R.id.item_channel_tvTagsLeftTop);
        timeLayout = (LinearLayout) parent.findViewById(R.id.item_channel_rl_time);

        timeTagText = (TextView) parent.findViewById(R.id.item_channel_tvTimeTags);
        countDownTimer = (CountDownTimerView) parent.findViewById(R.id.item_channel_countdown_timer);

        promotionTagImage = (LoaderImageView) parent.findViewById(R.id.item_channel_promotion_tag);
        titleText = (TextView) parent.findViewById(R.id.item_channel_title);
        vipPriceText = (TextView) parent.findViewById(R.id.item_channel_vip_price);
        productTipText1 = (TextView) parent.findViewById(R.id.item_channel_product_tip_tv1);
        productTipText2 = (TextView) parent.findViewById(R.id.item_channel_product_tip_tv2);
        originalPriceText = (TextView) parent.findViewById(R.id.item_channel_original_price);

        newSpecTagImage = (ImageView) parent.findViewById(R.id.item_channel_new_spec_tag_iv);

        countTimeLayout = (LinearLayout) parent.findViewById(R.id.item_channel_counttime_rly);
        panicBuyButton = (TextView) parent.findViewById(R.id.item_channel_panic_buying_btv);
        promotionImage = (LoaderImageView) parent.findViewById(R.id.item_channel_promotion_image);
        newSpecHideDivider = parent.findViewById(R.id.item_channel_new_spec_hide_divider);
    }

    public ChannelGoodsHolder(View itemView) {
        super(itemView);
        setHolderType(1);
    }

    @Override
    public void prepare(BaseRecyclerAdapter adapter, final int position) {
        setAdapter(adapter);
        setChecked(true);
        pictureSize = DeviceUtils.dip2px(getContext().getApplicationContext(), 150);
        tagSize = DeviceUtils.dip2px(getContext().getApplicationContext(), 45);
        promotionImageWidth = DeviceUtils.dip2px(getContext().getApplicationContext(), 105);
        promotionImageHeight = DeviceUtils.dip2px(getContext().getApplicationContext(), 45);
    }


    @Override
    public void bindItem(BaseRecyclerAdapter adapter, final int position) {

        // The cast assumes every position bound by this holder holds a ChannelBrandItemDo.
        ChannelBrandItemDo model = (ChannelBrandItemDo) adapter.getItem(position);

        // The new-spec tag view is optional in the layout, so it is bound only when it was found.
        if (newSpecTagImage != null) {
            bindNewSpecTag(model);
        }
        // Picture and promotion images are bound before the id test and outside any try, so an
        // exception in these steps leaves bindItem instead of being printed.
        bindPicture(model);

        bindPromotionTags(model);


        try {
            // Only a positive id shows the row; zero or a negative id sets the container GONE and
            // adapterBase INVISIBLE.
            if (model.id > 0) {// 显示
              container.setVisibility(View.VISIBLE);

                adapterBase.setVisibility(View.VISIBLE);
                // Each step has its own try so a failure in one still lets the following steps
                // run; exceptions are only printed.
                try {
                    bindCountDown(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after bindCountDown, and through bindPurchaseButton it sets countTimeLayout
                // visibility again for promotion types 0 to 5, so those later values are the ones
                // shown.
                try {
                    bindInfo(model, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 抢光订阅替代倒计时
                try {
                    // Runs after bindInfo, so its timeLayout visibility overrides the GONE that
                    // bindPurchaseButton sets for promotion type 3.
                    bindItemCountMsg(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Requires the adapter to be a SaleChannelAdapter; any other adapter throws
                // ClassCastException, which the outer catch only prints.
                boolean isThreeTypeSale = ((SaleChannelAdapter) adapter).isChannelTypeThree();
                if (newSpecHideDivider != null)
                    newSpecHideDivider.setVisibility(isThreeTypeSale ? View.VISIBLE : View.GONE);
            } else {// 隐藏
              container.setVisibility(View.GONE);
                adapterBase.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void bindNewSpecTag(ChannelBrandItemDo model) {
        // True only for promotion_type 4, the new-spec value named in the field comments.
        boolean hasNewSpecTag = model.promotion_type == 4;
        ViewUtil.showView(newSpecTagImage, hasNewSpecTag);
    }

    /**
     * With a null model nothing is changed, so the view keeps the previous item's picture.
     */
    protected void bindPicture(ChannelBrandItemDo model) {
        // 商品图
        if (model != null) {
            RelativeLayout.LayoutParams pictureParam = (RelativeLayout.LayoutParams) pictureImage.getLayoutParams();
            pictureParam.height = pictureSize;
            pictureParam.width = pictureSize;
            // picShade receives the picture's own LayoutParams instance, so both views share one
            // params object and a later change to it resizes both.
            picShade.setLayoutParams(pictureParam);
            timeLayout.getLayoutParams().width = pictureParam.width;


            boolean isHeightMoreWidth = false;// 图需要铺满
            // parseImageSize reads the size from the picture URL; for [300, 400] height 400
            // exceeds width 300 and the image is center-cropped, while a wider, square or unsized
            // image uses FIT_XY.
            int[] w_h = UrlUtil.parseImageSize(model.picture);
            if (w_h != null && w_h.length > 1) {
                isHeightMoreWidth = w_h[1] > w_h[0];
            }
            // From Lollipop on, the load also turns off animation and picks the scale type; older
            // versions pass only placeholders and size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ImageLoadParams loaderOptions = new ImageLoadParams();
                loaderOptions.defaultHolder = R.color.black_f;
                loaderOptions.failHolder = R.color.bg_transparent;
                loaderOptions.retryHolder = R.color.bg_transparent;
                loaderOptions.showAnimation = false;
                loaderOptions.width = pictureSize;
                loaderOptions.height = pictureSize;
                loaderOptions.scaleType = isHeightMoreWidth ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY;
                // String.valueOf turns a null picture into the text "null", so the loader always
                // gets a non-null string.
                ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), pictureImage, String.valueOf(model.picture), loaderOptions, null);
            } else {
                ImageLoadParams loaderOptions = new ImageLoadParams();
                loaderOptions.defaultHolder = R.color.black_f;
                loaderOptions.failHolder = R.color.bg_transparent;
                loaderOptions.retryHolder = R.color.bg_transparent;
                loaderOptions.width = pictureParam.width;
                loaderOptions.height = pictureParam.height;
                ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), pictureImage, String.valueOf(model.picture), loaderOptions, null);
            }
        }
    }

    /**
     * One ImageLoadParams object serves both images: it is tagSize square for the outer tag, then
     * resized to promotionImageWidth by promotionImageHeight before the corner image load.
     */
    protected void bindPromotionTags(ChannelBrandItemDo model) {
        ImageLoadParams lotterTagParams = new ImageLoadParams();
        lotterTagParams.defaultHolder = R.color.trans_color;
        lotterTagParams.failHolder = R.color.trans_color;
        lotterTagParams.retryHolder = R.color.trans_color;
        lotterTagParams.bgHolder = R.color.trans_color;
        lotterTagParams.showAnimation = false;
        lotterTagParams.scaleType = ImageView.ScaleType.FIT_XY;
        lotterTagParams.width = tagSize;
        lotterTagParams.height = tagSize;
        // 外标签
        if (!TextUtils.isEmpty(model.promotion_tag)) {
            ViewUtil.showViews(true, promotionTagImage);
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), promotionTagImage, String.valueOf(model.promotion_tag), lotterTagParams, null);
        } else {
            ViewUtil.showViews(false, promotionTagImage);
        }

        lotterTagParams.height = promotionImageHeight;
        lotterTagParams.width = promotionImageWidth;
        // 角标
        if (null != promotionImage) {
            // The corner image is shown only when promotion_type is 5 and promotion_image is
            // non-empty; every other case hides it.
            if (model.promotion_type == 5 && !TextUtils.isEmpty(model.promotion_image)) {
                ViewUtil.showViews(true, promotionImage);
                ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), promotionImage, String.valueOf(model.promotion_image), lotterTagParams, null);
            } else {
                ViewUtil.showViews(false, promotionImage);
            }
        }
    }

    /**
     * Fills title, prices, button and tags in order; bindItemCountMsg at the end runs after
     * bindPurchaseButton has set timeLayout for type 3.
     */
    protected void bindInfo(ChannelBrandItemDo model, int position) {
        // 标题
        bindTitle(titleText, model);

        // 原价
        bindOriginalPrice(originalPriceText, model);

        // vip价格
        vipPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal(model.vip_price + "")));

        // 下部show
        bindPurchaseButton(model);

        // 设置商品标签
        bindPromotionText(model);

        // 设置商品标签
        bindSaleTag(model);

        //抢光订阅替代倒计时
        bindItemCountMsg(model);
    }



    /**
     * For promotion_type 3 only the label changes and the timer is given no time; for other types
     * timer_type 0 hides the strip, and otherwise a positive down_count is loaded into the timer.
     */
    protected void bindCountDown(ChannelBrandItemDo model) {
        if (model.promotion_type == 3) {// 即将开始
            countTimeLayout.setVisibility(View.GONE);
            // A zero or negative down_count still shows the strip for type 3, with the end text
            // put on the hidden left-top tag.
            if (model.down_count <= 0) {
                tagLeftTopText.setText("结束");
                tagLeftTopText.setVisibility(View.GONE);
                countTimeLayout.setVisibility(View.VISIBLE);
            } else {
                countTimeLayout.setVisibility(View.VISIBLE);
                // In the type 3 branch timer_type 2 gives the remaining-time label and any other
                // value the time-until-start label.
                if (model.timer_type == 2) {
                    timeTagText.setText("剩余");
                } else {
                    timeTagText.setText("距开始");
                }
            }
        } else {
            if (model.timer_type == 0) {
                countTimeLayout.setVisibility(View.GONE);
            } else {
                // The strip is right-aligned and given the timer background colour before
                // down_count decides whether it stays visible.
                countTimeLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                countTimeLayout.setVisibility(View.VISIBLE);
                countDownTimer.setVisibility(View.VISIBLE);
                tagLeftTopText.setVisibility(View.GONE);
                countTimeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.count_down_timer_layout_background));
                // An expired countdown hides the strip and only leaves the end text on the hidden
                // left-top tag.
                if (model.down_count <= 0) {
                    tagLeftTopText.setText("结束");
                    countTimeLayout.setVisibility(View.GONE);
                } else {
                    countTimeLayout.setVisibility(View.VISIBLE);
                    countDownTimer.setTime((int) model.down_count);
                    // Here timer_type 1 gives the start label and any other non-zero value the
                    // remaining label, the opposite default of the type 3 branch.
                    if (model.timer_type == 1) {
                        timeTagText.setText("距开始");
                    } else {
                        timeTagText.setText("剩余");
                    }
                }
            }
        }
    }

    /**
     * Shows up to two entries of promotion_text_arr; extra entries are ignored, and a null or
     * empty list makes both views INVISIBLE so their space is kept.
     */
    protected void bindPromotionText(ChannelBrandItemDo model) {
        if (model.promotion_text_arr != null && model.promotion_text_arr.size() > 0) {
            if (model.promotion_text_arr.size() == 1) {
                productTipText1.setVisibility(View.VISIBLE);
                productTipText2.setVisibility(View.INVISIBLE);

                // An empty single entry hides the first view as well, leaving both invisible.
                if (StringUtils.isEmpty(model.promotion_text_arr.get(0))) {
                    productTipText1.setVisibility(View.INVISIBLE);
                } else {
                    productTipText1.setVisibility(View.VISIBLE);
                    productTipText1.setTextColor(getContext().getResources().getColor(
                            R.color.red_b));
                    productTipText1.setText(model.promotion_text_arr.get(0));
                }

            } else {
                // With two or more entries both views are shown without an emptiness check, so an
                // empty string appears as blank text.
                productTipText1.setVisibility(View.VISIBLE);
                productTipText2.setVisibility(View.VISIBLE);
                productTipText1.setTextColor(getContext().getResources().getColor(R.color.red_b));
                productTipText2.setTextColor(getContext().getResources().getColor(R.color.red_b));
                productTipText1.setText(model.promotion_text_arr.get(0));
                productTipText2.setText(model.promotion_text_arr.get(1));
                LogUtils.debug("model.promotion_text_arr.get(1)" + model.promotion_text_arr.get(1));
            }
        } else {
            productTipText1.setVisibility(View.INVISIBLE);
            productTipText2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each promotion_type picks the strip background and button colours; type 6 and other values
     * match no branch, and only the tag image and button text are updated.
     */
    protected void bindPurchaseButton(ChannelBrandItemDo model) {

        if (model.promotion_type == 0 || model.promotion_type == 4) { // 默认 0 ; 新规格 4
            countTimeLayout.setVisibility(View.VISIBLE);
            // setBackgroundResource(0) removes any tag drawable left from an item of type 1, 2 or
            // 3.
            countTimeLayout.setBackgroundResource(0);
            panicBuyButton.setVisibility(View.VISIBLE);
            panicBuyButton.setBackgroundResource(0);
            panicBuyButton.setTextColor(getContext().getResources().getColor(R.color.black_b));
            ViewUtil.showViews(false, promotionImage);
        } else if (model.promotion_type == 1) {
            countTimeLayout.setVisibility(View.VISIBLE);
            countTimeLayout.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
            panicBuyButton.setVisibility(View.VISIBLE);
            panicBuyButton.setTextColor(getContext().getResources().getColor(R.color.red_b));
            ViewUtil.showViews(false, promotionImage);
        } else if (model.promotion_type == 2) {
            countTimeLayout.setVisibility(View.VISIBLE);
            panicBuyButton.setVisibility(View.VISIBLE);
            countTimeLayout.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
            panicBuyButton.setTextColor(getContext().getResources().getColor(R.color.red_b));
            ViewUtil.showViews(false, promotionImage);
        } else if (model.promotion_type == 3) {   // 即将开始
            // Type 3 hides timeLayout and the button; bindItemCountMsg may show timeLayout again
            // afterwards.
            timeLayout.setVisibility(View.GONE);
            countTimeLayout.setVisibility(View.VISIBLE);
            panicBuyButton.setVisibility(View.GONE);
            countTimeLayout.setBackgroundResource(R.drawable.apk_b2c_tag_jijiang);
            panicBuyButton.setTextColor(getContext().getResources().getColor(R.color.black_b));
            ViewUtil.showViews(false, promotionImage);
        } else if (model.promotion_type == 5) { // 角标
            // Type 5 hides the strip and shows the corner image only when promotion_image is
            // non-empty, matching bindPromotionTags.
            countTimeLayout.setVisibility(View.GONE);
            ViewUtil.showViews(!TextUtils.isEmpty(model.promotion_image), promotionImage);
        }

        // Shown only when promotion_tag is non-empty, matching bindPromotionTags.
        ViewUtil.showViews(!TextUtils.isEmpty(model.promotion_tag), promotionTagImage);//显示促销文字标签

        // Button text is set for every type, even when the button is GONE.
        panicBuyButton.setText(model.purchase_btn);

    }


    protected void bindTitle(TextView titleText, ChannelBrandItemDo model) {
        // shop_type 2 and 1 prefix a drawable icon and take precedence over sttag_type 5, which
        // adds the 今日 text tag; every other item shows the plain name.
        if (model.shop_type == 2) {
            SpannableUtil.setIconText(getContext(), titleText, model.name, R.drawable.tmail_icon, "");
        } else if (model.shop_type == 1) {
            SpannableUtil.setIconText(getContext(), titleText, model.name, R.drawable.taobao_icon, "");
        } else if (model.sttag_type == 5) {

                SpannableUtil.setTagText(getContext(), titleText, model.name,
                        "今日", R.color.red_b, R.color.xiyou_tag_today_bg, 8);

        }else {
            titleText.setText(model.name);
        }
    }

    protected void bindOriginalPrice(TextView originalPriceText, ChannelBrandItemDo model) {
        // For promotion_type 4 the original price is INVISIBLE, not GONE, so its space in the row
        // is kept.
        if (model.promotion_type == 4) { // 新规格
            originalPriceText.setVisibility(View.INVISIBLE);
        } else {
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal(model.original_price + "")));
            // setFlags replaces all paint flags with the strike-through flag, which is why
            // anti-aliasing is turned back on next.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
            originalPriceText.getPaint().setAntiAlias(true);// 抗锯齿
        }
    }

    protected void bindSaleTag(ChannelBrandItemDo model) {
        // Shade and vip price colour are reset first so that only the switch below can show the
        // shade, for promotion types 3, 4 and 6.
        picShade.setVisibility(View.GONE);// 灰色的覆盖
        if (StringUtils.isEmpty(model.sttag_text)) {
            tagLeftTopText.setVisibility(View.GONE); // 左上角标签
        } else {
            tagLeftTopText.setVisibility(View.GONE); // 左上角标签
            tagLeftTopText.setText(model.sttag_text);
        }
        // offLineText takes sttag_text for every type; type 3 then overwrites it with its own
        // text.
        offLineText.setText(model.sttag_text);
        vipPriceText.setTextColor(getContext().getResources().getColor(R.color.red_b));
        switch (model.promotion_type) {
            case 1:
                picShade.setVisibility(View.GONE);
                tagLeftTopText.setVisibility(View.GONE);
                break;
            case 2:
                picShade.setVisibility(View.GONE);
                tagLeftTopText.setVisibility(View.GONE);
                break;
            case 3: // 即将开始
                picShade.setVisibility(View.VISIBLE);
                offLineText.setText("已抢光");
                tagLeftTopText.setVisibility(View.GONE);
                break;
            case 4: // 新规格
                picShade.setVisibility(View.VISIBLE);
                tagLeftTopText.setVisibility(View.GONE);
                break;
            case 5: // 角标
                picShade.setVisibility(View.GONE);
                tagLeftTopText.setVisibility(View.GONE);
                break;
            case 6:
                picShade.setVisibility(View.VISIBLE);
                tagLeftTopText.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * A non-empty item_count_msg turns timeLayout into a centred message: the countdown view is
     * hidden and timeTagText, also used as the countdown label, carries the message.
     */
    protected void bindItemCountMsg(ChannelBrandItemDo model) {
        if (!TextUtils.isEmpty(model.item_count_msg)) {
            timeLayout.setVisibility(View.VISIBLE);
            timeLayout.setGravity(Gravity.CENTER);
            countDownTimer.setVisibility(View.GONE);
            timeTagText.setVisibility(View.VISIBLE);
            timeTagText.setText(model.item_count_msg);
            timeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.new_sepc_dialog_bg));
        } else {
            // An empty message hides timeLayout for every promotion type.
            timeLayout.setVisibility(View.GONE);
        }

    }

}
