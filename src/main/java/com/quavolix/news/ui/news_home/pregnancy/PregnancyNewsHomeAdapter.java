package com.quavolix.news.ui.news_home.pregnancy;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter;
import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

/**
 * 孕期首页的资讯流：沿用资讯首页的各种条目，"今日推荐"一条点了刷新
 */
public class PregnancyNewsHomeAdapter extends NewsHomeClassifyBaseAdapter<PregnancyNewsHomeAdapter.Holder> {

    /**
     * 点"今日推荐"要刷新
     */
    public interface onClickToRefreshListener {
        void onClickToRefresh();
    }

    private final onClickToRefreshListener refreshListener;
    /** 流的类型（1 为首页的资讯） */
    private int newsType;
    /** 是否以唯一键区分本列表的事件 */
    private boolean uniqueKeyEnabled;

    public PregnancyNewsHomeAdapter(Activity activity, LayoutInflater inflater, List<TalkModel> list, ListView listView,
                                    int classifyId, String classifyName, OnRealPositionListener realPositionListener,
                                    onClickToRefreshListener refreshListener) {
        super(activity, inflater, list, listView, String.valueOf(classifyId), classifyId, classifyName, realPositionListener);
        this.refreshListener = refreshListener;
    }

    @Override
    public void initViews() {
        visible = true;
    }

    /**
     * 以 key 区分本列表（同一页面的多个列表）
     */
    public void setUniqueKey(String key, boolean enabled) {
        this.uniqueKeyEnabled = enabled;
        if (enabled && !TextUtils.isEmpty(key)) {
            classifyKey = key;
        }
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getNewsType() {
        return newsType;
    }

    /**
     * 页面是否可见（可见时才上报曝光）
     */
    public void setHeaderInfo(Object headerInfo, boolean pageVisible) {
        visible = pageVisible;
    }

    /**
     * 页面变为可见：补报屏幕上各条的曝光
     */
    public void onPageVisible() {
        visible = true;
        notifyVisibleDataSetChanged();
    }

    /**
     * 列表的滚动状态：1 开始，2 停止，3 滚动中
     */
    public void setListViewStatus(int status) {
        onScrollStateChanged(status);
    }

    @Override
    protected Holder createViewHolder(View itemView, int type) {
        return new Holder();
    }

    @Override
    protected void onBindHolder(Holder holder, TalkModel model, int position) {
        if (holder.todayTitle != null) {
            holder.todayTitle.setText(TextUtils.isEmpty(model.title) ? activity.getString(R.string.news_today_recommend) : model.title);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onClickToRefresh();
                }
            }
        });
    }

    public static class Holder extends NewsHomeClassifyBaseAdapter.ViewHolder {
        TextView todayTitle;

        @Override
        public void initViews(View convertView, int type) {
            super.initViews(convertView, type);
            if (type == 8) {
                todayTitle = (TextView) convertView.findViewById(R.id.tv_title);
            }
        }
    }
}
