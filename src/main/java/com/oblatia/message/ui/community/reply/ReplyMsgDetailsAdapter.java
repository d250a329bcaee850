package com.oblatia.message.ui.community.reply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.message.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题下的回复消息：回复人、回复内容、被回复的内容和时间；点一条回复她
 */
public class ReplyMsgDetailsAdapter extends RecyclerView.Adapter<ReplyMsgDetailsAdapter.ViewHolder> {

    public interface OnReplyMsgClickListener {
        void onReplyClick(ReplyMsgDetailsModel messageInfo, int position);

        /**
         * 列表变空（或不再为空）
         */
        void onListEmpty(boolean empty);
    }

    private final Context context;
    private final List<ReplyMsgDetailsModel> data = new ArrayList<ReplyMsgDetailsModel>();
    private OnReplyMsgClickListener listener;
    private final ImageLoadParams avatarParams = new ImageLoadParams();

    public ReplyMsgDetailsAdapter(Context context) {
        this.context = context;
        avatarParams.asCircle = true;
        avatarParams.placeholderRes = R.drawable.apk_mine_photo;
    }

    public void setOnReplyMsgClickListener(OnReplyMsgClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ReplyMsgDetailsModel> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onListEmpty(data.isEmpty());
        }
    }

    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void removeItem(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public int getDataCount() {
        return data.size();
    }

    /**
     * 回复 id 为 reviewId 的那一条的位置，没有时为 -1
     */
    public int indexOfReferencedId(int reviewId) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getReview_id() == reviewId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reply_msg_details, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ReplyMsgDetailsModel model = data.get(position);
        holder.name.setText(model.is_anonymous ? "匿名" : model.getScreen_name());
        holder.content.setText(model.getContent());
        holder.reference.setVisibility(TextUtils.isEmpty(model.getReferenced_content()) ? View.GONE : View.VISIBLE);
        holder.reference.setText(model.getReferenced_content());
        holder.time.setText(model.getUpdated_date());
        ImageLoader.getInstance().displayImage(context, holder.avatar, model.getAvatar(), avatarParams, null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(model, position);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LoaderImageView avatar;
        final TextView name;
        final TextView content;
        final TextView reference;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (LoaderImageView) itemView.findViewById(R.id.reply_msg_avatar_iv);
            name = (TextView) itemView.findViewById(R.id.reply_msg_name_tv);
            content = (TextView) itemView.findViewById(R.id.reply_msg_content_tv);
            reference = (TextView) itemView.findViewById(R.id.reply_msg_reference_tv);
            time = (TextView) itemView.findViewById(R.id.reply_msg_time_tv);
        }
    }
}
