/*
 * Callbacks that a header or footer view implements to follow a drag, from prepare through move,
 * release and complete, to reset.
 */
package com.oblatia.ecobase.widget.swipetoloadlayout;

public interface SwipeTrigger {

    /**
     * 刷新或加载被触发的回调
     * */
    public void onPrepare();

    /**
     * 当进行拖动刷新或拖动加载的动作时的回调
     * @param y 当前目标view已经偏移的距离
     * */
    public void onMove(int y, boolean isComplete, boolean automatic);

    /**
     * 刷新或加载被释放
     * */
    public void onRelease();

    /**
     * 刷新或加载执行完毕
     * */
    public void onComplete();

    /**
     * 刷新或加载动作被复位时回调
     * */
    public void onReset();

}
