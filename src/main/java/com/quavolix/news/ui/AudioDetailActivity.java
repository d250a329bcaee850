package com.quavolix.news.ui;

import android.os.Bundle;

import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.quavolix.news.R;
import com.quavolix.news.ui.fragment.NewsH5Fragment;
import com.quavolix.news.view.detail.DetailX5WebView;

/**
 * 音频资讯详情（路由 /news/audio）：网页播放器、正文和评论，由 NewsH5Fragment 显示
 */
public class AudioDetailActivity extends PeriodBaseActivity implements GaParamInterface {
    @ActivityProtocolExtra("newsId")
    public int mNewsId;
    @ActivityProtocolExtra("url")
    public String mUrl;
    /** 网页模板的数据接口，有时用模板加载 */
    @ActivityProtocolExtra("apiurl")
    public String mApiUrl;
    @ActivityProtocolExtra("topParams")
    public String topParams;
    /** 内容类型：6 为第三方网页 */
    @ActivityProtocolExtra("attr_type")
    public int attrType;
    /** 统计的来源 */
    @ActivityProtocolExtra("source_type")
    public int mSourceType;
    @ActivityProtocolExtra("entrance")
    public int entrance = -1;

    private NewsH5Fragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_detail_h5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        fragment = NewsH5Fragment.newInstance(mNewsId, mUrl, mApiUrl, topParams, true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.news_h5_container_fl, fragment)
                .commit();
    }

    /**
     * 正文的网页（播放器在其中）
     */
    public DetailX5WebView getWebView() {
        return fragment == null ? null : fragment.getWebView();
    }

    @Override
    public int getEntrance() {
        return entrance;
    }
}
