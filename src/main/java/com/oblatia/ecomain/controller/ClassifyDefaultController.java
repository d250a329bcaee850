/*
 * Applies per-item layout and content to the default second-level classification rows,
 * single-column (DefaultSingleHolder) and two-column grid (DefaultDoubleHolder), from a
 * SecondClassifyItemModel. Single rows are filled by separate calls for the purchase button,
 * original price, promotion texts, countdown and title. Grid cells are filled by calls for
 * margins, image, title with prices, and promotion tag. The only state is the Context, used for
 * resources, dp conversion, skinning and image loading. bindPurchaseButton and bindCountDown both
 * change tagImage and the countdown views, so when both run, the later call decides the final
 * state of those views.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.DefaultDoubleHolder;
import com.oblatia.ecomain.holder.DefaultSingleHolder;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 类描述：设置二级分类默认布局部分属性
 *
 */

public class ClassifyDefaultController {
    private Context context;

    public ClassifyDefaultController(Context context) {
        this.context = context;
    }


    /**
     * Two-column grid margins. When position+1 is even the position is odd, which is the right
     * column, with 10dp outside and 5dp inside. For example, position 0 gives 1 % 2 = 1, the left
     * column, with left 10dp and right 5dp, so the gutter totals 10dp. root's layout params must
     * be LinearLayout.LayoutParams or the cast throws, and requestLayout applies the params edited
     * in place.
     */
    public void setDoubleMargins(DefaultDoubleHolder holder, final int position) {
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.root.getLayoutParams();
        if ((position + 1) % 2 == 0) {
            lp1.rightMargin = DeviceUtils.dip2px(context.getApplicationContext(), 10.0F);
            lp1.leftMargin = DeviceUtils.dip2px(context.getApplicationContext(), 5.0F);
        } else {
            lp1.leftMargin = DeviceUtils.dip2px(context.getApplicationContext(), 10.0F);
            lp1.rightMargin = DeviceUtils.dip2px(context.getApplicationContext(), 5.0F);
        }
        lp1.bottomMargin = DeviceUtils.dip2px(context.getApplicationContext(), 10.0F);
        holder.root.requestLayout();
    }

    public void bindPurchaseButton(final DefaultSingleHolder holder, final SecondClassifyModle.SecondClassifyItemModel model, int position) {
        // Types 0 and 4 show a plain black button with the tag cleared. Types 1 and 2 show a tag
        // drawable with red text, and types 3 and 5 hide the button. Any other value changes no
        // visibility, so a recycled holder keeps what it last showed.
        if (model.promotion_type == 0 || model.promotion_type == 4) {
            holder.tagImage.setVisibility(View.VISIBLE);
            holder.purchaseButton.setVisibility(View.VISIBLE);
            holder.tagImage.setBackgroundResource(0);
            holder.tagImage.setImageResource(0);
            holder.purchaseButton.setBackgroundResource(0);
            holder.purchaseButton.setTextColor(context.getResources().getColor(R.color.black_b));
            holder.countDownView.setVisibility(View.GONE);
        } else if (model.promotion_type == 1) {
            holder.purchaseButton.setVisibility(View.VISIBLE);
            holder.tagImage.setVisibility(View.VISIBLE);
            holder.countDownView.setVisibility(View.GONE);
            holder.tagImage.setImageResource(0);
            holder.tagImage.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
            holder.purchaseButton.setTextColor(context.getResources().getColor(R.color.red_b));
        } else if (model.promotion_type == 2) {
            holder.purchaseButton.setVisibility(View.VISIBLE);
            holder.countDownView.setVisibility(View.GONE);
            holder.tagImage.setVisibility(View.VISIBLE);
            holder.tagImage.setImageResource(0);
            holder.tagImage.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
            holder.purchaseButton.setTextColor(context.getResources().getColor(R.color.red_b));
        } else if (model.promotion_type == 3) {
            // For type 3 the separate countDownView takes the button's place. bindCountDown sets
            // the tag background again when down_count is positive.
            holder.countDownLayout.setVisibility(View.GONE);
            holder.purchaseButton.setVisibility(View.GONE);
            holder.countDownView.setVisibility(View.VISIBLE);
            holder.tagImage.setVisibility(View.VISIBLE);
            holder.tagImage.setImageResource(0);
            holder.tagImage.setBackgroundResource(R.drawable.apk_b2c_tag_jijiang);
            holder.purchaseButton.setTextColor(context.getResources().getColor(R.color.black_b));
        } else if(model.promotion_type == 5){
            holder.purchaseButton.setVisibility(View.GONE);
            holder.countDownView.setVisibility(View.GONE);
            holder.tagImage.setVisibility(View.VISIBLE);
            holder.tagImage.setBackgroundResource(0);
            ImageLoadParams params = new ImageLoadParams();
            holder.purchaseButton.setTextColor(context.getResources().getColor(R.color.red_b));
        }
        // The button text is set for every type, even when the button is hidden.
        holder.purchaseButton.setText(model.purchase_btn);
    }

