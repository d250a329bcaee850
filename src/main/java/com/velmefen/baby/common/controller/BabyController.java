/*
 * Runs baby-profile network work as background tasks and reports results through listener
 * callbacks or EventBus events. uploadAvatar gets an upload token from UserAvatarManager, builds
 * an UnUploadPicModel, copying the file under a server-given name for user avatars, and hands it
 * to QiniuController, forwarding progress and outcome to an uploadAvatarListener.
 * requestMultiBabySn fetches baby data through BabyManager and posts one of several event types
 * chosen by its type argument. postMultiBabyInfo sends profile fields and posts
 * PostBabyInfoSuccessEvent on a non-empty reply. Both managers are injected fields and must be set
 * before any method runs.
 */
package com.velmefen.baby.common.controller;

import com.alibaba.fastjson.JSON;
import com.velmefen.baby.common.app.API;
import com.velmefen.baby.common.app.BabyApplication;
import com.velmefen.baby.common.data.BabyInfoDO;
import com.velmefen.baby.common.event.MergePregnancyEvent;
import com.velmefen.baby.common.event.PollUpdateBabyEvent;
import com.velmefen.baby.common.event.RegisterUpdateBabyInfoEvent;
import com.velmefen.baby.common.event.UpdateBabyInfoEvent;
import com.velmefen.baby.common.event.UpdateMergeUpdateBabyEvent;
import com.velmefen.baby.common.event.UpdatePictureCountEvent;
import com.velmefen.baby.common.manager.BabyManager;
import com.velmefen.baby.common.manager.UserAvatarManager;
import com.velmefen.baby.common.utils.YuerJSONUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.biz.control.VelmefenController;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabyController extends VelmefenController {

    /**
     * Supplies requestData for the fetch and post calls and saveBabyInfoList for storing lists.
     */
    @Inject
    protected BabyManager mBabyManager;
    /**
     * Supplies the upload tokens that uploadAvatar needs before it can hand a file to
     * QiniuController.
     */
    @Inject
    public UserAvatarManager userAvatarManager;

    /**
     * type 1 uploads a user avatar and any other value a baby avatar. An empty path or an
     * unresolved local file returns at once without calling the listener, which may be null.
     * Callbacks run on whatever thread the task or uploader uses; nothing here moves them to the
     * UI thread.
     */
    public void uploadAvatar(String filePath, final int type,final uploadAvatarListener listener) {
        if (StringToolUtils.isNull(filePath)) return;
        final File localFile = QiniuController.getInstance(BabyApplication.getContext()).getPicLocalFile(filePath);
        if (localFile == null) return;
        submitNetworkTask("upload-baby-avatar", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    // 获取上传token
                    HttpResult result = null;
                    // The user-avatar token request takes no file name, while the baby-avatar
                    // request is tied to the local file's name.
                    if (type ==1){
                        result= userAvatarManager.requestUserAvatarToken(getHttpHelper());
                    }else{
                        result= userAvatarManager.requestBabyAvatarToken(getHttpHelper(),localFile.getName());
                    }
                    // An unsuccessful token reply ends the task without any listener callback.
                    if (result.isSuccess()) {
                        // 组装待上传的文件
                        UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
                        if (type ==1){
                            // The user-avatar reply is a JSON object with the token and a
                            // server-chosen file name; the picture is copied to the local path for
                            // that name so the upload goes out under it.
                            JSONObject object = new JSONObject(result.getResult().toString());
                            String strToken = object.optString("upload_token");
                            String filename = object.optString("filename");
                            File picLocalFile = QiniuController.getInstance(BabyApplication.getContext()).getPicLocalFile(filename);
                            copyFile(localFile,picLocalFile);
                            unUploadPicModel.strFileName = filename;
                            unUploadPicModel.strFilePathName = QiniuController.getInstance(BabyApplication.getContext()).getPicLocalUrl(filename);
                            unUploadPicModel.strToken = strToken;
                        }else{
                            // The baby-avatar reply is a JSON array whose first element is the
                            // token, and the original file is uploaded under its own name.
                            JSONArray json = new JSONArray(result.getResult().toString());
                            String strToken = json.get(0).toString();
                            unUploadPicModel.strFileName = localFile.getName();
                            unUploadPicModel.strFilePathName = localFile.getAbsolutePath();
                            unUploadPicModel.strToken = strToken;
                        }
                        // Every callback passes the original local file name as filename, even
                        // when the user-avatar copy was uploaded under the server name.
                        QiniuController.getInstance(BabyApplication.getContext()).uploadFile(unUploadPicModel, false, new QiniuController.OnUploadImageListener() {
                            @Override
                            public void onSuccess(String key) {
                                if (listener!=null){
                                    listener.onSuccess(key,localFile.getName());
                                }
                            }

                            @Override
                            public void onFail(String key, String errorInfo) {
                                if (listener!=null){
                                    listener.onFail(key, errorInfo,localFile.getName());
                                }
                            }

                            @Override
                            public void onProcess(String key, int percent) {
                                if (listener!=null){
                                    listener.onProcess(key,percent,localFile.getName());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures from the token call, JSON parsing or an unchecked copy error end
                    // here and report onFail with the local file name as both key and filename.
                    e.printStackTrace();
                    if (listener!=null){
                        listener.onFail(localFile.getName(), e.toString(), localFile.getName());
                    }
                }
            }
        });
    }

    /**
     * Every callback receives the local file name, which lets callers tell concurrent uploads
     * apart.
     */
    public interface uploadAvatarListener {
        void onSuccess(String strKey,String filename);

        void onFail(String strKey, String errorInfo,String filename);

        void onProcess(String strKey, int percent,String filename);
    }

    /**
     * Copies in 2048-byte chunks. Read or write errors are printed and rethrown unchecked, so the
     * caller does not carry on with a partial copy.
     */
    private void copyFile(File src, File dst) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(src));
            bos = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] buffer = new byte[2048];
            int count = 0;
            // read returns -1 at end of stream; each write passes only count bytes, so a final
            // short chunk, e.g. 500 bytes of a 2548-byte file, is not padded.
            while ((count = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // The unchecked wrapper lets the error reach the catch in uploadAvatar's task, which
            // turns it into an onFail call.
            throw new RuntimeException(e);
        }finally {
            try {
                bis.close();
                // Closing bos flushes the remaining buffered bytes to dst.
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * type selects the event posted after the reply, and only type 4 adds request parameters; an
     * unrecognised type still sends the request but only logs afterwards.
     */
    public void requestMultiBabySn(final boolean useBabySn, final String babySn,
                                   final int ownFlag, final int type) {
        submitNetworkTask("request-multi-baby-sn", new HttpRunnable() {

            @Override
            public void run() {
                BabyInfoDO bido = null;
                Map<String, String> par;
                par = new HashMap<String, String>();

                // With type 4 and ownFlag 0, useBabySn false sends is_own 0 plus the stored
                // invite_baby_sn and invite_token, while true sends babySn with no token; any
                // non-zero ownFlag sends babySn with is_own 1.
                if (type == 4) {
                    if (ownFlag == 0) {
                        par.put("is_own", "0");
                        if (!useBabySn) {
                            par.put("baby_sn", FileStoreProxy.getValue("invite_baby_sn"));
                            par.put("token", FileStoreProxy.getValue("invite_token"));
                        } else {
                            par.put("baby_sn", babySn);
                        }
                    } else {
                        par.put("baby_sn", babySn);
                        par.put("is_own", "1");
                    }
                }

                String json = mBabyManager.requestData(1, getHttpHelper(), API.GET_MULTI_BABY_DATA, par);

                YuerJSONUtil yuerJson = new YuerJSONUtil();
                // bido stays null when the parsed list is null or empty, and the event is still
                // posted with that null, so subscribers must accept a null baby.
                List<BabyInfoDO> bidoList = yuerJson.parseList(BabyInfoDO.class, json);
                // 可能为空
                if (bidoList != null && bidoList.size() > 0) {
                    // Only the first baby in the reply is used.
                    bido = bidoList.get(0);
                }
                switch (type) {
                    case 1:
                        EventBus.getDefault().post(new UpdateBabyInfoEvent(bido));
                        break;
                    case 3:
                        EventBus.getDefault().post(new RegisterUpdateBabyInfoEvent(bido));
                        break;
                    case 4:
                        EventBus.getDefault().post(new PollUpdateBabyEvent(bido));
                        break;
                    case 5:
                        EventBus.getDefault().post(new UpdateMergeUpdateBabyEvent(bido));
                        break;
                    case 6:
                        EventBus.getDefault().post(new UpdatePictureCountEvent(bido));
                        break;
                    case 7:
                        EventBus.getDefault().post(new MergePregnancyEvent(bido));
                        break;
                    default:
                        LogUtils.d("requestMultiBabySn", "type error!");
                        break;
                }
            }
        });

    }

    /**
     * Runs on the calling thread, unlike the other request methods here, which submit background
     * tasks.
     */
    public void saveBabyList(List<BabyInfoDO> babyInfoList) {
        mBabyManager.saveBabyInfoList(babyInfoList);
    }

    /**
     * Resends the avatar, nickname, birthday, gender and baby_sn of an existing object; bido must
     * be non-null because its getters are called directly.
     */
    public void postBabyInfo(BabyInfoDO bido) {
        postMultiBabyInfo(bido.getAvatar(), bido.getNickname(), bido.getBirthday(), bido.getGender(),
                bido.getBaby_sn());

    }


    /**
     * baby_sn is added only when babySn is non-empty; the other four fields are always sent, with
     * gender converted to its decimal string.
     */
    public void postMultiBabyInfo(final String avatar, final String nickname, final String birthday,
                                  final int gender, final String babySn) {
        submitNetworkTask("post-multi-baby-info", new HttpRunnable() {


            @Override
            public void run() {
                Map<String, String> par;
                par = new HashMap<String, String>();
                par.put("avatar", avatar);
                par.put("nickname", nickname);
                par.put("birthday", birthday);
                par.put("gender", String.valueOf(gender));

                if (!StringToolUtils.isNull(babySn)) {
                    par.put("baby_sn", babySn);
                }

                String json = mBabyManager.requestData(3, getHttpHelper(), API.POST_MULTI_BABY_DATA, par);

                // An empty reply is only logged and no event is posted, so subscribers waiting for
                // PostBabyInfoSuccessEvent hear nothing.
                if (!StringToolUtils.isNull(json)) {
                    BabyInfoDO bido = JSON.parseObject(json, BabyInfoDO.class);
                    // The extension hook runs with code -1239 and no data before the success event
                    // goes out.
                    ExtendOperationController.getInstance().doExtendOperation(-1239, null);
                    // success is always true on this path, and babyInfo carries the parsed reply.
                    EventBus.getDefault().post(new PostBabyInfoSuccessEvent(true, bido));
                } else {
                    LogUtils.d("post-multi-baby-info", "接口为空");
                }


            }
        });
    }

    // EVENT MODEL
    public class UploadInfoEvent {
        /**
         * These event classes are non-static inner classes, so each instance is created through an
         * enclosing BabyController, as postMultiBabyInfo does.
         */
        public boolean success;

        public UploadInfoEvent(boolean success) {
            this.success = success;
        }
    }

    // EVENT MODEL
    public class PostBabyInfoSuccessEvent {
        public boolean success;
        public BabyInfoDO babyInfo;

        /**
         * babyInfo stays null when this constructor is used.
         */
        public PostBabyInfoSuccessEvent(boolean success) {
            this.success = success;
        }

        public PostBabyInfoSuccessEvent(boolean success, BabyInfoDO babyInfo) {
            this.success = success;
            this.babyInfo = babyInfo;
        }
    }
}
