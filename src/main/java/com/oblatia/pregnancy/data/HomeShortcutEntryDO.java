package com.oblatia.pregnancy.data;

import com.quavolix.crsdk.model.CRModel;

/**
 * 首页快捷入口
 */
public class HomeShortcutEntryDO extends HomeModuleBaseDO {
    private String alias;
    private CRModel CRModel;
    private String icon;
    private String title;
    private String url;
    private boolean uploadKucun;
    private int localKucunKey;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public CRModel getCRModel() {
        return CRModel;
    }

    public void setCRModel(CRModel CRModel) {
        this.CRModel = CRModel;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUploadKucun() {
        return uploadKucun;
    }

    public void setUploadKucun(boolean uploadKucun) {
        this.uploadKucun = uploadKucun;
    }

    public int getLocalKucunKey() {
        return localKucunKey;
    }

    public void setLocalKucunKey(int localKucunKey) {
        this.localKucunKey = localKucunKey;
    }
}
