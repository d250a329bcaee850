/*
 * Serializable set of share settings with no behaviour; isColect starts false, from_share_type 0,
 * and the other fields take Java defaults.
 */
package com.velmefen.seeyou.share;

import java.io.Serializable;

public class ShareModel implements Serializable {
    private static final long serialVersionUID = 112542221122222L;
    /**
     * 分享类型
     */
    public int share_type;
    /**
     * 标题
     */
    public String title;
    /**
     * 是否是收藏分享
     */
    public boolean isColect = false;
    /**
     * 图片位置描述
     */
    public int pic_position;
    /**
     * 来源分享类型
     */
    public int from_share_type = 0;
    /**
     * 弹窗界面标题
     */
    public String dialog_title;
}
