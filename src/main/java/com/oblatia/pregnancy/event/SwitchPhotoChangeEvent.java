package com.oblatia.pregnancy.event;

/**
 * 头像图片已更换
 */
public class SwitchPhotoChangeEvent {
}
