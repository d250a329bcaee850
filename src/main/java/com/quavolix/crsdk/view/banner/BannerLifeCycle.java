package com.quavolix.crsdk.view.banner;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;

/**
 * 一种 banner 样式：创建视图、接收广告数据、销毁，以及标签与关闭按钮的展示方式
 */
public interface BannerLifeCycle {
    void setBannerListener(BannerListener bannerListener);

    View onCreateView(Context context);

    void onComplete(HashMap<Integer, List<CRModel>> responseData);

    void onFail(String msg);

    void onDestory();

    /**
     * 0、1、2 设置关闭按钮与角标的展示方式，-1 设置角标内容
     */
    void dispatchAction(int action, Object o);

    void setTagDirect(int mode);

    void setCRModel(CRModel crModel);

    void loadImageView();
}
