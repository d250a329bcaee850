/*
 * Binds praise notifications to rows of item_my_praise, reusing recycled rows through a ViewHolder
 * kept in each row's tag. Each row shows the praising user's round avatar and name, both of which
 * open that user's page, along with the display time and a reference block for the praised item. A
 * praise with both info_id and content is shown as a praise of a review, with its text and emoji
 * rendered. Otherwise it is shown as a praise of a topic. The list is held by reference, so the
 * owner changes it and then calls notifyDataSetChanged.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.MyPraiseModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class MyPraiseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; a null list counts as empty in getCount.
     */
    private List<MyPraiseModel> praises;
    private int avatarSize;
    private int iconHeight;
    private int topicImageSize;

    public MyPraiseAdapter(Context context, List<MyPraiseModel> praises) {
        this.context = context;
        this.praises = praises;
        // Pixel sizes are worked out once here from dp: 50 dp for avatars and 64 dp for topic
        // thumbnails, while iconHeight sizes the inline emoji.
        this.avatarSize = DeviceUtils.dip2px(this.context, 50);
        this.topicImageSize = DeviceUtils.dip2px(this.context, 64);
        iconHeight = this.context.getResources().getDimensionPixelSize(R.dimen.list_icon_height_22);
    }

    @Override
    public int getCount() {
        return praises == null ? 0 : praises.size();
    }

    @Override
    public Object getItem(int position) {
        return praises.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as item ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_my_praise, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final MyPraiseModel model = praises.get(position);
        ImageLoadParams params = new ImageLoadParams();
        params.height = avatarSize;
        params.width = avatarSize;
        params.placeholder = R.drawable.apk_mine_photo;
        params.isCircle = true;
        params.tag = context.hashCode();
        ImageLoader.getInstance().displayImage(context, holder.avatar, model.avatar, params, null);

        // Listeners are set again on every bind, so a recycled row opens the page of the model it
        // now shows, not the one it was first created for.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityOperateDispatcher.getInstance().openPersonPage(context, model.user_id, 0, "点赞消息列表", null);
            }
        });

        holder.name.setText(model.user_screen_name);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityOperateDispatcher.getInstance().openPersonPage(context, model.user_id, 0, "点赞消息列表", null);
            }
        });

        holder.time.setText(CalendarUtil.getDisplayTime(model.created_at));

        // The review layout needs both info_id and content to be non-empty; a praise with an
        // info_id but no content falls back to the topic layout.
        if (StringUtils.isNotEmpty(model.info_id) && !StringUtils.isEmpty(model.content)) {
            holder.praiseDesc.setText(R.string.praise_your_review);
            holder.reviewContent.setVisibility(View.VISIBLE);
            holder.reviewContent.setText(EmojiConversionUtil.getInstance().convertText(context.getApplicationContext(), model.content, iconHeight, iconHeight));
            // The two layouts swap backgrounds between the reference block and the topic title,
            // and only the review layout adds 15 dp of bottom padding, so each branch must set all
            // three for recycled rows.
            SkinManager.getInstance().setDrawable(holder.reference, R.color.black_h);
            SkinManager.getInstance().setDrawable((View) holder.topicTitle, R.drawable.apk_all_white);
            holder.reference.setPadding(0, 0, 0, DeviceUtils.dip2px(context, 15));
        } else {

            holder.praiseDesc.setText(R.string.praise_your_topic);
            holder.reviewContent.setVisibility(View.GONE);
            SkinManager.getInstance().setDrawable(holder.reference, R.drawable.apk_all_white);
            SkinManager.getInstance().setDrawable((View) holder.topicTitle, R.color.black_h);
            holder.reference.setPadding(0, 0, 0, 0);
        }

        // Without images, a default picture is set as the background and the image is made
        // transparent, so a recycled row does not keep an earlier thumbnail. With images, the
        // background is removed and the same picture serves as the failure fallback.
        if (StringUtils.isEmpty(model.images)) {
            holder.topicImage.setBackgroundResource(R.drawable.tata_img_goodtopic);
            holder.topicImage.setImageResource(android.R.color.transparent);
        } else {
            holder.topicImage.setBackgroundResource(0);
            ImageLoadParams topicParams = new ImageLoadParams();
            topicParams.height = topicImageSize;
            topicParams.width = topicImageSize;
            topicParams.placeholder = R.color.black_f;
            topicParams.failHolder = R.drawable.tata_img_goodtopic;
            topicParams.tag = context.hashCode();
            ImageLoader.getInstance().displayImage(context, holder.topicImage, model.images, topicParams, null);
        }
        holder.topicTitle.setText(model.title);

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        LoaderImageView avatar;
        TextView name;
        TextView time;
        TextView praiseDesc;
        RelativeLayout reference;
        TextView reviewContent;
        LoaderImageView topicImage;
        TextView topicTitle;

        ViewHolder(View convertView) {
            avatar = (LoaderImageView)convertView.findViewById(R.id.iv_user_avatar);
            name = (TextView)convertView.findViewById(R.id.tv_user_name);
            time = (TextView)convertView.findViewById(R.id.tv_time);
            praiseDesc = (TextView)convertView.findViewById(R.id.tv_praise_desc);
            reference = (RelativeLayout)convertView.findViewById(R.id.rl_reference);
            reviewContent = (TextView)convertView.findViewById(R.id.tv_review_content);
            topicImage = (LoaderImageView)convertView.findViewById(R.id.iv_topic_image);
            topicTitle = (TextView)convertView.findViewById(R.id.tv_topic_title);
        }
    }


}
