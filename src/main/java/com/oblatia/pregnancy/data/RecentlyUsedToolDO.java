package com.oblatia.pregnancy.data;

/**
 * 最近使用的工具：首页工具的一行，存在自己的表里
 */
public class RecentlyUsedToolDO extends HomeToolDO {
}
