/*
 * Decides whether and how a publish of the selected items may go ahead, reporting the outcome
 * through PublishLogicListener.onCheckResult. checkBeforeUpload runs its checks in a fixed order,
 * and the first one that decides ends the call; some of these exits give no callback at all. On
 * mobile data with no stored choice, it defers to the dialog from showLoginAlert. That dialog's
 * buttons store the choice through PublishNetDefaultChooseUtil, so later calls skip the dialog.
 */
package com.velmefen.baby.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velmefen.baby.common.app.BabyApplication;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.common.TimeAxisCommonController;
import com.velmefen.baby.ui.views.NoLoginAlertDlg;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

/**
 * 发布条件校验工具类
 */
public class UploadLogicCheckUtil {

	private static UploadLogicCheckUtil instance;

	public static UploadLogicCheckUtil getInstance() {
		if (instance == null) {
			instance = new UploadLogicCheckUtil();
		}
		return instance;
	}
	
	/**
     * 发布动作前的前置条件校验
     * 
     * @param context
     * @param mTimeAxisCommonController
     * @param selectListSize
     * @param listener
     */
    public void checkBeforeUpload(final Context context, TimeAxisCommonController mTimeAxisCommonController, int selectListSize, final PublishLogicListener listener) {
    	// A null listener, a rapid repeat click or an empty selection ends the check with no
    	// callback and no message.
    	if (listener == null) {
    		return ;
    	}
        if (ClickUtil.isRapidClick()) {
            return;
        }
        LogUtils.d("TimeAxisPublishActivity", "selectListSize:" + selectListSize);

        if (selectListSize < 1) {
            return;
        }

        // 检查发布权限
        if (!mTimeAxisCommonController.isNetworkPowerOk()) {
            ToastUtils.show(BabyApplication.getContext(), String.format(context.getResources().getString(R.string.apply_power_to_mama),
                    mTimeAxisCommonController.getNickname2()));
            return;
        }
        
        // 检查网络情况（包括断网监测和流量监测）
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            // 断网情况下，网络已断开
            ToastUtils.showResource(BabyApplication.getContext(), R.string.network_broken);
            listener.onCheckResult(true);
            return;
        }
        
        // 检查当前发布任务数量
        if (mTimeAxisCommonController.hasPublishTask()) {
        	listener.onCheckResult(false);
            return;
        }
        
        // 检查当前发表任务
        if (mTimeAxisCommonController.getTotalCount() > 0) {
            listener.onCheckResult(true);
            return;
        }
        
        // 检查用户网络状态
        if (NetWorkStatusUtil.isWifi(BabyApplication.getContext())) {
            listener.onCheckResult(false);
        } else {
            // 流量用户
            if (!PublishNetDefaultChooseUtil.hasNetChoice()) {
                // 用户无选择操作记录，弹出弹窗让用户选择
                showLoginAlert(context, listener);

            } else {
                // 用户有选择操作记录，判断用户是否允许流量上传并执行
                if (PublishNetDefaultChooseUtil.isNetChoiceAllowed()) {
                    // A stored choice allowing mobile data reports false, and a stored refusal
                    // reports true.
                    listener.onCheckResult(false);
                } else {
                    listener.onCheckResult(true);
                }
            }
        }
    }

    /**
     * 发布条件校验结果回调
     */
    public interface PublishLogicListener {
        /**
         * The value passed is true on the offline, positive-total-count and refused-mobile-data
         * paths, and false on the others.
         */
        void onCheckResult(boolean isMute);
    }

    /**
     * 流量用户发布提示弹框
     * 
     * @param context
     * @param listener
     */
    private void showLoginAlert(final Context context, final PublishLogicListener listener) {
    	NoLoginAlertDlg.getInstance().showNetUpAlert(context, new NoLoginAlertDlg.DlgClickListener() {
            @Override
            public void onSecondaryClick(Dialog dlg, View view) {
                // The secondary button stores a refusal of mobile data and reports true; the
                // primary button stores consent and reports false.
                PublishNetDefaultChooseUtil.setNetDefaultChoice(false);
                listener.onCheckResult(true);
            }

            @Override
            public void onPrimaryClick(Dialog dlg, View view) {
                PublishNetDefaultChooseUtil.setNetDefaultChoice(true);
                listener.onCheckResult(false);
            }
        });

    }
}
