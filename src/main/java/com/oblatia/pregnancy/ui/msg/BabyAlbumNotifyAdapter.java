/*
 * List adapter that renders each album notification row: commenter name and avatar, a comment or
 * reaction line, time and photo. It reads straight from the list it is given, so the owner's
 * changes show after notifyDataSetChanged. Image options and reaction icons are prepared once in
 * the constructor and reused for every row, and rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.oblatia.pregnancy.ui.msg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.BabyAlbumNotifyItemDO;
import com.oblatia.pregnancy.ui.main.IconHolder;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

class BabyAlbumNotifyAdapter extends BaseAdapter {

    private final List<BabyAlbumNotifyItemDO> items;
    private final Context context;

    private ImageLoadParams avatarParams;
    private ImageLoadParams photoParams;
    private Drawable laughIcon;
    private Drawable kissIcon;
    private Drawable hugIcon;
    private Drawable likeIcon;

    public BabyAlbumNotifyAdapter(Context context, final List<BabyAlbumNotifyItemDO> items) {
        this.context = context;
        this.items = items;
        initLoadParams();
        loadDrawables();
    }

    /**
     * Avatars load as 50 dp circles and photos as 72 dp squares, each with the same placeholder
     * and failure image.
     */
    private void initLoadParams() {
        avatarParams = new ImageLoadParams();
        avatarParams.placeholder = R.drawable.apk_mine_photo;
        avatarParams.failureHolder = R.drawable.apk_mine_photo;
        avatarParams.isCircle = true;
        avatarParams.width = avatarParams.height = DeviceUtils.dp2px(context, 50f);

        photoParams = new ImageLoadParams();
        photoParams.placeholder = R.color.black_f;
        photoParams.failureHolder = R.color.black_f;
        photoParams.width = photoParams.height = DeviceUtils.dp2px(context, 72f);
    }

    private void loadDrawables() {
        Resources resources = context.getResources();

        laughIcon = resources.getDrawable(R.drawable.photo_review_icon_laughs);
        kissIcon = resources.getDrawable(R.drawable.photo_review_icon_kisss);
        hugIcon = resources.getDrawable(R.drawable.photo_review_icon_hugs);
        likeIcon = resources.getDrawable(R.drawable.photo_review_icon_xins);

        // Bounds are set here because setCompoundDrawables draws with each drawable's existing
        // bounds; without them the icons would have zero size.
        laughIcon.setBounds(0, 0, laughIcon.getMinimumWidth(), laughIcon.getMinimumHeight());
        kissIcon.setBounds(0, 0, kissIcon.getMinimumWidth(), kissIcon.getMinimumHeight());
        hugIcon.setBounds(0, 0, hugIcon.getMinimumWidth(), hugIcon.getMinimumHeight());
        likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BabyAlbumNotifyItemDO getItem(int position) {
        // Both getters index straight into the list, so a position outside it throws.
        return getItemAt(position);
    }

    public BabyAlbumNotifyItemDO getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows use their position as id, so ids shift when items are inserted ahead of them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.baby_album_notify_item, parent, false);
            holder.bindViews(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BabyAlbumNotifyItemDO item = items.get(position);

        holder.nameText.setText(item.getUsername());
        // The default color is set on every bind because a recycled row may still carry the
        // black_b color of a status 0 row.
        holder.commentText.setTextColor(SkinManager.getInstance().getColor(com.cmic.sso.R.color.black_at));

        String text = "";
        Drawable drawable = null;
        // Status 0 shows the content in black_b with no icon; otherwise type picks the text: 0
        // shows the content, 1 to 4 show a fixed reaction label with its icon, and any other type
        // leaves the text empty.
        if (item.getComment_status() == 0) {
            text = item.getContent();
            holder.commentText.setTextColor(context.getResources().getColor(R.color.black_b));
        } else {
            switch (item.getType()) {
                case 0:
                    text = item.getContent();
                    break;
                case 1:
                    text = "赞一下";
                    drawable = likeIcon;
                    break;
                case 2:
                    text = "抱抱";
                    drawable = hugIcon;
                    break;
                case 3:
                    text = "亲亲";
                    drawable = kissIcon;
                    break;
                case 4:
                    text = "好笑";
                    drawable = laughIcon;
                    break;
            }
        }

        // Called with null too, which clears any icon left from a recycled row.
        holder.commentText.setCompoundDrawables(drawable, null, null, null);

        holder.commentText.setText(text);

        holder.timeText.setText(item.getTimeFormat());

        // Both images load through the shared ImageLoader with the prepared params and no
        // listener.
        ImageLoader.getInstance().displayAvatar(context, holder.avatarView, item.getAvatar(), avatarParams, null);
        ImageLoader.getInstance().displayImage(context, holder.photoView, item.getPic_url(), photoParams, null);

        // The divider is hidden under the last row only.
        if (position == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        // play button and overlay are hidden for event type 0
        if(item.getEvent_type() == 0)
            holder.playButton.setVisibility(View.GONE);
        else
            holder.playButton.setVisibility(View.VISIBLE);

        holder.mongoliaImage.setVisibility(item.getEvent_type() == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * Holds the row's child views so getView looks them up once per inflated row.
     */
    private class ViewHolder extends IconHolder {
        private TextView nameText;
        private TextView commentText;
        private TextView timeText;
        private LoaderImageView avatarView;
        private LoaderImageView photoView;
        View divider;
        ImageView playButton;
        ImageView mongoliaImage;

        private void bindViews(View v) {
            nameText = (TextView) v.findViewById(R.id.tvName);
            commentText = (TextView) v.findViewById(R.id.tvComment);
            timeText = (TextView) v.findViewById(R.id.tvTime);
            avatarView = (LoaderImageView) v.findViewById(R.id.ivIcon);
            photoView = (LoaderImageView) v.findViewById(R.id.ivPhoto);
            divider = v.findViewById(R.id.diver);
            playButton = (ImageView) v.findViewById(R.id.playBtn);
            mongoliaImage = (ImageView) v.findViewById(R.id.img_mongolia);
        }
    }

}
