package com.oblatia.pregnancy.data;

/**
 * “我的”页面分组中的一个条目
 */
public class MineSectionItemDO implements Comparable<MineSectionItemDO> {
    private int asso_id;
    private String icon;
    private int iconResource;
    private int id;
    private String[] images;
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

    public void setAsso_id(int asso_id) {
        this.asso_id = asso_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public boolean getIsStatic() {
        return isStatic;
    }

    public void setIsStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getNav_id() {
        return nav_id;
    }

    public void setNav_id(String nav_id) {
        this.nav_id = nav_id;
    }

    public String getNew_time() {
        return new_time;
    }

    public void setNew_time(String new_time) {
        this.new_time = new_time;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getRedNum() {
        return redNum;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public String getTips_icon() {
        return tips_icon;
    }

    public void setTips_icon(String tips_icon) {
        this.tips_icon = tips_icon;
    }

    public String getTips_title() {
        return tips_title;
    }

    public void setTips_title(String tips_title) {
        this.tips_title = tips_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUcoinNum() {
        return ucoinNum;
    }

    public void setUcoinNum(int ucoinNum) {
        this.ucoinNum = ucoinNum;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getRoleMode() {
        return roleMode;
    }

    public void setRoleMode(int roleMode) {
        this.roleMode = roleMode;
    }

    /**
     * 按 id 升序
     */
    @Override
    public int compareTo(MineSectionItemDO another) {
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }
}
