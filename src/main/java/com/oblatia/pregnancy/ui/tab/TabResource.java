package com.oblatia.pregnancy.ui.tab;

import com.velmefen.yunqi.R;

/**
 * 一个底部tab的文字与图标：本地资源，以及服务器配置的标题、图标地址（默认、选中、运营角标）。
 * 两个图标地址都有时用网络图标。
 */
public class TabResource {

    private final int titleResId;
    private final int iconResId;
    private int textColorResId = R.color.tab_text_color;
    private String title;
    private String defaultIconUrl;
    private String selectedIconUrl;
    private String operationIconUrl;
    private boolean selected;

    public TabResource(int titleResId, int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextColorResId() {
        return textColorResId;
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public String getOperationIconUrl() {
        return operationIconUrl;
    }

    public void setOperationIconUrl(String operationIconUrl) {
        this.operationIconUrl = operationIconUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
