/*
 * Backs a photo grid: it holds a list of DayPhotoDO, reuses or inflates a cell per position, shows
 * a play icon for type-1 photos, and loads each picture through ImageLoader at the size given to
 * the constructor. Callers change the list through addPhotos, removePhoto and clearPhotos, none of
 * which notify the view, so they must call notifyDataSetChanged afterwards. An optional CallBack
 * is told each position right after its cell is bound.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {
    List<DayPhotoDO> photos = new ArrayList<>();
    Context context;
    int imageWidth;
    int imageHeight;
    /**
     * One load configuration is shared by every cell; loadImage overwrites its width and height
     * before each request.
     */
    ImageLoadParams loadParams;
    CallBack callBack;

    public AlbumGridAdapter(Context context, int imageWidth, int imageHeight) {
        this.context = context;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;

        loadParams = new ImageLoadParams();
        loadParams.scaleType = ImageView.ScaleType.CENTER_CROP;
        loadParams.bgHolder = R.color.black_f;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    public DayPhotoDO getPhoto(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no cell to recycle, so the layout is inflated and its
        // views are cached in a ViewHolder stored as the tag; recycled cells reuse that holder
        // without more lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_album_photo_grid, null);
            holder.photoView = (LoaderImageView) convertView.findViewById(R.id.img_photo);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.img_play_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DayPhotoDO photo = photos.get(position);
        // Set in both directions because a recycled cell keeps the previous photo's visibility.
        holder.playIcon.setVisibility(photo.getType() == 1 ? View.VISIBLE : View.GONE);
        loadImage(imageWidth, imageHeight, holder.photoView, photo.getPicture_url());
        // Fires on every bind, including rebinds of positions already shown.
        if (callBack != null) {
            callBack.onItemBound(position);
        }
        return convertView;
    }

    class ViewHolder {
        public LoaderImageView photoView;
        public ImageView playIcon;
    }

    public DayPhotoDO getLastPhoto() {
        // Returns null for an empty list instead of throwing.
        return photos != null && photos.size() > 0 ? photos.get(photos.size() - 1) : null;
    }

    /**
     * Returns the live list, so changes made by the caller act on the adapter directly.
     */
    public List<DayPhotoDO> getPhotos() {
        return photos;
    }

    public void addPhotos(List<DayPhotoDO> photos) {
        if (this.photos != null) {
            this.photos.addAll(photos);
        }
    }

    public void removePhoto(int id) {
        if (photos != null) {
            for (DayPhotoDO photo : photos
                    ) {
                if (photo.getId() == id) {
                    // Removes only the first photo with the matching id; returning at once also
                    // stops the for-each loop from going on over a list it just changed, which
                    // would throw ConcurrentModificationException.
                    photos.remove(photo);
                    return;
                }
            }
        }
    }

    public void clearPhotos() {
        if (photos != null) {
            photos.clear();
        }
    }

    public void loadImage(int width, int height, LoaderImageView imageView, String url) {
        // The view's layout size is forced to the requested size before loading so the cell and
        // the fetched image match.
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;

        // The URL is built for the same width and height as the cell.
        String finalUrl = UrlUtil.buildImageUrl(context, url, width, height, false, 60, false);
        loadParams.width = width;
        loadParams.height = height;
        ImageLoader.getInstance().displayImage(context, imageView, finalUrl, loadParams, null);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onItemBound(int position);
    }
}
