/*
 * Queues local pictures for upload to Qiniu storage, fetches upload tokens from a token endpoint,
 * and keeps pending pictures in a local database. Callers run init first, then add models with
 * addUnloadPicModel or startUnloadPic; these check the network, store rows and start
 * TaskUploadPic. That task fetches any missing tokens on a background thread, then calls
 * uploadFile for each picture on the main thread. uploadFile passes each file to IO.putFile with
 * an UploadCallback, which updates the row, notifies the listener and may start a token refresh.
 * stop sets a flag that TaskUploadPic checks between files, and resumeUpload clears it and
 * restarts from the database.
 */
package com.oblatia.framework.biz.util.qiniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblatia.framework.biz.util.CacheDisc;
import com.oblatia.framework.biz.util.qiniu.http.API;
import com.oblatia.framework.biz.util.qiniu.io.IO;
import com.oblatia.framework.biz.util.qiniu.io.PutExtra;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.DaoFactory;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class QiniuController {
    // 日志tag
    public static final String TAG = "QiniuController";
    private Context mContext = null;
    /**
     * Package-visible so the upload callbacks can write rows; it is null until init runs, so the
     * calls that use it without a check throw or end in their catch blocks before then.
     */
    BaseDAO baseDAO;
    /**
     * Read by TaskUploadPic.onPostExecute before each file; it does not reach uploads already
     * passed to uploadFile.
     */
    private boolean stopFlag = false;
    /**
     * One shared instance, built on the first getInstance call; later calls ignore the context
     * they pass.
     */
    private static QiniuController mInstance = null;
    /**
     * Header source for token requests, set by init and replaced by the four-argument
     * addUnloadPicModel; getUploadTokenFromNetwork returns false while it is null.
     */
    private HttpBizProtocol protocol;

    public QiniuController(Context ctx) {
        // Keeps the application context rather than the caller's, so a passed Activity is not held
        // by the controller.
        mContext = ctx.getApplicationContext();
    }

    public static QiniuController getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new QiniuController(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Must run before any upload: it opens the qiniu-upload-image.db database at version 1,
     * creates the header protocol and passes isReadDevice to API.getHostMap.
     */
    public void init(boolean isReadDevice) {
        baseDAO = DaoFactory.create("qiniu-upload-image.db", 1).createBaseDAO();
        protocol = new QiniuHeaderProtocol(this);
        API.getHostMap(isReadDevice);
    }

    public boolean isStop() {
        return stopFlag;
    }

    private void setStop(boolean stop) {
        this.stopFlag = stop;
    }

    /**
     * 停止上传图片
     */
    public void stop() {
        setStop(true);
    }

    /**
     * 恢复上传图片
     */
    public void resumeUpload(OnUploadImageListener listener) {
        // The flag is cleared before restarting so the new task's loop does not stop at once; the
        // restart reloads every row and passes isReadDevice true, so only a connection is
        // required, not Wi-Fi.
        setStop(false);
        startUnloadPicTaskInBackground(true, listener);
    }

    public File getCacheFile(String filename) {
        File dir = null;
        try {
            // Returns null if the cache directory cannot be resolved; getPicLocalUrl then fails
            // inside its own try and returns an empty string.
            dir = new File(CacheDisc.getCacheDir(mContext), filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir;
    }

    // 根据图片尺寸生成保存文件名
    public String getSaveFileName(Bitmap b, boolean isReadDevice, int userid) {
        String name = "";
        if (null != b) {
            final int k = 540;
            int w = b.getWidth(), h = b.getHeight();
            // Widths over 540 are scaled to 540 with the height kept in proportion, e.g. 1080x1920
            // gives 1920/(1080/540)=960 and a name ending _540_960.jpg; narrower images keep their
            // size.
            if (w > k) {// 将大于k的宽度的图片缩放下
                h = (int) (h / (((float) w) / k));
                w = k;
            }
            // The middle part is a random digit from 0 to 9 and the millisecond time; a positive
            // userid replaces the digit.
            name = "android-" + (new Random()).nextInt(10) + "-" + Calendar.getInstance().getTimeInMillis() + "_" + w + "_" + h + ".jpg";

            if (userid > 0) {
                name = "android-" + userid + "-" + Calendar.getInstance().getTimeInMillis() + "_" + w + "_" + h + ".jpg";
            }

        } else {// 当b为null, 创建一个默认的名称
            // Without a bitmap the size suffix is left out.
            name = "android-" + (new Random()).nextInt(10) + "-" + Calendar.getInstance().getTimeInMillis() + ".jpg";
            if (userid > 0) {
                name = "android-" + userid + "-" + Calendar.getInstance().getTimeInMillis() + ".jpg";
            }

        }
        return name;
    }

    // 根据图片尺寸生成保存文件名
    public String getTataquanSaveFileName(Bitmap b, boolean isReadDevice, String strAppendName, long userid) {
        String name = "";
        try {
            if (null != b) {
                // Same pattern as getSaveFileName but with the bitmap's real size and no scaling,
                // e.g. a 1080x1920 bitmap gives a name ending _1080_1920.jpg.
                int w = b.getWidth(), h = b.getHeight();
                name = "android-" + (new Random()).nextInt(10) + "-" + Calendar.getInstance().getTimeInMillis() + "_" + w + "_"
                        + h + ".jpg";
                if (userid > 0) {
                    name = "android-" + userid + "-" + Calendar.getInstance().getTimeInMillis() + "_" + w + "_" + h + ".jpg";
                }

                LogUtils.d(TAG, "设置文件名为：" + name);
            } else {// 当b为null, 创建一个默认的名称
                name = "android-" + (new Random()).nextInt(10) + "-" + Calendar.getInstance().getTimeInMillis() + ".jpg";

                if (userid > 0) {
                    name = "android-" + userid + "-" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                }

                LogUtils.d(TAG, "设置文件名为：" + name);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the name falls back to the millisecond time plus .jpg.
            name = Calendar.getInstance().getTimeInMillis() + ".jpg";
        }

        return name;
    }

    public String getBitmapSaveName(Bitmap b, long userid) {
        // Always passes isReadDevice true and an empty append string.
        return getTataquanSaveFileName(b, true, "", userid);
    }

    // 获得此图片在本地的url+文件名 eg：xxxx.jpg
    public String getPicLocalUrl(String strFileUrl) {
        String strLocalUrl = "";
        try {
            // An empty name gives an empty string, and so does a failure to build the cache file.
            strLocalUrl = TextUtils.isEmpty(strFileUrl) ? "" : getCacheFile(strFileUrl).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strLocalUrl;
    }

    // 获得此图片的File, eg: xxxx.jpg
    public File getPicLocalFile(String strFileUrl) {
        File fileLocal = null;
        try {
            // Stays null for an empty name or when getCacheFile fails.
            if (!TextUtils.isEmpty(strFileUrl)) {
                fileLocal = getCacheFile(strFileUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileLocal;
    }

    // 获得此图片在网络的url+文件名 eg: xxxx.jpg
    public String getPicNetUrl(String strFileUrl) {
        String strUrl = "";
        try {
            // Prefixes the given name with a fixed CDN host; the name is neither checked nor
            // encoded.
            strUrl = "http://img.cdn.example/" + strFileUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strUrl;
    }

    // 获取上传所需要的token
    public boolean getUploadTokenFromNetwork(List<UnUploadPicModel> listData) {
        boolean bResult = false;
        try {
            LogUtils.d(TAG, "从网络从新拿token");
            // The scope lists every non-empty file name, each followed by a comma, e.g.
            // a.jpg,b.jpg, for those two names; entries with empty names are left out.
            StringBuilder conditions = new StringBuilder();
            for (int i = 0; i < listData.size(); i++) {
                if (!TextUtils.isEmpty(listData.get(i).strFileName))
                    conditions.append(listData.get(i).strFileName).append(",");
            }

            // With no protocol no request is made and false is returned.
            if (protocol != null) {
                // 网络请求
                try {
                    String strUrl = API.QINIU_TOKEN_GET.getUrl() + "?scope=" + conditions;

                    HttpHelper httpHelper = new HttpHelper();
                    HttpResult result = null;
                    result = httpHelper
                            .request(strUrl, 0, protocol, null);

                    JSONArray arrayTokenData = null;
                    // Only a successful result can give true; a failed result, an HttpException or
                    // IOException, or any other exception leaves false.
                    if (result.isSuccess()) {// 获取token成功
                        if (result.getResult() != null) {
                            String strJsonData = result.getResult().toString();
                            arrayTokenData = new JSONArray(strJsonData);
                            if (arrayTokenData.length() > 0) {
                                int j = 0;
                                for (int i = 0; i < arrayTokenData.length(); i++) {
                                    // 获取token成功
                                    LogUtils.d(TAG, i + "获取token为：" + arrayTokenData.getString(i));
                                    // Token i is stored on the i-th listData element that has a
                                    // name, matching the scope order.
                                    while (j < listData.size() && TextUtils.isEmpty(listData.get(j).strFileName))
                                        j++;
                                    // E.g. names [a.jpg, "", b.jpg] with tokens [t1, t2]: a.jpg
                                    // gets t1, the empty entry is skipped and b.jpg gets t2;
                                    // tokens past the last named entry are dropped, and entries
                                    // that get no token keep their old one.
                                    if (j < listData.size())
                                        listData.get(j++).strToken = arrayTokenData.getString(i);

                                }
                            }
                        }
                        // 保存数据库
                        if (baseDAO != null)
                            baseDAO.insertOrUpdateAll(listData);
                        // The whole list is written back and true returned even when the body was
                        // null or held no tokens.
                        bResult = true;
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

        return bResult;
    }

    /**
     * 图片加入数据库并启动上传
     *
     * @param model
     * @param listener
     */
    public void addUnloadPicModel(UnUploadPicModel model, boolean isReadDeviec, OnUploadImageListener listener) {
        // Uploads go ahead only with a connection and either isReadDeviec true or Wi-Fi; e.g. on
        // mobile data with isReadDeviec false the listener gets onFail and the model is not
        // stored.
        try {
            // 先判断网络是否OK
            if (!NetWorkStatusUtil.isNetworkAvailable(mContext)
                    || !(isReadDeviec || NetWorkStatusUtil.isWifi(mContext))) {// 没网络
                if (listener != null)
                    listener.onFail(model.strFilePathName, "");
            } else {
                baseDAO.insert(model);
                // Starts a task over every row in the table, not just this model, so earlier
                // pending pictures are retried too.
                startUnloadPicTaskInBackground(isReadDeviec, listener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addUnloadPicModel(List<UnUploadPicModel> listData, boolean isReadDevice,
                                  HttpBizProtocol protocol, OnUploadImageListener listener) {
        // Replaces the shared protocol for all later token requests, not only this batch.
        this.protocol = protocol;
        addUnloadPicModel(listData, isReadDevice, listener);
    }

    // 数据加入数据库 和 启动上传服务
    public void addUnloadPicModel(List<UnUploadPicModel> listData, boolean isReadDevice, OnUploadImageListener listener) {

        try {
            // 插入新的数据
            for (int i = 0; i < listData.size(); i++) {
                // Rows are inserted before the network check, so when it fails they stay stored
                // for a later startUnloadPicTaskInBackground or resumeUpload, while the listener
                // still gets onFail for each picture.
                baseDAO.insert(listData.get(i));
                LogUtils.d(TAG, "加入數據庫：" + listData.get(i).strFilePathName);
            }

            // 先判断网络是否OK
            if (!NetWorkStatusUtil.isNetworkAvailable(mContext)
                    || !(isReadDevice || NetWorkStatusUtil.isWifi(mContext))) {// 没网络
                for (int i = 0; i < listData.size(); i++) {
                    if (listener != null)
                        listener.onFail(listData.get(i).strFilePathName, "");
                }
            } else {// 启动上传服务
                startUnloadPicTaskInBackground(isReadDevice, listener);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保存list数据
    public void saveList(List<UnUploadPicModel> listData) {
        // A null or empty list, or a call before init, is ignored.
        if (listData != null && listData.size() > 0 && baseDAO != null) {
            baseDAO.insertOrUpdateAll(listData);
        }
    }

    // 加入线程池，启动正在等待的图片上传
    public void startUnloadPicTaskInBackground(boolean isReadDevice, OnUploadImageListener listener) {
        // 先判断网络是否OK
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)
                || !(isReadDevice || NetWorkStatusUtil.isWifi(mContext))) {// 没网络
            // Returns without notifying any listener when the network rule fails, unlike
            // addUnloadPicModel.
            return;
        } else {// 有网络
            List<UnUploadPicModel> listUnloadPic = baseDAO.queryAll(UnUploadPicModel.class);
            if (listUnloadPic != null) {
                LogUtils.d(TAG, "------------------》大小" + listUnloadPic.size());
            }

            if (listUnloadPic != null && listUnloadPic.size() > 0) {
                LogUtils.d(TAG, "------------------》wifi环境,启动自动上传图片：" + listUnloadPic.size());
                // bOperateDB is true here, so status and token changes are written back to these
                // rows.
                new TaskUploadPic(listUnloadPic, true, true, listener).execute();
            }
        }
    }

    // 加入线程池，启动正在等待的图片上传
    public void startUnloadPic(UnUploadPicModel model, boolean isReadDevice, OnUploadImageListener listener) {
        List<UnUploadPicModel> listModel = new ArrayList<UnUploadPicModel>();
        listModel.add(model);
        // bOperateDB is false, so uploadFile and UploadCallback leave the database alone, though a
        // fetched token is still saved by getUploadTokenFromNetwork when baseDAO exists.
        new TaskUploadPic(listModel, false, isReadDevice, listener).execute();
    }

    public void startUnloadPic(List<UnUploadPicModel> listData, boolean isReadDevice, OnUploadImageListener listener) {
        // Same as the single-model form, for a whole list.
        new TaskUploadPic(listData, false, isReadDevice, listener).execute();
    }

    // 操作图片上传任务的线程
    private class TaskUploadPic extends AsyncTask<Void, Void, Integer> {
        private List<UnUploadPicModel> listModel;
        private OnUploadImageListener mListener;
        private boolean bOperateDB = true;// 是否需要操作数据库

        public TaskUploadPic(List<UnUploadPicModel> listModel, boolean bOperateDB, boolean isReadDevice,
                             OnUploadImageListener listener) {
            this.listModel = listModel;
            mListener = listener;
            this.bOperateDB = bOperateDB;
        }

        /**
         * Runs off the main thread: if any model lacks a token, one blocking request fetches
         * tokens for the whole list; otherwise, or for an empty list, it reports success at once.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // 有token为空，需要向服务器请求token
                boolean bEmptyToken = false;
                if (listModel.size() > 0) {
                    for (UnUploadPicModel model : listModel) {
                        if (TextUtils.isEmpty(model.strToken)) {
                            bEmptyToken = true;
                            break;
                        }
                    }
                }
                if (bEmptyToken) {
                    boolean bResult = getUploadTokenFromNetwork(listModel);
                    return bResult ? Result_TokenSuccess : Result_TokenFail;
                }

                return Result_TokenSuccess;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception returns 0, which onPostExecute sends to its default branch, so no
            // upload starts and no listener is called.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer nResult) {
            try {
                super.onPostExecute(nResult);
                // onPostExecute runs on the main thread, and uploads are started there one after
                // another.
                switch (nResult) {
                    case Result_TokenSuccess: {
                        for (int i = 0; i < listModel.size(); i++) {
                            // Checked before each file, so stop() prevents files not yet started
                            // in this loop.
                            if (stopFlag)
                                return;
                            LogUtils.d(TAG, "上传文件名:" + listModel.get(i).strFileName + "-->" + "文件状态:"
                                    + listModel.get(i).status + "-->" + "文件路径:"
                                    + listModel.get(i).strFilePathName + " ->token为：" + listModel.get(i).strToken);
                            // Models without a file name are skipped silently: they were left out
                            // of the scope and have no upload key.
                            if (!TextUtils.isEmpty(listModel.get(i).strFileName)) {
                                uploadFile(listModel.get(i), bOperateDB, mListener);
                            }
                        }
                    }
                    break;

                    case Result_TokenFail: {
                        for (int i = 0; i < listModel.size(); i++) {
                            // Every model with a local path gets onFail with an empty message;
                            // nothing is written to the database.
                            if (!TextUtils.isEmpty(listModel.get(i).strFilePathName) && mListener != null)
                                mListener.onFail(listModel.get(i).strFilePathName, "");
                        }

                    }
                    break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Both differ from the 0 returned on exception, so that case matches neither branch.
     */
    private static final int Result_TokenSuccess = 2;
    private static final int Result_TokenFail = 3;

    public void uploadFile(UnUploadPicModel model, boolean bOperateDB, OnUploadImageListener listener) {
        try {
            Uri fileUri = Uri.fromFile(new File(model.strFilePathName));
            String key = model.strFileName;// 上传七牛之后的文件名域

            PutExtra extra = new PutExtra();
            extra.checkCrc = 1;
            // With bOperateDB the row is marked status 1 before the upload starts; UploadCallback
            // writes status 0 back on failure.
            if (bOperateDB) {
                model.status = 1;
                baseDAO.update(model, "status");
                LogUtils.d(TAG, "更新图片状态为加载中：" + model.strFilePathName);
            }
            // The callback holds the model, bOperateDB and listener so it can update this row and
            // notify the caller when the upload ends.
            IO.putFile(mContext, model.strToken, key, fileUri, extra, new UploadCallback(this,model, bOperateDB, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 用户头像上传七牛
    public void uploadUserPhotoFile(UnUploadPicModel model, OnUploadImageListener listener) {
        try {
            Uri fileUri = Uri.fromFile(new File(model.strFilePathName));
            String key = model.strFileName;// 上传七牛之后的文件名域

            PutExtra extra = new PutExtra();
            extra.checkCrc = 1;
            // Same upload as uploadFile, but the row is never marked and UserPhotoUploadCallback
            // writes nothing to the database.
            IO.putFile(mContext, model.strToken, key, fileUri, extra, new UserPhotoUploadCallback(this, model, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each path passed back is the model's strFilePathName; onProcess gets a whole percent
     * computed by UploadCallback.
     */
    public interface OnUploadImageListener {

        public void onSuccess(String filepathname);// 成功

        public void onFail(String filepathname, String msg);// 失败

        public void onProcess(String filepathname, int nProcess);// 上传进度
    }

    /**
     * Told how the upload of a picture went, with its request and its file.
     */
    public interface IUploadQiniuPic extends OnUploadImageListener {

        void onSuccess(QiniuRequestParam param, String fileUrl);

        void onFail(QiniuRequestParam param, String fileUrl, int resCode, String resMsg);

        /**
         * Old-style calls are routed to the request-based forms, wrapping the path in a new
         * QiniuRequestParam; failures get resCode -1 and progress is ignored.
         */
        @Override
        default void onSuccess(String filepathname) {
            onSuccess(new QiniuRequestParam(filepathname), filepathname);
        }

        @Override
        default void onFail(String filepathname, String msg) {
            onFail(new QiniuRequestParam(filepathname), filepathname, -1, msg);
        }

        @Override
        default void onProcess(String filepathname, int nProcess) {
        }
    }

    // 将数据库中所有图片的上传状态重置为待加载，
    // 再由自动上传，进行重新加载
    public void handleFixUnloadPic() {
        try {
            List<UnUploadPicModel> listUnloadPic = baseDAO.queryAll(UnUploadPicModel.class);
            if (listUnloadPic != null) {// 将所有图片的上传状态转化为待加载
                for (UnUploadPicModel info : listUnloadPic) {
                    info.status = 0;
                }
                // Status is reset in memory, then the table is rewritten by deleting every row and
                // reinserting the list.
                baseDAO.deleteAll(UnUploadPicModel.class);
                baseDAO.insertAll(listUnloadPic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
