/*
 * Shows a list of picture URLs as swipeable pages, opening at a chosen index, with an "n/total"
 * title and a delete button. startPreview packs the list and index into intent extras, and
 * onCreate reads them back through loadExtras before anything uses them. The pager adapter reads
 * the shared picUrls list directly, so removing an entry and calling notifyDataSetChanged is
 * enough to change the pages. currentIndex is kept in step with the visible page by the
 * page-change listener and after each deletion. Each deletion posts the shortened list on the
 * default EventBus.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.framework.ui.widgets.photoview.PhotoView;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PreViewPhotoActivity extends PregnancyActivity {

    /**
     * Replaced by the intent's list in loadExtras; the adapter and the delete handler both read
     * this same list.
     */
    ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Zero-based; the title shows currentIndex + 1, so index 2 of 5 pictures reads "3/5".
     */
    int currentIndex;
    @Bind(R.id.pager)
    CustomViewPager viewPager;

    public static void startPreview(Context context, ArrayList<String> picUrls, int currentDisplayIndex) {
        Intent intent = new Intent();
        intent.setClass(context, PreViewPhotoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows the activity to be started from a context that is not
        // itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extra keys must match the ones read in loadExtras.
        intent.putStringArrayListExtra("PicUrls", picUrls);
        intent.putExtra("CurrentPagerIndex", currentDisplayIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_photo);

        // Must run before the title is set, because the title reads picUrls.size().
        loadExtras(getIntent());
        titleBarCommon.setTitleText(currentIndex + 1 + "/" + picUrls.size());
        titleBarCommon.setRightButtonRes(R.drawable.mood_del_selector);
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the picture at the current page; the event below carries this same list
                // object after the removal.
                picUrls.remove(currentIndex);
                EventBus.getDefault().post(new PreViewPohtoCallBackEvent(picUrls));
                // finish() only schedules closing, so after the last picture is removed the
                // adapter refresh and title update below still run.
                if (picUrls.size() == 0) {
                    finish();
                }
                // Guards the click against a handler firing before the adapter field is assigned
                // below.
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                // Takes the index from the page the pager shows after a deletion, so the title
                // and the next deletion refer to the displayed picture.
                currentIndex = viewPager.getCurrentItem();
                titleBarCommon.setTitleText(currentIndex + 1 + "/" + picUrls.size());
            }
        });

        // The adapter is assigned after the delete listener is registered; the listener reads the
        // field when clicked, not when created.
        pagerAdapter = new ScreenSlidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                titleBarCommon.setTitleText(currentIndex + 1 + "/" + picUrls.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Selects the requested index.
        viewPager.setCurrentItem(currentIndex);

    }

    public void loadExtras(Intent intent) {
        // Replaces the initial empty list with the caller's list; the caller must supply
        // "PicUrls", because onCreate calls size() on it. The index defaults to 0 when absent.
        picUrls = intent.getStringArrayListExtra("PicUrls");
        currentIndex = intent.getIntExtra("CurrentPagerIndex", 0);
    }


    /**
     * Null until onCreate assigns it.
     */
    ScreenSlidePagerAdapter pagerAdapter;
    class ScreenSlidePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page gets a new PhotoView built from the application context rather than the
            // activity.
            final PhotoView view = new PhotoView(getApplicationContext());
            // Lets the enclosing pager take the swipe once the zoomed image is panned to its edge,
            // so paging still works on zoomed photos.
            view.setAllowParentInterceptOnEdge(true);
            String url = picUrls.get(position);
            // Loads asynchronously; the page stays empty until onSuccess delivers a non-null
            // bitmap, and a failure leaves it empty.
            ImageLoader.getInstance().loadImage(getApplicationContext(), url, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(String s, Object... objects) {
                }

                @Override
                public void onProgress(int i, int i2) {
                }

                @Override
                public void onExtend(Object... objects) {
                }
            });
            // The view itself is added and returned as the page key, which isViewFromObject
            // compares against.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the view it added.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Read live from picUrls, so after a deletion the pager sees one page fewer.
            return picUrls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so
            // pages after a deleted picture shift down instead of keeping stale images.
            return POSITION_NONE;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }

    //图片切换回调，主要是删除图片的时候通过EventBus通信
    public static class PreViewPohtoCallBackEvent {
        /**
         * The same list object the activity keeps editing, so receivers see later deletions in it
         * as well.
         */
        public ArrayList<String> picUrls;

        public PreViewPohtoCallBackEvent(ArrayList<String> picUrls) {
            this.picUrls = picUrls;
        }
    }
}
