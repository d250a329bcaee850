package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.listener.onItemClick;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 收藏的话题列表：标题、圈子名、回复数、图片；编辑模式时左侧露出勾选框。
 */
public class CollectTopicAdapter extends CollectTopicBaseAdapter {

    private final List<MyTopicModel> topics;
    private onItemClick onItemClick;
    private final int leftWidth;

    public CollectTopicAdapter(Activity activity, List<MyTopicModel> topics) {
        super(activity, topics);
        this.topics = topics;
        this.leftWidth = listIconHeight;
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectTopicBaseViewHolder holder;
        if (convertView == null) {
            convertView = new LeftScrollerView(activity) {
                @Override
                public View getLeftView() {
                    return ViewFactory.from(activity).getLayoutInflater()
                            .inflate(R.layout.layout_community_check_item, null, false);
                }

                @Override
                public View getRightView() {
                    return ViewFactory.from(activity).getLayoutInflater()
                            .inflate(R.layout.layout_collect_topic_item, null, false);
                }

                @Override
                public int getLeftWidth() {
                    return leftWidth;
                }
            };
            holder = new CollectTopicBaseViewHolder();
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectTopicBaseViewHolder) convertView.getTag();
        }

        MyTopicModel topic = topics.get(position);
        holder.titleTwo.setText(topic.title);
        holder.blockName.setText(StringUtils.isEmpty(topic.forum_name) ? "" : topic.forum_name);
        holder.commentCount.setText(String.valueOf(topic.total_review));
        holder.timeText.setText(StringUtils.isEmpty(topic.published_date) ? "" : topic.published_date);
        bindImages(activity, topic, holder);
        applySelectionStyle(holder, topic);
        applyEditMode((LeftScrollerView) convertView);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(position);
                }
            }
        });
        return convertView;
    }
}
