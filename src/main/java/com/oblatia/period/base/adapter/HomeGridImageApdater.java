/*
 * Adapts a list of URL strings into a grid of image or video thumbnails. getView reuses cells
 * through a ViewHolder kept in the view tag, picks a badge for the cell, sizes the image view by
 * displayMode, and loads the UTF-8 encoded URL at imageSize by imageSize. Unless noPreview is set,
 * a tap converts the full URL list into preview models and opens PreviewImageActivity at the
 * tapped position.
 */
package com.oblatia.period.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.URLEncoderUtils;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.period.base.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图网格适配器
 */
public class HomeGridImageApdater extends BaseAdapter {

    private List<String> imageUrls;
    private LayoutInflater inflater;
    private Context context;
    /**
     * 2 sizes cells through setFixedSizeWithRatio, 3 or more through setFixedSize; any other value
     * leaves the inflated layout size.
     */
    private int displayMode;
    /** 图片尺寸宽高 */
    private int imageSize = 48;
    private boolean noPreview = false;
    /**
     * 1 gives every cell the video badge; any other value decides the badge per URL.
     */
    private int mediaType = 0;

    /**
     * @param imageSize 图片宽高，正方形
     * @param noPreview 是否不支持预览，true为不支持，false为支持
     * @param mediaType 图片或视频
     */
    public HomeGridImageApdater(Context context, List<String> imageUrls, int displayMode, float imageSize, boolean noPreview, int mediaType) {
        super();
        this.mediaType = mediaType;
        this.context = context;
        this.imageUrls = imageUrls;
        inflater = ViewFactory.from(context).getLayoutInflater();
        this.displayMode = displayMode;
        // The float is truncated, so 72.9 becomes 72 pixels.
        this.imageSize = (int) imageSize;
        this.noPreview = noPreview;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        if (imageUrls == null)
            return 0;
        return imageUrls.size();
    }

    @Override
    public Object getItem(int item) {
        return imageUrls.get(item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // Recycled views always carry a holder, because the inflate branch sets the tag before
            // returning.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_dynamic_image_item, parent, false);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }
            final String imageUrl = imageUrls.get(position);
            int[] size = null;
            int width = 0;
            int height = 0;
            // width and height stay 0 unless the URL yields exactly two numbers.
            size = UrlUtil.getImageSize(imageUrl);
            if (size != null && size.length == 2) {
                width = size[0];
                height = size[1];
            }

            try {
                // Precedence: video for the whole adapter, else ".gif" anywhere in the URL (so
                // "x.gif?w=1" matches), else a long image by BitmapUtil.isLongImage, else no
                // badge; hiding is needed because a recycled cell keeps the previous badge.
                if (this.mediaType == 1) {//视频
                    holder.badgeView.setBadgePosition(5);
                    holder.badgeView.setImageResource(R.drawable.apk_video_selector);
                    holder.badgeView.showBadge();
                } else {
                    if (imageUrl.contains(".gif")) {
                        holder.badgeView.setBadgePosition(4);
                        holder.badgeView.setImageResource(R.drawable.apk_gif);
                        holder.badgeView.showBadge();
                    } else {
                        size = UrlUtil.getImageSize(imageUrl);
                        if (size != null && size.length > 1 && BitmapUtil.isLongImage(size)) {
                            holder.badgeView.setBadgePosition(4);
                            holder.badgeView.setImageResource(R.drawable.apk_longpic);
                            holder.badgeView.showBadge();
                        } else {
                            holder.badgeView.hideBadge();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Width and height are passed but setFixedSizeWithRatio applies imageSize just like
            // setFixedSize.
            if (displayMode == 2) {

                holder.setFixedSizeWithRatio(width, height);

            } else if (displayMode >= 3) {

                holder.setFixedSize();

            }
            ImageLoadParams params = new ImageLoadParams();
            params.imageHeight = imageSize;
            params.imageWidth = imageSize;
            params.placeholderDrawable = R.color.black_f;
            params.ownerHashCode = context.hashCode();
            // The URL is UTF-8 encoded before loading, and no load listener is given.
            ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.photoView, URLEncoderUtils.encode(imageUrl, "UTF-8"), params, null);

            // 如果不支持预览，则不需要注册点击事件
            if(!noPreview){
                // 设置点击事件，跳转至预览界面，预览界面的列表需要是全部图片列表
                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    // Models are rebuilt from imageUrls at click time, so the preview shows the
                    // list as it is then, starting at the captured position.
                    @Override
                    public void onClick(View v) {
                        // 跳转到预览界面
                        int size = imageUrls.size();
                        List<PreviewImageModel> pics = new ArrayList<PreviewImageModel>();
                        for (int i = 0; i < size; i++) {
                            PreviewImageModel model = new PreviewImageModel();
                            model.b = false;
                            model.a = imageUrls.get(i);
                            pics.add(model);
                        }
                        // The stored context is cast to Activity here, outside the try in getView,
                        // so a non-Activity context fails when the click runs.
                        PreviewImageActivity.enterActivity((Activity) context, true, true, 1, pics, position, null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Non-static so it can read the adapter's context and imageSize.
     */
    public class ViewHolder {
        public LoaderImageView photoView;
        public BadgeImageView badgeView;

        public void bindViews(View v) {
            photoView = (LoaderImageView) v.findViewById(R.id.ivPhoto);
            // The badge is attached to photoView and starts at position 4, the same position the
            // GIF and long-image badges use.
            badgeView = new BadgeImageView(context, photoView);
            badgeView.setBadgePosition(4);
        }

        /**
         * 使用指定的尺寸显示图片，这个尺寸为显示在屏幕上的大小，不是原尺寸大小
         */
        public void setFixedSize() {
            try {
                // Assumes the image view sits in a FrameLayout; any other parent makes the cast
                // throw, which is printed and leaves the size unchanged.
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) photoView.getLayoutParams();
                p.width = imageSize;
                p.height = imageSize;
                photoView.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 单图的显示尺寸，目前宽高参数未使用，与固定尺寸相同
         */
        public void setFixedSizeWithRatio(int width, int height) {
            try {
                // Same FrameLayout assumption and failure handling as setFixedSize.
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) photoView.getLayoutParams();
                p.width = imageSize;
                p.height = imageSize;
                photoView.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
