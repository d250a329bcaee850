package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import com.oblatia.dilutions.annotations.ExtraParam;
import com.oblatia.dilutions.annotations.ProtocolPath;

/**
 * Routing interface. openTipDetail maps to path /tip/detail, and each argument travels as an extra
 * under its annotated key, so type is sent as "source".
 */
public interface JumpProtocol {

    /**
     * 打开tip详情
     *
     * @param tipId     文章Id
     * @param title     文章标题
     * @param url       文章地址
     * @param thumbnail 文章缩略图
     * @param type      来源
     */
    @ProtocolPath("/tip/detail")
    void openTipDetail(@ExtraParam("tipId") int tipId, @ExtraParam("title") String title, @ExtraParam("url") String url, @ExtraParam("thumbnail") String thumbnail, @ExtraParam("source") String type);


}
