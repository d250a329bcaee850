package com.velmefen.seeyou.ui.event;

/**
 * 手机号已绑定
 */
public class PhoneBindEvent {
    public PhoneBindEvent() {
    }
}
