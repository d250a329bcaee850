/*
 * Supplies the pager's forty week pages. Each page is inflated with a B-scan container and a 3D
 * container, and each container holds an image view loaded from a URL ending in the one-based week
 * number. The two containers of each page are kept in cachedViews by position, so updateVisibility
 * can show one and hide the other when the activity changes mode or page. setPrimaryItem records
 * the current position, which instantiateItem uses to drop cache entries three pages away.
 */
package com.oblatia.pregnancy.ui.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velmefen.yunqi.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;

public class BchaoSanweiAdapter extends PagerAdapter {
    Context context;
    private int currentPosition;

    /**
     * Each list holds the B-scan container at index 0 and the 3D container at index 1.
     */
    private SparseArray<ArrayList<View>> cachedViews = new SparseArray<>();

    public BchaoSanweiAdapter(Context context2) {
        this.context = context2;
    }

    public void updateVisibility(int mode, int pos) {
        // A position with no cached list, such as one not yet created or already pruned, is left
        // unchanged.
        if (cachedViews.get(pos) != null && cachedViews.get(pos).size() >= 2) {
            ArrayList cachedView = cachedViews.get(pos);
            // Mode 0 shows the B-scan container; any other mode shows the 3D one.
            if (mode == 0) {
                ((View) cachedView.get(0)).setVisibility(View.VISIBLE);
                ((View) cachedView.get(1)).setVisibility(View.GONE);
            } else {
                ((View) cachedView.get(0)).setVisibility(View.GONE);
                ((View) cachedView.get(1)).setVisibility(View.VISIBLE);
            }
        }

    }

    public int getCount() {
        return 40;
    }

    private void loadImages(LoaderImageView rlVideo, LoaderImageView rlBchao, int realPosition, boolean isSelected) {
        // For week 12 both URLs end in _12.jpg. Each load gets a callback that removes the image's
        // tap listener on success.
        String videoUrl = "http://static.example/pregnancy_video/Scan_3D_" + realPosition + ".jpg";
        String bchaoUrl = "http://static.example/pregnancy_video/bchao_" + realPosition + ".jpg";
        ImageLoadParams params1 = new ImageLoadParams();
        ImageLoader.getInstance().displayImage(this.context, rlVideo, videoUrl, params1, new BchaoSanweiAdapter$3(this, rlVideo));
        ImageLoadParams params2 = new ImageLoadParams();
        ImageLoader.getInstance().displayImage(this.context, rlBchao, bchaoUrl, params2, new BchaoSanweiAdapter$4(this, rlBchao));
    }


    @Override
    public void destroyItem(ViewGroup paramViewGroup, int position, Object paramObject) {
        // Only the view is removed; its cachedViews entry stays until pruning in instantiateItem.
        paramViewGroup.removeView((View) paramObject);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are zero-based and weeks are one-based, so position 39 gives week 40.
        int realPosition = position + 1;
        if (realPosition > 40) {
            realPosition = 40;
        }
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.bchao_sanwei_item, null);
        RelativeLayout rlBchao = (RelativeLayout) convertView.findViewById(R.id.rlBchao);
        LoaderImageView llImageBchao = (LoaderImageView) convertView.findViewById(R.id.llImageBchao);
        RelativeLayout rlVideo = (RelativeLayout) convertView.findViewById(R.id.rlVideo);
        LoaderImageView llImageVideo = (LoaderImageView) convertView.findViewById(R.id.llImageVideo);
        loadImages(llImageVideo, llImageBchao, realPosition, false);
        llImageVideo.setOnClickListener(new BchaoSanweiAdapter$1(this, realPosition, llImageVideo));
        llImageBchao.setOnClickListener(new BchaoSanweiAdapter$2(this, realPosition, llImageBchao));
        container.addView(convertView);
        ArrayList<View> views = new ArrayList<>();
        views.add(rlBchao);
        views.add(rlVideo);
        cachedViews.put(position, views);
        // With currentPosition 5, creating page 7 removes the entry for page 4, and creating page
        // 3 removes the entry for page 6.
        if (position > currentPosition) {
            if (cachedViews.get(position - 3) != null) {
                cachedViews.remove(position - 3);
            }
        } else if (position < currentPosition) {
            if (cachedViews.get(position + 3) != null) {
                cachedViews.remove(position + 3);
            }
        }
        return convertView;
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the inflated page view itself, so an identity comparison matches
        // a page to its key.
        return arg0 == arg1;
    }

}
