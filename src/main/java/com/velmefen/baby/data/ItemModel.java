package com.velmefen.baby.data;

/**
 * 事件标签列表中的一项：标签 id、名称、图标和类型。
 */
public class ItemModel {
    public int mark_id;
    public String tag_name;
    public int draw_id;
    public int type;
}
