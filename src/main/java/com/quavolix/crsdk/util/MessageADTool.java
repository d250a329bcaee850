package com.quavolix.crsdk.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response_2;
import com.quavolix.crsdk.listener.FetchAdListener;
import com.quavolix.crsdk.listener.OnRemoveADListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.MessageAdView;
import com.oblatia.app.common.support.BeanManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息页的广告：请求、插入位置、视图、曝光与库存上报、已读与删除
 */
public class MessageADTool {

    /**
     * 大图样式的消息广告（其余样式像普通消息一样展示，可编辑删除）
     */
    private static final int IMAGE_STYLE_BANNER = 2;
    private static final String KEY_READ_PLAN_IDS = "message_ad_read_plan_ids";

    private static int sLocalKucunKey;
    private static CRRequestConfig sAdConfig;

    private MessageADTool() {
    }

    /**
     * 请求消息页广告，按 ordinal 排序后回调（没有广告或失败时回调空列表）
     */
    public static void loadAd(Activity activity, int localKucunKey, final FetchAdListener listener) {
        if (CRController.getInstance().isDisableAD() || activity == null) {
            return;
        }
        sLocalKucunKey = localKucunKey;
        CRController.getInstance().addPageRefresh(CR_ID.MESSAGE.value(), localKucunKey);
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.MESSAGE)
                .withAd_pos(CR_ID.MESSAGE_ITEM)
                .withMode(BeanManager.getInstance().getUserIdentify(activity.getApplicationContext()))
                .withLocalKucunKey(localKucunKey)
                .build());
        sAdConfig = config;
        CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> result) {
                if (listener == null) {
                    return;
                }
                List<CRModel> list = result == null ? null : result.get(CR_ID.MESSAGE_ITEM.value());
                List<CRModel> ads = new ArrayList<>();
                if (list != null) {
                    ads.addAll(list);
                }
                Collections.sort(ads, new Comparator<CRModel>() {
                    @Override
                    public int compare(CRModel o1, CRModel o2) {
                        return getPosition(o1) - getPosition(o2);
                    }
                });
                listener.onFetch(ads);
            }

            @Override
            public void onFail(String errStr) {
                if (listener != null) {
                    listener.onFetch(Collections.<CRModel>emptyList());
                }
            }
        });
    }

    /**
     * 页面销毁时清掉该页面的库存标记
     */
    public static void cleanAd(int localKucunKey, ListView listView) {
        CRController.getInstance().removePageRefresh(CR_ID.MESSAGE.value(), localKucunKey, listView);
    }

    /**
     * 广告在消息列表中的位置（从 0 开始）
     */
    public static int getPosition(CRModel crModel) {
        if (crModel != null && crModel.ordinal != null && crModel.ordinal > 0) {
            return crModel.ordinal - 1;
        }
        return 0;
    }

    /**
     * 是否像普通消息一样可编辑（非大图样式）
     */
    public static boolean isEditable(CRModel crModel) {
        return crModel != null && crModel.image_style != IMAGE_STYLE_BANNER;
    }

    /**
     * 消息条目中放广告的视图
     */
    public static View getView(Activity activity) {
        MessageAdView view = new MessageAdView(activity);
        view.setId(R.id.ad_message_view);
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * 设置条目中的广告；model 为空时隐藏广告视图
     */
    public static void setData(View convertView, CRModel crModel, boolean showViewDivider, OnRemoveADListener listener) {
        if (convertView == null) {
            return;
        }
        View view = convertView.findViewById(R.id.ad_message_view);
        if (view instanceof MessageAdView) {
            ((MessageAdView) view).setData(crModel, showViewDivider, listener);
        }
    }

    /**
     * 消息列表第 position 条展示时检查是否要上报库存
     */
    public static void checkStockReport(int position) {
        checkStockReport(sAdConfig, position);
    }

    /**
     * 列表第 position 条展示时按请求配置检查是否要上报库存
     */
    public static void checkStockReport(CRRequestConfig config, int position) {
        if (config == null || config.getAd_pos() == null || position < 0) {
            return;
        }
        CRPositionModel positionModel = CRPositionModel.newBuilder()
                .withPage_id(config.getCr_id())
                .withPos_id(config.getAd_pos().value())
                .withForum_id(config.getForum_id())
                .withOrdinal(String.valueOf(position + 1))
                .withlocalKey(config.getLocalKucunKey())
                .build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
    }

    /**
     * 广告展示时上报曝光（每条只上报一次）
     */
    public static void checkShowReport(CRModel crModel) {
        ViewUtil.showReport(crModel);
    }

    /**
     * 点击广告：标记已读，上报点击并跳转
     */
    public static void onClick(View view, CRModel crModel) {
        if (crModel == null || view == null) {
            return;
        }
        setRead(crModel.planid);
        ViewUtil.clickAd(view.getContext(), crModel, true);
        if (view.findViewById(R.id.ad_message_view) instanceof MessageAdView) {
            ((MessageAdView) view.findViewById(R.id.ad_message_view)).setPromotion(crModel.planid);
        }
    }

    /**
     * 删除广告：上报关闭并记为已读
     */
    public static void onRemove(CRModel crModel) {
        if (crModel == null) {
            return;
        }
        setRead(crModel.planid);
        CRController.getInstance().closeAD(crModel);
    }

    public static void onRemove(List<CRModel> crModels) {
        if (crModels == null || crModels.isEmpty()) {
            return;
        }
        List<String> planIds = new ArrayList<>();
        for (CRModel model : crModels) {
            if (model != null) {
                planIds.add(model.planid);
            }
        }
        setRead(planIds);
        CRController.getInstance().closeAD(crModels);
    }

    public static boolean isRead(String planId) {
        return !TextUtils.isEmpty(planId) && getReadPlanIds().contains(planId);
    }

    public static void setRead(String planId) {
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(planId);
        setRead(list);
    }

    public static synchronized void setRead(List<String> planIds) {
        if (planIds == null || planIds.isEmpty()) {
            return;
        }
        Set<String> read = getReadPlanIds();
        for (String id : planIds) {
            if (!TextUtils.isEmpty(id)) {
                read.add(id);
            }
        }
        SPUtil.setUserParam(KEY_READ_PLAN_IDS, TextUtils.join(",", read));
    }

    private static Set<String> getReadPlanIds() {
        Set<String> set = new HashSet<>();
        String saved = (String) SPUtil.getUserParam(KEY_READ_PLAN_IDS, "");
        if (!TextUtils.isEmpty(saved)) {
            Collections.addAll(set, saved.split(","));
        }
        return set;
    }

    /**
     * 福利消息（柚子街）列表的曝光统计
     */
    public static void onlyouMessageShow() {
        ApiManager.onlyouStat("message_show", 2, 0, new EmptyCallBack());
    }

    /**
     * 福利消息（柚子街）的点击统计
     */
    public static void onlyouMessageClick() {
        ApiManager.onlyouStat("message_click", 2, 0, new EmptyCallBack());
    }

    private static class EmptyCallBack implements NetCallBack<String> {
        @Override
        public void onSuccess(Response_2<String> response) {
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
        }
    }
}
