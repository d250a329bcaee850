package com.quavolix.crsdk.view;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * 以代码持有视图的广告控件的基类：换肤刷新（updateUI）与展示广告数据的挂钩
 */
public class BaseView {

    /**
     * 刷新颜色等皮肤相关的设置，子类按需覆盖
     */
    protected void updateUI() {
    }

    /**
     * 展示广告，子类按需覆盖
     */
    public void show(CRDataModel crDataModel, OnCRRemoveListener removeListener) {
    }
}