    public void bindOriginalPrice(final DefaultSingleHolder holder, final SecondClassifyModle.SecondClassifyItemModel model, int position) {
        // INVISIBLE rather than GONE keeps the price's space in the row.
        if (model.promotion_type == 4) {
            holder.originalPriceText.setVisibility(View.INVISIBLE);
        } else {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.originalPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(model.original_price + "")));
            // Paint.setFlags replaces all paint flags with strike-through alone, which drops
            // anti-aliasing, so anti-aliasing is turned back on on the next line.
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPriceText.getPaint().setAntiAlias(true);
        }
    }

    public void bindPromotionTexts(final DefaultSingleHolder holder, final SecondClassifyModle.SecondClassifyItemModel model, int position) {
        // A null or empty list hides both texts but keeps their space. One entry shows only the
        // first text, unless that text is empty. Two or more show the first two entries without an
        // emptiness check and ignore the rest.
        if (model.promotion_text_arr == null || model.promotion_text_arr.size() <= 0) {
            holder.promotionText1.setVisibility(View.INVISIBLE);
            holder.promotionText2.setVisibility(View.INVISIBLE);
        } else {
            if (model.promotion_text_arr.size() == 1) {
                holder.promotionText1.setVisibility(View.VISIBLE);
                holder.promotionText2.setVisibility(View.INVISIBLE);
                if (StringUtils.isEmpty(model.promotion_text_arr.get(0))) {
                    holder.promotionText1.setVisibility(View.INVISIBLE);
                } else {
                    holder.promotionText1.setVisibility(View.VISIBLE);
                    holder.promotionText1.setText(model.promotion_text_arr.get(0));
                }
            } else {
                holder.promotionText1.setVisibility(View.VISIBLE);
                holder.promotionText2.setVisibility(View.VISIBLE);
                holder.promotionText1.setText(model.promotion_text_arr.get(0));
                holder.promotionText2.setText(model.promotion_text_arr.get(1));
            }
        }
    }

    public void bindCountDown(final DefaultSingleHolder holder, final SecondClassifyModle.SecondClassifyItemModel model, int position) {
        // Type 3 drives countDownView and hides countDownLayout. A down_count of 0 or less sets
        // the view to 0 and changes neither the tag background nor the label. Otherwise timer_type
        // 2 picks the miaosha tag with "剩余", and any other value the jijiang tag with "距开始".
        if (model.promotion_type == 3) {
            holder.countDownLayout.setVisibility(View.GONE);
            if (model.down_count <= 0) {
                holder.tagImage.setVisibility(View.VISIBLE);
                holder.countDownView.setTime(0);
            } else {
                holder.tagImage.setVisibility(View.VISIBLE);
                holder.countDownView.setTime(model.down_count);
                if (model.timer_type == 2) {
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.tagImage, R.drawable.apk_b2c_tag_miaosha);
                    holder.countDownLabel.setText("剩余");
                } else {
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.tagImage, R.drawable.apk_b2c_tag_jijiang);
                    holder.countDownLabel.setText("距开始");
                }
            }
        } else {
            // For other types, timer_type 0 hides the layout. Otherwise the layout is styled and
            // shown, then hidden again if down_count is 0 or less. For example, timer_type 1 with
            // a positive down_count shows countDownTimerView labelled "距开始", while timer_type 2
            // labels it "剩余".
            if (model.timer_type == 0) {
                holder.countDownLayout.setVisibility(View.GONE);
            } else {
                holder.countDownLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.countDownLayout.setVisibility(View.VISIBLE);
                holder.countDownTimerView.setVisibility(View.VISIBLE);
                holder.countDownLayout.setBackgroundColor(context.getResources().getColor(R.color.count_down_timer_layout_background));
                if (model.down_count <= 0) {
                    holder.countDownLayout.setVisibility(View.GONE);
                } else {
                    holder.countDownLayout.setVisibility(View.VISIBLE);
                    holder.countDownTimerView.setTime(model.down_count);
                    if (model.timer_type == 1) {
                        //倒计时开始
                        holder.countDownLabel.setText("距开始");
                    } else {
                        //倒计时结束
                        holder.countDownLabel.setText("剩余");
                    }
                }
            }
        }
    }


    public void bindTitle(final DefaultSingleHolder holder, final SecondClassifyModle.SecondClassifyItemModel model) {
        //今日 淘宝 天猫 京东 标签
        if (model.sttag_type == 5) {
            SpannableUtil.setTextWithTextTag(context, holder.titleText, model.name, "今日", R.color.red_b, R.color.xiyou_tag_today_bg, 8);
        } else if (model.shop_type == 2) {
            SpannableUtil.setTextWithIconTag(context, holder.titleText, model.name, R.drawable.tmail_icon, "");
        } else if (model.shop_type == 1) {
            SpannableUtil.setTextWithIconTag(context, holder.titleText, model.name, R.drawable.taobao_icon, "");
        } else if (model.shop_type == 5) {
            SpannableUtil.setTextWithIconTag(context, holder.titleText, model.name, R.drawable.jd_icon, "");
        } else {
            holder.titleText.setText(model.name);
        }
    }

    public void bindImage(DefaultDoubleHolder holder, SecondClassifyModle.SecondClassifyItemModel model) {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.picImage.getLayoutParams();
        // Side of a square for a two-column grid: screen width minus two 10dp outer margins and
        // one 10dp gutter, halved. For example, a 1080px screen at 3x density gives (1080 - 60 -
        // 30) / 2 = 495px. These figures match the margins set by setDoubleMargins.
        int lSize = (DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context.getApplicationContext(), 10.0F) * 2 - DeviceUtils.dip2px(context.getApplicationContext(), 10.0F)) / 2;
        rlp.width = lSize;
        rlp.height = lSize;
        holder.picImage.requestLayout();
        // shadeLayout gets the same LayoutParams object as picImage, so both share the size, and
        // later edits to that object affect both views.
        holder.shadeLayout.setLayoutParams(rlp);
        ImageLoadParams params = new ImageLoadParams();
        // One colour is shown while loading, on failure and on retry, and the request is sized to
        // the computed square.
        params.defaultHolder = R.color.black_f;
        params.failHolder = R.color.black_f;
        params.retryHolder = R.color.black_f;
        params.width = lSize;
        params.height = rlp.height;
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.picImage, model.picture, params, null);
    }

    public void bindDoubleTitlePrice(DefaultDoubleHolder holder, SecondClassifyModle.SecondClassifyItemModel model) {
        //淘宝 天猫 京东 标签
        if (model.shop_type == 2) {
            SpannableUtil.setTextWithIconTag(context, holder.titleText, model.name, R.drawable.tmail_icon, "");
        } else if (model.shop_type == 1) {
            SpannableUtil.setTextWithIconTag(context, holder.titleText, model.name, R.drawable.taobao_icon, "");
        } else if (model.shop_type == 5) {
            SpannableUtil.setTextWithIconTag(context, holder.titleText, model.name, R.drawable.jd_icon, "");
        } else {
            holder.titleText.setText(model.name);
        }
        // Unlike bindOriginalPrice, the original price is always set here and struck through, and
        // vip_price fills the main price.
        holder.originalPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(model.original_price + "")));
        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originalPriceText.getPaint().setAntiAlias(true);
        holder.priceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(model.vip_price + "")));
    }

    public void bindDoublePromotion(DefaultDoubleHolder holder, SecondClassifyModle.SecondClassifyItemModel model) {
        holder.shadeLayout.setVisibility(View.GONE);
        // A null list, an empty list or an empty first entry each clear and hide the tag, leaving
        // originalPriceText's visibility as it was.
        if (model.promotion_text_arr == null) {
            holder.tagRightBottom.setText("");
            holder.tagRightBottom.setVisibility(View.INVISIBLE);
        } else if (model.promotion_text_arr.size() < 1) {
            holder.tagRightBottom.setText("");
            holder.tagRightBottom.setVisibility(View.INVISIBLE);
        } else if (StringUtils.isEmpty(model.promotion_text_arr.get(0))) {
            holder.tagRightBottom.setText("");
            holder.tagRightBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.tagRightBottom.setVisibility(View.VISIBLE);
            holder.tagRightBottom.setText(model.promotion_text_arr.get(0));
            // A first entry of five or more characters after trimming hides the original price
            // with GONE; four or fewer shows it.
            if (model.promotion_text_arr.get(0).trim().length() >= 5) {
                holder.originalPriceText.setVisibility(View.GONE);
            } else {
                holder.originalPriceText.setVisibility(View.VISIBLE);
            }
        }
        holder.priceText.setTextColor(context.getResources().getColor(R.color.red_b));
    }

}
