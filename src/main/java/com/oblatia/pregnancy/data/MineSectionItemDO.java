package com.oblatia.pregnancy.data;

public class MineSectionItemDO implements Comparable<MineSectionItemDO> {
    private int asso_id;
    private String icon;
    private int iconResource;
    private int id;
    private String images;
    private boolean isStatic;
    private int is_ad;
    private boolean is_new;
    private int mode;
    private String nav_id;
    private String new_time;
    private int os;
    private int redNum;
    private String tips_icon;
    private String tips_title;
    private String title;
    private int ucoinNum;
    private String uri;
    private int roleMode;

    public int getAsso_id() {
        return asso_id;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconResource() {
        return iconResource;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public boolean getIsStatic() {
        return isStatic;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public boolean getIs_new() {
        return is_new;
    }

    public int getMode() {
        return mode;
    }

    public String getNav_id() {
        return nav_id;
    }

    public String getNew_time() {
        return new_time;
    }

    public int getOs() {
        return os;
    }

    public int getRedNum() {
        return redNum;
    }

    public String getTips_icon() {
        return tips_icon;
    }

    public String getTips_title() {
        return tips_title;
    }

    public String getTitle() {
        return title;
    }

    public int getUcoinNum() {
        return ucoinNum;
    }

    public String getUri() {
        return uri;
    }

    public void setIsStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public void setRoleMode(int roleMode) {
        this.roleMode = roleMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUcoinNum(int ucoinNum) {
        this.ucoinNum = ucoinNum;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * 按 id 升序
     */
    @Override
    public int compareTo(MineSectionItemDO another) {
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }
}
