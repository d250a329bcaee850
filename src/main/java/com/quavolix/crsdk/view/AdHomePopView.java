package com.quavolix.crsdk.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 孕期首页头部左右两侧的气泡广告：展示广告图片，上下浮动，点击跳转
 */
public class AdHomePopView extends FrameLayout {

    private final LoaderImageView mIvImage;
    private ObjectAnimator mAnimator;
    private CRModel mCRModel;

    public AdHomePopView(Context context) {
        this(context, null);
    }

    public AdHomePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIvImage = new LoaderImageView(context);
        mIvImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mIvImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCRModel != null) {
                    ViewUtil.clickAd(getContext(), mCRModel, true);
                }
            }
        });
    }

    public void initData(CRModel crModel) {
        mCRModel = crModel;
        if (crModel == null || crModel.images == null || crModel.images.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.color.black_f;
        ViewUtil.setFailedPlaceholder(params);
        ImageLoader.getInstance().displayImage(getContext(), mIvImage, crModel.images.get(0), params, null);
        ViewUtil.showReport(crModel);
    }

    public void startPopAnimation() {
        if (getVisibility() != View.VISIBLE || mCRModel == null) {
            return;
        }
        stopPopAnimation();
        float distance = getResources().getDisplayMetrics().density * 4;
        mAnimator = ObjectAnimator.ofFloat(this, "translationY", -distance, distance);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.start();
    }

    public void stopPopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setTranslationY(0);
    }
}
