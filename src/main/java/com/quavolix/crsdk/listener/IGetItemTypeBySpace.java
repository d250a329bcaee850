package com.quavolix.crsdk.listener;

/**
 * 由原列表的适配器告诉广告某个位置的条目类型，用来决定广告上下的分割线和间距
 */
public interface IGetItemTypeBySpace {

    enum Type {
        /**
         * 普通条目
         */
        NORMAL,
        /**
         * 分割线
         */
        SEPARATOR,
        /**
         * 独立的条目（上下有间隔）
         */
        INDEPENDENT_TYPE
    }

    Type getItemTypeBySpace(int position);
}
