package com.quavolix.crsdk.event;

/**
 * 落地页要求切换动画：图片、落地页地址及位置大小（px）
 */
public class ChangeAnimEvent {
    public String landingUrl;
    public String imageUrl;
    public float x;
    public float y;
    public float width;
    public float height;
    public float originalWidth;
    public float originalHeight;
    public boolean hideNavBar;
    public boolean showAnim;
}
