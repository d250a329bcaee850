/*
 * Binds one SecondClassifyItemModel into the views of a list row held by a BaseViewHolder, with
 * one method per concern: column margins, promotion badge, original and VIP prices, discount tags,
 * countdown, title decoration and picture. Callers pick the methods that match the row's layout,
 * since each method looks up its own fixed view ids and casts them to fixed view types. Several
 * methods write the same views (second_kill_img, tv_panic_buying, ll_single_time, original_price),
 * so call order decides which value wins. For example, bindCountDownTimer replaces the badge
 * background that bindPromotion set when it runs after it. The only state is the Context used for
 * resources, colors, dip conversion and image loading.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.quavolix.eco.view.CountDownTimerView;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.ecoui.brvah.BaseViewHolder;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 二级分类列表项的绑定辅助类
 */

public class SecondaryAdapterHelper {
    /**
     * Source of resources, colors and dip-to-px conversion; most calls go through its application
     * context, while bindSinglePicture hands this Context itself to the image loader.
     */
    private Context mContext;

    public SecondaryAdapterHelper(Context context) {
        mContext = context;
    }

    /**
     * 设置双列布局的左右间距
     *
     * @param helper
     * @param postion
     */
    public void setDoubleColumnMargin(BaseViewHolder helper, int postion) {
        // The cast requires default_double_root to sit inside a LinearLayout; the params object is
        // changed in place and takes effect through the requestLayout call below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.default_double_root).getLayoutParams();

        //布局是0开始的
        if ((postion + 1) % 2 == 0) {
            params.rightMargin = DeviceUtils.dip2px(mContext.getApplicationContext(), 5f);
            params.leftMargin = DeviceUtils.dip2px(mContext.getApplicationContext(), 5f);
        } else {
            params.leftMargin = DeviceUtils.dip2px(mContext.getApplicationContext(), 5f);
            params.rightMargin = DeviceUtils.dip2px(mContext.getApplicationContext(), 5f);
        }
        // The 10dp bottom margin is set for every position, outside the column test.
        params.bottomMargin = DeviceUtils.dip2px(mContext.getApplicationContext(), 10f);
        // Needed because the params were mutated in place rather than passed to setLayoutParams.
        helper.getView(R.id.default_double_root).requestLayout();
    }

    //0普通，1秒杀，2爆款，3即将开始，4是试用,5是惊爆
    public void bindPromotion(BaseViewHolder helper,
                              SecondClassifyModle.SecondClassifyItemModel item) {

        // Types 0 and 4 keep the badge view visible but clear both its background and image to 0,
        // so a recycled row drops any badge left by a promoted item, and the button text goes back
        // to black_b. A promotion_type outside 0 to 5 matches no branch, so visibilities from the
        // row's previous binding stay and only the text below is set.
        if (item.promotion_type == 0 || item.promotion_type == 4) {
            helper.getView(R.id.second_kill_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_panic_buying).setVisibility(View.VISIBLE);
            helper.getView(R.id.second_kill_img).setBackgroundResource(0);
            ((LoaderImageView) helper.getView(R.id.second_kill_img)).setImageResource(0);
            helper.getView(R.id.tv_panic_buying).setBackgroundResource(0);
            ((TextView) helper.getView(R.id.tv_panic_buying)).setTextColor(mContext.getResources().getColor(R.color.black_b));
            helper.getView(R.id.counttime_ctv).setVisibility(View.GONE);
        } else if (item.promotion_type == 1) {
            // Types 1 and 2 differ only in the badge drawable; both clear the image resource first
            // so that only the background drawable shows, and both color the button red_b.
            helper.getView(R.id.tv_panic_buying).setVisibility(View.VISIBLE);
            helper.getView(R.id.second_kill_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.counttime_ctv).setVisibility(View.GONE);
            ((LoaderImageView) helper.getView(R.id.second_kill_img)).setImageResource(0);
            helper.getView(R.id.second_kill_img).setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
            ((TextView) helper.getView(R.id.tv_panic_buying)).setTextColor(mContext.getResources().getColor(R.color.red_b));
        } else if (item.promotion_type == 2) {
            helper.getView(R.id.tv_panic_buying).setVisibility(View.VISIBLE);
            helper.getView(R.id.counttime_ctv).setVisibility(View.GONE);
            helper.getView(R.id.second_kill_img).setVisibility(View.VISIBLE);
            ((LoaderImageView) helper.getView(R.id.second_kill_img)).setImageResource(0);
            helper.getView(R.id.second_kill_img).setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
            ((TextView) helper.getView(R.id.tv_panic_buying)).setTextColor(mContext.getResources().getColor(R.color.red_b));
        } else if (item.promotion_type == 3) {
            // Type 3 hides the button text and the single-time bar and shows counttime_ctv
            // instead; bindCountDownTimer fills that view and can replace this badge background.
            helper.getView(R.id.ll_single_time).setVisibility(View.GONE);
            helper.getView(R.id.tv_panic_buying).setVisibility(View.GONE);
            helper.getView(R.id.counttime_ctv).setVisibility(View.VISIBLE);
            helper.getView(R.id.second_kill_img).setVisibility(View.VISIBLE);
            ((LoaderImageView) helper.getView(R.id.second_kill_img)).setImageResource(0);
            helper.getView(R.id.second_kill_img).setBackgroundResource(R.drawable.apk_b2c_tag_jijiang);
            ((TextView) helper.getView(R.id.tv_panic_buying)).setTextColor(mContext.getResources().getColor(R.color.black_b));
        } else if (item.promotion_type == 5) {
            // Type 5 hides both the button text and counttime_ctv and clears the badge background
            // while leaving the badge view visible.
            helper.getView(R.id.tv_panic_buying).setVisibility(View.GONE);
            helper.getView(R.id.counttime_ctv).setVisibility(View.GONE);
            helper.getView(R.id.second_kill_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.second_kill_img).setBackgroundResource(0);
            ImageLoadParams params = new ImageLoadParams();
            ((TextView) helper.getView(R.id.tv_panic_buying)).setTextColor(mContext.getResources().getColor(R.color.red_b));
        }
        ((TextView) helper.getView(R.id.tv_panic_buying)).setText(item.purchase_btn);
    }

