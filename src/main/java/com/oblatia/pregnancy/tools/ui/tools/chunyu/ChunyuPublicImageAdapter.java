package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 春雨提问页的图片格：已选的图片，未满上限时最后一格为“添加”
 */
public class ChunyuPublicImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<PhotoModel> photos;
    private final int maxCount;
    private final int itemSize;
    private final ImageLoadParams loadParams;

    public ChunyuPublicImageAdapter(Context context, List<PhotoModel> photos, int maxCount) {
        this.context = context;
        this.photos = photos;
        this.maxCount = maxCount;
        this.itemSize = DeviceUtils.dip2px(context, 70);
        loadParams = new ImageLoadParams();
        loadParams.placeholder = R.color.black_f;
        loadParams.failureRes = R.color.black_f;
        loadParams.width = itemSize;
        loadParams.height = itemSize;
    }

    @Override
    public int getCount() {
        int size = photos == null ? 0 : photos.size();
        return size < maxCount ? size + 1 : size;
    }

    /**
     * 添加格没有图片，返回null
     */
    @Override
    public PhotoModel getItem(int position) {
        return photos != null && position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoaderImageView imageView;
        if (convertView instanceof LoaderImageView) {
            imageView = (LoaderImageView) convertView;
        } else {
            imageView = new LoaderImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        PhotoModel photo = getItem(position);
        if (photo == null) {
            ImageLoader.getInstance().displayImage(context, imageView, R.drawable.apk_all_photo_add_selector, loadParams, null);
        } else {
            String url = photo.compressPath != null ? photo.compressPath
                    : (photo.UrlThumbnail != null ? photo.UrlThumbnail : photo.Url);
            ImageLoader.getInstance().displayImage(context, imageView, url, loadParams, null);
        }
        return imageView;
    }
}
