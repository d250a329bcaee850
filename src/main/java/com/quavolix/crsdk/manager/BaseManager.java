package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;

/**
 * 各广告位管理者的基类：持有 Context 与请求到的广告（按广告位 id 分组），
 * 并提供页面生命周期、初始化视图与数据、展示的挂钩，由子类按需覆盖
 */
public class BaseManager {

    protected Context mContext;
    /**
     * 请求到的广告，key 为广告位 id
     */
    protected HashMap<Integer, List<CRModel>> adDataMap;
    protected OnInsertCRListener mOnInsertCRListener;

    /**
     * 构造时即创建广告视图（initView），子类的 initView 可以使用 mContext
     */
    public BaseManager(Context context) {
        this.mContext = context;
        initView();
    }

    public Context getContext() {
        return mContext;
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestory(Activity activity) {
    }

    /**
     * 创建广告视图，在 initData 与 show 之前调用
     */
    public void initView() {
    }

    /**
     * 保存请求到的广告
     */
    public void initData(HashMap<Integer, List<CRModel>> adDataMap) {
        this.adDataMap = adDataMap;
    }

    /**
     * 在 layout 中展示广告，记下回调
     */
    public void show(ViewGroup layout, OnInsertCRListener listener) {
        this.mOnInsertCRListener = listener;
    }

    public void show(Fragment fragment, ViewGroup layout, OnInsertCRListener listener) {
        show(layout, listener);
    }

    public void show(Fragment fragment, ViewGroup layout, int position, OnInsertCRListener listener) {
        show(fragment, layout, listener);
    }

    /**
     * 上报一次广告展示（曝光）统计；model 为空时不上报
     */
    public void showImpression(CRModel model) {
        if (model != null) {
            CRController.getInstance().postStatics(model, ACTION.SHOW);
        }
    }
}
