package com.oblatia.ecomain.ui.collect;

public interface onSwipeListener {
    /**
     * 状态改变的回调
     * @param state  滑动状态
     */
    public void onSwipeStateChanged(int state);
    /**
     * 完成偏移回调
     * @param swipeLeft  是否是向左滑动
     * @param position  位置
     */
    public void onSwipeFinished(boolean swipeLeft, int position);

    /**
     * Left and right callbacks carry only the item position; which direction fired is told by the
     * method called, not by an argument.
     */
    public void onSwipeLeft(int position);
    public void onSwipeRight(int position);
    public void onSwipeOffset(int offset);
}
