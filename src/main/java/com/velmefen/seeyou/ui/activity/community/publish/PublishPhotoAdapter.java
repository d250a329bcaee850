/*
 * Feeds a photo grid for the post editor: one square cell per PhotoModel, plus a trailing add cell
 * while fewer than maxCount photos are held. The adapter keeps the caller's list itself rather
 * than a copy, so changes to that list show only after notifyDataSetChanged. Each photo cell loads
 * its thumbnail through ImageLoader, or shows a placeholder color when the model has no URL.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PublishPhotoAdapter extends BaseAdapter {

    private Context context;
    private int maxCount;
    // 图片尺寸(px)
    private int imageSize;
    private List<PhotoModel> photos;

    public PublishPhotoAdapter(Context context, List<PhotoModel> source, int maxCount, int imageSize) {
        this.context = context;
        this.photos = source;
        this.maxCount = maxCount;
        this.imageSize = imageSize;
    }

    @Override
    public int getCount() {
        // With maxCount 9, three photos give four cells, the last being the add cell, while nine
        // or more photos give exactly nine cells and no add cell.
        return photos.size() >= maxCount ? maxCount : photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell, and any position past the list, has no item and returns null.
        if (position >= photos.size()) {
            return null;
        }
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_publish_grid_photo, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (position >= photos.size()) {
            // 添加更多照片
            if (photos.size() == 0) {
                // With no photos yet, the single add cell uses the camera selector instead of the
                // plain add selector.
                SkinManager.getInstance().setBackground((View) vh.image, R.drawable.apk_all_photo_add_camera_selector);
            } else {
                SkinManager.getInstance().setBackground((View) vh.image, R.drawable.apk_all_photo_add_selector);
            }
            // Clears any image left from a recycled photo cell, and drops the load still running for it.
            Picasso.with(context).cancelRequest(vh.image);
            vh.image.setImageResource(android.R.color.transparent);
        } else {
            PhotoModel pm = photos.get(position);
            ImageLoadParams loadParams = new ImageLoadParams();
            loadParams.placeholder = R.color.black_f;
            loadParams.height = imageSize;
            loadParams.width = imageSize;

            Context ac = context.getApplicationContext();
            String url = pm.UrlThumbnail;
            // An empty thumbnail URL falls back to the full URL; if that is also blank, the cell
            // is cleared and painted with the placeholder color instead of loading anything.
            if (StringUtils.isEmpty(url)) {
                url = pm.Url;
            }
            if (StringUtils.isBlank(url)) {
                Picasso.with(context).cancelRequest(vh.image);
                vh.image.setImageResource(android.R.color.transparent);
                vh.image.setBackgroundColor(ac.getResources().getColor(R.color.black_f));
            } else {
                ImageLoader.getInstance().displayImage(ac, vh.image, url, loadParams, null);
            }
        }
        // Every bind resets the image to a square of imageSize on each side, whichever branch ran
        // above.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);
        vh.image.setLayoutParams(params);
        return convertView;
    }

    private static class ViewHolder {
        LoaderImageView image;

        ViewHolder(View convertView) {
            image = (LoaderImageView) convertView.findViewById(R.id.iv_photo);
        }
    }

    public void setMaxCount(int max) {
        // Notifies at once, because the limit changes getCount and whether the add cell appears.
        this.maxCount = max;
        notifyDataSetChanged();
    }
}
