package com.quavolix.news.util;

import com.quavolix.news.R;
import com.oblatia.sdk.common.image.ImageLoadParams;

/**
 * 圆形图片（头像、圈子图标）的加载设置
 */
public class RoundImageLoadParams extends ImageLoadParams {

    public RoundImageLoadParams() {
        asCircle = true;
        placeholderRes = R.color.black_f;
        failureRes = R.color.black_f;
    }
}
