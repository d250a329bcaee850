package com.oblatia.ecobase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * A picture of a shop window: the activity's picture at the size the window gives it, with a
 * count-down over it when the activity is timed; a click opens the activity's link.
 */
public class ShopWindowChildView extends FrameLayout implements Observer, View.OnClickListener {

    /**
     * What a window's pictures share: the window's place in its list, the market, the server time
     * (the count-downs start from it), the clock of the list, the window's id and the picture's size.
     */
    public static class ChildViewParams {
        public int statisticsId;
        public boolean isMainMarket;
        public int mainMarket;
        public long channelId;
        public CountDownManager countDownManager;
        public long adId;
        public int pictureWidth;
        public int pictureHeight;
    }

    private final LoaderImageView imageView;
    private final TextView countDownView;
    private ShopWindowActivityModel model;
    private ChildViewParams params;
    private int index;
    private long endMillis;
    private CountDownManager countDownManager;

    public ShopWindowChildView(Context context) {
        this(context, null);
    }

    public ShopWindowChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new LoaderImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countDownView = new TextView(context);
        countDownView.setTextColor(0xFFFFFFFF);
        countDownView.setBackgroundColor(0x99000000);
        countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        countDownView.setVisibility(GONE);
        addView(countDownView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setOnClickListener(this);
    }

    /**
     * Shows the activity (the index-th picture of its window).
     */
    public void bind(ChildViewParams params, ShopWindowActivityModel model, int index) {
        this.params = params;
        this.model = model;
        this.index = index;
        if (model == null) {
            return;
        }
        ImageLoadParams loadParams = new ImageLoadParams();
        if (params != null && params.pictureWidth > 0 && params.pictureHeight > 0) {
            loadParams.width = params.pictureWidth;
            loadParams.height = params.pictureHeight;
        }
        loadParams.scaleType = ImageView.ScaleType.FIT_XY;
        if (!TextUtils.isEmpty(model.picture_url)) {
            ImageLoader.getInstance().displayImage(getContext(), imageView, model.picture_url, loadParams, null);
        }
        if (countDownManager != null) {
            countDownManager.deleteObserver(this);
            countDownManager = null;
        }
        if (model.timer_type != 0 && model.down_count > 0 && params != null && params.countDownManager != null) {
            endMillis = System.currentTimeMillis() + model.down_count * 1000L;
            countDownManager = params.countDownManager;
            countDownManager.addObserver(this);
            showRemain(endMillis - System.currentTimeMillis());
            countDownView.setVisibility(VISIBLE);
        } else {
            countDownView.setVisibility(GONE);
        }
    }

    private void showRemain(long remainMillis) {
        long seconds = Math.max(0, remainMillis / 1000);
        countDownView.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @Override
    public void update(Observable observable, Object now) {
        long remain = endMillis - (now instanceof Long ? (Long) now : System.currentTimeMillis());
        showRemain(remain);
        if (remain <= 0 && countDownManager != null) {
            countDownManager.deleteObserver(this);
            countDownManager = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownManager != null) {
            countDownManager.deleteObserver(this);
            countDownManager = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (model == null || TextUtils.isEmpty(model.redirect_url)) {
            return;
        }
        Map<String, Object> extra = EcoStatisticsManager.getInstance().createEmptyParams();
        extra.put("activity_id", String.valueOf(model.id));
        if (params != null) {
            extra.put("shopwindow_id", String.valueOf(params.adId));
        }
        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("005000",
                params != null ? params.statisticsId : index, extra);
        EcoUriHelper.openUri(getContext(), model.redirect_url);
    }
}
