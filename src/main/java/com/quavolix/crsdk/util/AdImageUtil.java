package com.quavolix.crsdk.util;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;

/**
 * 按宽度与宽高比设置广告图片控件的大小，再加载图片
 */
public class AdImageUtil {

    /**
     * 控件设为给定大小（px）
     */
    public static void showImage(LoaderImageView imageView, ImageSize size, String url) {
        if (imageView == null || size == null) {
            return;
        }
        setSize(imageView, size.getWidth(), size.getHeight());
        display(imageView, url);
    }

    /**
     * 宽度固定，高度按图片地址中的宽高比，地址中没有时按默认大小的宽高比
     */
    public static void showImage(LoaderImageView imageView, int width, ImageSize defaultSize, String url) {
        ImageSize size = UrlUtil.getImageWHByUrl(url);
        showImageWithFixScale(imageView, width, size != null ? size : defaultSize, url);
    }

    /**
     * 宽度固定，高度按给定的宽高比
     */
    public static void showImageWithFixScale(LoaderImageView imageView, int width, ImageSize scale, String url) {
        if (imageView == null) {
            return;
        }
        if (scale != null && scale.getWidth() > 0) {
            setSize(imageView, width, width * scale.getHeight() / scale.getWidth());
        }
        display(imageView, url);
    }

    /**
     * 广告的第一张图：宽度固定，高度按图片地址中的宽高比，否则按广告给出的或默认的大图宽高比
     */
    public static void showImageSizeWithUrl(LoaderImageView imageView, int width, CRModel crModel) {
        if (crModel == null || crModel.images == null || crModel.images.isEmpty()) {
            return;
        }
        showImage(imageView, width, AbDataModel.getBigImageSize(crModel), crModel.images.get(0));
    }

    private static void setSize(LoaderImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        imageView.setLayoutParams(params);
    }

    private static void display(LoaderImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoadParams params = new ImageLoadParams();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null && lp.width > 0 && lp.height > 0) {
            params.resizeWidth = lp.width;
            params.resizeHeight = lp.height;
        }
        ImageLoader.getInstance().displayImage(imageView.getContext(), imageView, url, params, null);
    }
}
