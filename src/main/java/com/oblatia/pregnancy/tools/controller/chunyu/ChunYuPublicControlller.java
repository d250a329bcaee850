/*
 * Collects a user's question for a paid consultation, keeps the draft in local storage, uploads
 * attached images and posts the question. It also repeats the pay-sign, payment and ask-id flows
 * of the pay controller. Network work runs in background tasks through submitNetworkTask and the
 * base HTTP helper, and every outcome is posted to the default EventBus instead of being returned.
 * postCheckAsk is the main path: it builds the request, swaps local image paths for generated
 * server URLs, uploads the files, and sends the question only after the upload succeeds. The draft
 * is stored as JSON under one FileStoreProxy key, read by getCache, written by saveCache and
 * partly reset by clearCache.
 */
package com.oblatia.pregnancy.tools.controller.chunyu;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderTotalListener;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.biz.pay.OnPayListener;
import com.oblatia.framework.biz.pay.PayController;
import com.oblatia.framework.biz.pay.SubmitOrderModel;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskResultDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalTypeDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuPublicCacheDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPayAskIdEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPayPayResultEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPaySignEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPublicEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPublicHospitalEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPublicImgUpFailEvent;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPayManager;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPublicManager;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuPublicActivity;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.PayResult;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 春雨问答 提问数据管理器
 */
public class ChunYuPublicControlller extends ChunYuBaseController {
    @Inject
    public ChunYuPublicControlller() {
    }

    /**
     * Lazy, so each manager is created on its first get() inside a network task.
     */
    @Inject
    Lazy<ChunYuPublicManager> publicManager;

    @Inject
    Lazy<ChunYuPayManager> manager;

