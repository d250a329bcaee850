/*
 * Connects baby-side screens to the pregnancy host: it uploads avatar files, posts baby profile
 * changes, and forwards user, role and baby-record queries to a stub that ProtocolInterpreter
 * creates afresh on each call. Avatar uploads and profile posts run as named network tasks through
 * submitNetworkTask. An upload first fetches a token through the injected UserAvatarManager, then
 * hands the file to ImageUploader and relays progress and results to the caller's listener. A
 * profile post builds a parameter map, sends it through the injected BabyManager, decodes the
 * reply and reports the outcome only as EventBus events, so callers must subscribe to
 * PostBabyInfoSuccessEvent to learn the result.
 */
package com.velmefen.baby.controller;

import com.alibaba.fastjson.JSON;
import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.common.data.EncryptDO;
import com.velmefen.baby.event.PostBabyInfoSuccessEvent;
import com.velmefen.baby.manager.BabyManager;
import com.velmefen.baby.manager.UserAvatarManager;
import com.velmefen.baby.proxy.BabyTime2PregnancyStub;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.oblatia.app.common.event.BabyInfoChangeEvent;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.baby.base.PregnancyBabyHttpProtocol;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseController;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;

// 与Pregnancy有交叉部分的controller，从Pregnancy controller中获得准妈妈的需求

public class BabyController extends PregnancyBaseController {

    /**
     * Set by dependency injection before use; submitBabyInfo relies on it to send the encrypted
     * request and to decode the reply, so a post task run before injection would fail on it.
     */
    @Inject
    protected BabyManager mBabyManager;

    /**
     * Set by dependency injection; uploadAvatar uses it only to obtain an upload token for each
     * file name.
     */
    @Inject
    protected UserAvatarManager userAvatarManager;

    /**
     * Each call builds a new PregnancyBabyHttpProtocol, so no protocol state is shared between
     * calls.
     */
    @Override
    public PregnancyBaseHttpProtocol getHttpProtocol() {
        return new PregnancyBabyHttpProtocol();
    }

    /**
     * Callbacks for uploadAvatar, each carrying the file's name so the caller can match callbacks
     * to files. The first argument of onFail2 is the uploader's uri when the upload itself fails,
     * and the original file path when the token step or an exception fails.
     */
    public interface uploadAvatarListener{

        void onProcess2(String strGroupId, int percent,String fileName);

        void onSuccess2(String url, String filename);

        void onFail2(String strGroupId, String strErrInfo,String fileName);
    }

