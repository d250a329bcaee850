/*
 * Backs a grid of search-result thumbnails, one cell per URL. getView inflates a new cell or
 * reuses an old one, reads the pixel size that UrlUtil parses from the URL, and shows a GIF or
 * long-picture badge. It then sizes the cell by column count and loads a resized URL through
 * ImageLoader. Cell width comes from itemSize, which the two constructors derive differently.
 * Unless noPreview is set, tapping a cell opens PreviewImageActivity over every URL in the list,
 * starting at the tapped position, and detachContext clears the shared context.
 */
package com.velmefen.seeyou.search;

import com.velmefen.seeyou.p_community.R;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultGridImageAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;

    List<String> imageUrls;

    private int columns;
    /**
     * Both constructors overwrite this value, so the cell edge always comes from the caller.
     */
    private int itemSize = 48;//图片默认的大小
    private boolean noPreview = false;
    /**
     * Takes itemWidth as the final cell size, truncated to int, and lets the caller turn off
     * tap-to-preview.
     */
    public SearchResultGridImageAdapter(Context context, List<String> imageUrls, int columns , float itemWidth, boolean isNoPreview) {
        this.context = context;
        this.imageUrls = imageUrls;
        inflater = LayoutInflater.from(context);
        this.columns = columns;
        this.itemSize = (int)itemWidth;
        noPreview = isNoPreview;
    }
    /**
     * Treats itemSize as a row width and divides it by the column count; a count outside 1..3
     * divides by 3, so 900 with 5 columns gives 300. Preview stays on.
     */
    public SearchResultGridImageAdapter(Context context, List<String> imageUrls, int columns , int itemSize) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.columns = columns;
        inflater = LayoutInflater.from(context);
        if (columns <= 3 && columns > 0) {
            this.itemSize = itemSize / columns;
        } else {
            this.itemSize = itemSize / 3;
        }
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        try {
            // A fresh view gets a ViewHolder stored as its tag and a reused one hands it back, so
            // findViewById and badge creation run once per view.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.layout_dynamic_image_item, parent, false);
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            int x = 0;
            int y = 0;
            String url = imageUrls.get(position);
            int[] size = UrlUtil.getImageSize(url);
            // x and y stay 0 when the URL carries no two-element size, and that later selects the
            // square fallback.
            if (size != null && size.length == 2) {
                LogUtils.debug("获取图片宽高为：" + size[0] + "<-->" + size[1] + "   defaultImageWidht: "+itemSize);
                x = size[0];
                y = size[1];
            }
            try {
                if (url.contains(".gif")) {
                    holder.badgeImage.setImageResource(R.drawable.apk_gif);
                    holder.badgeImage.show();
                } else {
                    int[] pictureSize = UrlUtil.getImageSize(url);
                    boolean isLongPic = false;
                    // A height above 2000 pixels marks a long picture; the GIF check by substring
                    // is tried first.
                    if (pictureSize != null && pictureSize.length > 1 && pictureSize[1] > 2000) {
                        isLongPic = true;
                    }
                    if (isLongPic) {
                        holder.badgeImage.setImageResource(R.drawable.apk_longpic);
                        holder.badgeImage.show();
                    } else {
                        holder.badgeImage.hide();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With one column, or zero or fewer, the original URL is loaded and the inflated
            // layout size is kept.
            String pictureUrl_resize = url;
            String originalUrl = imageUrls.get(position);
            // Two columns keep the aspect ratio: with itemSize 300 and a 600x900 image, both the
            // cell and the requested image are 300x450.
            if (columns == 2) {
                holder.applyImageSizeRatio(x, y);
                pictureUrl_resize = UrlUtil.getResizedUrl(context.getApplicationContext(), originalUrl,
                        itemSize, x > 0 ? itemSize * y / x : itemSize, UrlUtil.getImageFormat(originalUrl));
            } else if (columns >= 3) {
                // Three or more columns crop to an itemSize square, both in layout and in the
                // requested image size.
                holder.applyImageSize();// 三图及以上，固定大小
                pictureUrl_resize = UrlUtil.getResizedUrl(context.getApplicationContext(), originalUrl,
                        itemSize, itemSize, UrlUtil.getImageFormat(originalUrl));
            }
            ImageLoader.getInstance()
                    .displayImage(context.getApplicationContext(),
                            holder.image, pictureUrl_resize, 0, 0,
                            0, R.color.black_f,
                            false, itemSize, itemSize, null);
            // The listener is set again on each bind, so a recycled view opens the preview at its
            // current position.
            if (!noPreview){
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Builds the preview list from the whole URL list at click time, with each
						// entry marked remote, so the viewer can page through every image.
						int count = imageUrls.size();
						List<PreviewImageModel> imgs = new ArrayList<PreviewImageModel>();
						for (int i = 0; i < count; i++) {

							PreviewImageModel model = new PreviewImageModel();
							model.isLocal = false;
							model.url = imageUrls.get(i);

							imgs.add(model);
						}

						// The cast requires the adapter's context to be an Activity.
						PreviewImageActivity.enterActivity((Activity) context,
								true, true, 1, imgs,
								position, null);

					}
				});
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return view;
    }

    /**
     * Call this only once the grid binds no more views, because getView and bindViews both use
     * context.
     */
    public void detachContext() {
        context = null;
    }

    /**
     * Caches the photo view and its badge overlay for each recycled cell; it is an inner class so
     * it can read the adapter's context and itemSize.
     */
    public class ViewHolder {
        public LoaderImageView image;
        public BadgeImageView badgeImage;

        public void bindViews(View view) {
            image = (LoaderImageView) view.findViewById(R.id.ivPhoto);

            // Wraps the photo view in a badge overlay built with the adapter's context.
            badgeImage = new BadgeImageView(context, image);
            badgeImage.setBadgePosition(4);
        }

        /**
         * Forces an itemSize square; the cast assumes the photo's layout params are FrameLayout
         * ones, and any exception leaves the size unchanged.
         */
        public void applyImageSize() {
            try {
                FrameLayout.LayoutParams params = null;
                params = (FrameLayout.LayoutParams) image.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;
                image.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The cell is itemSize wide and keeps the x:y ratio; with no size it is an itemSize square.
         */
        public void applyImageSizeRatio(int x, int y) {
            try {
                FrameLayout.LayoutParams params = null;
                params = (FrameLayout.LayoutParams) image.getLayoutParams();
                params.width = itemSize;
                params.height = x > 0 ? itemSize * y / x : itemSize;
                image.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
