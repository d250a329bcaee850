/*
 * Pages a list of image strings in a ViewPager. Each page inflates an item layout, adds it to the
 * container and passes its string to the shared image loader as the source. The loader shows the
 * image centered inside the view, with one colour resource as both placeholder and failure image.
 * The page view itself serves as the page key, so isViewFromObject compares identity and
 * destroyItem removes that same view.
 */
package com.oblatia.pregnancy.tools.ui.tools.bscan;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class BScanDetailAdapter extends PagerAdapter {

    List<String> images = null;
    final Context context;

    public BScanDetailAdapter(Context context, List<String> images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent through the app-context inflater, then attached to the
        // container by hand below.
        View v = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(
                R.layout.bscan_detial_item, null);
        LoaderImageView imageView = (LoaderImageView) v
                .findViewById(R.id.ivBanner);
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderResId = R.color.black_i;
        params.failureResId = R.color.black_i;
        params.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        container.addView(v);
        ImageLoader.getInstance().displayImage(context, imageView, images.get(position),
                params, null);
        // The returned view is the key later checked by isViewFromObject and removed in
        // destroyItem.
        return v;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
        super.restoreState(arg0, arg1);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
