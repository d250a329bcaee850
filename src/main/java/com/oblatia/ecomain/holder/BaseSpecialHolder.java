package com.oblatia.ecomain.holder;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialBaseAdapter;
import com.oblatia.ecomain.manager.SpecialTabCategoryDataManager;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * A goods row of a special (brand area) list: the picture, name, prices, promotion tag, buy text
 * and, for timed items, a countdown ("距开始"/"距结束"). A tap opens the item's redirect_url.
 * The countdown runs on a Handler kept in the adapter's list (getHandlers) so the page can stop
 * all of them.
 */
public abstract class BaseSpecialHolder extends BaseViewHolder implements View.OnClickListener {

    protected LoaderImageView picView;
    protected TextView titleView;
    protected TextView priceView;
    protected TextView originalPriceView;
    protected TextView buyView;
    protected TextView tagView;
    protected TextView timerView;

    protected SpecialTabCategoryDataManager dataManager;
    protected TaeChildItemModel model;
    private Handler timerHandler;
    private long timerEnd;

    public BaseSpecialHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        picView = (LoaderImageView) view.findViewById(R.id.iv_special_goods_pic);
        titleView = (TextView) view.findViewById(R.id.tv_special_goods_title);
        priceView = (TextView) view.findViewById(R.id.tv_special_goods_price);
        originalPriceView = (TextView) view.findViewById(R.id.tv_special_goods_original_price);
        buyView = (TextView) view.findViewById(R.id.tv_special_goods_buy);
        tagView = (TextView) view.findViewById(R.id.tv_special_goods_tag);
        timerView = (TextView) view.findViewById(R.id.tv_special_goods_timer);
        view.setOnClickListener(this);
    }

    /** The data of the special page (its tabs and ids); may stay null. */
    public void setDataManager(SpecialTabCategoryDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Shows the item at pos of the adapter.
     */
    public void bindData(BaseRecyclerAdapter adapter, int pos) {
        Object item = adapter.getItem(pos);
        model = item instanceof TaeChildItemModel ? (TaeChildItemModel) item : null;
        if (model == null) {
            return;
        }
        bindGoods(model);
        bindTimer(adapter, model);
    }

    protected void bindGoods(TaeChildItemModel item) {
        if (titleView != null) {
            titleView.setText(nonNullText(item.name));
        }
        if (picView != null) {
            ImageLoader.getInstance().displayImage(getContext(), picView, item.picture, new ImageLoadParams(), null);
        }
        if (priceView != null) {
            priceView.setText(TextUtils.isEmpty(item.vip_price) ? "" : "¥" + item.vip_price);
        }
        if (originalPriceView != null) {
            originalPriceView.setText(TextUtils.isEmpty(item.original_price) ? "" : "¥" + item.original_price);
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        if (buyView != null) {
            buyView.setText(TextUtils.isEmpty(item.purchase_btn) ? "去抢购" : item.purchase_btn);
        }
        if (tagView != null) {
            String tag = item.promotion_text_arr != null && !item.promotion_text_arr.isEmpty()
                    ? item.promotion_text_arr.get(0) : null;
            tagView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
            tagView.setText(nonNullText(tag));
        }
    }

    private void bindTimer(BaseRecyclerAdapter adapter, TaeChildItemModel item) {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (timerView == null) {
            return;
        }
        if (item.timer_type == 0 || item.down_count <= 0) {
            timerView.setVisibility(View.GONE);
            return;
        }
        if (timerHandler == null) {
            timerHandler = new Handler(Looper.getMainLooper());
            if (adapter instanceof SpecialBaseAdapter) {
                ((SpecialBaseAdapter) adapter).getHandlers().add(timerHandler);
            }
        }
        timerEnd = System.currentTimeMillis() + item.down_count * 1000L;
        timerView.setVisibility(View.VISIBLE);
        tick();
    }

    private void tick() {
        long left = (timerEnd - System.currentTimeMillis()) / 1000L;
        if (model == null || left <= 0) {
            timerView.setText(model != null && model.timer_type == 1 ? "已开始" : "已结束");
            return;
        }
        String prefix = model.timer_type == 1 ? "距开始 " : "距结束 ";
        long d = left / 86400;
        long h = left % 86400 / 3600;
        long m = left % 3600 / 60;
        long s = left % 60;
        timerView.setText(prefix + (d > 0 ? d + "天" : "") + String.format("%02d:%02d:%02d", h, m, s));
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        if (model != null && !TextUtils.isEmpty(model.redirect_url)) {
            EcoUriHelper.openUri(getContext(), model.redirect_url);
        }
    }
}
