/*
 * Drives the feedback screen. fetchFeedBack and postFeedBack run FeedBackManagerNew requests as
 * network tasks and report back only through EventBus, as GetFeedBackEvent and PostFeedBackEvent.
 * Each response is an EncryptDO whose data is JSON, passed through decryptContent first when mode
 * is 1. validateInput is a separate synchronous check that shows a toast for the first failing
 * rule; postFeedBack does not call it. The open flag and tab-enter count kept by
 * appConfigurationManager decide shouldShowFeedBack, and enterFeedBack sets both so that it
 * returns false.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.pm.PackageInfo;

import com.velmefen.supportlib.BeanManager;
import com.velmefen.yunqi.R;
import com.oblatia.framework.biz.push.socket.SocketClientManager;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.EncryptDO;
import com.oblatia.pregnancy.data.ErrorDO;
import com.oblatia.pregnancy.data.QuestionReportDO;
import com.oblatia.pregnancy.manager.my.FeedBackManagerNew;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 问题反馈新逻辑
 */
public class FeedBackControllerNew extends PregnancyController {

    @Inject
    FeedBackManagerNew feedBackManagerNew;

    @Inject
    public FeedBackControllerNew() {

    }

    /**
     * startTime and endTime go into the request; isFromCache and isFirstPage play no part in it
     * and are only echoed into the posted event.
     */
    public void fetchFeedBack(final String startTime, final String endTime, final boolean isFromCache, final boolean isFirstPage) {
        submitNetworkTask("get-feedback-new", new HttpRunnable() {

            @Override
            public void run() {
                // Stays null unless error_code is 0 and parsing succeeds, so subscribers get a
                // null report for a null result, a nonzero error code or any exception.
                QuestionReportDO report = null;
                HttpResult result = feedBackManagerNew.fetchQuestionReports(getHttpHelper(), startTime, endTime);
                try {
                    if (result != null) {
                        // error_code 0 means success; mode 1 means data is encrypted, and any
                        // other mode means data is plain JSON.
                        if (((EncryptDO) result.getResult()).error_code == 0) {
                            if (((EncryptDO) result.getResult()).mode == 1) {
                                String str = decryptContent(((EncryptDO) result.getResult()).data);
                                LogUtils.log("get-feedback-new decrypt result: ", str);
                                report = JSON.parseObject(str, QuestionReportDO.class);
                            } else {
                                report = JSON.parseObject(((EncryptDO) result.getResult()).data, QuestionReportDO.class);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted after the try on every path, so each call yields exactly one
                // GetFeedBackEvent.
                EventBus.getDefault().post(new GetFeedBackEvent(report, isFromCache, isFirstPage));
            }

        });
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: type, empty description,
     * length, any contact, phone format, QQ format, then connectivity. For example, a chosen type
     * with the description "hello" (5 characters) stops at the length check and returns false.
     * With 6 or more characters, a valid phone and an empty QQ, the QQ format check is skipped and
     * the result depends only on connectivity.
     */
    public boolean validateInput(String desc, String userQQ, String userPhone, int questionTypeSelected) {
        // -1 is the value that means no question type has been selected.
        if (-1 == questionTypeSelected) {
            ToastUtils.showToast(PregnancyApp.getContext(), PregnancyApp.getContext().getString(R.string.please_select_type));
        } else if (StringToolUtils.isEmpty(desc)) {
            ToastUtils.showToastRes(PregnancyApp.getContext(), R.string.please_enter_content);
        } else if (desc.length() < 6) {
            ToastUtils.showToastRes(PregnancyApp.getContext(), R.string.please_enter_more_than_6char);
        } else if (StringToolUtils.isEmpty(userQQ) && StringToolUtils.isEmpty(userPhone)) {
            ToastUtils.showToastRes(PregnancyApp.getContext(), R.string.please_select_contact_way);
        } else if (!StringToolUtils.isEmpty(userPhone) && !StringUtils.isPhoneNumber(userPhone)) {
            ToastUtils.showToastRes(PregnancyApp.getContext(), R.string.phone_number_not_correct);
        } else if (!StringToolUtils.isEmpty(userQQ) && !StringUtils.isQQNumber(userQQ)) {
            ToastUtils.showToastRes(PregnancyApp.getContext(), R.string.qq_not_correct);
        } else if (!NetWorkStatusUtil.isConnected(PregnancyApp.getContext())) {
            ToastUtils.showToastRes(PregnancyApp.getContext(), com.quavolix.eco.R.string.network_error_no_network);
        } else {
            return true;
        }
        return false;
    }

    /**
     * The outcome reaches callers only as a PostFeedBackEvent, which carries parsed data on
     * success or an ErrorDO on failure.
     */
    public void postFeedBack(final String desc, final String qq, final String phone, final int type, final List<String> images) {
        submitNetworkTask("post-feedback-new", new HttpRunnable() {

            @Override
            public void run() {
                HttpResult result = feedBackManagerNew.postQuestionReport(getHttpHelper(), desc, qq, phone, type, images);
                try {
                    // The null check runs before result.isSuccess(), so a null result goes to the
                    // failure branch.
                    if (result != null && result.isSuccess() && ((EncryptDO) result.getResult()).error_code == 0) {
                        QuestionReportDO.DataDO data = null;
                        // Decryption follows the same mode rule as in fetchFeedBack.
                        if (((EncryptDO) result.getResult()).mode == 1) {
                            String str = decryptContent(((EncryptDO) result.getResult()).data);
                            LogUtils.log("post-feedback-new decrypt result: ", str);
                            data = JSON.parseObject(str, QuestionReportDO.DataDO.class);
                        } else {
                            data = JSON.parseObject(((EncryptDO) result.getResult()).data, QuestionReportDO.DataDO.class);
                        }
                        EventBus.getDefault().post(new PostFeedBackEvent(true, data, null));
                    } else {
                        // On failure the result's error message is parsed as ErrorDO JSON; a null
                        // result gives a null error.
                        ErrorDO error = result != null ? JSON.parseObject(result.getErrorMessage(), ErrorDO.class) : null;
                        EventBus.getDefault().post(new PostFeedBackEvent(false, null, error));
                    }
                } catch (Exception e) {
                    // Any exception here posts a failed PostFeedBackEvent without an error, so
                    // subscribers still get a callback.
                    e.printStackTrace();
                    EventBus.getDefault().post(new PostFeedBackEvent(false, null, null));
                }

            }

        });
    }

    /**
     * 触发进入反馈页面
     */
    public void enterFeedBack() {
        // Posts the event first, then records that feedback was opened and sets the count to 3 and
        // the flag to false, so shouldShowFeedBack returns false afterwards.
        EventBus.getDefault().post(new EnterFeedBackActivityEvent());
        FileStoreProxy.putBoolean("FeedbackIsOpen", true);
        setTabEnterCount(3);
        setFeedBackOpen(false);
    }

    /**
     * Initializes the SocketClientManager singleton on every call with the app's version code,
     * version name and device type, so decrypt always runs on a client set up here.
     */
    private String decryptContent(String content) {
        PackageInfo pInfo = PackageUtil.getPackageInfo(PregnancyApp.getContext());
        SocketClientManager.getInstance().init(PregnancyApp.getContext(), pInfo.versionCode + "", pInfo.versionName, BeanManager.getUtilSaver().getTcpDeviceType());
        return SocketClientManager.getInstance().decrypt(content);
    }

    public void setTabEnterCount(int tabEnterCount) {
        appConfigurationManager.setFeedbackTabEnterCount(tabEnterCount);
    }

    public int getTabEnterCount() {
        return appConfigurationManager.getFeedbackTabEnterCount();
    }

    public boolean isFeedBackOpen() {
        return appConfigurationManager.isFeedbackOpen();
    }

    public void setFeedBackOpen(boolean isOpen) {
        appConfigurationManager.setFeedbackOpen(isOpen);
    }

    /**
     * True only while the flag is open and fewer than 3 entries are counted. For example, open
     * with a count of 2 gives true; after enterFeedBack (count 3, closed) it gives false.
     */
    public boolean shouldShowFeedBack() {
        return isFeedBackOpen() && getTabEnterCount() < 3;
    }

    //---------------------------------------EVENT--------------------------------------------

    public static class GetFeedBackEvent {
        /**
         * Null when the fetch failed, returned a nonzero error code or could not be parsed.
         */
        public QuestionReportDO report;
        public boolean isFromCache;
        public boolean isFirstPage;

        public GetFeedBackEvent(QuestionReportDO report, boolean isFromCache, boolean isFirstPage) {
            this.report = report;
            this.isFromCache = isFromCache;
            this.isFirstPage = isFirstPage;
        }
    }

    public static class PostFeedBackEvent {
        public boolean success;
        /**
         * Non-null only on failure, and only when a result was present to parse.
         */
        public ErrorDO error;
        /**
         * Non-null only when success is true.
         */
        public QuestionReportDO.DataDO data;

        public PostFeedBackEvent(boolean success, QuestionReportDO.DataDO dataDO, ErrorDO e) {
            this.success = success;
            this.error = e;
            this.data = dataDO;
        }
    }

    /**
     * Marker event with no data, posted by enterFeedBack.
     */
    public static class EnterFeedBackActivityEvent {

    }

    public static class FeedBackPromotionEvent {
        /**
         * Constructing this event writes to FileStoreProxy: it stores true under "isNewReplay" and
         * resets "tabEnterCountForFeedback" to 0, whether or not the event is ever posted.
         */
        public FeedBackPromotionEvent(){
            FileStoreProxy.putBoolean("isNewReplay", true);
            FileStoreProxy.putInt("tabEnterCountForFeedback", 0);
        }
    }

}
