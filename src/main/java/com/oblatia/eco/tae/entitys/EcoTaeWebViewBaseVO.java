package com.oblatia.eco.tae.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a trade web page is opened with: the url, the title of its bar (or the page's own
 * title), whether the bar and its close button show, and whether links open a new page.
 * Passed to the page's activity as a parcel.
 */
public class EcoTaeWebViewBaseVO implements Parcelable {

    private String url;
    private String customTitle;
    private boolean noCustomTitle;
    private boolean showClose;
    private boolean showTitleBar = true;
    private boolean clickOpenNewPage;
    /** Taoke pid and ad-zone id of the page; empty means the defaults of AliTaeHelper. */
    private String pid;
    private String adzondId;

    public EcoTaeWebViewBaseVO() {
    }

    protected EcoTaeWebViewBaseVO(Parcel in) {
        url = in.readString();
        customTitle = in.readString();
        noCustomTitle = in.readInt() != 0;
        showClose = in.readInt() != 0;
        showTitleBar = in.readInt() != 0;
        clickOpenNewPage = in.readInt() != 0;
        pid = in.readString();
        adzondId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(customTitle);
        dest.writeInt(noCustomTitle ? 1 : 0);
        dest.writeInt(showClose ? 1 : 0);
        dest.writeInt(showTitleBar ? 1 : 0);
        dest.writeInt(clickOpenNewPage ? 1 : 0);
        dest.writeString(pid);
        dest.writeString(adzondId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EcoTaeWebViewBaseVO> CREATOR = new Creator<EcoTaeWebViewBaseVO>() {
        @Override
        public EcoTaeWebViewBaseVO createFromParcel(Parcel in) {
            return new EcoTaeWebViewBaseVO(in);
        }

        @Override
        public EcoTaeWebViewBaseVO[] newArray(int size) {
            return new EcoTaeWebViewBaseVO[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    /** The bar shows the page's own title, not a title of the app. */
    public boolean isNoCustomTitle() {
        return noCustomTitle;
    }

    public void setNoCustomTitle(boolean noCustomTitle) {
        this.noCustomTitle = noCustomTitle;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public boolean isClickOpenNewPage() {
        return clickOpenNewPage;
    }

    public void setClickOpenNewPage(boolean clickOpenNewPage) {
        this.clickOpenNewPage = clickOpenNewPage;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAdzondId() {
        return adzondId;
    }

    public void setAdzondId(String adzondId) {
        this.adzondId = adzondId;
    }
}
