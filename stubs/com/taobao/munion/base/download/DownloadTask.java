// Stand-in for DownloadTask of the Taobao (Alimama) ad SDK: app download of an ad; downloads nothing.
package com.taobao.munion.base.download;

import android.content.Context;

public class DownloadTask {

    private final Context mContext;
    private final String mSource;
    private final String mUrl;
    private String mTitle;

    public DownloadTask(Context context, String source, String url) {
        mContext = context;
        mSource = source;
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShowProgress(boolean show) {
    }

    public void setSuccessReports(String[] urls) {
    }

    public void setCancelReports(String[] urls) {
    }

    public void setFailedReports(String[] urls) {
    }

    public void setPauseReports(String[] urls) {
    }

    public void setStartReports(String[] urls) {
    }

    public void start() {
    }
}