    // 提问
    public void postCheckAsk(final ChunYuPublicCacheDO cypcdo) {
        submitNetworkTask("postCheckAsk", new HttpRunnable() {
            @Override
            public void run() {
                final ChunYuCheckAskDO cycado = new ChunYuCheckAskDO();
                cycado.setHospital_type_id(cypcdo.getChoiceHospitalId());
                cycado.setProblem(buildAskDescription(cypcdo.getAskContent(), cypcdo.getSex(), cypcdo.getBirthday()));
                List<String> imglist = cypcdo.getImageUrlList();
                // With no images, the question is posted at once in this same task. With images,
                // it is posted only from the upload listener's onSuccess, in a new task.
                if (imglist != null && imglist.size() > 0) {
                    cycado.setProblem_image(imglist);
                    // uploadImages rewrites problem_image to server URLs before uploading, so the
                    // object posted later carries URLs, not local paths.
                    uploadImages(cycado, new ImageUploaderTotalListener() {
                        @Override
                        public void onFail(List<String> list, String serverurl, String localurl) {
                            // On upload failure only the failure event is posted: the question is
                            // not sent and no ChunYuPublicEvent follows.
                            EventBus.getDefault().post(new ChunYuPublicImgUpFailEvent());
                        }

                        @Override
                        public void onSuccess() {
                            // Wrapped in a new network task so postAsk goes through
                            // submitNetworkTask again, rather than running on whatever thread the
                            // uploader calls onSuccess from.
                            submitNetworkTask("postAsk", new HttpRunnable() {
                                @Override
                                public void run() {
                                    postAsk(getHttpHelper(), cycado);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                } else {
                    postAsk(getHttpHelper(), cycado);
                }
            }
        });
    }

    //【问题描述】 （性别，年龄）
    private String buildAskDescription(String content, int sex, long birthday) {
        // Produces the content, two spaces, then "(gender,age)". For example, content "fever", sex
        // 1 and a birthday 3 months and 12 days ago give "fever  (GENDER_ARRAY[1],3个月)".
        StringBuilder builder = new StringBuilder();
        builder.append(content);
        builder.append("  ");
        builder.append("(");
        // sex is used directly as an array index, so a value outside GENDER_ARRAY throws
        // ArrayIndexOutOfBoundsException.
        builder.append(ChunYuPublicActivity.GENDER_ARRAY[sex]);
        builder.append(",");
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(birthday);
        Calendar end = Calendar.getInstance();
        // Indexes 0, 1 and 2 are read as years, months and days from the birthday to now, and only
        // the first non-zero unit is appended.
        int[] ageArray = PregnancyUtil.getYearMonthDayDiff(end, start);
        // If the array is null or all three values are zero, nothing is appended and the text ends
        // in "(gender,)".
        if (ageArray != null) {
            if (ageArray[0] != 0) {
                builder.append(ageArray[0]);
                builder.append("岁");
            } else if (ageArray[1] != 0) {
                builder.append(ageArray[1]);
                builder.append("个月");
            } else if (ageArray[2] != 0) {
                builder.append(ageArray[2]);
                builder.append("天");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    private void postAsk(HttpHelper helper, ChunYuCheckAskDO cycado) {
        // The ChunYuPublicEvent carries the parsed result, or null when the call returns null or a
        // non-success result.
        HttpResult result = publicManager.get().checkAsk(helper, cycado);
        ChunYuCheckAskResultDO cyrdo = null;
        if (result != null && result.isSuccess()) {
            cyrdo = (ChunYuCheckAskResultDO) result.getResult();
        }
        EventBus.getDefault().post(new ChunYuPublicEvent(cyrdo));
    }

    //上传图片至七牛云
    private void uploadImages(ChunYuCheckAskDO cycado, ImageUploaderTotalListener listener) {
        // waitUploadList pairs each generated name with its local path for the uploader, and
        // serveList holds the matching URLs in the same order.
        List<UnUploadPicModel> waitUploadList = new ArrayList<>();
        List<String> serveList = new ArrayList<>();
        // Each server URL is built from a random prefix plus the file name, so two images with the
        // same name map to different URLs.
        for (String localPath : cycado.getProblem_image()) {
            UnUploadPicModel mUnUploadPicModel = new UnUploadPicModel();
            File localFile = new File(localPath);
            String uniqueName = UUID.randomUUID().toString() + "_" + localFile.getName();
            mUnUploadPicModel.strFileName = uniqueName;
            mUnUploadPicModel.strFilePathName = localPath;
            serveList.add(StringUtils.concat("http://sc.imagehost.example/", uniqueName));
            waitUploadList.add(mUnUploadPicModel);
        }
        // From here on the request holds only server URLs; the local paths remain only in
        // waitUploadList.
        cycado.setProblem_image(serveList);
        // Images are compressed before sending and uploaded with the QINIU uploader type.
        UploadParams params = UploadParams.newBuilder()
                .setCompress(true)
                .setForceUpload(true)
                .setUploadType(ImageupLoaderType.QINIU.value())
                .build();
        // Force upload is set, so a file with an existing name is sent again and replaces the one
        // stored under it.
        ImageUploader.getInstance().uploadPicsWithTotal(waitUploadList, params, null, listener);
    }

    /**
     * 获取可以提问的医院
     */
    public void getHospitalTypes() {
        submitNetworkTask("ConversationGetData",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        // The hospital event carries the parsed list, or null on a null or
                        // non-success result.
                        HttpResult result = publicManager.get().getHospitalTypes(getHttpHelper());
                        ChunYuHospitalTypeDO cyhtdo = null;
                        if (result != null && result.isSuccess()) {
                            cyhtdo = (ChunYuHospitalTypeDO) result.getResult();
                        }
                        EventBus.getDefault().post(new ChunYuPublicHospitalEvent(cyhtdo));
                    }
                });
    }

    public ChunYuPublicCacheDO getCache() {
        // The draft is read from the "ChunyuPublicCache" key, the same key saveCache writes.
        String json = FileStoreProxy.getValue("ChunyuPublicCache");
        ChunYuPublicCacheDO cypcdo = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // A parse failure is only printed; the empty-draft fallback below then applies, so
                // getCache returns a non-null object.
                cypcdo = JSON.parseObject(json, ChunYuPublicCacheDO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cypcdo == null) {
            cypcdo = new ChunYuPublicCacheDO();
        }

        long dateTemp = 0L;
        String birthday = getUserBirthdayTime();
        // The profile birthday is used only when the draft has none (zero or negative) and the
        // profile has one, so a saved birthday is kept even if the profile changes. If parsing
        // fails, the draft keeps its old value.
        if (cypcdo.getBirthday() <= 0L && !TextUtils.isEmpty(birthday)) {
            try {
                dateTemp = DateUtils.parseToMillis(birthday);
                cypcdo.setBirthday(dateTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cypcdo;
    }

    public void saveCache(ChunYuPublicCacheDO cache) {
        // A null draft is ignored and nothing is written.
        if (cache != null) {
            FileStoreProxy.setValue("ChunyuPublicCache", JSON.toJSONString(cache));
        }
    }

    public void clearCache(ChunYuPublicCacheDO cache) {
        // Clears the question, hospital choice and images but keeps sex and birthday, resets
        // payCanal to 2, and saves at once, so the next getCache returns the cleared draft.
        if (cache != null) {
            cache.setAskContent(null);
            cache.setChoiceHospitalId(null);
            cache.setImageList(null);
            cache.setPayCanal(2);
            saveCache(cache);
        }
    }

    public void requestPaySign(final String orderId, final int payType) {
        submitNetworkTask("preparePay",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        // The sign event carries null on a null result, a non-success result, a
                        // non-zero code or data without "sign".
                        HttpResult result = manager.get().beginPay(
                                getHttpHelper(), orderId, payType);
                        String sign = null;
                        if (result != null && result.isSuccess()) {
                            ResultV2DO resultv2 = (ResultV2DO) result.getResult();
                            if (resultv2.getCode() == 0) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resultv2.getData());
                                    sign = jsonObject.getString("sign");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        EventBus.getDefault().post(new ChunYuPaySignEvent(sign));
                    }
                });
    }

    public void pay(final Activity activity, String json, final int type) {
        try {
            SubmitOrderModel model = new SubmitOrderModel();
            final int payDes;
            // Type 1 parses json into a full SubmitOrderModel with payDes 2. Other types store
            // json as order_info with payDes 1. Malformed JSON for type 1 is caught below.
            if (type == 1) {
                model = new SubmitOrderModel(new JSONObject(json));
                payDes = 2;
            } else {
                model.order_info = json;
                payDes = 1;
            }
            PayController.getInstance().pay(activity, payDes, model, new OnPayListener() {
                @Override
                public void onResult(SubmitOrderModel resultModel) {
                    // For type 1 this callback posts nothing; other types wrap pay_result in a
                    // PayResult event.
                    if (type != 1) {
                        PayResult payResult = new PayResult(resultModel.pay_result);
                        EventBus.getDefault().post(new ChunYuPayPayResultEvent(payResult));
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while starting payment is delivered as a result event carrying the
            // exception.
            e.printStackTrace();
            EventBus.getDefault().post(new ChunYuPayPayResultEvent(e));
        }
    }

    //查询问答id
    public void requestAskId(final String orderId) {
        submitNetworkTask("getAskId",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        // Looks up the ask detail for the order; the event carries the result, or
                        // null when the call fails or is unsuccessful.
                        HttpResult result = manager.get().getAskDetail(
                                getHttpHelper(), orderId);
                        ResultV2DO resultv2 = null;
                        if (result != null && result.isSuccess()) {
                            resultv2 = (ResultV2DO) result.getResult();
                        }
                        EventBus.getDefault().post(new ChunYuPayAskIdEvent(resultv2));
                    }
                });
    }
}
