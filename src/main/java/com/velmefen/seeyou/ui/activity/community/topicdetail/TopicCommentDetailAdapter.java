package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailCommentModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 回复详情页里的楼中楼回复列表：回复人、被回复的人、内容、时间；楼主的回复标出"楼主"。
 */
public class TopicCommentDetailAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<TopicDetailCommentModel> comments;
    private final long requestTime;
    private TopicDetailCommentModel mainComment;
    private boolean noTalking;
    private TopicCommentDetailActivity.OnItemClickListener onItemClickListener;

    public TopicCommentDetailAdapter(Activity activity, List<TopicDetailCommentModel> comments, long requestTime) {
        this.activity = activity;
        this.comments = comments;
        this.requestTime = requestTime;
    }

    public void setOnItemClickListener(TopicCommentDetailActivity.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** 这些回复所回复的那一楼 */
    public void setMainComment(TopicDetailCommentModel mainComment) {
        this.mainComment = mainComment;
    }

    /** 当前用户被禁言：点击不再进入回复 */
    public void setNoTalking(boolean noTalking) {
        this.noTalking = noTalking;
    }

    public long getRequestTime() {
        return requestTime;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return comments.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ViewFactory.from(activity).getLayoutInflater()
                    .inflate(R.layout.layout_topic_comment_detail_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TopicDetailCommentModel comment = comments.get(position);
        String name = comment.publisher == null ? "" : comment.publisher.screen_name;
        holder.nameView.setText(StringUtils.isEmpty(name) ? "" : name);
        boolean isHost = comment.publisher != null && comment.topic_user_id > 0
                && String.valueOf(comment.topic_user_id).equals(comment.publisher.id);
        holder.hostView.setVisibility(isHost ? View.VISIBLE : View.GONE);
        String target = comment.replygoal == null ? null : comment.replygoal.screen_name;
        String content = comment.content == null ? "" : comment.content;
        if (!StringUtils.isEmpty(target) && (mainComment == null || mainComment.publisher == null
                || !target.equals(mainComment.publisher.screen_name))) {
            content = "回复 " + target + "：" + content;
        }
        int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.list_icon_height_22);
        holder.contentView.setText(EmojiConversionUtil.getInstance().convertText(activity, content, iconSize, iconSize));
        holder.timeView.setText(StringUtils.isEmpty(comment.updated_date) ? "" : CalendarUtil.formatTime(comment.updated_date));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && !noTalking) {
                    onItemClickListener.onItemClick(comment);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(comment);
                    return true;
                }
                return false;
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        final TextView nameView;
        final TextView hostView;
        final TextView contentView;
        final TextView timeView;

        ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_user_name);
            hostView = (TextView) view.findViewById(R.id.tv_floor_host);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            timeView = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
