/*
 * Pages through images for a ViewPager, one page per URL. instantiateItem inflates an item layout,
 * adds it to the container, starts a Picasso load of that URL into its image view and returns the
 * inflated view as the page key. isViewFromObject matches pages to keys by identity, and
 * destroyItem removes that same view. A null URL list yields zero pages.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BScanDetailAdapter extends PagerAdapter {
    List<String> imageUrls = null;
    Context context;

    public BScanDetailAdapter(Context context, List<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with the application context and no parent, so it is added to the container
        // explicitly below.
        View entryView = View.inflate(PregnancyApp.getContext(), R.layout.bscan_detial_viewpager_item, null);
        LoaderImageView imageView = (LoaderImageView) entryView.findViewById(R.id.ivBanner);
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderResId = R.color.bg_default_loading;
        params.failureResId = R.color.bg_default_loading;
        container.addView(entryView);
        // Picasso loads in the background, so the page is returned before its image appears.
        Picasso.with(PregnancyApp.getContext()).load(imageUrls.get(position)).into(imageView);
        return entryView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }


}
