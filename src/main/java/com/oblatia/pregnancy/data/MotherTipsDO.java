package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 某一孕周妈妈的变化
 */
public class MotherTipsDO extends BaseDO {
    private String content;
    private String parenting_word;
    private String phy_change;
    private String prm_change;
    private String psy_change;
    private String sym_change;
    private long updataTimestamp;
    private String video_brief;
    private String video_image;
    private int week;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParenting_word() {
        return parenting_word;
    }

    public void setParenting_word(String parenting_word) {
        this.parenting_word = parenting_word;
    }

    public String getPhy_change() {
        return phy_change;
    }

    public void setPhy_change(String phy_change) {
        this.phy_change = phy_change;
    }

    public String getPrm_change() {
        return prm_change;
    }

    public void setPrm_change(String prm_change) {
        this.prm_change = prm_change;
    }

    public String getPsy_change() {
        return psy_change;
    }

    public void setPsy_change(String psy_change) {
        this.psy_change = psy_change;
    }

    public String getSym_change() {
        return sym_change;
    }

    public void setSym_change(String sym_change) {
        this.sym_change = sym_change;
    }

    public long getUpdataTimestamp() {
        return updataTimestamp;
    }

    public void setUpdataTimestamp(long updataTimestamp) {
        this.updataTimestamp = updataTimestamp;
    }

    public String getVideo_brief() {
        return video_brief;
    }

    public void setVideo_brief(String video_brief) {
        this.video_brief = video_brief;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * 视频地址（高清）
     */
    private String video_url;
    /**
     * 视频地址（标清），非 wifi 时使用
     */
    private String video_url_sd;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_url_sd() {
        return video_url_sd;
    }

    public void setVideo_url_sd(String video_url_sd) {
        this.video_url_sd = video_url_sd;
    }

    /**
     * 是否有视频
     */
    public boolean hasVideo() {
        return (video_url != null && video_url.length() > 0) || (video_url_sd != null && video_url_sd.length() > 0);
    }

    /**
     * 播放用的视频地址：wifi 下用高清，否则用标清；缺少一种时用另一种
     */
    public String getVideoUrl(boolean isWifi) {
        String preferred = isWifi ? video_url : video_url_sd;
        String other = isWifi ? video_url_sd : video_url;
        return preferred != null && preferred.length() > 0 ? preferred : other;
    }

    /**
     * 整理地址：去掉首尾空白，没有协议的 //host/path 补上 http:
     */
    public void formateUrl() {
        video_url = formatUrl(video_url);
        video_url_sd = formatUrl(video_url_sd);
        video_image = formatUrl(video_image);
    }

    private static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String result = url.trim();
        if (result.startsWith("//")) {
            result = "http:" + result;
        }
        return result;
    }
}
