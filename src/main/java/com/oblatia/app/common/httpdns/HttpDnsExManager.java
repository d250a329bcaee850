/*
 * Fetches, downloads and unpacks the HttpDNS host file and keeps its cache tag in preferences.
 * fetchHostFile sends a conditional request using a URL produced by the cache manager's
 * replaceHost from the host-file URL, its host and the configured IP, plus Host, appid and buildv
 * headers. downloadHostFile starts a download of the same file and, when it completes, decrypts it
 * with AES, un-gzips it and imports the result into the framework's HttpDNS cache. Both rely on
 * HttpDnsAPI's host map having been filled.
 */
package com.oblatia.app.common.httpdns;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.framework.biz.download.DownloadConfig;
import com.oblatia.framework.biz.download.DownloadManager;
import com.oblatia.framework.biz.download.DownloadReceiver;
import com.oblatia.framework.biz.download.DownloadStatus;
import com.oblatia.framework.biz.httpdns.HttpDnsController;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.framework.biz.util.CacheDisc;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.AESUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.HashMap;

public class HttpDnsExManager extends VelmefenManager {

    private static final String TAG = "HttpDnsExManager";

    Context context;

    protected HttpProtocolHelper protocolHelper;


    public HttpDnsExManager(Context context) {
        this.context = context;
        protocolHelper = new HttpProtocolHelper(this.context);
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return HttpProtocolHelper.fillHttpBizProtocol(context, protocolHelper.getProtocol());
    }

    public HttpResult fetchHostFile(HttpHelper httpHelper,String etag) {
        // A tag without "GMT" is treated as an ETag and sent as If-None-Match; one containing
        // "GMT", such as a stored Last-Modified date, is sent as If-Modified-Since. An empty tag
        // sends neither, making the request unconditional.
        if (!StringUtils.isEmpty(etag)) {
            if(!etag.contains("GMT")){
                protocolHelper.getProtocol().getMap().put("If-None-Match", etag);
            }else{
                protocolHelper.getProtocol().getMap().put("If-Modified-Since", etag);
            }
        }

        // The host name is extracted from the unrewritten URL and sent as the Host header, while
        // the request URL comes from replaceHost.
        String host = HttpDnsController.getInstance().getCacheManager().extractHost(HttpDnsAPI.HTTP_DNS_FILE.getUrl());

        protocolHelper.getProtocol().getMap().put("Host",host);
        protocolHelper.getProtocol().getMap().put("appid",BeanManager.getUtilSaver().getPlatFormAppId());
        protocolHelper.getProtocol().getMap().put("buildv", PackageUtil.getVersionName(context));

        String url = HttpDnsAPI.HTTP_DNS_FILE.getUrl();
        // HTTP_DNS_FILE_IP has an empty path, so its getUrl is just the IP string from the host
        // map.
        String ip = HttpDnsAPI.HTTP_DNS_FILE_IP.getUrl();

        String urlHttpDns = HttpDnsController.getInstance().getCacheManager().replaceHost(url,host,ip);


        // Starts as an empty result so the caller can still call isSuccess on it after a caught
        // exception.
        HttpResult httpResult = new HttpResult<>();
        try {
            StringRequestParams params = new StringRequestParams(new HashMap<>());
            httpResult = requestWithoutParse(httpHelper, urlHttpDns,HttpDnsAPI.HTTP_DNS_FILE.getMethod(), params);

        }catch (Exception ex){
            //io流或http协议异常
            ex.printStackTrace();
        }

        return httpResult;
    }

