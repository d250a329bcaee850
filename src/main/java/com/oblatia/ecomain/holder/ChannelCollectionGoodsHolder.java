/*
 * Binds one collected product row in a channel collection list. It shows the picture, title,
 * prices and a shop-specific buy label, or an off-line look when the item is inactive, plus a
 * check mark for selection. Row taps, long presses, check taps and the two dialog buttons all
 * report the `position` saved by the last `bind` to the `onSwipeListener`. `setModel` must come
 * before `bind`, and `initView` must have cached the views. `model`, `position` and the lazily
 * built `dialog` are per-holder state shared by these paths.
 */
package com.oblatia.ecomain.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.ui.collect.onSwipeListener;
import com.oblatia.ecomain.utils.EcoHtmlUtils;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道收藏-商品Holder
 *
 */

public class ChannelCollectionGoodsHolder extends NewRecommendDetailHolder {
    /**
     * Compared against `shop_type` in `bindBuyButton`; any other value falls through to the
     * generic buy label.
     */
    private static final int SHOP_TYPE_TAOBAO = 1;//淘宝店
    private static final int SHOP_TYPE_TMALL = 2;//天猫店
    private CollectionTaoHolderModel model;
    /**
     * Written by `bind` and read by every click handler and `toggleCheck`, so events before the
     * first `bind` report 0.
     */
    private int position = 0;
    /**
     * Created by the first `showDialog` call and reused by later calls until `dismissDialog` sets
     * it back to null.
     */
    private AlertDialog dialog;

    private onSwipeListener swipeListener;
    // item：选中、未选中控件
    private RelativeLayout checkLayout;
    private ImageView checkImage;

    // item：淘指定样式布局控件
    private LinearLayout taeContainer;
    private RelativeLayout taeAdapterBase;


    private LoaderImageView picImage;
    private TextView titleText;
    private TextView subtitleText;
    private TextView vipPriceText;
    private TextView originalPriceText;

    private LinearLayout taeStyleContainer;
    private TextView buyingText;
    private TextView goText;


    private TextView offLineText;


    /**
     * 分隔线
     */
    private View hideDivider;

    // 图片的宽
    private int imageSize;

    // 布局中的默认上边距
    private Integer defaultTopMargin;

    /**
     * Rebuilt on each `bindVipPrice` call with a non-empty price; an empty price leaves the
     * previous list in place.
     */
    List<PriceItemDo> priceItems;

    /**
     * A default model is created here so `bind` can run even if `setModel` is never called.
     */
    public ChannelCollectionGoodsHolder(View itemView) {
        super(itemView);
        model = new CollectionTaoHolderModel();
    }

    /**
     * Runs on every `bind`. It recomputes `imageSize` as 130dp in pixels, which `loadImage` uses
     * for both sides of the picture.
     */
    @Override
    protected void initImageSize() {
        super.initImageSize();
        imageSize = DeviceUtils.dip2px(getContext().getApplicationContext(), 130);
    }

    /**
     * A null model or a model of another type is ignored, and the previously held model stays in
     * use.
     */
    @Override
    public void setModel(HolderModel holderModel) {
        if (null != holderModel && holderModel instanceof CollectionTaoHolderModel) {
            this.model = (CollectionTaoHolderModel) holderModel;
        }
    }

