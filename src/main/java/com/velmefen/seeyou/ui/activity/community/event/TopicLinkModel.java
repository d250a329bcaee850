/*
 * A Serializable holder of link fields. All fields are public and stay null or 0 until they are
 * assigned.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import java.io.Serializable;

public class TopicLinkModel implements Serializable {
    public TopicLinkModel() {
    }

    public String uri;//链接
    public String icon; //图标
    public String text;//说明文字
    public int type;//类型
    public String tips;// 标记

    public String error; // 点击提示
    public int tips_style;
}
