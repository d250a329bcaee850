package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quavolix.crsdk.model.OnlyouInfo;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

/**
 * 柚子街入口：展示入口数据中的一张图片（每次轮换到下一张），点击打开入口地址。
 * 记录是否已上报过曝光，以及是否被关闭
 */
public class AdOnlyouView extends ImageView {

    private static int sNextIndex;

    private OnlyouInfo mInfo;
    private int mImageIndex = -1;
    private boolean mShowed;
    private boolean mClose;

    public AdOnlyouView(Context context) {
        super(context);
    }

    public AdOnlyouView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(OnlyouInfo info) {
        mInfo = info;
        if (info == null || info.images == null || info.images.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        mImageIndex = sNextIndex % info.images.size();
        sNextIndex++;
        setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(getContext(), info.images.get(mImageIndex), new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFail(String url, Object... objects) {
                setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onExtend(Object... objects) {
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfo != null && !TextUtils.isEmpty(mInfo.uri)) {
                    QuavolixDilutions.getInstance().handle(mInfo.uri);
                }
            }
        });
    }

    /**
     * 当前展示的图片序号，没有展示时为 -1
     */
    public int imageIndex() {
        return mImageIndex;
    }

    public boolean showed() {
        return mShowed;
    }

    public void setShowed() {
        mShowed = true;
    }

    public boolean close() {
        return mClose;
    }

    public void setClose(boolean close) {
        mClose = close;
        if (close) {
            setVisibility(View.GONE);
        }
    }
}
