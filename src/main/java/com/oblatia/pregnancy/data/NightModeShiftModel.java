package com.oblatia.pregnancy.data;

/**
 * 夜间模式切换
 */
public class NightModeShiftModel {
    public String package_name;
    public long skin_size;
    private String download_url;
    private String md5_file;
    private String skin_id;
    private int skin_version;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getMd5_file() {
        return md5_file;
    }

    public void setMd5_file(String md5_file) {
        this.md5_file = md5_file;
    }

    public String getSkin_id() {
        return skin_id;
    }

    public void setSkin_id(String skin_id) {
        this.skin_id = skin_id;
    }

    public int getSkin_version() {
        return skin_version;
    }

    public void setSkin_version(int skin_version) {
        this.skin_version = skin_version;
    }
}
