package com.velmefen.baby.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.controller.TimeAxisCommonController;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.views.NoLoginAlertDlg;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * 发布前的条件校验：上传权限、网络、正在进行的上传、wifi 或流量选择。结果经 PublishLogicListener 告诉页面是否只存草稿（isMute 为 true）。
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
     * 发布条件校验结果回调
     */
    public interface PublishLogicListener {
        void onCheckResult(boolean isMute);
    }

    /** babyId: the baby the items go to; the user needs upload privilege for it. */
    public void checkUploadLogic(Context context, TimeAxisCommonController controller, int selectListSize,
                                 final PublishLogicListener listener, int babyId) {
        if (listener == null || ClickUtil.isFastDoubleClick() || selectListSize < 1) {
            return;
        }
        // 没有上传权限时提示向妈妈申请
        if (!controller.canUploadBaby(babyId)) {
            ToastUtils.showToast(BabyApplication.getContext(), String.format(
                    context.getResources().getString(R.string.apply_power_to_mama), controller.getBabyNickname()));
            return;
        }
        // 断网时只保存
        if (!NetWorkStatusUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastById(BabyApplication.getContext(), R.string.network_broken);
            listener.onCheckResult(true);
            return;
        }
        // 已有上传在进行时直接加入
        if (controller.getUploadPrivilege2()) {
            listener.onCheckResult(false);
            return;
        }
        // 还有未上传完的，排在它们之后
        if (controller.getAllTempCount() > 0) {
            listener.onCheckResult(true);
            return;
        }
        if (NetWorkStatusUtils.isWifi(BabyApplication.getContext())) {
            listener.onCheckResult(false);
        } else if (!PublishNetDefaultChooseUtil.hasDefaultChoice()) {
            // 流量用户没选过时让用户选
            NoLoginAlertDlg.getInstance().showNetUpAlert(context, new NoLoginAlertDlg.DlgClickListener() {
                @Override
                public void onSecondaryClick(Dialog dlg, View view) {
                    PublishNetDefaultChooseUtil.setDefaultChoice(true);
                    listener.onCheckResult(true);
                }

                @Override
                public void onPrimaryClick(Dialog dlg, View view) {
                    PublishNetDefaultChooseUtil.setDefaultChoice(false);
                    listener.onCheckResult(false);
                }
            });
        } else {
            listener.onCheckResult(PublishNetDefaultChooseUtil.isDefaultWifiOnly());
        }
    }
}
