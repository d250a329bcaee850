package com.oblatia.pregnancy.data;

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

    public String getMd5_file() {
        return md5_file;
    }

    public String getSkin_id() {
        return skin_id;
    }

    public int getSkin_version() {
        return skin_version;
    }
}
