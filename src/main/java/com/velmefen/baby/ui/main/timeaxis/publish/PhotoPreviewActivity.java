package com.velmefen.baby.ui.main.timeaxis.publish;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.views.videoView.SimpleVideoView;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 全屏左右翻看一组照片或视频：标题栏显示第几张，点画面显示或隐藏上下栏。子类在此基础上加选择、剪辑等操作。
 * intent 参数：is_video、bucket_id（-1 为全部）、KEY_POSITION。
 */
public class PhotoPreviewActivity<T extends PhotoModel> extends BabyActivity {

    @Inject
    protected BabyTimeController controll;

    protected Context context;
    protected List<T> mData = new ArrayList<T>();
    protected int mPosition;
    protected boolean is_video;
    protected long bucket_id = -1;

    protected ViewPager viewPager;
    protected RelativeLayout topBar;
    protected TextView timeTitle;
    protected TextView indicator;
    protected boolean barShown = true;
    /** 已创建的页面，按位置存放 */
    protected SparseArray<View> pageViews = new SparseArray<View>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_photo_preview);
        initData();
        initViews();
        // 子类的 initViews 取到自己的控件之后再刷新当前页
        updatePageChecked(mPosition);
        updateTimeTitle();
    }

    protected void initData() {
        is_video = getIntent().getBooleanExtra("is_video", false);
        bucket_id = getIntent().getLongExtra("bucket_id", -1);
        mPosition = getIntent().getIntExtra("KEY_POSITION", 0);
    }

    public void setBarColor() {
        int color = getResources().getColor(R.color.p80_black);
        StatusBarController.getInstance().setStatusBarColor(this, color, color);
    }

    protected void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        topBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        timeTitle = (TextView) findViewById(R.id.tvTitle);
        indicator = (TextView) findViewById(R.id.indicator);
        findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new PreviewPagerAdapter());
        if (mPosition >= 0 && mPosition < mData.size()) {
            viewPager.setCurrentItem(mPosition);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageDeselected(mPosition);
                onPageChanged(position);
                mPosition = position;
                updateTimeTitle();
                updatePageChecked(position);
            }
        });
    }

    /** 标题显示“第几张/共几张” */
    protected void updateTimeTitle() {
        if (!mData.isEmpty()) {
            timeTitle.setText((mPosition + 1) + "/" + mData.size());
        }
    }

    /** 切到新的一页；此时 mPosition 仍是上一页 */
    protected void onPageChanged(int position) {
        indicator.setText((position + 1) + "/" + mData.size());
    }

    /** 离开一页时暂停这一页的视频 */
    protected void onPageDeselected(int position) {
        View page = pageViews.get(position);
        View video = page != null ? page.findViewById(R.id.video_simple) : null;
        if (video instanceof SimpleVideoView) {
            ((SimpleVideoView) video).pause();
        }
    }

    /** 刷新当前页的页码 */
    protected void updatePageChecked(int position) {
        indicator.setText((position + 1) + "/" + mData.size());
    }

    /**
     * 显示上下栏。已经显示时返回 true；否则显示标题栏并返回 false，由子类接着显示底栏。
     */
    protected boolean showBottomBar() {
        if (barShown) {
            return true;
        }
        topBar.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * 隐藏上下栏。原来显示着时隐藏标题栏并返回 true，由子类接着隐藏底栏；否则返回 false。
     */
    protected boolean hideBottomBar() {
        if (!barShown) {
            return false;
        }
        barShown = false;
        topBar.setVisibility(View.GONE);
        return true;
    }

    /** 离开页面前恢复标题栏 */
    protected void showBottomBar2() {
        topBar.setVisibility(View.VISIBLE);
        barShown = true;
    }

    private class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(context).inflate(R.layout.item_photo_preview, container, false);
            T model = mData.get(position);
            LoaderImageView image = (LoaderImageView) page.findViewById(R.id.zoomImage);
            SimpleVideoView video = (SimpleVideoView) page.findViewById(R.id.video_simple);
            if (is_video) {
                image.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                video.setCover_url(model.UrlThumbnail != null ? model.UrlThumbnail : model.Url);
                video.setCover_type(ImageView.ScaleType.FIT_CENTER);
                video.showCover();
            } else {
                ImageLoadParams params = new ImageLoadParams();
                params.scaleType = ImageView.ScaleType.FIT_CENTER;
                ImageLoader.getInstance().displayImage(context, image, model.Url, params, null);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (barShown) {
                            hideBottomBar();
                        } else {
                            showBottomBar();
                        }
                    }
                });
            }
            container.addView(page);
            pageViews.put(position, page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            pageViews.remove(position);
        }
    }
}
