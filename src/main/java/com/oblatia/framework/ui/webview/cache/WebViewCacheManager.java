package com.oblatia.framework.ui.webview.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * The web pages' disk cache: a file a URL (its address without the "#" part), under the app's
 * cache folder. A missing file is fetched from the network, kept and handed out.
 */
public class WebViewCacheManager {
    private static WebViewCacheManager instance;
    private final File dir;

    private WebViewCacheManager(Context context) {
        dir = new File(context.getCacheDir(), "webcache");
        dir.mkdirs();
    }

    public static synchronized WebViewCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewCacheManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    /** The address the cache keeps the url under. */
    public static String interceptorUrl(String url) {
        if (url == null) {
            return null;
        }
        int hash = url.indexOf('#');
        return hash >= 0 ? url.substring(0, hash) : url;
    }

    File fileOf(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(interceptorUrl(url).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return new File(dir, sb.toString());
        } catch (Exception e) {
            return new File(dir, String.valueOf(url.hashCode()));
        }
    }

    public boolean hasCache(String url) {
        return url != null && fileOf(url).isFile();
    }

    /** The cached content of the url, or null. */
    public InputStream readCache(String url) {
        if (!hasCache(url)) {
            return null;
        }
        try {
            return new FileInputStream(fileOf(url));
        } catch (Exception e) {
            return null;
        }
    }

    public String readCacheString(String url) {
        InputStream in = readCache(url);
        if (in == null) {
            return null;
        }
        try {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** Fetches the url, keeps it, and hands it out; null when it can't be fetched. */
    public InputStream downloadForWebview(String url) {
        byte[] data = download(url);
        return data == null ? null : new ByteArrayInputStream(data);
    }

    /** Fetches the url into the cache; true when it worked. */
    public boolean cache(String url) {
        return download(url) != null;
    }

    private byte[] download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            byte[] data = readAll(conn.getInputStream());
            File target = fileOf(url);
            File tmp = new File(target.getPath() + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);
            out.write(data);
            out.close();
            tmp.renameTo(target);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }
}
