package com.oblatia.pregnancy.event;

/**
 * 身份切换后播放动画
 */
public class IdentityAnimEvent {
}
