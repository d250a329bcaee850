package com.oblatia.pregnancy.home.widget.video.event;

/**
 * 妈妈变化页切换了周：week 为选中页的下标（从0开始）
 */
public class FragmentSelectedEvent {

    public int week;

    public FragmentSelectedEvent(int week) {
        this.week = week;
    }
}
