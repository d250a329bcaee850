/*
 * Fills a grid of thumbnail cells from a list of image URLs, one cell per URL. getView reuses a
 * ViewHolder kept in the view tag and reads each image's width and height from its URL through
 * UrlUtil. It then picks a video, GIF or long-image badge, sizes the cell and rewrites the URL by
 * column count, and hands the encoded URL to ImageLoader. Unless preview is disabled, tapping a
 * cell builds a preview list from every URL and opens it at the tapped position. Cell size, column
 * count and context are fixed per adapter and read by the inner ViewHolder.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.URLEncoderUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeGridImageApdater extends BaseAdapter {
    private LayoutInflater inflater;

    Context context;
    List<String> imageUrls;
    /**
     * Cell edge in pixels, used as both the cell's width and height and the decode size; 48 holds
     * only until a constructor sets it.
     */
    private int imageSize = 48;
    /**
     * 2 gives aspect-scaled thumbnail requests and 3 or more give square ones; any other value
     * leaves the URL and the cell's layout params as they are.
     */
    private int columnCount;
    /**
     * 禁止图片预览
     */
    private boolean previewDisabled = false;
    /**
     * A value of 1 puts the video badge on every cell, ahead of the GIF and long-image checks.
     */
    private int mediaType = 0;

    /**
     * imageType becomes the column count, and imageArea is truncated by the int cast, so 150.9
     * gives 150. Passing true for showBigType turns preview off.
     */
    public HomeGridImageApdater(Context context, List<String> imageUrls,
                                int imageType, float imageArea, boolean showBigType, int mediaType) {
        this.mediaType = mediaType;
        this.context = context;
        this.imageUrls = imageUrls;
        this.inflater = LayoutInflater.from(context);
        this.columnCount = imageType;
        this.imageSize =(int)imageArea;
        this.previewDisabled = showBigType;
    }

    /**
     * @param context          上下文
     * @param imageUrls        List<String>从url中获取宽高。展示图片
     * @param column_count     列数
     * @param default_imgwidth 图片框绘制的宽度
     */
    public HomeGridImageApdater(Context context, List<String> imageUrls,
                                int column_count, int default_imgwidth) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.columnCount = column_count;
        this.inflater = LayoutInflater.from(context);
        // Counts outside 1 to 3 divide by 3, which also keeps 0 from dividing by zero. For
        // example, a width of 900 with 2 columns gives 450, and with 0 or 5 columns gives 300.
        if (column_count > 3 || column_count <= 0) {
            imageSize = default_imgwidth / 3;
        } else {
            imageSize = default_imgwidth / column_count;
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; getItem has no such guard.
        return null == imageUrls ? 0 : imageUrls.size();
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
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;



        try {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_dynamic_image_item, parent, false);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String imageUrl = imageUrls.get(position);
            int[] imageWH = UrlUtil.getImageSize(imageUrl);
            int width = 0;
            int height = 0;
            // Width and height stay 0 unless the URL yields exactly two numbers, which sends the
            // 2-column request height to its square fallback.
            if (null != imageWH && imageWH.length == 2) {
                width = imageWH[0];
                height = imageWH[1];
                LogUtils.i("获取图片宽高为：" + imageWH[0] + "<-->"
                        + imageWH[1] + "   defaultImageWidht: "+imageSize);
            }

            try {
                // The checks run in priority order and end in hideBadge, so a recycled cell never
                // keeps the badge of its previous row; a failure here is caught so the image still
                // loads.
                if (mediaType == 1) {// 多媒体 视频
                    holder.badge.setBadgePosition(5);
                    holder.badge.setImageResource(R.drawable.apk_video_selector);
                    holder.badge.showBadge();
                } else if (imageUrl.contains(".gif")) { // gif
                    holder.badge.setBadgePosition(4);
                    holder.badge.setImageResource(R.drawable.apk_gif);
                    holder.badge.showBadge();
                } else {// 长图
                    int value[] = UrlUtil.getImageSize(imageUrl);
                    // Needs at least two values from the URL before
                    // CommunityController.isLongImage is asked.
                    if (value != null && value.length > 1
                            && CommunityController.isLongImage(value)) {
                        holder.badge.setBadgePosition(4);
                        holder.badge.setImageResource(R.drawable.apk_longpic);
                        holder.badge.showBadge();
                    } else {
                        holder.badge.hideBadge();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            String url = imageUrls.get(position);
            // With 2 columns the request height scales by the URL's aspect ratio. Example: 600x900
            // with a 150 cell gives 900*150/600 = 225. A width of 0 falls back to a square
            // request.
            if (columnCount == 2) {// 高度自适应
                holder.applyImageSize(width, height);
                url = UrlUtil.getThumbUrl(context.getApplicationContext(), url, imageSize,
                        width > 0 ? height * imageSize / width : imageSize,
                        UrlUtil.getImageFormat(url));
            } else if (columnCount >= 3) {// 正方形
                holder.applySquareSize();
                url = UrlUtil.getThumbUrl(context.getApplicationContext(), url, imageSize, imageSize,
                        UrlUtil.getImageFormat(url));
            }

            // Both decode dimensions are the cell edge, and the URL is encoded as UTF-8 after any
            // thumbnail rewrite.
            ImageLoader.getInstance().displayImage(context.getApplicationContext(),
                    holder.image, URLEncoderUtils.encode(url,"UTF-8"), 0, 0,
                    0, R.color.black_f, false, imageSize, imageSize, null);


            if (!previewDisabled) {//图片预览
                // Set again on every bind so a recycled cell opens at its current position; the
                // click casts context to Activity, so preview needs an Activity context.
                holder.image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        int size = imageUrls.size();
                        List<PreviewImageModel> list = new ArrayList<PreviewImageModel>();
                        PreviewImageModel model;
                        // One model per URL in list order, so the tapped position indexes the same
                        // image in the preview list.
                        for (int i = 0; i < size; i++) {
                            model = new PreviewImageModel();
                            model.b = false;
                            model.a = imageUrls.get(i);
                            list.add(model);
                        }
                        PreviewImageActivity.a((Activity) context, true, true, 1, list, position, null);
                    }
                });
            }


        } catch (Exception e) {
            // A failure leaves the cell filled only as far as it got, and the view is still
            // returned.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 不持有外部引用
     */
    public void detachContext() {
        // After this, the next bind throws at a context call, which ends in getView's catch with
        // the image not loaded.
        context = null;
    }

    /**
     * Inner class, so it reads the adapter's context and imageSize directly.
     */
    public class ViewHolder {
        public LoaderImageView image;
        public BadgeImageView badge;

        public void bindViews(View view) {
            image = (LoaderImageView) view.findViewById(R.id.ivPhoto);
            // The badge is built around the photo view and starts at position 4 until getView
            // picks one.
            badge = new BadgeImageView(context, image);
            badge.setBadgePosition(4);
        }

        public void applySquareSize() {
            try {

                // The cast needs ivPhoto's parent to be a FrameLayout; otherwise the exception is
                // caught and the size is left unchanged.
                FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) image.getLayoutParams();
                rl.width = imageSize;
                rl.height = imageSize;
                image.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void applyImageSize(final int width, final int height) {// 手机图片的宽高
            try {
                FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) image.getLayoutParams();
                rl.width = imageSize;
                rl.height = imageSize;

                image.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
