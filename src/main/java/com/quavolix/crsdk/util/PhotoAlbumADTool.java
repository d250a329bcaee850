package com.quavolix.crsdk.util;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.listener.FetchAdViewListener;
import com.quavolix.crsdk.manager.PhotoAlbumAdManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.summer.IAdCommonSend;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.HashMap;
import java.util.List;

/**
 * 相册页的广告：顶部条目广告的视图交给页面，侧边浮标放在 besideLayout 中
 */
public class PhotoAlbumADTool {

    private PhotoAlbumADTool() {
    }

    public static void loadAd(final FragmentActivity activity, RelativeLayout besideLayout, int localKucunKey, final FetchAdViewListener listener) {
        if (CRController.getInstance().isDisableAD() || activity == null) {
            return;
        }
        CRController.getInstance().addPageRefresh(CR_ID.PHOTOALBUM.value(), localKucunKey);
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.PHOTOALBUM)
                .withMode(BeanManager.getInstance().getUserIdentify(activity.getApplicationContext()))
                .withLocalKucunKey(localKucunKey)
                .build());
        if (besideLayout != null) {
            config.setEnableBesideAD(besideLayout);
        }
        CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> result) {
                List<CRModel> items = result == null ? null : result.get(CR_ID.PHOTOALBUM_ITEM.value());
                if (items == null || items.isEmpty() || activity.isFinishing()) {
                    return;
                }
                FrameLayout container = new FrameLayout(activity);
                PhotoAlbumAdManager manager = CRController.getInstance().getPhotoAlbumAdManager(activity);
                manager.initData(result);
                manager.show(container, new OnInsertCRListener() {
                    @Override
                    public void onClick(CRModel crModel) {
                        ProtocolInterpreter.getDefault().create(IAdCommonSend.class).handleADJump(activity.getApplicationContext(), crModel);
                    }

                    @Override
                    public void onClose(CRModel crModel) {
                    }

                    @Override
                    public void onCancle(CRModel crModel) {
                    }
                });
                if (listener != null) {
                    listener.onFetchView(container);
                }
            }

            @Override
            public void onFail(String errStr) {
            }
        });
    }

    /**
     * 页面销毁时清掉该页面的库存标记
     */
    public static void cleanAd(int localKucunKey) {
        CRController.getInstance().getCRCacheManager().removeMarkADPageIfExist(CR_ID.PHOTOALBUM.value(), 0, localKucunKey);
    }
}