    @Override
    public void ensureModel() {
        if (null == model) {
            model = new CollectionTaoHolderModel();
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        checkLayout = (RelativeLayout) itemView.findViewById(R.id.rlCheck);
        checkImage = (ImageView) itemView.findViewById(R.id.ivCheck);


        // 淘指定样式布局控件
        taeContainer = (LinearLayout) itemView.findViewById(R.id.item_channel_tae_container);
        taeAdapterBase = (RelativeLayout) itemView.findViewById(R.id.item_channel_tae_adapter_base);
        picImage = (LoaderImageView) itemView.findViewById(R.id.item_channel_tae_image_pic);
        titleText = (TextView) itemView.findViewById(R.id.item_channel_title);
        subtitleText = (TextView) itemView.findViewById(R.id.item_channel_subtitle);
        vipPriceText = (TextView) itemView.findViewById(R.id.item_channel_vip_price);
        originalPriceText = (TextView) itemView.findViewById(R.id.item_channel_original_price);

        taeStyleContainer = (LinearLayout) itemView.findViewById(R.id.item_channel_tae_style);
        buyingText = (TextView) itemView.findViewById(R.id.item_channel_tae_style_buying);
        goText = (TextView) itemView.findViewById(R.id.item_channel_tae_go);
        offLineText = (TextView) itemView.findViewById(R.id.item_collection_tv_off_line);

        hideDivider = itemView.findViewById(R.id.item_channel_hide_divider);

        // Must run after the lookups above, because it attaches a listener to `checkLayout`.
        bindClickListeners();
    }

    /**
     * A tap on the row container sends `onSwipeRight(position)`, a long press sends
     * `onSwipeOffset(position)`, and a tap on the check area toggles selection.
     */
    private void bindClickListeners() {
        itemView.findViewById(R.id.item_channel_tae_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((null != swipeListener)) {
                    swipeListener.onSwipeRight(position);
                }
            }
        });
        itemView.findViewById(R.id.item_channel_tae_container).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ((null != swipeListener)) {
                    swipeListener.onSwipeOffset(position);
                }
                // Returning true consumes the long press, so Android does not also deliver a click
                // for the same touch.
                return true;
            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheck();
            }
        });
    }
    /**
     * Reports the opposite of `model.checked` through `onSwipeFinished` and swaps the icon to
     * match. `model.checked` itself is not changed here, so the next `bind` draws whatever the
     * model then holds.
     */
    public void toggleCheck() {
        if (model.checked) {
            if (null != swipeListener) {
                swipeListener.onSwipeFinished(false, position);
            }
            ViewUtil.setImageResource(checkImage, R.drawable.apk_white_hollow_circular);
            // Resource id 0 removes the red circle background that the checked state sets.
            checkImage.setBackgroundResource(0);
        } else {
            if (null != swipeListener) {
                swipeListener.onSwipeFinished(true, position);
            }
            ViewUtil.setImageResource(checkImage, R.drawable.apk_ic_all_vote_on);
            ViewUtil.setBackgroundResource(checkImage, R.drawable.apk_press_red_circular);
        }
    }

    /**
     * Rows whose `brandItem` is null keep the content views from their previous binding, but still
     * get their check icon redrawn from `model.checked`.
     */
    @Override
    public void bind(int position) {
        this.position = position;
        initImageSize();
        ensureModel();
        ChannelBrandItemDo itemDo = model.brandItem;
        if (null != itemDo) {
            if (itemDo.id > 0) {
                taeContainer.setVisibility(View.VISIBLE);
                taeAdapterBase.setVisibility(View.VISIBLE);
                // Only the first row has its top margin cleared. Other rows get the layout's
                // default margin back.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taeAdapterBase.getLayoutParams();
                // The margin is captured once, from the first bound row, before anything changes
                // it, so later rows can restore it. For example, if the layout margin is 10px,
                // position 0 gets 0 and position 5 gets 10 again.
                if (defaultTopMargin == null) {
                    defaultTopMargin = params.topMargin;
                }
                params.topMargin = position == 0 ? 0 : defaultTopMargin;
                taeAdapterBase.setLayoutParams(params);
                loadImage(itemDo);
                bindContent(itemDo);
            } else {
                taeContainer.setVisibility(View.GONE);
                // An id of 0 or less hides the row. The base is set INVISIBLE rather than GONE,
                // but it sits inside a container that is already GONE.
                taeAdapterBase.setVisibility(View.INVISIBLE);
            }
        }
        if (model.checked) {
            ViewUtil.setImageResource(checkImage, R.drawable.apk_ic_all_vote_on);
            ViewUtil.setBackgroundResource(checkImage, R.drawable.apk_press_red_circular);
        } else {
            ViewUtil.setImageResource(checkImage, R.drawable.apk_white_hollow_circular);
            checkImage.setBackgroundResource(0);
        }
    }

    /**
     * 加载图片
     *
     * @param item 频道淘管家商品
     */
    private void loadImage(ChannelBrandItemDo item) {
        // On Lollipop and newer, the image is loaded without animation and stretched with FIT_XY
        // to an `imageSize` square. Older versions use the loader's default animation and scale
        // type with the same size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picImage.getLayoutParams();
        params.height = imageSize;
        params.width = imageSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageLoadParams ilp = new ImageLoadParams();
            ilp.defaultHolder = R.color.black_f;
            ilp.failHolder = R.color.bg_transparent;
            ilp.retryHolder = R.color.bg_transparent;
            ilp.animate = false;
            ilp.width = imageSize;
            ilp.height = imageSize;
            ilp.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), picImage, String.valueOf(item.picture), ilp, null);
        } else {
            ImageLoadParams ilp = new ImageLoadParams();
            ilp.defaultHolder = R.color.black_f;
            ilp.failHolder = R.color.bg_transparent;
            ilp.retryHolder = R.color.bg_transparent;
            ilp.width = params.width;
            ilp.height = params.height;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), picImage, String.valueOf(item.picture), ilp, null);
        }
    }

    /**
     * 绑定内容
     *
     * @param item 频道淘管家商品
     */
    private void bindContent(ChannelBrandItemDo item) {
        // Active items show prices and the buy strip with a dark title. Inactive items hide them,
        // show the off-line label and grey the title. Every view is set in both branches because
        // the holder is recycled.
        titleText.setText(item.name);
        if (item.iSactive()) {
            offLineText.setVisibility(View.GONE);
            taeStyleContainer.setVisibility(View.VISIBLE);
            vipPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setVisibility(View.VISIBLE);

            ViewUtil.setTextColor(getContext(), titleText, R.color.black_at);
            bindVipPrice(vipPriceText, item);
            bindOriginalPrice(originalPriceText, item);
            bindBuyButton(item);
        } else {
            offLineText.setVisibility(View.VISIBLE);
            taeStyleContainer.setVisibility(View.GONE);
            vipPriceText.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
            ViewUtil.setTextColor(getContext(), titleText, R.color.black_d);
        }
    }

    /**
     * 商品价格
     *
     * @param view
     * @param item
     */
    private void bindVipPrice(TextView view, ChannelBrandItemDo item) {
        // An empty vip_price clears the text in the recycled view.
        if (TextUtils.isEmpty(item.vip_price)) {
            view.setText("");
        } else {
            // The raw price is formatted, trimmed by `subZeroAndDot` and prefixed with ¥. Each
            // `PriceItemDo` pairs a size with an offset: "¥12.5" gives (16,1), (22,3) and (13,5),
            // while "¥12" gives (16,1) and (22,3).
            final String vipPrice = "¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(item.vip_price + ""));
            priceItems = new ArrayList<>();
            if (vipPrice.contains(".")) {
                priceItems.add(new PriceItemDo(16, 1));
                priceItems.add(new PriceItemDo(22, vipPrice.indexOf(".")));
                priceItems.add(new PriceItemDo(13, vipPrice.length()));
            } else {
                priceItems.add(new PriceItemDo(16, 1));
                priceItems.add(new PriceItemDo(22, vipPrice.length()));
            }
            view.setText(EcoHtmlUtils.buildPriceSpannable(vipPrice, priceItems));
        }
    }

    /**
     * 原价
     *
     * @param view
     * @param item
     */
    private void bindOriginalPrice(TextView view, ChannelBrandItemDo item) {
        // The text is built even when `original_price` is null, because the `+ ""` concatenation
        // turns it into the string "null" before formatting.
        view.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(item.original_price + "")));
        // `setFlags` replaces all paint flags with the strike-through flag, so anti-aliasing has
        // to be turned back on in the next line.
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
        view.getPaint().setAntiAlias(true);// 抗锯齿
    }

    /**
     * The buy strip shows the item's own `purchase_btn` text. The go label comes from `shop_type`:
     * 1 and 2 pick their shop strings, and any other value picks the generic buy string.
     */
    private void bindBuyButton(ChannelBrandItemDo item) {
        buyingText.setText(item.purchase_btn);
        if (item.shop_type == SHOP_TYPE_TAOBAO) {
            goText.setText(getContext().getResources().getString(R.string.btn_title_goto_taobao));
        } else if (item.shop_type == SHOP_TYPE_TMALL) {
            goText.setText(getContext().getResources().getString(R.string.btn_title_goto_tmall));
        } else {
            goText.setText(getContext().getResources().getString(R.string.to_pance_buy));
        }
    }

    /**
     * Item 左滑时间监听
     *
     * @param swipeListener
     */
    public void setSwipeListener(onSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Each call inflates a fresh content view, sizes the window and shows it. "Find similar" sends
     * `onSwipeLeft(position)` and "delete" sends `onSwipeStateChanged(position)`. Each button
     * dismisses the dialog only when a listener is set.
     */
    public void showDialog(Context context, final int position) {
        if (dialog == null) {
            // The new dialog is shown once before `setContentView`, so AlertDialog builds its own
            // layout first and does not replace the custom view set afterwards.
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
        }
        View view = ViewUtil.getLayoutInflater(context).inflate(R.layout.dialog_collection_item,null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_collection_corner));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is 80% of the screen width; a 1080px-wide screen gives 864px.
            lp.width = (int) (metrics.widthPixels * 0.8);

            window.setAttributes(lp);
        }
        dialog.show();
        view.findViewById(R.id.tv_findSimilar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != swipeListener) {
                    swipeListener.onSwipeLeft(position);
                   dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != swipeListener) {
                    swipeListener.onSwipeStateChanged(position);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Clearing the field makes the next `showDialog` build a new dialog for the context it is
     * given.
     */
    public void dismissDialog() {
        //删除dialog
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * `brandItem` drives the row content and `checked` drives the check icon in `bind` and the
     * state `toggleCheck` reports.
     */
    public static class CollectionTaoHolderModel extends HolderModel {

        public ChannelBrandItemDo brandItem;

        /**
         * 选中或者非选中
         */
        public boolean checked;
    }
}
