package com.oblatia.pregnancy.event;

/**
 * 清除缓存完成
 */
public class ClearCacheEvent {
}