    /**
     * Does nothing for an empty path or when ImageUploaderUtil returns no file; otherwise the
     * token request and the upload both run inside a network task named upload-baby-avatar. A null
     * listener is allowed, and all results are then dropped.
     */
    protected void uploadAvatar(final String filePath,final long userId,final uploadAvatarListener listener){
        if (!StringUtils.isEmpty(filePath)) {
            final File avatarFile = ImageUploaderUtil.getImageFile(BabyApplication.getContext(),
                    filePath);
            if (avatarFile != null)
                submitNetworkTask("upload-baby-avatar", new HttpRunnable() {
                    @Override
                    public void run() {
                        try {
                            // Adapts the uploader's callbacks to the caller's listener, appending
                            // the file name; each callback checks listener for null on its own.
                            final ImageUploadListener uploadListener = new ImageUploadListener() {
                                @Override
                                public void onSuccess(String strUrl) {
                                    if (listener!=null){
                                        listener.onSuccess2(strUrl, avatarFile.getName());
                                    }
                                }

                                @Override
                                public void onFail(String uri, String code, String errorMessage) {
                                    if (listener!=null){
                                        listener.onFail2(uri, errorMessage,avatarFile.getName());
                                    }
                                }

                                @Override
                                public void onProcess(String obj, int percent) {
                                    if (listener!=null){
                                        listener.onProcess2(obj, percent, avatarFile.getName());
                                    }
                                }
                            };

                            UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
                            // A token is fetched per file name before uploading; if the token
                            // request fails, the listener receives a failure callback.
                            HttpResult httpResult = userAvatarManager.getUploadToken(getHttpHelper(), avatarFile.getName());
                            if (httpResult.isSuccess()) {
                                String strTokenJson = httpResult.getResult().toString();
                                // The token response is read as a JSON array and only its first
                                // element is used; an empty array throws and lands in the catch
                                // below, which reports the failure to the listener.
                                JSONArray jContent = new JSONArray(strTokenJson);
                                String strTokenJne = jContent.get(0).toString();
                                unUploadPicModel.strFileName = avatarFile.getName();
                                unUploadPicModel.strFilePathName = avatarFile.getAbsolutePath();
                                unUploadPicModel.strToken = strTokenJne;
                                // The upload is built as synchronous and of OSS type, with the
                                // token from the first array element; progress, success and
                                // failure arrive through uploadListener.
                                ImageUploader.getInstance().uploadPic(unUploadPicModel, UploadParams.newBuilder().setSync(true).setUploadType(ImageupLoaderType.OSS.value()).build(), uploadListener);
                            } else if (listener != null) {
                                listener.onFail2(filePath, "upload token request failed", avatarFile.getName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onFail2(filePath, e.getMessage(), avatarFile.getName());
                            }
                        }
                    }
                });
        }
    }

    /**
     * Copies source to target in 2048-byte chunks until read returns -1; an IOException is printed
     * and not rethrown, so callers get no signal of failure. Both streams are closed in the
     * finally block.
     */
    private void copyFile(File source, File target) {
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(source));
            out = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buffer = new byte[2048];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 宝宝信息
     *
     * @param avatar
     * @param nickname
     * @param birthday
     * @param gender
     * @param baby_id
     */
    public void postBabyInfoByAvatar(final String avatar, final String nickname, final String birthday,
                                     final int gender, final int baby_id, final API api) {
        // Only non-empty strings, a gender of zero or more and a baby_id above zero are added, so
        // absent fields are left out of the request: for example, gender -1 and baby_id 0 send
        // neither key, while gender 0 is sent as "0".
        submitNetworkTask("post-multi-baby-info", new HttpRunnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                if (StringUtils.isNotEmpty(avatar)) {
                    params.put("avatar", avatar);
                }
                if (StringUtils.isNotEmpty(nickname)) {
                    params.put("nickname", nickname);
                }
                if (StringUtils.isNotEmpty(birthday)) {
                    params.put("birthday", birthday);
                }
                if (gender >= 0) {
                    params.put("gender", String.valueOf(gender));
                }
                if (baby_id > 0) {
                    params.put("baby_id", String.valueOf(baby_id));
                }
                submitBabyInfo(getHttpHelper(), api, params);
            }
        });
    }

    /**
     * 宝宝信息
     *
     * @param cover
     * @param nickname
     * @param birthday
     * @param gender
     * @param baby_id
     */
    public void postBabyInfoByCover(final String cover, final String nickname, final String birthday,
                                    final int gender, final int baby_id, final API api) {
        // Applies the same field filtering as postBabyInfoByAvatar, but sends the image under the
        // cover key instead of avatar.
        submitNetworkTask("post-multi-baby-info", new HttpRunnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                if (StringUtils.isNotEmpty(cover)) {
                    params.put("cover", cover);
                }
                if (StringUtils.isNotEmpty(nickname)) {
                    params.put("nickname", nickname);
                }
                if (StringUtils.isNotEmpty(birthday)) {
                    params.put("birthday", birthday);
                }
                if (gender >= 0) {
                    params.put("gender", String.valueOf(gender));
                }
                if (baby_id > 0) {
                    params.put("baby_id", String.valueOf(baby_id));
                }
                submitBabyInfo(getHttpHelper(), api, params);
            }
        });
    }

    /**
     * Runs on the network task's thread: it sends params through BabyManager's encrypted request,
     * decodes the reply and parses it as BabyInfoDO. A failed request or unparsable reply posts
     * one failure event. A parsed reply whose API method is 1 or 2 posts one success event; any
     * other method posts none but still triggers the change and birthday notices below.
     */
    private void submitBabyInfo(HttpHelper httpHelper, API api, Map<String, String> params) {
        HttpResult<EncryptDO> result = mBabyManager.requestEncryptData(
                3, httpHelper, api, params);
        BabyInfoDO babyInfoDO = null;
        PostBabyInfoSuccessEvent successEvent = null;
        if (result != null && result.isSuccess()) {
            String decodedData = mBabyManager.getDecodedData(result);
            // A parse failure is only logged, which leaves babyInfoDO null so that the failure
            // event further down is posted.
            if (!StringUtil.isEmptyOrNull(decodedData)) {
                try {
                    babyInfoDO = JSON.parseObject(decodedData, BabyInfoDO.class);
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                }
            }
            if (babyInfoDO != null) {
                if (api.getMethod() == 1) { //编辑宝宝
                    // The reply is merged into the locally held record with the same id, and that
                    // merged local record, not the raw reply, is saved and carried in the event.
                    BabyInfoDO localBabyInfo = getBabyInfo2(babyInfoDO.getId());
                    BabyUIUtil.copyBabyInfo(localBabyInfo, babyInfoDO);
                    saveBabyInfo2(getUserId2(), localBabyInfo);
                    successEvent = new PostBabyInfoSuccessEvent(true, localBabyInfo, result);
                    EventBus.getDefault().post(successEvent);
                } else if (api.getMethod() == 2) { //新增宝宝
                    // A new record is tagged with the current user's id before it is saved, so the
                    // stored copy belongs to that user; afterwards ExtendOperationController runs
                    // operation -1239 with a null argument.
                    long userId = getUserId2();
                    babyInfoDO.setUserId(userId);
                    saveBabyInfo2(userId, babyInfoDO);
                    successEvent = new PostBabyInfoSuccessEvent(true, babyInfoDO, result);
                    EventBus.getDefault().post(successEvent);
                    ExtendOperationController.getInstance().executeOperation(-1239, null);
                }
                // After any parsed reply, whatever the API method, listeners are told that baby
                // info changed and the host stub is asked to post its birthday-change event.
                EventBus.getDefault().post(new BabyInfoChangeEvent(2));
                // 发送出生日期改变的通知
                getPregnancyStub().postBabyBirthdayChangeEvent();
            } else {
                successEvent = new PostBabyInfoSuccessEvent(false, null, result);
                EventBus.getDefault().post(successEvent);
            }
        } else {
            // A null result or an unsuccessful request still yields a failure event, which carries
            // the raw result and so may carry null.
            successEvent = new PostBabyInfoSuccessEvent(false, null, result);
            EventBus.getDefault().post(successEvent);
        }
    }

    /**
     * 默认方式的事件构造器，同时会通过传参的方式，加上自定义参数
     *
     * @param eventID
     * @return
     */
    public AnalysisClickAgent.Param getAnalysisParam(String eventID) {
        return getAnalysisParam(eventID, true);
    }

    /**
     * 默认方式的事件构造器，通过isAddVersion来判断，是否加上自定义参数
     *
     * @param eventID
     * @return
     */
    public AnalysisClickAgent.Param getAnalysisParam(String eventID, boolean isAddVersion) {

        // With isAddVersion true and the host in relative mode, the parameter gets mode=relative
        // but no context; otherwise it gets the application context and no mode.
        AnalysisClickAgent.Param param = new AnalysisClickAgent.Param(eventID);
        if (isAddVersion && isRelativeVersion()) {
            return param.put("mode", "relative");
        } else {
            return param.withContext(BabyApplication.getContext());
        }
    }

    /**
     * ProtocolInterpreter is asked for a stub on each call, and every helper below calls this
     * anew; only isLogined2 checks the stub for null.
     */
    public BabyTime2PregnancyStub getPregnancyStub() {
        return ProtocolInterpreter.getDefault().create(BabyTime2PregnancyStub.class);
    }

    public boolean isLogined2() {
        return getPregnancyStub()!=null&&getPregnancyStub().isLogined();
    }

    public void startPhotoTab() {
        getPregnancyStub().startPhotoTabAndClearTop();
    }

    public void jumpToLogin(boolean isJumpHost, String activityName) {
        getPregnancyStub().jumpToLoginUnBack2Main(isJumpHost, activityName);
    }

    public boolean isRelativeVersion() {
        return getPregnancyStub().isRelativeVer();
    }

    public int getRoleMode2() {
        return getPregnancyStub().getRoleMode();
    }

    public long getUserId2() {
        return getPregnancyStub().getUserId();
    }

    public void saveBabyInfo2(long userId, BabyInfoDO babyInfoDO) {
        getPregnancyStub().saveBabyInfo(userId, babyInfoDO);
    }

    public BabyInfoDO getBabyInfo2(int babyId) {
        return getPregnancyStub().getBabyInfo(babyId);
    }

    /**
     * 是否是protobuf 请求数据
     *
     * @param result
     * @return
     */
    public boolean isProtobuf(HttpResult result) {
        // Reports protobuf only when the cached response headers contain an Encoding header
        // exactly equal to "protobuf" (case-sensitive); a missing result, cache entry, header map
        // or header gives false.
        if (result != null) {
            Cache.Entry mCacheEntry = result.getEntry();
            if (mCacheEntry != null && mCacheEntry.responseHeaders != null && mCacheEntry.responseHeaders.containsKey("Encoding")) {
                String Encoding = mCacheEntry.responseHeaders.get("Encoding");
                return Encoding != null && Encoding.equals("protobuf");
            }
        }
        return false;
    }
}
