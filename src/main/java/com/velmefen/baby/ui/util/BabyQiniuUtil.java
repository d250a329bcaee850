/*
 * Process-wide image upload queue. enqueueUpload appends models to pendingPics and, if the queue
 * was empty, calls uploadNext, which submits one model at a time to TaskManager as a
 * BabyQiniuUtil$2 task. That task fetches a token and uploads with internalCallback, which
 * advances currentIndex and calls uploadNext again. The chain ends when the index runs past the
 * list, and clearPending then empties it. pauseUpload and resumeUpload gate the chain through the
 * uploading flag, and progressMap records per-file progress for pollers.
 */
package com.velmefen.baby.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.framework.biz.util.qiniu.http.API;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class BabyQiniuUtil {
    final String TAG=BabyQiniuUtil.class.getName();
    /**
     * Guarded by synchronizing on the list itself. Entries are never removed one by one, so
     * currentIndex indexes into it until the whole run is cleared.
     */
    List<UnUploadPicModel> pendingPics=new ArrayList<UnUploadPicModel>();
    /**
     * Written from upload callbacks and copied by AsyncImageUpLoader's timer thread, which is why
     * that copy catches ConcurrentModificationException.
     */
    private HashMap<String, Integer> progressMap = new HashMap<String, Integer>();// <文件路径,进度>
    /**
     * Used only as a monitor around writes to uploading; its boolean value is never read.
     */
    private final AtomicBoolean stateLock = new AtomicBoolean(false);
    Context context;

    public BabyQiniuUtil(Context context) {
        this.context = context;
        if (progressMap == null) {
            progressMap = new HashMap<String, Integer>();
        } else {
            progressMap.clear();
        }
    }

    public HashMap getProgressMap() {
        return progressMap;
    }

    // 单例
    private static BabyQiniuUtil instance = null;

    /**
     * Only the Context from the first call is kept; later arguments are ignored.
     */
    public static BabyQiniuUtil getInstance(Context context) {
        if (instance == null)
            instance = new BabyQiniuUtil(context);
        return instance;
    }

    public int getPendingCount(){
        return pendingPics != null && pendingPics.size()>0 ? pendingPics.size() : 0;
    }

    /**
     * 推送上传
     * @param models
     * @param onlyWifi
     * @param protocol
     * @param onUploadImageListener   外层上传回掉接口
     */
    boolean wifiOnly;
    HttpBizProtocol protocol;
    QiniuController.OnUploadImageListener uploadListener;
    /**
     * The protocol and listener are replaced for the whole queue, so a second call also redirects
     * callbacks for files queued earlier.
     */
    public void enqueueUpload(List<UnUploadPicModel> models, boolean onlyWifi, HttpBizProtocol protocol, QiniuController.OnUploadImageListener onUploadImageListener) {
        this.wifiOnly = onlyWifi;
        this.protocol = protocol;
        this.uploadListener = onUploadImageListener;
        // An empty queue is taken to mean that no run is active, so only then does this start one.
        // Otherwise the new models are picked up when the current run reaches them.
        boolean idle;
        synchronized (pendingPics) {
            idle = pendingPics.isEmpty();
            addPending(models);
        }
        if (idle) {
            uploadNext();
        }
    }

    /**
     * 获取七牛上传token，按顺序写入各model
     * @param models  待上传的图片，文件名以逗号隔开作为scope
     * @return 成功返回true
     */
    public boolean fetchTokens(List<UnUploadPicModel> models) {
        boolean bRet = false;
        HashMap<String, Object> params = new HashMap<String, Object>();
        StringBuilder sbFilenames=new StringBuilder();
        // Models with empty names are skipped; names a.jpg and b.jpg give scope "a.jpg,b.jpg,"
        // with a trailing comma, which goes into the URL as is.
        for (int i =0;i<models.size();i++){
            if(!TextUtils.isEmpty(models.get(i).getStrFileName())){
                sbFilenames.append(models.get(i).getStrFileName()).append(",");
            }
        }
        params.put("scope", sbFilenames.toString());

        try {
            if (null != protocol) {
                try {
                    String strUrl=API.QINIU_TOKEN_GET.getUrl()+"?scope="+sbFilenames;
                    HttpResult response = new HttpHelper().request(strUrl,  0, protocol, null);
                    if (response.isSuccess()) {
                        if (response.getResult() != null) {
                            JSONArray jArray = new JSONArray(response.getResult().toString());
                            if (jArray.length() > 0) {
                                // Token i goes to the i-th model that has a name, matching the
                                // scope order.
                                int j=0;
                                for (int i=0;i<jArray.length();i++) {
                                    LogUtils.d(TAG,i+"获取token为：" + jArray.getString(i));
                                    // With models [a.jpg, (no name), b.jpg] and two tokens, token
                                    // 0 goes to a.jpg and token 1 skips ahead to b.jpg.
                                    while (j<models.size() && TextUtils.isEmpty(models.get(j).getStrFileName()))
                                        j++;
                                    if (j<models.size())
                                        models.get(j++).strToken=jArray.getString(i);
                                }
                            }
                        }
                        // Set to true for any successful response, even when no token was assigned
                        // because the result was null or empty.
                        bRet = true;
                    }
                } catch (HttpException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public boolean fetchToken(UnUploadPicModel model) {
        List<UnUploadPicModel> models=new ArrayList<UnUploadPicModel>();
        models.add(model);
        return fetchTokens(models);
    }

    public void addPending(List<UnUploadPicModel> models) {
        synchronized (pendingPics) {
            pendingPics.addAll(models);
        }
    }

    public UnUploadPicModel getPending(int index) {
        UnUploadPicModel ret = null;
        // An index past the end returns null, which uploadNext treats as the end of the run.
        if (index >= 0 && index < pendingPics.size()) {
            synchronized (pendingPics) {
                ret = pendingPics.get(index);
            }
        }
        return ret;
    }

    public void clearPending(){
        synchronized (pendingPics) {
            // Clearing also resets uploading to false, so a paused queue is unpaused once it is
            // emptied.
            uploading=false;
            currentIndex=0;
            pendingPics.clear();
        }
    }

    /**
     * true means the chain is stopped: uploadNext does nothing while it is set; pauseUpload sets
     * it and resumeUpload clears it.
     */
    boolean uploading = false;
    int currentIndex = 0;

    public boolean isUploading() {
        return uploading;
    }

    public void resumeUpload() {
        // Only a paused queue is restarted; otherwise this is a no-op, so it never starts a second
        // chain beside a running one.
        if (uploading) {
            synchronized (stateLock) {
                uploading = false;
            }
            uploadNext();
        }
    }

    public void pauseUpload() {
        synchronized (stateLock) {
            uploading = true;
        }
    }

    QiniuController.OnUploadImageListener internalCallback = null;
    /**
     * Attempts left for the current file after network errors; BabyQiniuUtil$1 decrements it and
     * resets it to 3 when moving to the next file.
     */
    int retryCount = 3;

    final void uploadNext() {
        if (!uploading) {
            // Without a network the queue pauses itself and stays at currentIndex until
            // resumeUpload is called.
            if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                UnUploadPicModel model = getPending(currentIndex);
                if (null == model) {// 已经为空，则结束
                    clearPending();
                    LogUtils.log("已经为空，则结束");
                } else {
                    if (null == internalCallback) {
                        // Created once and reused, so every upload reports to the same listener
                        // object.
                        internalCallback = new BabyQiniuUtil$1(this);
                    }
                    TaskManager.getInstance().submit("YuerUpQiniuRequest", new BabyQiniuUtil$2(this, model));
                }
            } else {
                pauseUpload();
            }
        }
    }

    final void putProgress(String fileKeyName, int progress) {
        if (progressMap == null) {
            progressMap = new HashMap<String, Integer>();
        }
        progressMap.put(fileKeyName, progress);
    }

    void removeProgress(String fileKeyName) {
        if (progressMap == null) {
            progressMap = new HashMap<String, Integer>();
        } else {
            progressMap.remove(fileKeyName);
        }
    }

    public static class RefreshUpLoadlistEvent {
        public String path;
        public boolean success;
        public RefreshUpLoadlistEvent(boolean success, String path) {
            this.path = path;
            this.success = success;
        }
    }
}
