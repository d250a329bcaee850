/*
 * Loads one consultation's chat from the network or the local cache and turns the server's reply
 * records into a flat list of display items, which it posts on EventBus as a ChunYuChatEvent. Text
 * and image asks are sent from background network tasks. A failed send is stored as a local error
 * record keyed by a temp id, and mergeUnsentErrors later splices those records back into the list
 * by send time. lastShowTime is shared state: postChatEvent resets it to 0 and each shouldShowTime
 * call may advance it, so items must be built in time order for timestamps to appear at most once
 * per five minutes. The class also builds notice and reply items, keeps voice read and length
 * records, and sizes images for display.
 */
package com.oblatia.pregnancy.tools.controller.chunyu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderTotalListener;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.util.CacheDisc;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatAskDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatBaseDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatCacheDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatDoctorDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatErrDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatReplyDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatReplyDetailDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatVoiceReadedDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuNoticeDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyVoiceDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuResultDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuChatEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuCommitAskEvent;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuChatManager;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuMainManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ChunYuChatControlller extends ChunYuBaseController {

    /**
     * Time in ms of the last item that was told to show its timestamp. postChatEvent resets it,
     * shouldShowTime reads and advances it, and buildErrItem also goes through it, so error items
     * are judged against the last shown chat item.
     */
    public long lastShowTime = 0;

    /**
     * All durations are in milliseconds: 60000, 300000, 360000 and 1200000.
     */
    public static final int ONE_MINUTE = 60 * 1000;
    public static final int FIVE_MINUTES = 5 * ONE_MINUTE;
    public static final int SIX_MINUTES = 6 * ONE_MINUTE;
    public static final int TWENTY_MINUTES = 20 * ONE_MINUTE;

    /**
     * Resolved with get() at each use, so the manager is created on first use and not when the
     * controller is built.
     */
    @Inject
    Lazy<ChunYuChatManager> manager;
    @Inject
    Lazy<ChunYuMainManager> chunYuMainManager;

    /**
     * Dagger builds the controller through this constructor and fills the two Lazy fields by field
     * injection afterwards.
     */
    @Inject
    public ChunYuChatControlller() {
    }

    /**
     * Integer.valueOf throws for a null or non-numeric id. The exception is caught and printed, so
     * the main manager's current id is left as it was.
     */
    public void dispatchMainEvent(final String problemId) {
        try {
            chunYuMainManager.get().setCurrentProblemId(Integer.valueOf(problemId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取存放语音的缓存路径
     *
     * @param context
     * @return
     */
    public String getVoiceCachePath(Context context) {
        // 缓存路径
        File fileDir = CacheDisc.getInstance(context).getDir("voice");
        // Creates the whole directory tree when it is absent; the absolute path is returned either
        // way.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir.getAbsolutePath();

    }

    /**
     * One background task starts one download per voice. A null or empty list does nothing.
     */
    public void downloadVoices(final Context context, final List<ChunYuReplyVoiceDO> voices) {
        submitNetworkTask("getVoiceLeght", new HttpRunnable() {
            @Override
            public void run() {
                if (voices != null && voices.size() > 0) {
                    for (ChunYuReplyVoiceDO voice : voices) {
                        DownloadConfig config = new DownloadConfig();
                        // The voice id is passed as the download's tag object, so progress
                        // broadcasts can be tied back to a voice.
                        config.object = voice.getId();
                        config.url = voice.getContent();
                        config.dirPath = getVoiceCachePath(context);
                        config.isBrocastProgress = true;
                        config.isShowNotificationProgress = false;
                        // The file is fetched again even if an earlier download left it in the
                        // voice directory.
                        config.isForceReDownload = true;
                        config.installApkAfterDownload = false;
                        DownloadManager.getInstance().start(context, config);
                    }
                }
            }
        });
    }

    /**
     * Sends the close request. The parsed result is only logged; no event is posted and the caller
     * gets no status.
     */
    public void closeAsk(final ChunYuChatAskDO ask) {
        submitNetworkTask("commitCloseAsk", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = manager.get().closeProblem(getHttpHelper(), ask.getId());
                if (result != null && result.isSuccess()) {
                    // The response is an envelope whose code is 0 on success; its data field holds
                    // the payload as a JSON string that is parsed a second time.
                    ResultV2DO doV2 = JSON.parseObject(result.getResult().toString(), ResultV2DO.class);
                    if (doV2.getCode() == 0) {
                        ChunYuResultDO resultDO = JSON.parseObject(doV2.getData(), ChunYuResultDO.class);
                        LogUtils.logWithTag("commitCloseAsk", resultDO.toString());
                    }
                }

            }
        });

    }

    /**
     * 加载聊天记录
     *
     * @param context
     * @param problemId
     */
    public
    void loadChatData(final Context context, final String problemId) {
        // An event is always posted, even when the request or parsing fails. In that case chatDO
        // is null and listeners receive an empty item list.
        submitNetworkTask("getData", new HttpRunnable() {
            @Override
            public void run() {

                HttpResult result = manager.get().getProblemDetail(getHttpHelper(), problemId);
                ChunYuChatDO chatDO = null;

                if (result != null && result.isSuccess()) {
                    ResultV2DO doV2 = JSON.parseObject(result.getResult().toString(), ResultV2DO.class);
                    if (doV2.getCode() == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(doV2.getData());
                            String doctor = jsonObject.getString("doctor");
                            // When the doctor field is "[]" or "{}", the data is not parsed as a
                            // whole. Instead, content and problem are parsed separately into a new
                            // ChunYuChatDO, and its doctor stays null. Any other doctor value lets
                            // the full object be parsed directly.
                            if ("[]".equals(doctor) || "{}".equals(doctor)) {
                                chatDO = new ChunYuChatDO();
                                String content = jsonObject.getString("content");
                                List<ChunYuChatReplyDO> chatReplyDOList = JSON.parseArray(content, ChunYuChatReplyDO.class);

                                String problemStr = jsonObject.getString("problem");
                                ChunYuChatAskDO chatAskDO = JSON.parseObject(problemStr, ChunYuChatAskDO.class);
                                chatDO.setContent(chatReplyDOList);
                                chatDO.setProblem(chatAskDO);
                            } else {
                                chatDO = JSON.parseObject(doV2.getData(), ChunYuChatDO.class);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // isCache is false here, so postChatEvent writes this network result to the local
                // chat cache.
                postChatEvent(context, chatDO, false);
            }
        });

    }

    /**
     * 加载缓存的聊天记录
     *
     * @param context
     * @param problemId
     */
    public void loadCachedChat(final Context context, final String problemId) {
        // Reads the cache for this problem and user. A missing record or empty data posts an empty
        // list. isCache is true, so the cached copy is not written back.
        submitNetworkTask("getCacheData", new HttpRunnable() {
            @Override
            public void run() {
                ChunYuChatCacheDO cache = manager.get().getChatCache(problemId, getUserId());
                ChunYuChatDO chatDO = null;
                if (cache != null && !TextUtils.isEmpty(cache.getData()))
                    chatDO = JSON.parseObject(cache.getData(), ChunYuChatDO.class);
                postChatEvent(context, chatDO, true);
            }
        });
    }

    /**
     * 提交对话文字
     *
     * @param context
     * @param problemId
     * @param askText
     */
    public void commitTextAsk(final Context context, final String problemId, final ChunYuAskTxtDO askText) {
        // Wraps the ask text in a single "text" detail. With no network, nothing is sent and
        // resultDO stays null, which recordTextAskResult treats as a failed send. A null askText
        // does nothing and posts no event.
        submitNetworkTask("commitAskForTxt", new HttpRunnable() {
            @Override
            public void run() {
                if (askText != null) {
                    List<ChunYuChatReplyDetailDO> content = new ArrayList<>();
                    ChunYuChatReplyDetailDO detailDO = new ChunYuChatReplyDetailDO();
                    detailDO.setType("text");
                    detailDO.setText(askText.getContent());
                    content.add(detailDO);

                    ChunYuResultDO resultDO = null;
                    if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                        resultDO = submitAsk(getHttpHelper(), problemId, content);
                    }

                    // This must run before the event is posted: on failure it stamps a new tempId
                    // on askText, and listeners read that id from the same object.
                    recordTextAskResult(resultDO, problemId, askText);

                    // 发送通知事件
                    EventBus.getDefault().post(new ChunYuCommitAskEvent(askText, resultDO));
                }
            }

        });

    }


    /**
     * 提交对话图片
     *
     * @param context
     * @param problemId
     * @param askImages
     */
    public void uploadAskImages(final Context context, final String problemId, final List<ChunYuAskImageDO> askImages) {
        // Images are uploaded first and submitted only after every upload succeeds. An upload
        // failure or no network records every image as unsent and posts an event with a null
        // result. A null or empty list returns without posting anything.
        submitNetworkTask("uploadAskImage", new HttpRunnable() {
            @Override
            public void run() {
                if (askImages == null || askImages.isEmpty())
                    return;
                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    uploadImages(askImages, new ImageUploaderTotalListener() {
                        @Override
                        public void onProgress(int count) {

                        }

                        @Override
                        public void onSuccess() {
                            // The submit runs as its own network task started from the upload
                            // success callback.
                            submitNetworkTask("commitAskForImage", new HttpRunnable() {
                                @Override
                                public void run() {
                                    List<ChunYuChatReplyDetailDO> content = new ArrayList<>();
                                    ChunYuChatReplyDetailDO detailDO;
                                    for (ChunYuAskImageDO image : askImages) {
                                        detailDO = new ChunYuChatReplyDetailDO();
                                        detailDO.setType("image");
                                        // By this point uploadImages has replaced each image URL
                                        // with its remote address, so the remote address is what
                                        // gets sent.
                                        detailDO.setFile(image.getImageUrl());
                                        content.add(detailDO);
                                    }

                                    ChunYuResultDO resultDO = submitAsk(getHttpHelper(), problemId, content);
                                    recordImageAskResult(resultDO, problemId, askImages);

                                    // 发送通知事件
                                    EventBus.getDefault().post(new ChunYuCommitAskEvent(askImages, resultDO));
                                }
                            });
                        }

                        @Override
                        public void onFail(List<String> oldArr, String net, String narrow) {
                            // uploadImages has already put the local paths back, so the error
                            // records keep the local file paths for a later retry.
                            recordImageAskResult((ChunYuResultDO) null, problemId, askImages);

                            // 发送通知事件
                            EventBus.getDefault().post(new ChunYuCommitAskEvent(askImages, null));

                        }
                    });
                } else {
                    recordImageAskResult((ChunYuResultDO) null, problemId, askImages);

                    // 发送通知事件
                    EventBus.getDefault().post(new ChunYuCommitAskEvent(askImages, null));
                }
            }
        });

    }


    /**
     * Any earlier error record for this ask is deleted first, so a retried ask never leaves a
     * stale record behind. A new record is then written only if this attempt failed.
     */
    private void recordTextAskResult(ChunYuResultDO resultDO, String problemId, ChunYuAskTxtDO askText) {
        /**
         * 1.任何时候都把它当做第一次插入失败，即删除可能存在的错误数据
         * 2.如果这次插入没有成功，则记录
         */
        if (askText != null && !TextUtils.isEmpty(askText.getTempId())) {
            ChunYuChatErrDO err = new ChunYuChatErrDO();
            err.setId(askText.getTempId());
            err.setUserId(getUserId());
            err.setProblemId(problemId);
            manager.get().deleteChatError(err);
        }

        // A failure is either a null result (no network, or the HTTP call failed) or a non-zero
        // error from submitAsk. Example: send time 1000 and random suffix 42 give the temp id
        // "1000_42"; the suffix ranges from 0 to 99.
        if (resultDO == null || resultDO.getError() != 0) {
            ChunYuChatErrDO err = new ChunYuChatErrDO();
            int randomSuffix = new Random().nextInt(100);
            long sendTime = System.currentTimeMillis();
            String tempId = StringUtils.buildString(sendTime, "_", randomSuffix);
            err.setId(tempId);
            err.setUserId(getUserId());
            err.setSendTime(sendTime);
            err.setProblemId(problemId);
            // askText is dereferenced without a null check, so callers must pass a non-null ask;
            // commitTextAsk checks this before calling.
            err.setContent(askText.getContent());

            // The tempId written back onto the ask is what the next attempt uses to delete this
            // record.
            askText.setTempId(tempId);

            manager.get().insertChatError(err);
        }
    }


    /**
     * This is the batch form of recordTextAskResult: stale records for images that carry a temp id
     * are deleted in one call, and on failure one record per image is inserted in one call.
     */
    private void recordImageAskResult(ChunYuResultDO resultDO, String problemId, List<ChunYuAskImageDO> askImages) {
        // 每次操作开始时，清除这些问答记录
        long userId = getUserId();

        List<ChunYuChatErrDO> oldErrs = new ArrayList<>();

        ChunYuChatErrDO errDO;
        for (ChunYuAskImageDO image : askImages) {
            if (!TextUtils.isEmpty(image.getTempId())) {
                errDO = new ChunYuChatErrDO();
                errDO.setId(image.getTempId());
                errDO.setUserId(userId);
                errDO.setProblemId(problemId);
                oldErrs.add(errDO);
            }
        }

        if (oldErrs.size() > 0)
            manager.get().deleteChatErrors(oldErrs);

        if (resultDO == null || resultDO.getError() != 0) {
            List<ChunYuChatErrDO> errDOList = new ArrayList<>();
            long sendTime = System.currentTimeMillis();
            Random random = new Random();
            for (ChunYuAskImageDO image : askImages) {
                errDO = new ChunYuChatErrDO();
                // All images in one batch share the same send time, and their ids differ only by a
                // random suffix from 0 to 99.
                String tempId = StringUtils.buildString(sendTime, "_", random.nextInt(100));
                errDO.setId(tempId);
                errDO.setUserId(userId);
                errDO.setSendTime(sendTime);
                errDO.setProblemId(problemId);
                errDO.setImage(image.getImageUrl());

                errDOList.add(errDO);

                // Each image keeps its new temp id, so a retry of the same list deletes exactly
                // these records.
                image.setTempId(tempId);
            }

            manager.get().insertChatErrors(errDOList);
        }
    }

    /**
     * The local path is kept as the upload source. The ask's imageUrl is replaced before the
     * upload with the CDN URL plus a random prefix and the last path segment, so the later submit
     * sends the remote address. If the upload fails, the local paths are put back, so failure
     * records store the local path.
     */
    private void uploadImages(final List<ChunYuAskImageDO> askImages, final ImageUploaderTotalListener listener) {
        List<UnUploadPicModel> uploadModels = new ArrayList<>();
        // Local paths are stored in list order, so index i restores askImages index i if the
        // upload fails.
        final List<String> localPaths = new ArrayList<>();

        UnUploadPicModel unUploadPicModel;
        String oldUrl, fileName;
        for (ChunYuAskImageDO image : askImages) {
            oldUrl = image.getImageUrl();
            localPaths.add(oldUrl);
            // The file name is a random prefix plus everything after the last "/" (the whole path
            // if there is none), so two images with the same name map to different URLs.
            fileName = UUID.randomUUID() + "_" + oldUrl.substring(oldUrl.lastIndexOf("/") + 1);

            unUploadPicModel = new UnUploadPicModel();
            unUploadPicModel.strFileName = fileName;
            unUploadPicModel.strFilePathName = oldUrl;

            // The remote URL is set before the upload starts, so askImages already hold remote
            // addresses when onSuccess triggers the submit.
            image.setImageUrl(StringUtils.buildString("http://cdn.example/", fileName));

            uploadModels.add(unUploadPicModel);
        }

        // The upload is compressed and asynchronous. The listener's callbacks carry the outcome
        // for the whole batch.
        UploadParams params = UploadParams.newBuilder().setCompress(true).setAsync(true).setUploaderType(ImageupLoaderType.QINIU.value()).build();
        ImageUploader.getInstance().uploadPicsWithTotal(uploadModels, params, null, new ImageUploaderTotalListener() {
            @Override
            public void onProgress(int count) {
                listener.onProgress(count);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFail(List<String> oldArr, String net, String narrow) {
                // Both bounds are checked, so the loop stops at the shorter list.
                for (int i = 0; i < askImages.size() && i < localPaths.size(); i++) {
                    askImages.get(i).setImageUrl(localPaths.get(i));
                }
                listener.onFail(oldArr, net, narrow);
            }
        });
    }

    /**
     * Returns null when the HTTP call fails. With envelope code 0 it records the "fshh" click
     * event and returns the parsed data. Any other code returns a synthetic result: for example,
     * code 5 gives error 5 with the server message. Callers therefore treat any null result, or a
     * result with error other than 0, as a failure.
     */
    public ChunYuResultDO submitAsk(HttpHelper httpHelper, String problemId, List<ChunYuChatReplyDetailDO> content) {
        ChunYuResultDO resultDO = null;
        HttpResult result = manager.get().createProblemContent(httpHelper, problemId, content);
        if (result != null && result.isSuccess()) {
            ResultV2DO doV2 = JSON.parseObject(result.getResult().toString(), ResultV2DO.class);
            if (doV2.getCode() == 0) {
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "fshh");
                resultDO = JSON.parseObject(doV2.getData(), ChunYuResultDO.class);
            } else {
                resultDO = new ChunYuResultDO();
                resultDO.setError(doV2.getCode());
                resultDO.setError_msg(doV2.getMessage());
            }
        }

        return resultDO;
    }

    /**
     * 组装事件
     *
     * @param chatDO
     */
    private void postChatEvent(Context context, ChunYuChatDO chatDO, boolean isCache) {
        // Builds the display list in a fixed order: welcome notice, then ask and reply items in
        // record order, with notices inserted along the way, and finally unsent error items merged
        // in by time. The event carries the ask, the doctor, the list, the voices with no stored
        // length, and the last reply item built.
        List<ChunYuChatBaseDO> chatObjects = new ArrayList<>();
        List<ChunYuReplyVoiceDO> unreadVoiceList = new ArrayList<>();

        ChunYuChatDoctorDO doctorDO = null;
        ChunYuChatAskDO chatAskDO = null;

        String problemId;

        // 最后一条医生回复
        ChunYuChatBaseDO baseDO = null;

        // Reset so that, in a fresh build, the first dated item shows its time whenever its
        // timestamp is more than five minutes after 0.
        lastShowTime = 0;

        // A null chatDO skips everything, and the event carries an empty list with a null ask and
        // doctor.
        if (chatDO != null) {
            // 可信赖的 医生咨询
            ChunYuNoticeDO noticeDO = buildWelcomeNotice();
            // The welcome notice is always at index 0 of a non-empty list. The doctor-notice
            // insert at index 2 further down depends on this.
            chatObjects.add(noticeDO);

            if (chatDO.getDoctor() != null) {
                doctorDO = chatDO.getDoctor();
            }

            /**
             * 组装回答问题
             */
            if (chatDO.getProblem() != null) {
                chatAskDO = chatDO.getProblem();

                /**
                 * 如果是从网络刷新的数据，就缓存它
                 */
                ChunYuChatCacheDO cache = new ChunYuChatCacheDO();
                cache.setData(JSON.toJSONString(chatDO));
                cache.setUserId(getUserId());
                cache.setProblemId(chatAskDO.getId());

                // The cache object is built in both cases, but only network data is saved; a build
                // from the cache never rewrites the cache.
                if (!isCache) {
                    manager.get().saveChatCache(cache);
                }

            }

            List<ChunYuChatReplyDO> content = chatDO.getContent();

            if (content != null && content.size() > 0) {
                boolean hasNotice = false;

                int contentSize = content.size();

                ChunYuChatReplyDO replyDO;
                List<ChunYuChatReplyDetailDO> replyDetails;

                long createTime;
                String type;
                String contentStr;
                ChunYuChatBaseDO chatObject;

                boolean hasReply = false;// 是否有过回复经历

                long langid;

                // Read once per build and looked up for each voice reply.
                Map<Long, ChunYuChatVoiceReadedDO> readedMap = getVoiceReadedMap();
                ChunYuChatVoiceReadedDO voiceReadedDO;
                for (int i = 0; i < contentSize; i++) {
                    replyDO = content.get(i);
                    createTime = replyDO.getCreated_time_ms();
                    type = replyDO.getType();
                    contentStr = replyDO.getContent();

                    langid = replyDO.getId();

                    // Records with empty content produce no items and do not take part in time
                    // display.
                    if (TextUtils.isEmpty(contentStr)) {
                        continue;
                    }
                    replyDetails = JSON.parseArray(contentStr, ChunYuChatReplyDetailDO.class);

                    // Records of type "p" become ask items, "d" records become reply items, and
                    // any other type is dropped.
                    if ("p".equals(type)) {
                        // 本人提问
                        int detailSize = replyDetails.size();
                        for (int j = 0; j < detailSize; j++) {

                            chatObject = buildAskItem(createTime, replyDetails.get(j));
                            if (chatObject == null)
                                continue;
                            // Only the first detail of a record can show a time. If that first
                            // detail yields no item, none of the record's items shows a time.
                            if (j == 0) {
                                if (shouldShowTime(replyDO.getCreated_time_ms()))
                                    chatObject.setShowTime(true);
                                else
                                    chatObject.setShowTime(false);
                            } else {
                                chatObject.setShowTime(false);
                            }
                            chatObjects.add(chatObject);
                        }

                        // 排版等待医生回复通知,排序后的
                        if (i == 0 && "n".equals(chatAskDO.getStatus())) {
                            // 格式化为6分钟
                            long nowTime = Calendar.getInstance().getTimeInMillis();
                            // Whole minutes left of a six-minute window, truncated. Example: an
                            // ask made 150000 ms ago gives (360000 - 150000) / 60000 = 3. At
                            // 330000 ms it gives 0, and past six minutes it goes negative; both
                            // make buildCountDownNotice show the hold-on text.
                            long countDownTime = (SIX_MINUTES - (nowTime - replyDO.getCreated_time_ms())) / ONE_MINUTE;// 换成分钟
                            ChunYuNoticeDO noticeDO2 = buildCountDownNotice(context, countDownTime);
                            // buildCountDownNotice only formats the text, so the numeric countdown
                            // is stored here.
                            noticeDO2.setCountdown(countDownTime);
                            chatObjects.add(noticeDO2);

                            // 等待回复
                            ChunYuChatBaseDO noticeDO3 = buildWaitReply(context);
                            chatObjects.add(noticeDO3);
                        }
                    } else if ("d".equals(type)) {
                        int detailSize = replyDetails.size();
                        for (int j = 0; j < detailSize; j++) {
                            chatObject = buildReplyItem(createTime, replyDetails.get(j), langid);
                            if (chatObject == null)
                                continue;

                            hasReply = true;
                            baseDO = chatObject;
                            // Voice state comes from the local read map. A stored read flag marks
                            // the voice as read, and a non-zero stored length is copied onto it.
                            // Any voice without a stored length, whether read or not, goes into
                            // unreadVoiceList for the event.
                            if (chatObject instanceof ChunYuReplyVoiceDO) {
                                ChunYuReplyVoiceDO voice = (ChunYuReplyVoiceDO) chatObject;
                                if (readedMap.containsKey(voice.getId())) {
                                    voiceReadedDO = readedMap.get(voice.getId());
                                    if (voiceReadedDO.getIsReaded())
                                        voice.setReaded(true);
                                    if (voiceReadedDO.getVoiceLeght() != 0) {
                                        voice.setVoiceLeght(voiceReadedDO.getVoiceLeght());
                                    } else {
                                        unreadVoiceList.add(voice);
                                    }
                                } else {
                                    unreadVoiceList.add(voice);
                                }
                            }
                            // The doctor notice is added once, just before the first reply item of
                            // the whole chat.
                            if (!hasNotice) {
                                // 可信赖的 医生咨询
                                if (chatDO.getDoctor() != null) {
                                    ChunYuNoticeDO noticeDO3 = buildDoctorNotice(chatDO.getDoctor());
                                    chatObjects.add(noticeDO3);
                                }

                                hasNotice = true;
                            }

                            if (j == 0) {
                                if (shouldShowTime(replyDO.getCreated_time_ms()))
                                    chatObject.setShowTime(true);
                                else
                                    chatObject.setShowTime(false);
                            } else {
                                chatObject.setShowTime(false);
                            }

                            // Every reply item gets the doctor's image as its icon; with no doctor
                            // the icon is left unset.
                            if (chatDO.getDoctor() != null)
                                chatObject.setIconUrl(chatDO.getDoctor().getImage());

                            chatObjects.add(chatObject);
                        }

                    }

                }

                // When nothing was answered, the doctor notice goes at index 2, after the welcome
                // notice and the first item. Example: [welcome, ask, countdown, wait] becomes
                // [welcome, ask, doctor, countdown, wait].
                if (!hasReply && chatObjects.size() >= 2 && chatDO.getDoctor() != null) {
                    // 可信赖的 医生咨询
                    ChunYuNoticeDO noticeDO3 = buildDoctorNotice(chatDO.getDoctor());
                    chatObjects.add(2, noticeDO3);
                }

                // Unsent errors are merged only when content is non-empty, and this requires the
                // problem to be present.
                problemId = chatAskDO.getId();
                // 合并数据
                mergeUnsentErrors(chatObjects, problemId);
            }
        }

        // 发送通知事件
        EventBus.getDefault().post(new ChunYuChatEvent(chatAskDO, doctorDO, chatObjects, unreadVoiceList, baseDO));
    }


    /**
     * Places one timeout notice in listDatum, which it changes in place. The notice time is the
     * current item's time plus 20 minutes. Items of message type 5 or 3 count as replies. Nothing
     * is inserted when currChatDO is not found by indexOf or when no reply follows it.
     */
    public void insertBeyond20MinNotice(Context context, ChunYuChatBaseDO currChatDO, List<ChunYuChatBaseDO> listDatum) {
        if (currChatDO == null || listDatum == null || listDatum.isEmpty())
            return;

        int currIndex = listDatum.indexOf(currChatDO);

        if (currIndex == -1)
            return;

        // 当前消息之后是否已有回复消息
        boolean hasPredReply = false;

        // 20分钟提醒的时间点
        long nextTime = currChatDO.getTime() + TWENTY_MINUTES;

        // Example: the current item is at t=0, with replies at 5 min (index 3) and 25 min (index
        // 4). Index 3 is too early but sets hasPredReply, so the notice goes in at index 4, before
        // the 25-min reply. If the 25-min reply were the only one, at index 3, the notice would go
        // in at index 4, after it.
        boolean timeBeyond20Min = false;
        for (int j = currIndex + 1; j < listDatum.size(); j++) {
            ChunYuChatBaseDO suffixDO = listDatum.get(j);
            // 是否是回复消息
            boolean isSuffixReply = (suffixDO.getMsgType() == 5 ||
                    suffixDO.getMsgType() == 3);
            if (isSuffixReply && suffixDO.getTime() >= nextTime) {
                timeBeyond20Min = true;

                // 在该消息后面插入20分钟提醒
                ChunYuChatBaseDO beyond20MinNotice = buildBeyond20MinReply(context, nextTime);
                if (hasPredReply)
                    listDatum.add(j, beyond20MinNotice);
                else
                    listDatum.add(j + 1, beyond20MinNotice);
                break;
            }

            if (isSuffixReply)
                hasPredReply = true;
        }


        // Replies followed the current item, but none reached the 20-minute mark, so the notice is
        // appended at the very end.
        if (hasPredReply && !timeBeyond20Min) {
            ChunYuChatBaseDO beyond20MinNotice = buildBeyond20MinReply(context, nextTime);
            listDatum.add(beyond20MinNotice);
        }

    }

    /**
     * 组装错误问答数据，发送不成功
     *
     * @param chatObjects
     * @param problemId
     */
    private void mergeUnsentErrors(List<ChunYuChatBaseDO> chatObjects, String problemId) {
        // Returns without merging when the problem id is empty, the list is empty, or no error
        // records are stored for this user and problem.
        if (TextUtils.isEmpty(problemId) || chatObjects == null || chatObjects.isEmpty())
            return;

        List<ChunYuChatErrDO> errDOs = manager.get().getChatErrors(getUserId(), problemId);

        if (errDOs == null || errDOs.isEmpty())
            return;

        List<ChunYuChatBaseDO> listDatum = new ArrayList<>();
        listDatum.addAll(chatObjects);

        int datumSize = listDatum.size();

        int insertIndex;

        ChunYuChatBaseDO item;

        // Each unsent record is placed by send time. The scan uses a snapshot (listDatum) taken
        // before any inserts. The first snapshot item that is later than the record is found again
        // in the live list. The record is then inserted just before that item. If no item is
        // later, the record goes at the end.
        for (ChunYuChatErrDO errDO : errDOs) {
            insertIndex = -1;

            // 寻找插入的位置
            for (int i = 0; i < datumSize; i++) {
                item = listDatum.get(i);
                if (errDO.getSendTime() < item.getTime()) {
                    // The position is looked up again in the live list because earlier inserts
                    // shift indexes. Ties go after the item, since only a strictly later item time
                    // stops the scan.
                    insertIndex = chatObjects.indexOf(item);
                    if (insertIndex >= 0) {
                        // buildErrItem goes through shouldShowTime against the lastShowTime left
                        // by the main build. Example: last shown at 1000000 and an error sent at
                        // 900000 give a negative gap, so no time is shown. A record with neither
                        // text nor image yields null and is skipped.
                        item = buildErrItem(errDO, insertIndex, chatObjects);
                        if (item != null)
                            chatObjects.add(insertIndex, item);
                    }

                    // The scan stops at the first later item even when no item is built.
                    // insertIndex stays -1 only if no snapshot item was later, and the record is
                    // then appended.
                    break;
                }
            }

            // 如果没有找到，则插入到最后
            if (insertIndex == -1) {
                item = buildErrItem(errDO, chatObjects.size(), chatObjects);
                if (item != null)
                    chatObjects.add(item);
            }
        }
    }

    /**
     * Text takes priority over image. The item gets status 2 and the record's id as its temp id,
     * and its time display goes through shouldShowTime, which may advance lastShowTime. A record
     * with neither field returns null.
     */
    public ChunYuChatBaseDO buildErrItem(ChunYuChatErrDO errDO, int insertIndex, List<ChunYuChatBaseDO> chatObjects) {
        ChunYuChatBaseDO item = null;

        if (!TextUtils.isEmpty(errDO.getContent())) {
            ChunYuAskTxtDO askTxt = new ChunYuAskTxtDO();
            item = askTxt;
            askTxt.setContent(errDO.getContent());
            askTxt.setStatus(2);
            askTxt.setTempId(errDO.getId());// 必须的，用于移除
            askTxt.setTime(errDO.getSendTime());
            askTxt.setShowTime(shouldShowTime(askTxt.getTime()));
        } else if (!TextUtils.isEmpty(errDO.getImage())) {
            ChunYuAskImageDO askImage = new ChunYuAskImageDO();
            item = askImage;
            askImage.setImageUrl(errDO.getImage());
            askImage.setStatus(2);
            askImage.setTempId(errDO.getId());// 必须的，用于移除
            askImage.setTime(errDO.getSendTime());
            askImage.setShowTime(shouldShowTime(askImage.getTime()));
        }

        return item;
    }


    /**
     * Shows a time only when createTime is strictly more than five minutes after the last shown
     * time, and only then moves lastShowTime. Example, starting from 0: an item at 400000 gives
     * true and sets lastShowTime to 400000; 600000 gives -100000 and returns false; 800000 gives
     * 100000 and returns true.
     */
    private boolean shouldShowTime(long createTime) {
        if (createTime - lastShowTime - FIVE_MINUTES > 0) {
            lastShowTime = createTime;
            return true;
        }

        return false;
    }

    /**
     * Maps "text", "image" and "audio" details to reply items. Any other type, or a null detail,
     * returns null, and callers skip it.
     */
    private ChunYuChatBaseDO buildReplyItem(long createTime, ChunYuChatReplyDetailDO replyDetailDO, long id) {
        if (replyDetailDO == null)
            return null;

        ChunYuChatBaseDO base = null;

        if ("text".equals(replyDetailDO.getType())) {
            ChunYuReplyTxtDO reply = new ChunYuReplyTxtDO();
            base = reply;

            reply.setContent(replyDetailDO.getText());
            reply.setTime(createTime);
        } else if ("image".equals(replyDetailDO.getType())) {
            ChunYuReplyImageDO reply = new ChunYuReplyImageDO();
            base = reply;
            reply.setImageUrl(replyDetailDO.getFile());
            reply.setTime(createTime);
        } else if ("audio".equals(replyDetailDO.getType())) {
            ChunYuReplyVoiceDO reply = new ChunYuReplyVoiceDO();
            base = reply;
            reply.setTime(createTime);
            // The voice id is the id of the whole record, so audio details within one record share
            // an id, and the read map and downloads key on it.
            reply.setId(id);
            reply.setContent(replyDetailDO.getFile());
        }

        return base;

    }


    /**
     * Builds only text and image asks; audio or unknown detail types return null.
     */
    public ChunYuChatBaseDO buildAskItem(long createTime, ChunYuChatReplyDetailDO replyDetailDO) {
        if (replyDetailDO == null)
            return null;

        ChunYuChatBaseDO base = null;

        if ("text".equals(replyDetailDO.getType())) {
            ChunYuAskTxtDO ask = new ChunYuAskTxtDO();
            base = ask;
            ask.setContent(replyDetailDO.getText());
            ask.setTime(createTime);
        } else if ("image".equals(replyDetailDO.getType())) {
            ChunYuAskImageDO ask = new ChunYuAskImageDO();
            base = ask;
            // When old_file is set it overwrites file on the detail object itself, and that value
            // becomes the image URL.
            if(!TextUtils.isEmpty(replyDetailDO.getOld_file())){// 有 old_file 时优先使用
                replyDetailDO.setFile(replyDetailDO.getOld_file());
            }
            ask.setImageUrl(replyDetailDO.getFile());
            ask.setTime(createTime);
        }

        return base;

    }

    /**
     * Text comes from the application context, so this works without a caller Context.
     */
    public ChunYuNoticeDO buildWelcomeNotice() {
        // 可信赖的 医生咨询
        ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
        noticeDO.setContent(PregnancyToolApp.getContext().getString(R.string.chunyu_conversation_notice));
        return noticeDO;
    }

    /**
     * Uses the hospital as the title. The content joins the department name, the doctor's title
     * and the name with "-" and then appends " 为你问诊". Example: department D, title T, name N give
     * "D-T-N 为你问诊". When all three are empty the content is the empty string.
     */
    public ChunYuNoticeDO buildDoctorNotice(ChunYuChatDoctorDO doctorDO) {
        ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
        if (!TextUtils.isEmpty(doctorDO.getHospital())) {// 标题
            noticeDO.setTitle(doctorDO.getHospital());
        }

        StringBuilder sb = new StringBuilder();
        String clinic = doctorDO.getClinic();
        // 科室
        String title = doctorDO.getTitle(); // 医生职称
        String name = doctorDO.getName(); // 医生姓名
        if (!TextUtils.isEmpty(clinic)) {
            try {
                // A non-numeric clinic throws NumberFormatException, which is caught, so the
                // department is left out; unknown ids give "" and are also left out.
                clinic = getDepartmentName(Integer.valueOf(clinic));
                if (!TextUtils.isEmpty(clinic))
                    sb.append(clinic).append("-");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(title)) {
            sb.append(title).append("-");
        }
        if (!TextUtils.isEmpty(name)) {
            sb.append(name).append("-");
        }
        // Drops only the trailing "-" that the last appended part added.
        int lastIndex = sb.lastIndexOf("-");
        if (lastIndex > 0)
            sb.deleteCharAt(lastIndex);

        if (sb.length() > 0)
            sb.append(" 为你问诊");

        noticeDO.setContent(sb.toString());
        return noticeDO;
    }

    /**
     * Maps department ids to display names. Ids not in the switch, such as 5, 10 or 22, return "".
     */
    public String getDepartmentName(int departmentId) {
        String clinicName = "";
        switch (departmentId) {
            case 1:
                clinicName = "妇科";
                break;
            case 2:
                clinicName = "儿科";
                break;
            case 3:
                clinicName = "内科";
                break;
            case 4:
                clinicName = "皮肤性病科";
                break;
            case 6:
                clinicName = "营养科";
                break;
            case 7:
                clinicName = "骨伤科";
                break;
            case 8:
                clinicName = "男科";
                break;
            case 9:
                clinicName = "外科";
                break;
            case 11:
                clinicName = "肿瘤及防治科";
                break;
            case 12:
                clinicName = "中医科";
                break;
            case 13:
                clinicName = "口腔颌面科";
                break;
            case 14:
                clinicName = "耳鼻咽喉科";
                break;
            case 15:
                clinicName = "眼科";
                break;
            case 16:
                clinicName = "整形美容科";
                break;
            case 17:
                clinicName = "精神心理科";
                break;
            case 21:
                clinicName = "产科";
                break;

            default:
                break;
        }

        return clinicName;
    }


    public ChunYuChatBaseDO buildNoDoctorNotice() {
        ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
        int id = R.string.chunyu_chat_close_ask_notice_for_no_doctor;
        noticeDO.setContent(PregnancyToolApp.getContext().getString(id));
        return noticeDO;
    }


    public ChunYuChatBaseDO buildNoReplyNotice() {
        ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
        int id = R.string.chunyu_chat_close_ask_notice_for_no_reply;
        noticeDO.setContent(PregnancyToolApp.getContext().getString(id));
        return noticeDO;
    }

    /**
     * Picks the alternate text at 20 or more. Example: 19 gives the default notice and 20 gives
     * the 20-count notice.
     */
    public ChunYuChatBaseDO buildCloseAskNotice(int count) {
        ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
        int id = R.string.chunyu_chat_close_ask_notice;
        if (count >= 20) {
            id = R.string.chunyu_chat_close_ask_notice_20_count;
        }
        noticeDO.setContent(PregnancyToolApp.getContext().getString(id));
        return noticeDO;
    }

    public ChunYuChatBaseDO buildRefundNotice() {
        ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
        int id = R.string.chunyu_chat_refund_notice;
        noticeDO.setContent(PregnancyToolApp.getContext().getString(id));
        return noticeDO;
    }

    /**
     * Timestamped now and always shown with its time; expert fills both placeholders of the
     * string.
     */
    public ChunYuChatBaseDO buildAutoReply(Context context, String expert) {
        ChunYuReplyTxtDO reply = new ChunYuReplyTxtDO();
        reply.setShowTime(true);
        long createTime = Calendar.getInstance().getTimeInMillis();
        reply.setTime(createTime);
        reply.setContent(context.getString(R.string.chunyu_auto_reply, expert, expert));
        return reply;
    }

    /**
     * No time is set and the time is never shown, so this item never takes part in timestamp
     * spacing.
     */
    public ChunYuChatBaseDO buildWaitReply(Context context) {
        ChunYuReplyTxtDO reply = new ChunYuReplyTxtDO();
        reply.setShowTime(false);
        reply.setContent(context.getString(R.string.chunyu_no_doctor_reply_wait_notice));
        return reply;
    }

    /**
     * The item's time is the 20-minute mark rather than now, so time-based merges place it at that
     * point. The string's placeholder is filled with a fixed literal.
     */
    public ChunYuChatBaseDO buildBeyond20MinReply(Context context, long time) {
        ChunYuReplyTxtDO reply = new ChunYuReplyTxtDO();
        reply.setTime(time);
        reply.setShowTime(false);
        reply.setContent(context.getString(R.string.chunyu_beyond_20_min, "400-000-0000"));

        return reply;
    }

    /**
     * Shows its time when now is more than five minutes after the given time. This check does not
     * go through shouldShowTime, so lastShowTime is untouched.
     */
    public ChunYuChatBaseDO buildProblemErrReply(Context context, long time) {
        ChunYuReplyTxtDO reply = new ChunYuReplyTxtDO();
        long createTime = Calendar.getInstance().getTimeInMillis();
        reply.setTime(createTime);
        reply.setShowTime(createTime - time - FIVE_MINUTES > 0? true : false);
        reply.setContent(context.getString(R.string.chunyu_probelm_err));
        return reply;
    }

    /**
     * A positive count fills the minutes into the countdown text; zero or negative shows the
     * hold-on text.
     */
    public ChunYuNoticeDO buildCountDownNotice(Context context, long countDownTime) {
        ChunYuNoticeDO noticeDO2 = new ChunYuNoticeDO();

        if (countDownTime > 0) {
            String content = context.getString(R.string.chunyu_chat_count_down_notice, countDownTime);
            noticeDO2.setContent(content);
        } else {
            noticeDO2.setContent(context.getString(R.string.chunyu_chat_hold_on_doctor_notice));
        }
        return noticeDO2;
    }

    /**
     * 标记为已读
     *
     * @param voiceId
     */
    public void markVoiceReaded(long voiceId) {
        // Only the read flag is set here; the length is saved through its own call in
        // updateVoiceLength.
        ChunYuChatVoiceReadedDO readedDO = new ChunYuChatVoiceReadedDO();
        readedDO.setUserId(getUserId());
        readedDO.setId(voiceId);
        readedDO.setReaded(true);
        manager.get().saveVoiceReaded(readedDO);
    }

    public void updateVoiceLength(long voiceId, int voiceLeght) {
        ChunYuChatVoiceReadedDO readedDO = new ChunYuChatVoiceReadedDO();
        readedDO.setUserId(getUserId());
        readedDO.setId(voiceId);
        readedDO.setVoiceLeght(voiceLeght);
        manager.get().saveVoiceLength(readedDO);
    }

    /**
     * Keyed by voice id. For duplicate ids the later list entry wins. Never returns null: with no
     * records the map is empty.
     */
    public Map<Long, ChunYuChatVoiceReadedDO> getVoiceReadedMap() {
        List<ChunYuChatVoiceReadedDO> readedDOList = manager.get().getVoiceReaded(getUserId());

        Map<Long, ChunYuChatVoiceReadedDO> map = new HashMap<>();

        if (readedDOList == null || readedDOList.isEmpty())
            return map;

        for (ChunYuChatVoiceReadedDO item : readedDOList) {
            map.put(item.getId(), item);
        }

        return map;
    }

    /**
     * 显示图片
     *
     * @param context
     * @param imagelist
     * @param oldPath
     * @param maxWidths
     * @param needForceWidht      是否强制显示此宽度
     * @param onclickListener
     * @param longClickListener
     * @param loadListener
     */
    public void showImage(Context context, LinearLayout imagelist, String oldPath, int maxWidths, boolean needForceWidht, View.OnClickListener onclickListener, View.OnLongClickListener longClickListener, AbstractImageLoader.onCallBack loadListener) {
        try {
            if (!StringUtils.isNull(oldPath)) {

                // Clears earlier children, so the container holds only this image view.
                imagelist.removeAllViews();

                imagelist.setVisibility(View.VISIBLE);
                LoaderImageView child;
                child = new LoaderImageView(context);

                LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                int imgsize[] = null;
                // URLs from these two hosts carry their size in the file name and are parsed
                // locally; all others go to UrlUtil.
                if (oldPath.contains("dn-chunyu.qbox.me") || oldPath.contains("www.chunyuyisheng.com/")) {
                    imgsize = parseImageSize(oldPath);
                } else {
                    imgsize = UrlUtil.getImageWidthHeight(oldPath);
                }

                // With no size known, a 100dp square is used.
                if (imgsize == null) {
                    int defaultWigh = DeviceUtils.dip2px(context, 100);
                    imgsize = new int[]{defaultWigh, defaultWigh};
                }
                // An array whose length is not 2 leaves the MATCH_PARENT layout as it is.
                if (imgsize.length == 2) {
                    LogUtils.log("获取图片宽高为：" + imgsize[0] + "<-->" + imgsize[1] + "   defaultImageWidht: " + maxWidths);

                    // Forced mode fixes the width and scales the height: max 300 with a 600x400
                    // image gives 300x200. A zero width throws ArithmeticException, which the
                    // outer catch swallows, so no view is added.
                    if(needForceWidht){
                        par.width = maxWidths;
                        par.height = maxWidths * imgsize[1] / imgsize[0];
                    } else {
                        // An image that fits keeps its own size. Otherwise the longer side is
                        // capped at max: max 300 turns 800x400 into 300x150 and 400x800 into
                        // 150x300.
                        if (imgsize[0] <= maxWidths && imgsize[1] <= maxWidths) {// 宽度和高度都不超过最大宽度就原大显示
                            par.width = imgsize[0];
                            par.height = imgsize[1];
                        } else {
                            if (imgsize[0] >= imgsize[1]) {// 宽图
                                par.width = maxWidths;
                                par.height = maxWidths * imgsize[1]
                                        / imgsize[0];
                            } else {// 长图
                                par.height = maxWidths;
                                par.width = maxWidths * imgsize[0]
                                        / imgsize[1];
                            }
                        }
                    }

                    // Very large sources get a floor: for example, with max 400, a source 3000
                    // wide squeezed to 100 high is raised to 300. Each side is also at least 50.
                    if (imgsize[0] > 2500 && par.height < maxWidths * 3 / 4) {
                        par.height = maxWidths * 3 / 4;
                    }
                    if (par.width < 50) {
                        par.width = 50;
                    }
                    if (imgsize[1] > 2500 && par.width < maxWidths * 3 / 4) {
                        par.width = maxWidths * 3 / 4;
                    }
                    if (par.height < 50) {
                        par.height = 50;
                    }
                }

                // The view is added with its final size before loading, and the load request uses
                // the same width and height.
                imagelist.addView(child, par);
                ImageLoadParams imageParams = new ImageLoadParams();
                imageParams.width = par.width;
                imageParams.height = par.height;
                imageParams.isCornerRound = true;
                imageParams.cornerRadius = 8;
                imageParams.placeholderColor = R.color.black_f;
                ImageLoader.getInstance().displayImage(context, child,
                        oldPath, imageParams, loadListener);
                // Listeners are attached only when given, so a null leaves the view without a
                // handler.
                if (onclickListener != null)
                    child.setOnClickListener(onclickListener);
                if (longClickListener != null)
                    child.setOnLongClickListener(longClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops everything up to and including the first "_", unless that "_" is at index 0. It then
     * splits the rest on "_", strips every "w" and "h", cuts each piece at its first ".", and
     * returns the first two integers that parse. Example: "x_w640_h480.jpg" gives "w640_h480.jpg",
     * then "640" and "480", and returns [640, 480].
     */
    private int[] parseImageSize(String oldPath) {
        try {
            if (oldPath != null) {
                int start = oldPath.indexOf("_");

                if (start > 0)
                    oldPath = oldPath.substring(start + 1);

                String[] arr = oldPath.split("_");

                if (arr.length >= 2) {
                    List<Integer> list = new ArrayList<>();
                    int end;
                    for (String item : arr) {
                        item = item.replace("w", "");
                        item = item.replace("h", "");
                        end = item.indexOf(".");
                        if (end > 0) {
                            item = item.substring(0, end);
                        }
                        try {
                            // Pieces that are not numbers are skipped silently, so later numbers
                            // can still fill width and height.
                            list.add(Integer.parseInt(item));
                        } catch (Exception e) {
                        }
                    }
                    if (list.size() >= 2) {
                        return new int[]{list.get(0), list.get(1)};
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned when the path is null, has fewer than two pieces, or yields fewer than two
        // numbers; showImage then falls back to its default square.
        return null;
    }


}
