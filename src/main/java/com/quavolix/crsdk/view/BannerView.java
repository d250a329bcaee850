package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.MinibannerShowListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.TagPosition;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 圈子顶部的 banner 广告与小便条：图片、广告标签和（小便条的）关闭按钮
 */
public class BannerView {

    /**
     * banner 的宽高比 640:200
     */
    private static final int BANNER_WIDTH = 640;
    private static final int BANNER_HEIGHT = 200;
    private static final int MINI_HEIGHT_DP = 40;

    private final Context mContext;
    private final boolean mIsMini;
    private final CRRequestConfig mCRRequestConfig;
    private final OnCRClickListener mOnCRClickListener;

    private final FrameLayout mRoot;
    private final ImageView mIvImage;
    private final TextView mTvTag;
    private final ImageView mIvClose;

    private boolean mIsClose;
    private boolean mHadPic;

    public BannerView(Context context, boolean isMini, String tagTitle, int tipsPosition,
                      CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener) {
        mContext = context;
        mIsMini = isMini;
        mCRRequestConfig = crRequestConfig;
        mOnCRClickListener = onCRClickListener;

        mRoot = new FrameLayout(context);
        mIvImage = new ImageView(context);
        mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = DeviceUtils.getScreenWidth(context);
        int height = isMini ? DeviceUtils.dip2px(context, MINI_HEIGHT_DP) : width * BANNER_HEIGHT / BANNER_WIDTH;
        mRoot.addView(mIvImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        mTvTag = new TextView(context);
        mTvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTvTag.setTextColor(Color.WHITE);
        mTvTag.setBackgroundColor(0x66000000);
        int padding = DeviceUtils.dip2px(context, 3);
        mTvTag.setPadding(padding, 0, padding, 0);
        mTvTag.setText(TextUtils.isEmpty(tagTitle) ? context.getString(R.string.tag_tuiguang_str) : tagTitle);
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TagPosition position = TagPosition.getTagPosition(tipsPosition);
        if (position == TagPosition.HIDE) {
            mTvTag.setVisibility(View.GONE);
        } else if (position == TagPosition.TOP_LEFT) {
            tagParams.gravity = Gravity.TOP | Gravity.LEFT;
        } else if (position == TagPosition.TOP_RIGHT) {
            tagParams.gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (position == TagPosition.BOTTOM_LEFT) {
            tagParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else {
            tagParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        mRoot.addView(mTvTag, tagParams);

        mIvClose = new ImageView(context);
        mIvClose.setImageResource(R.drawable.btn_close_selector);
        mIvClose.setVisibility(View.GONE);
        int closeSize = DeviceUtils.dip2px(context, 24);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mRoot.addView(mIvClose, closeParams);
    }

    public View getView() {
        return mRoot;
    }

    public ImageView getIvImage() {
        return mIvImage;
    }

    public boolean isClose() {
        return mIsClose;
    }

    public boolean isHadPic() {
        return mHadPic;
    }

    public int getMiniHeight() {
        int height = mIvImage.getHeight();
        return height > 0 ? height : DeviceUtils.dip2px(mContext, MINI_HEIGHT_DP);
    }

    public void handleHideClose() {
        mIvClose.setVisibility(View.GONE);
    }

    public void handleShowClose(CRModel crModel) {
        mIvClose.setVisibility(crModel != null && crModel.showCloseBtn() ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载并展示广告图片（小便条用 mini_img），图片加载完成后回调 listener
     */
    public void show(final CRModel crModel, boolean isFirstBanner, boolean isMini, final MinibannerShowListener listener) {
        if (crModel == null) {
            return;
        }
        String url = isMini ? crModel.getMini_img()
                : (crModel.images != null && !crModel.images.isEmpty() ? crModel.images.get(0) : null);
        if (TextUtils.isEmpty(url)) {
            mRoot.setVisibility(View.GONE);
            return;
        }
        ImageLoader.getInstance().loadImage(mContext, url, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                if (bitmap != null) {
                    mIvImage.setImageBitmap(bitmap);
                    mHadPic = true;
                    if (listener != null) {
                        listener.onComplte();
                    }
                }
            }

            @Override
            public void onFail(String s, Object... objects) {
                mRoot.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onExtend(Object... objects) {
            }
        });
        mIvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isJump = ViewUtil.interceptJump(mCRRequestConfig == null ? mContext : mCRRequestConfig.getActivity(), crModel);
                if (!isJump && mOnCRClickListener != null) {
                    mOnCRClickListener.onClick(crModel);
                }
                CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                crModel.isClicked = true;
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClose = true;
                mRoot.setVisibility(View.GONE);
                if (mRoot.getParent() instanceof View) {
                    ((View) mRoot.getParent()).setVisibility(View.GONE);
                }
                CRController.getInstance().closeAD(crModel);
            }
        });
        if (mIsMini) {
            handleShowClose(crModel);
        }
    }
}
