/*
 * Shows a list of image URLs as cells of a three-column grid. The constructor derives one cell
 * width from the given width minus decDp on each side. Each ViewHolder sizes its container to that
 * width, with a ratio from AdImageSizeManager. getView then loads the URL with skin colors as
 * placeholders and, when a size can be read from the URL, requests an image at the cell width with
 * matching height.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.manager.AdImageSizeManager;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    /**
     * Always replaced in the constructor by one third of the width left after decDp on both sides.
     */
    private int mImageWH = 48;

    private Context mContext;
    private List<String> mListImage;
    private LayoutInflater mLayoutInflater;
    private boolean mIsFixCenter;
    private boolean mIsRectangleView;//是否为横向的大图，会根据该图来设置比例
    private ImageView.ScaleType mScaleType;

    public GridViewAdapter(Context context, List<String> listImage,boolean mIsFixCenter,boolean mIsRectangleView,int width,int decDp) {
        this.mContext = context;
        mListImage = listImage;
        this.mIsFixCenter = mIsFixCenter;
        this.mIsRectangleView = mIsRectangleView;
        // Example: width 1080 and decDp 30 give (1080 - 60) / 3 = 340; integer division drops any
        // remainder.
        mImageWH = (width - decDp * 2) / 3;
        mLayoutInflater = LayoutInflater.from(mContext.getApplicationContext());
        // setScaleType can override this choice for later getView calls.
        if (this.mIsFixCenter) {
            mScaleType = ImageView.ScaleType.FIT_CENTER;
        } else {
            mScaleType = ImageView.ScaleType.FIT_XY;
        }
    }

    public void setScaleType(ImageView.ScaleType type) {
        mScaleType = type;
    }

    @Override
    public int getCount() {
        if (mListImage == null) {
            return 0;
        } else {
            return mListImage.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return mListImage.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        try {
            // Recycled rows reuse the holder stored in their tag; new rows are inflated and sized
            // once through initHolder.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.ad_gridview_item, null);
                holder.initHolder(view);
                view.setTag(holder);
            }
            String url = mListImage.get(i);
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.animate = true;
            // The default placeholder color follows the fit mode, matching the background that
            // resizeKuang gives the image view.
            if (mIsFixCenter) {
                imageLoadParams.defaultHolder = SkinManager.getInstance().getColor(R.color.white_an);
            } else {
                imageLoadParams.defaultHolder = SkinManager.getInstance().getColor(R.color.black_f);
            }
            imageLoadParams.backgroundHolder = SkinManager.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(imageLoadParams);
            imageLoadParams.scaleType = mScaleType;
            ImageSize imageSize = UrlUtil.getImageWHByUrl(url);
            // The load size is set only when a size is read from the URL; a 340-wide cell with a
            // 600x400 image gives 340 * 400 / 600 = 226 high.
            if (imageSize != null) {
                imageLoadParams.width = mImageWH;
                imageLoadParams.height = mImageWH * imageSize.getHeight() / imageSize.getWidth();
            }
            ImageLoader.getInstance().displayImage(mContext, holder.ivPhoto, url, imageLoadParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }



    public class ViewHolder {

        public LoaderImageView ivPhoto;// 图像
        public RelativeLayout rlContainer;

        public void initHolder(View view) {
            ivPhoto = (LoaderImageView) view.findViewById(R.id.ivPhoto);
            rlContainer = (RelativeLayout) view.findViewById(R.id.rlImageContainer);
            resizeKuang();
        }

        public void resizeKuang() {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
                layoutParams.width = mImageWH;
                // The argument is the negation of mIsRectangleView; the container height keeps the
                // returned size's ratio at the cell width.
                ImageSize imageSize = AdImageSizeManager.getThreeImageSize(!mIsRectangleView);
                layoutParams.height = mImageWH * imageSize.getHeight() / imageSize.getWidth();
                rlContainer.setLayoutParams(layoutParams);
                // The image view's background matches the placeholder color chosen in getView for
                // the same fit mode.
                if (mIsFixCenter) {
                    SkinManager.getInstance().setDrawableBackground((View) ivPhoto, R.color.white_an);
                } else {
                    SkinManager.getInstance().setDrawableBackground((View) ivPhoto, R.color.black_f);
                }
                SkinManager.getInstance().setDrawableBackground(rlContainer, R.color.white_an);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
