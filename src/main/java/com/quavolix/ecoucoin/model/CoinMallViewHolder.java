/*
 * Binds one coin-mall product cell: updateView casts the adapter item at a position to
 * TodaySaleItemModel and runs a fixed chain of handlers that set the image, title tag, prices,
 * promotion tag, discount labels, sold-out shade and countdown background, then installs a click
 * listener. The handlers share the same child views, and several later steps overwrite what
 * earlier ones set. For example, handleIvTagsBackGround rewrites the original-price text, and
 * handleCountDownTimerView has the last word on the shade. Because holders are recycled, each step
 * resets the visibility or colour it depends on instead of trusting the previous bind.
 */
package com.quavolix.ecoucoin.model;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class CoinMallViewHolder<Ad extends BaseRecyclerAdapter> extends BaseViewHolder {

    private LoaderImageView ivMain;   // 主图
    private RelativeLayout rlOffLineShade;
    private TextView tvOffLine;
    private TextView tvTitle;
    private TextView tvPrice;
    private ImageView ivCoin;
    private TextView tvDiscount;
    private TextView tvDiscount2;
    private TextView tvOriginalPrice;
    private RelativeLayout counttimeRly;// 限时折扣view布局
    private TextView tvPanicBuying;       //抢
    private RelativeLayout rlRoot;
    private RelativeLayout rlMain;

    public CoinMallViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks up each child view once per holder so that every later bind only updates fields and
     * never searches the view tree again.
     */
    @Override
    protected void initView(View rootView) {
        rlRoot = (RelativeLayout) rootView.findViewById(R.id.item_coin);
        rlMain = (RelativeLayout) rootView.findViewById(R.id.rl_main);
        ivMain = (LoaderImageView) rootView.findViewById(R.id.iv_coin_pic);
        rlOffLineShade = (RelativeLayout) rootView.findViewById(R.id.rl_coin_off_line_shade);
        tvOffLine = (TextView) rootView.findViewById(R.id.tv_coin_off_line);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_coin_title);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_coin_price);
        ivCoin = (ImageView) rootView.findViewById(R.id.iv_coin_tag);
        tvDiscount = (TextView) rootView.findViewById(R.id.tv_good_discount);
        tvDiscount2 = (TextView) rootView.findViewById(R.id.tv_good_discount2);
        tvOriginalPrice = (TextView) rootView.findViewById(R.id.tv_coin_original_price);
        counttimeRly = (RelativeLayout) rootView.findViewById(R.id.counttime_rly);
        tvPanicBuying = (TextView) rootView.findViewById(R.id.tv_panic_buying);
    }

    /**
     * 更新视图
     */
    public void updateView(BaseRecyclerAdapter ad, final int position) {
        // The adapter item must be a TodaySaleItemModel, or the cast throws ClassCastException
        // before anything is bound.
        final TodaySaleItemModel model = (TodaySaleItemModel) ad.getItem(position);
        // Must run before handleImage, which sizes the image from mT3ImageViewWidth; without it
        // the width would still be 0 on the first bind.
        initParams();
        handleImage(model);
        handleGoodsTag(model);
        handleGoodsPrice(model);
        handleGoodsSecondKill(model);
        handleGoodsDsicount(model);
        // Runs after handleGoodsPrice because it overrides the original-price text, strike-through
        // and visibility for item_type 3 and 5.
        handleIvTagsBackGround(model);
        // Runs after handleGoodsSecondKill and handleIvTagsBackGround, so its countdown background
        // and its final shade hiding for item_type 3 or 5 win.
        handleCountDownTimerView(model);
        setListener(model, position);
    }

    /**
     * Replaces the root click listener on every bind, so the listener always captures the model
     * and position of the current item rather than a recycled one.
     */
    private void setListener(final TodaySaleItemModel model, final int position) {
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prepares statistics model "017" before any page event for this click is sent.
                EcoStatisticsManager.getInstance().prepareModel("017");
                Map<String, Object> type = getGoodsType(model.brand_area_id, "");
                // Statistics are sent only when redirect_url is non-null, but the URI is opened
                // either way.
                if (model.redirect_url != null) {
                    // Substring checks run in order and the first match wins. A URL containing
                    // both "/youbi/session" and "/ebweb" is reported as a session click, with no
                    // item_type key added.
                    if (model.redirect_url.contains("/youbi/session")) {
                        MobclickAgent.onEvent(getContext(), "zxtm-zc");
                        // Entries parsed from the URL are merged after any fixed keys, so a parsed
                        // key with the same name, such as item_type, replaces the fixed value.
                        type.putAll(EcoStringUtils.parseJsonToSortedMap(model.redirect_url));
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("004000", position, type);
                    } else if (model.redirect_url.contains("/youbi/recharge")) {
                        MobclickAgent.onEvent(getContext(), "zxtm-zc");
                        // Recharge clicks send item_type 1 and the model id as click_id instead of
                        // parsing the URL.
                        type.put("item_type", String.valueOf(1));
                        type.put("click_id", "" + model.id);
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("004000", position, type);
                    } else if (model.redirect_url.contains("/ebweb")) {
                        MobclickAgent.onEvent(getContext(), "zxtm-spxq");
                        type.put("item_type", String.valueOf(2));
                        type.putAll(EcoStringUtils.parseJsonToSortedMap(model.redirect_url));
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("004000", position, type);
                    } else {
                        MobclickAgent.onEvent(getContext(), "zxtm-spxq");
                        type.put("item_type", String.valueOf(3));
                        type.putAll(EcoStringUtils.parseJsonToSortedMap(model.redirect_url));
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("004000", position, type);
                    }
                }
                // Navigation happens after the statistics call, so a failure inside the statistics
                // branch would prevent the page from opening.
                EcoUriHelper.openUri(getContext(), model.redirect_url);
            }
        });
    }

    /**
     * Builds the base statistics map with brand_area_id as a string, for example 12 becomes "12".
     * item_id is added only for a non-empty open_iid, and the only caller passes "".
     */
    private Map<String, Object> getGoodsType(long brand_area_id, String open_iid) {
        Map<String, Object> map = EcoStatisticsManager.getInstance().createEmptyParams();
        map.put("brand_area_id", (brand_area_id + ""));
        if (!TextUtils.isEmpty(open_iid)) {
            map.put("item_id", open_iid);
        }
        return map;
    }

    /**
     * Target image width in pixels, recomputed on every bind by initParams.
     */
    private int mT3ImageViewWidth;

    private void initParams() {
        // Converts 150 through DeviceUtils.dip2px using the application context, so the value does
        // not depend on the hosting activity.
        mT3ImageViewWidth = DeviceUtils.dip2px(getContext().getApplicationContext(), 150.0F);
    }

    public void handleImage(TodaySaleItemModel model) {

        // 需要根据精选或主图做动态调整
        int imageViewHeight = 0;
        RelativeLayout.LayoutParams p = null;
        p = (RelativeLayout.LayoutParams) ivMain.getLayoutParams();
        // Dividing by 1 makes the height equal to the width, giving a square image.
        imageViewHeight = mT3ImageViewWidth / 1;
        p.height = imageViewHeight;
        p.width = mT3ImageViewWidth;
        // Requests a new layout so the changed params take effect on a recycled view that has
        // already been measured.
        ivMain.requestLayout();
        // Passes the same params object to the shade, so the shade matches the image's width and
        // height exactly.
        rlOffLineShade.setLayoutParams(p); // 与主图同等大小

        // On Lollipop and later, the loader gets drawable resources for failure and retry, no
        // fade-in and FIT_XY scaling. Older versions get colour resources and the loader's default
        // scaling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderDrawable = R.color.black_f;
            params.failureDrawable = R.drawable.bg_transparent;
            params.retryDrawable = R.drawable.bg_transparent;
            params.fadeInAnimation = false;
            params.imageWidth = mT3ImageViewWidth;
            params.imageHeight = mT3ImageViewWidth;
            params.imageScaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), ivMain, model.picture, params, null);
        } else {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderDrawable = R.color.black_f;
            params.failureDrawable = R.color.bg_transparent;
            params.retryDrawable = R.color.bg_transparent;
            // p.width and p.height were just set to mT3ImageViewWidth, so both branches request
            // the same square size.
            params.imageWidth = p.width;
            params.imageHeight = p.height;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), ivMain, model.picture, params, null);

        }
    }

    /**
     * 处理商品描述标题
     */
    private void handleGoodsTag(TodaySaleItemModel model) {
        // shop_type is checked before sttag_type, so an item with shop_type 1 or 2 never shows the
        // "新品" tag even when sttag_type is 5.
        if (model.shop_type == 2) { //天猫
            SpannableUtil.setIconText(getContext(), tvTitle,
                    model.name, R.drawable.tmail_icon, "");
        } else if (model.shop_type == 1) {
            SpannableUtil.setIconText(getContext(), tvTitle,
                    model.name, R.drawable.taobao_icon, "");
        } else if (model.sttag_type == 5) {//新品
            SpannableUtil.setTagText(getContext(), tvTitle,
                    model.name, "新品", R.color.red_b,
                    R.color.xiyou_tag_today_bg, 8);
        } else {
            tvTitle.setText(model.name);
        }
    }

    /**
     * 商品价格 划线专用
     */
    private void handleGoodsPrice(TodaySaleItemModel model) {
        // INVISIBLE keeps the original-price slot in the layout, while GONE, used in
        // handleIvTagsBackGround, removes it.
        if (model.promotion_type == 4) {
            tvOriginalPrice.setVisibility(View.INVISIBLE);
        } else {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            // Price text is "¥" followed by the formatted price with trailing zeros trimmed by
            // EcoUtil.subZeroAndDot.
            tvOriginalPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + model.original_price)));
            // setFlags replaces all paint flags rather than adding one, so anti-aliasing is
            // switched back on in the next line.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.getPaint().setAntiAlias(true);
        }
        // item_type 3 shows the coin amount and item_type 5 shows display_price, both next to the
        // coin icon. Any other type shows the cash vip_price without the icon.
        if (model.item_type == 3) {
            ivCoin.setVisibility(View.VISIBLE);
            tvPrice.setText("" + model.need_coin_amount);
        } else if (model.item_type == 5) {  // 优币主会场显示用
            ivCoin.setVisibility(View.VISIBLE);
            tvPrice.setText("" + model.display_price);
        } else {
            ivCoin.setVisibility(View.GONE);
            tvPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + model.vip_price)));
        }
    }

    /**
     * 限时限量购
     */
    private void handleGoodsSecondKill(TodaySaleItemModel model) {
        // Types 0 and 4 clear both backgrounds with resource 0. A promotion_type outside 0 to 4
        // leaves every setting from the view's previous bind.
        if (model.promotion_type == 0 ||
                model.promotion_type == 4) {
            counttimeRly.setVisibility(View.VISIBLE);
            tvPanicBuying.setVisibility(View.VISIBLE);
            counttimeRly.setBackgroundResource(0);
            tvPanicBuying.setBackgroundResource(0);
        } else if (model.promotion_type == 1) {
            tvPanicBuying.setVisibility(View.VISIBLE);
            counttimeRly.setVisibility(View.VISIBLE);
            counttimeRly.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
            tvPanicBuying.setTextColor(getContext().getResources().getColor(R.color.red_b));
        } else if (model.promotion_type == 2) {
            tvPanicBuying.setVisibility(View.VISIBLE);
            counttimeRly.setVisibility(View.VISIBLE);
            counttimeRly.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
            tvPanicBuying.setTextColor(getContext().getResources().getColor(R.color.red_b));
        } else if (model.promotion_type == 3) {
            // For type 3 the button is hidden. Its countdown background may be replaced later by
            // handleCountDownTimerView.
            tvPanicBuying.setVisibility(View.GONE);
            counttimeRly.setVisibility(View.VISIBLE);
            counttimeRly.setBackgroundResource(R.drawable.apk_b2c_tag_jijiang);
        }
        // purchase_btn is assigned on every branch, including when the button is GONE.
        tvPanicBuying.setText(model.purchase_btn);
    }

    /**
     * 打折
     */
    private void handleGoodsDsicount(TodaySaleItemModel model) {
        // With a null or empty list both labels become INVISIBLE. Only the first two entries are
        // ever shown, and entries from the third on are ignored.
        if (model.promotion_text_arr != null && model.promotion_text_arr.size() > 0) {
            if (model.promotion_text_arr.size() == 1) {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount2.setVisibility(View.INVISIBLE);
                // A single entry that StringUtils.isNull rejects hides the first label too, so
                // neither label shows.
                if (StringUtils.isNull(model.promotion_text_arr.get(0))) {
                    tvDiscount.setVisibility(View.INVISIBLE);
                } else {
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(model.promotion_text_arr.get(0));
                }
            } else {
                // With two or more entries both labels are shown without the emptiness check used
                // for a single entry.
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount2.setVisibility(View.VISIBLE);
                tvDiscount.setText(model.promotion_text_arr.get(0));
                tvDiscount2.setText(model.promotion_text_arr.get(1));
                LogUtils.i("model.promotion_text_arr.get(1)" + model.promotion_text_arr.get(1));
            }
        } else {
            tvDiscount.setVisibility(View.INVISIBLE);
            tvDiscount2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 处理商品主图标签视图的背景及阴影背景
     */
    public void handleIvTagsBackGround(TodaySaleItemModel model) {
        // 初始状态
        rlOffLineShade.setVisibility(View.GONE);

        // For coin items with a status text, the original-price slot shows that text instead.
        // setFlags(0) removes the strike-through left by handleGoodsPrice.
        if (model.item_type == 3 && !StringUtils.isNull(model.sttag_text)) {
            tvOriginalPrice.setText(model.sttag_text);
            tvOriginalPrice.getPaint().setFlags(0);
            tvOriginalPrice.getPaint().setAntiAlias(true);
        } else if (model.item_type == 3 && StringUtils.isNull(model.sttag_text)) {
            tvOriginalPrice.setVisibility(View.GONE);
        } else if (model.item_type == 5) {  //优币主会场隐藏原价
            tvOriginalPrice.setVisibility(View.GONE);
        } else if (model.promotion_type != 4) {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal("" + model.original_price)));
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.getPaint().setAntiAlias(true);
        }

        /**
         * 商品状态
         * 3 已抢光；
         * 4、6 显示遮罩，价格置灰
         */
        tvOffLine.setText(model.sttag_text);
        // Resets the price colour to red on every bind so that a recycled view does not keep the
        // grey colour set for status 4 or 6.
        tvPrice.setTextColor(getContext().getResources().getColor(R.color.red_b));

        // Coin items (item_type 3) never get the offline shade here.
        if (model.item_type == 3) {
            rlOffLineShade.setVisibility(View.GONE);
        } else {
            if (model.sttag_type == 3) {
                rlOffLineShade.setVisibility(View.VISIBLE);
                tvOffLine.setText("已抢光");
                rlOffLineShade.setVisibility(View.GONE);
            } else if (model.sttag_type == 4 || model.sttag_type == 6) {
                rlOffLineShade.setVisibility(View.VISIBLE);
                SkinEngine.getInstance().setViewTextColor(getContext().getApplicationContext(), tvPrice, R.color.black_a);
            } else {
                rlOffLineShade.setVisibility(View.GONE);
            }

            if (model.item_type == 3 && !TextUtils.isEmpty(model.sttag_text)) {
                tvOriginalPrice.setText(model.sttag_text);
                tvOriginalPrice.getPaint().setFlags(0);
                tvOriginalPrice.getPaint().setAntiAlias(true);
            }
        }
    }

    /**
     * 处理倒计时
     */
    private void handleCountDownTimerView(TodaySaleItemModel model) {
        // 有倒计时
        if (model.promotion_type == 3) {
            // Only promotion_type 3 gets a countdown background here. When down_count is 0 or
            // less, the background from handleGoodsSecondKill is kept.
            if (model.down_count <= 0) {
                counttimeRly.setVisibility(View.VISIBLE);
            } else {
                counttimeRly.setVisibility(View.VISIBLE);
                // timer_type 2 switches the type-3 tag to the miaosha background, and any other
                // timer_type keeps jijiang, both set through SkinEngine.
                if (model.timer_type == 2) {
                    SkinEngine.getInstance().setViewBackground(getContext().getApplicationContext(), counttimeRly, R.drawable.apk_b2c_tag_miaosha);
                } else {
                    SkinEngine.getInstance().setViewBackground(getContext().getApplicationContext(), counttimeRly, R.drawable.apk_b2c_tag_jijiang);
                }
            }
        }
        // Final override: item_type 3 or 5 never shows the offline shade, whatever earlier steps
        // set.
        if (model.item_type == 3 || model.item_type == 5) {
            rlOffLineShade.setVisibility(View.GONE);
        }
    }

}