    /**
     * Decrypts the file into a fixed cache file, un-gzips that into a second fixed file and
     * imports it; both files are deleted and recreated first so each run writes into empty files.
     * A failure before the import is printed and leaves the cache untouched.
     */
    public void handleDownloadedFile(File file) {
        try {
            File decodedFile = new File(CacheDisc.getCacheDirPath(context.getApplicationContext()), "test_decode.en");
            if (decodedFile.exists()) {
                decodedFile.delete();
            }
            decodedFile.createNewFile();
            decodedFile = AESUtil.decryptFile(file, decodedFile, "AES_KEY_16_BYTES");
            LogUtils.debug(TAG, "AES 解密成功:" + decodedFile.getAbsolutePath());

            //解压
            File gzFile = new File(CacheDisc.getCacheDirPath(context.getApplicationContext()), "test_gzip_file");
            if (gzFile.exists()) {
                gzFile.delete();
            }
            gzFile.createNewFile();

            gzFile = FileUtils.decompressGzip(decodedFile, gzFile);
            LogUtils.debug(TAG, "GZIP解压成功:" + gzFile.getAbsolutePath());
            HttpDnsController.getInstance().getCacheManager().importCache( gzFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //update host file
    public void downloadHostFile(boolean forceReDownload) {

        DownloadConfig downloadConfig = new DownloadConfig();
        downloadConfig.notify_title = "";
        downloadConfig.isShowNotificationProgress = false;
        downloadConfig.isBrocastProgress = true;
        downloadConfig.isForceReDownload = true;
        downloadConfig.dirPath = CacheDisc.getCacheDirPath(context.getApplicationContext());
        downloadConfig.url = HttpDnsAPI.HTTP_DNS_FILE.getUrl();
        downloadConfig.ip = HttpDnsAPI.HTTP_DNS_FILE_IP.getUrl();

        DownloadManager.getInstance().startDownload(context.getApplicationContext(), downloadConfig);

        // Each call creates its own receiver; it acts only on DOWNLOAD_COMPLETE and DOWNLOAD_FAIL
        // and calls destory after either, on completion only when a config is present.
        new DownloadReceiver(context) {
            @Override
            public void onReceive(DownloadStatus status, DownloadConfig config) {

                LogUtils.debug(TAG, "DownloadService------------------->:" + status.value() + "------->progress:" + config.progress);
                if (status == DownloadStatus.DOWNLOAD_COMPLETE) {

                    if (config != null) {
                        if (config.file != null && config.file.exists()) {

                            LogUtils.debug(TAG, "文件下载成功,地址地址为:" + config.file.getAbsolutePath());


                            try {

                                // Same decrypt-then-unzip steps as handleDownloadedFile with the
                                // same two cache file names; config.file is replaced by the
                                // unzipped file before it is imported.
                                File decodedFile = new File(CacheDisc.getCacheDirPath(HttpDnsExManager.this.context.getApplicationContext()), "test_decode.en");
                                if (decodedFile.exists()) {
                                    decodedFile.delete();
                                }
                                decodedFile.createNewFile();

                                decodedFile = AESUtil.decryptFile(config.file, decodedFile, "AES_KEY_16_BYTES");
                                //解压
                                File gzFile = new File(CacheDisc.getCacheDirPath(HttpDnsExManager.this.context.getApplicationContext()), "test_gzip_file");
                                if (gzFile.exists()) {
                                    gzFile.delete();
                                }
                                gzFile.createNewFile();
                                config.file = FileUtils.decompressGzip(decodedFile, gzFile);

                                HttpDnsController.getInstance().getCacheManager().importCache( config.file);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        destory();
                    }
                }
                if (status == DownloadStatus.DOWNLOAD_FAIL) {

                    //下载失败时传入 null
                    HttpDnsController.getInstance().getCacheManager().importCache((File)null);

                    destory();
                }
            }
        };
    }
    
    
    /**
     * The value may be a real ETag or a Last-Modified string; fetchHostFile tells them apart by
     * "GMT".
     */
    public void saveEtag(String value)
    {
    	Pref.saveString(ETAG_KEY, value, context);
    }
    
    /**
     * fetchHostFile skips both conditional headers when this returns an empty value.
     */
    public String getEtag()
    {
    	return Pref.getString(ETAG_KEY, context);
    }

    private static final String ETAG_KEY = "ETAG_HTTPDNS";

}
