package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * “我的”页面的一个分组
 */
public class MineSectionDO {
    private boolean has_grid_line;
    private boolean has_line;
    private boolean has_more;
    private String icon;
    private String id;
    private boolean is_hide;
    private List<MineSectionItemDO> itemList;
    private int mode;
    private int os;
    private int style;
    private String title;
    private String uri;

    public boolean getHas_grid_line() {
        return has_grid_line;
    }

    public void setHas_grid_line(boolean has_grid_line) {
        this.has_grid_line = has_grid_line;
    }

    public boolean getHas_line() {
        return has_line;
    }

    public void setHas_line(boolean has_line) {
        this.has_line = has_line;
    }

    public boolean getHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(boolean is_hide) {
        this.is_hide = is_hide;
    }

    public List<MineSectionItemDO> getItemList() {
        return itemList;
    }

    public void setItemList(List<MineSectionItemDO> itemList) {
        this.itemList = itemList;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
