/*
 * Two-method contract for parts that can be shown or hidden.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

/**
 * 显示或隐藏子视图
 */

public interface ISubView {
    void show();

    void hide();
}
