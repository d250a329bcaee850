package com.quavolix.news.util;

import com.quavolix.news.R;
import com.oblatia.sdk.common.image.ImageLoadParams;

/**
 * 资讯列表图片的默认加载设置：加载中和失败时显示浅灰底
 */
public class DefaultImageLoadParams extends ImageLoadParams {

    public DefaultImageLoadParams() {
        placeholderRes = R.color.black_f;
        failureRes = R.color.black_f;
        retryRes = R.color.black_f;
    }
}
