package com.oblatia.framework.download;

import java.io.File;

/**
 * One download: where from and to, how it is shown, and (filled while it runs) its progress and
 * the file it made.
 */
public class DownloadConfig {
    /** The address to download. */
    public String url;
    /** An IP address to reach the host at instead of a DNS lookup (kept for the HTTP-DNS files). */
    public String ip;
    /** The folder the file goes into. */
    public String dirPath;
    /** The file name (the address's when empty). */
    public String fileName;
    /** Downloads again even when the file is there. */
    public boolean isForceReDownload;
    /** Tells the receivers each step of the progress, not only start and end. */
    public boolean isBrocastProgress;
    /** Shows the progress in a notification. */
    public boolean isShowNotificationProgress;
    public String notify_title;
    public int notify_icon_res;
    /** Opens the installer for the file when it is an APK. */
    public boolean installApkAfterDownload;
    /** The caller's own value, handed back with the status. */
    public Object object;

    /** Percent done (0-100). */
    public int progress;
    /** The downloaded file, once complete. */
    public File file;
}
