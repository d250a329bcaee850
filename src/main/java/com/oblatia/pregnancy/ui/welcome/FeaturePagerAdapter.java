/*
 * Builds the pages of a feature-guide ViewPager, where each page is an inflated layout holding a
 * title image and a large image loaded through ImageLoader. The constructor picks two pages or one
 * page of drawable resources and fills one shared set of load params. instantiateItem stores each
 * page's image view by position, but loads the drawable only for position 0. reloadPage, called by
 * a host on page selection, loads an empty source into the other slot and loads the selected
 * page's drawable 50 ms later. getCount follows the length of the image array.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * Pager Adapter for Feature Guide
 *
 */
class FeaturePagerAdapter extends PagerAdapter {

    private final Context context;
    private final int[] titleResIds;
    private final int[] imageResIds;
    /**
     * Holds at most two page image views, indexed by position and filled by instantiateItem;
     * reloadPage reads slots 0 and 1 directly.
     */
    private final LoaderImageView[] imageViews = new LoaderImageView[2];
    /**
     * One params object shared by every load, so a change here affects the immediate first-page
     * load and every reload alike.
     */
    private final ImageLoadParams loadParams = new ImageLoadParams();

    /**
     * @param context
     * @param fullGuide true for the two-page guide, false for the single-page one
     */
    public FeaturePagerAdapter(Context context, boolean fullGuide) {
        this.context = context;
        // Title and image arrays are built in step, so index i of one matches index i of the
        // other, giving two pages or one page.
        if (fullGuide) {
            titleResIds = new int[]{
                    R.drawable.lead_ency_title,
                    R.drawable.lead_photo_title
            };
            imageResIds = new int[]{
                    R.drawable.lead_ency,
                    R.drawable.lead_photo
            };
        } else {
            titleResIds = new int[]{
                    R.drawable.lead_img_print_title
            };
            imageResIds = new int[]{
                    R.drawable.lead_img_print_image
            };
        }
        // Width and height get the same pixel value, converted from 300 dp for this device's
        // screen.
        loadParams.imageWidth = loadParams.imageHeight = DeviceUtils.dip2px(context, 300.0F);
        loadParams.imageScaleType = ImageView.ScaleType.FIT_CENTER;
        loadParams.placeholderDrawable = R.color.trans_color;
        loadParams.failureDrawable = R.color.trans_color;
        loadParams.retryDrawable = R.color.trans_color;
        loadParams.animatedGif = true;
    }

    @Override
    @Cost
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with a null root, so the layout's root params are not applied; the view is
        // attached explicitly with addView below.
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_older_user_new_feature_guide, null);

        LoaderImageView mImageView = (LoaderImageView) view.findViewById(R.id.big_pic);
        ImageView ivTitle = (ImageView) view.findViewById(R.id.ivTitle);
        // Positions past the two-slot array are not stored, so reloadPage can never reach them.
        if (imageViews != null && position < imageViews.length) {
            imageViews[position] = mImageView;
        }
        // A title is set only when the array has an entry for this position and its id is
        // positive; otherwise the transparent color resource stands in.
        if (titleResIds != null && titleResIds.length - 1 >= position && titleResIds[position] > 0) {
            ivTitle.setImageResource(titleResIds[position]);
        } else {
            ivTitle.setImageResource(R.color.trans_color);
        }
        container.addView(view);
        // Only the first page loads here; other pages show nothing until reloadPage is called for
        // them.
        if (position == 0) {
            ImageLoader.getInstance().displayImage(context, imageViews[position], imageResIds[position], loadParams, null);
        }
        return view;
    }

    /**
     * For position 0 the empty source goes to slot 1, for any other position to slot 0, and then
     * the selected slot, if stored, gets its drawable after 50 ms.
     */
    public void reloadPage(final int position) {
        if (position == 0) {
            ImageLoader.getInstance().displayImage(context, imageViews[1], "", loadParams, null);
        } else {
            ImageLoader.getInstance().displayImage(context, imageViews[0], "", loadParams, null);
        }
        if (imageViews != null && position < imageViews.length && imageViews[position] != null) {
            // The delayed load runs from the image view's own message queue, after the
            // empty-source call above has been made.
            imageViews[position].postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.getInstance().displayImage(context, imageViews[position], imageResIds[position], loadParams, null);
                }
            }, 50);
        }
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, keeping container children in step
        // with live pages.
        container.removeView((View) object);
    }

}