    /**
     * Original price is shown as "¥" followed by the string from StringUtil.formatDecimal passed
     * through EcoUtil.subZeroAndDot. Type 4 hides it with INVISIBLE rather than GONE, so the view
     * keeps its space and the row keeps its shape.
     */
    public void bindOriginalPrice(BaseViewHolder helper,
                                  SecondClassifyModle.SecondClassifyItemModel item) {
        if (item.promotion_type == 4) {
            helper.getView(R.id.tv_single_original_price).setVisibility(View.INVISIBLE);
        } else {
            // Paint.setFlags replaces every flag with STRIKE_THRU_TEXT_FLAG alone, which drops
            // anti-aliasing; that is why setAntiAlias(true) must follow it.
            helper.getView(R.id.tv_single_original_price).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_single_original_price)).setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + item.original_price)));
            ((TextView) helper.getView(R.id.tv_single_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) helper.getView(R.id.tv_single_original_price)).getPaint().setAntiAlias(true);
        }
    }

    //折扣
    public void bindDiscountTags(BaseViewHolder helper,
                                 SecondClassifyModle.SecondClassifyItemModel item) {
        // A null or empty list hides both tags with INVISIBLE, keeping their space in the layout.
        if (item.promotion_text_arr == null || item.promotion_text_arr.size() <= 0) {
            helper.getView(R.id.tv_good_discount).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_good_discount2).setVisibility(View.INVISIBLE);
        } else {
            // With exactly one entry only the first tag can show, and only when StringUtils.isNull
            // says the text is not blank. With two or more entries the first two fill both tags
            // without a blank check, and later entries are ignored: [a, b, c] shows a and b.
            if (item.promotion_text_arr.size() == 1) {
                helper.getView(R.id.tv_good_discount).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_good_discount2).setVisibility(View.INVISIBLE);
                if (StringUtils.isNull(item.promotion_text_arr.get(0))) {
                    helper.getView(R.id.tv_good_discount).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.tv_good_discount).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_good_discount)).setText(item.promotion_text_arr.get(0));
                }
            } else {
                helper.getView(R.id.tv_good_discount).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_good_discount2).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_good_discount)).setText(item.promotion_text_arr.get(0));
                ((TextView) helper.getView(R.id.tv_good_discount2)).setText(item.promotion_text_arr.get(1));
            }
        }
    }

    /**
     * Uses counttime_ctv for promotion_type 3 and countdown_timer inside ll_single_time for every
     * other type; down_count sets the time, and timer_type picks the label and, for type 3, the
     * badge.
     */
    public void bindCountDownTimer(BaseViewHolder helper,
                                   SecondClassifyModle.SecondClassifyItemModel item) {
        if (item.promotion_type == 3) {
            //即将开始情况
            helper.getView(R.id.ll_single_time).setVisibility(View.GONE);
            // A down_count of 0 or below sets the timer to 0 rather than passing a negative value,
            // and leaves the badge and label as they were.
            if (item.down_count <= 0) {
                helper.getView(R.id.second_kill_img).setVisibility(View.VISIBLE);
                ((CountDownTimerView) helper.getView(R.id.counttime_ctv)).setTime(0);
            } else {
                helper.getView(R.id.second_kill_img).setVisibility(View.VISIBLE);
                ((CountDownTimerView) helper.getView(R.id.counttime_ctv)).setTime(item.down_count);
                // timer_type 2 labels the time "剩余" (remaining) with the apk_b2c_tag_miaosha
                // badge; any other timer_type labels it "距开始" (until start) with
                // apk_b2c_tag_jijiang.
                if (item.timer_type == 2) {
                    // Set through SkinEngine, so this background overrides the one bindPromotion
                    // set directly whenever this method runs after it.
                    SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), helper.getView(R.id.second_kill_img), R.drawable.apk_b2c_tag_miaosha);
                    ((TextView) helper.getView(R.id.tv_single_time_tag)).setText("剩余");
                } else {
                    SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), helper.getView(R.id.second_kill_img), R.drawable.apk_b2c_tag_jijiang);
                    ((TextView) helper.getView(R.id.tv_single_time_tag)).setText("距开始");
                }
            }
        } else if (item.timer_type == 0) {
            // For types other than 3, timer_type 0 hides the bar entirely and leaves the label
            // untouched.
            helper.getView(R.id.ll_single_time).setVisibility(View.GONE);
        } else {
            ((LinearLayout) helper.getView(R.id.ll_single_time)).setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // The bar is made visible and styled before down_count is checked; a count of 0 or
            // below then hides it again with GONE.
            helper.getView(R.id.ll_single_time).setVisibility(View.VISIBLE);
            helper.getView(R.id.countdown_timer).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_single_time).setBackgroundColor(mContext.getResources().getColor(R.color.count_down_timer_layout_background));
            if (item.down_count <= 0) {
                helper.getView(R.id.ll_single_time).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.ll_single_time).setVisibility(View.VISIBLE);
                ((CountDownTimerView) helper.getView(R.id.countdown_timer)).setTime(item.down_count);
                // timer_type 1 shows "距开始" (until start); any other non-zero value, such as 2,
                // shows "剩余" (remaining).
                if (item.timer_type == 1) {
                    ((TextView) helper.getView(R.id.tv_single_time_tag)).setText("距开始");
                } else {
                    ((TextView) helper.getView(R.id.tv_single_time_tag)).setText("剩余");
                }
            }
        }
    }

    /**
     * At most one decoration is applied. sttag_type 5 takes priority over shop_type and adds a
     * "今日" (today) text tag in red_b on xiyou_tag_today_bg. Otherwise shop_type 2, 1 and 5 each
     * prefix their own icon drawable, and any other value sets the plain name.
     */
    public void bindTitle(BaseViewHolder helper,
                          SecondClassifyModle.SecondClassifyItemModel item) {
        if (item.sttag_type == 5) {
            SpannableUtil.setTagText(mContext, ((TextView) helper.getView(R.id.tv_single_title)), item.name, "今日", R.color.red_b, R.color.xiyou_tag_today_bg, 8);
        } else if (item.shop_type == 2) {
            SpannableUtil.setIconText(mContext, ((TextView) helper.getView(R.id.tv_single_title)), item.name, R.drawable.tmail_icon, "");
        } else if (item.shop_type == 1) {
            SpannableUtil.setIconText(mContext, ((TextView) helper.getView(R.id.tv_single_title)), item.name, R.drawable.taobao_icon, "");
        } else if (item.shop_type == 5) {
            SpannableUtil.setIconText(mContext, ((TextView) helper.getView(R.id.tv_single_title)), item.name, R.drawable.jd_icon, "");
        } else {
            ((TextView) helper.getView(R.id.tv_single_title)).setText(item.name);
        }
    }

    /**
     * Resizes the picture to a square sized for a two-column grid, then loads it at exactly that
     * size.
     */
    public void bindSquarePicture(BaseViewHolder helper, SecondClassifyModle.SecondClassifyItemModel item) {
        LoaderImageView imageView = helper.getView(R.id.iv_image_pic);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_image_pic).getLayoutParams();
        // Width is (screen − 2 × 5dp − 10dp) / 2. The 20dp subtracted equals the 5dp left and
        // right margins that setDoubleColumnMargin gives each of the two items. For example, a
        // 1080px screen at density 3 gives (1080 − 30 − 30) / 2 = 510px.
        int width = (DeviceUtils.getScreenWidth(mContext.getApplicationContext()) - DeviceUtils.dip2px(mContext.getApplicationContext(), 5f) * 2 - DeviceUtils.dip2px(mContext.getApplicationContext(), 10f)) / 2;
        params.width = width;
        params.height = width;
        imageView.requestLayout();
        // rl_shade receives the very same LayoutParams instance as the picture, so later changes
        // to either object affect both views.
        helper.getView(R.id.rl_shade).setLayoutParams(params);
        // A blank picture skips loading and clears the view.
        if (StringUtils.isNull(item.picture)) {
            imageView.setImageResource(0);
        } else {
            // black_f is used for the placeholder, failure, retry and background drawables, so
            // every loading state shows the same color; the decode size equals the square just
            // computed.
            ImageLoadParams paramscc = new ImageLoadParams();
            paramscc.placeholderDrawable = R.color.black_f;
            paramscc.failureDrawable = R.color.black_f;
            paramscc.retryDrawable = R.color.black_f;
            paramscc.backgroundDrawable = R.color.black_f;
            paramscc.imageWidth = width;
            paramscc.imageHeight = params.height;

            ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), imageView, item.picture, paramscc, null);
        }
    }

    /**
     * Sets the title with the same shop_type icon rule as bindTitle but without the sttag_type 5
     * tag, then shows the struck-through original price and the VIP price with the same formatting
     * chain.
     */
    public void bindPriceInfo(BaseViewHolder helper,
                              SecondClassifyModle.SecondClassifyItemModel item) {
        if (item.shop_type == 2) {
            SpannableUtil.setIconText(mContext, ((TextView) helper.getView(R.id.title)), item.name, R.drawable.tmail_icon, "");
        } else if (item.shop_type == 1) {
            SpannableUtil.setIconText(mContext, ((TextView) helper.getView(R.id.title)), item.name, R.drawable.taobao_icon, "");
        } else if (item.shop_type == 5) {
            SpannableUtil.setIconText(mContext, ((TextView) helper.getView(R.id.title)), item.name, R.drawable.jd_icon, "");
        } else {
            ((TextView) helper.getView(R.id.title)).setText(item.name);
        }

        ((TextView) helper.getView(R.id.original_price)).setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + item.original_price)));
        ((TextView) helper.getView(R.id.original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) helper.getView(R.id.original_price)).getPaint().setAntiAlias(true);
        ((TextView) helper.getView(R.id.price)).setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + item.vip_price)));
    }

    //右下角折扣标志
    public void bindTagsRightBottom(BaseViewHolder helper,
                                    SecondClassifyModle.SecondClassifyItemModel item) {
        // Resets rl_shade to GONE and original_price to VISIBLE first, so a recycled row starts
        // from a known state before the tag logic below.
        helper.getView(R.id.rl_shade).setVisibility(View.GONE);
        helper.getView(R.id.original_price).setVisibility(View.VISIBLE);

        // A null list, an empty list and a blank first entry all clear the text and hide the tag
        // with INVISIBLE.
        if (item.promotion_text_arr == null) {
            ((TextView) helper.getView(R.id.tvTagsRightBottom)).setText("");
            helper.getView(R.id.tvTagsRightBottom).setVisibility(View.INVISIBLE);

        } else if (item.promotion_text_arr.size() < 1) {
            ((TextView) helper.getView(R.id.tvTagsRightBottom)).setText("");
            helper.getView(R.id.tvTagsRightBottom).setVisibility(View.INVISIBLE);
        } else if (StringUtils.isNull(item.promotion_text_arr.get(0))) {
            ((TextView) helper.getView(R.id.tvTagsRightBottom)).setText("");
            helper.getView(R.id.tvTagsRightBottom).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tvTagsRightBottom).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tvTagsRightBottom)).setText(item.promotion_text_arr.get(0));
            // Only the first entry is shown. If it has 5 or more characters after trimming, the
            // original price is removed with GONE to make room: a 6-character tag hides it, while
            // a 4-character one keeps it.
            if (item.promotion_text_arr.get(0).trim().length() >= 5) {
                helper.getView(R.id.original_price).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.original_price).setVisibility(View.VISIBLE);
            }
        }
        ((TextView) helper.getView(R.id.price)).setTextColor(mContext.getResources().getColor(R.color.red_b));

    }

    //普通单列布局
    public void bindSinglePicture(BaseViewHolder helper,
                                  SecondClassifyModle.SecondClassifyItemModel item) {
        // Loads item.picture at a fixed decode size of dp_150 on both sides; unlike
        // bindSquarePicture, it does not resize the view or check for a blank URL.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderDrawable = R.color.black_f;
        params.failureDrawable = R.color.black_f;
        params.retryDrawable = R.color.black_f;
        params.backgroundDrawable = R.color.black_f;
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        int height = (int) mContext.getResources().getDimension(R.dimen.dp_150);
        params.imageWidth = height;
        params.imageHeight = height;

        ImageLoader.getInstance().displayImage(mContext, ((LoaderImageView) helper.getView(R.id.iv_single_pic)), item.picture, params, null);
        ((TextView) helper.getView(R.id.tv_single_price)).setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + item.vip_price)));
    }
}
