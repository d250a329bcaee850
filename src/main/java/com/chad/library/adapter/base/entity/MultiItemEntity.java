package com.chad.library.adapter.base.entity;

/**
 * A row of a multi-type list: its type picks the layout it is drawn with.
 */
public interface MultiItemEntity {
    int getItemType();
}
