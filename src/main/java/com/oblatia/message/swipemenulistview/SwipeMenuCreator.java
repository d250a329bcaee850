package com.oblatia.message.swipemenulistview;

/**
 * 为一行生成侧滑菜单的按钮
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
