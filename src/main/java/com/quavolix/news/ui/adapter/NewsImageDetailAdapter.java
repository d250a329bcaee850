/*
 * Feeds a ViewPager with one page per gallery image, plus one last page when recommendations
 * exist. That last page holds a grid of recommended galleries with inserted ad data mixed in.
 * bindData replaces both lists, and getItemPosition returning POSITION_NONE makes every page
 * rebuild, so setupPage reuses one ad adapter and swaps one page-change listener across rebuilds.
 * That listener turns stock reporting on only while page images.size() is selected. setPrimaryItem
 * records the current zoom view for the drag helper, and taps go to an optional preview listener
 * or open another gallery with click statistics.
 */
package com.quavolix.news.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quavolix.crsdk.adapter.NewsTopicRecommendAdAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.model.NewsImagesModel;
import com.quavolix.news.ui.GaParamInterface;
import com.quavolix.news.ui.NewsImageDetailActivity;
import com.quavolix.news.ui.helper.NewsImageDragHelper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 图集详情适配器(每个页面分为：推荐项，图集项)
 * 
 */
public class NewsImageDetailAdapter extends PagerAdapter implements NewsImageDragHelper.IGetCurrentViewAdapter {

    /**
     * Used for inflating pages, screen sizing, network checks, statistics posts and launching the
     * next gallery.
     */
    private Activity activity;
    /**
     * 图集项
     */
    private List<NewsImagesModel> images;
    /**
     * 推荐项
     */
    private List<NewsDetailRecommendModel> recommends;
    /**
     * 当前图集position
     */
    public int currentPosition;
    /** item所在viewpager */
    private ViewPager pager;
    /**
     * 所在列表位置（入口）
     */
    private int entrance = 1;
    /**
     * Recommendations already reported as exposed; bindData does not clear it, so an item is
     * reported at most once for this adapter's lifetime, matched by contains.
     */
    private List<NewsDetailRecommendModel> exposedRecommends = new ArrayList<>();
    /**
     * Optional; while null, photo taps and long presses do nothing.
     */
    private PreviewImageActivity.PreviewImageAdapter.OnPreviewActionListener previewActionListener;
    /**
     * Created on the first build of the recommend page and then kept, so inserted ads and config
     * survive the full rebuild that every notifyDataSetChanged triggers.
     */
    private NewsTopicRecommendAdAdapter recommendAdAdapter;
    private CRRequestConfig adConfig;// 广告请求配置
    /**
     * Cached so ads set before the recommend page exists can be handed to the ad adapter when it
     * is created.
     */
    private List<CRModel> adModels;   // 插广告缓存数据
    private String source;
    /**
     * The one page-change listener this adapter has on the pager; kept so it can be removed before
     * a rebuilt recommend page adds a new one.
     */
    private ViewPager.OnPageChangeListener recommendPageListener;

    /**
     * The pager must be the ViewPager this adapter feeds, since its current item and listeners are
     * used; entrance stays 1 unless the activity implements GaParamInterface.
     */
    public NewsImageDetailAdapter(Activity activity,ViewPager pager) {
        this.activity = activity;
        images = new ArrayList<>();
        recommends = new ArrayList<>();
        adModels = new ArrayList<>(); // 插广告缓存数据
        this.pager = pager;
        if(activity instanceof GaParamInterface)
            entrance = ((GaParamInterface)activity).getEntrance();
    }

    /**
     * Clears and refills both lists, then notifies once; a null argument leaves that list empty.
     */
    public void bindData(List<NewsImagesModel> images, List<NewsDetailRecommendModel> recommends, int currentPosition,String source) {
        this.images.clear();
        this.recommends.clear();
        this.currentPosition = currentPosition;
        this.source = source;
        addData(images, recommends);
    }

    /**
     * Appends rather than replaces; the field lists are never reassigned, which the grid adapter
     * relies on because it holds the recommends list by reference.
     */
    private void addData(List<NewsImagesModel> images, List<NewsDetailRecommendModel> recommends) {
        if (images != null) {
            this.images.addAll(images);
        }
        if (recommends != null) {
            this.recommends.addAll(recommends);
        }
        notifyDataSetChanged();
    }

    public void setAdConfig(CRRequestConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * A null or empty list keeps the previous cache; otherwise the cache is replaced and pushed to
     * the ad adapter if it already exists.
     */
    public void setAdModels(List<CRModel> adModels) {
        if (adModels == null || adModels.isEmpty()) {
            return;
        }

        this.adModels.clear();
        this.adModels.addAll(adModels);
        if (recommendAdAdapter != null) {
            recommendAdAdapter.setInsertData(this.adModels);
        }
    }

    /**
     * 指定位置的NewsImagesModel 可能为空
     */
    public NewsImagesModel getImage(int position) {
        // Bounds-checked lookup: with 3 images, positions -1 and 3 both give null, and 3 is the
        // recommend page.
        return position < 0 || position >= images.size() ? null : images.get(position);

    }

    /**
     * 是否是推荐项
     */
    public boolean isRecommendPage(int position) {
        // The recommend page is always the last one; with 3 images and any recommendations the
        // count is 4 and position 3 is the recommend page. Without recommendations this is always
        // false.
        return recommends.size() != 0 && position == getCount() - 1;
    }


    /**
     * Because every page is rebuilt on each notify, setupPage must cope with being called again
     * for the recommend page.
     */
    @Override
    public int getItemPosition(Object object) {
        /**
         * 在通知数据更新时，告诉viewpager重新生成所有的View
         */
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Images plus at most one recommend page, e.g. 5 images and 2 recommendations give 6
        // pages, and 0 images with recommendations give a single recommend page.
        int cnt = 0;
        cnt += images.size();
        if (recommends.size() > 0) {
            cnt += 1;
        }
        return cnt;
    }

    /**
     * 是否有推荐项
     */
    public boolean hasRecommends(){
        return !recommends.isEmpty();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the View that instantiateItem returns.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added to the container.
        container.removeView((View) object);
    }



    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated without attaching, then added by hand with match-parent size, and the view
        // itself is returned as the page key.
        View itemView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_news_images, container, false);
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupPage(position, itemView);
        return itemView;
    }

    /**
     * One layout serves both kinds of page; any position at or past images.size() is the recommend
     * page. Any exception is caught and printed, which can leave a page only partly set up.
     */
    private void setupPage(final int position, View itemView) {
        try {
            final PhotoDraweeView zoomImage = (PhotoDraweeView) itemView.findViewById(R.id.news_images_zoomImage);
            final LoadingView loadingView = (LoadingView) itemView.findViewById(R.id.news_images_loadingView);
            GridView recommendGridView = (GridView) itemView.findViewById(R.id.news_images_gvImage);


            if (position >= images.size()) { //显示推荐项
                zoomImage.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                recommendGridView.setVisibility(View.VISIBLE);
                // 设置推荐项
                NewsImageRecommendAdapter adapter = new NewsImageRecommendAdapter(activity, recommends);
                // Only the first grid and grid adapter get wrapped. Later rebuilds reuse that
                // wrapper, which still shows current data because the recommends list object is
                // shared. The insert data is set only here; later changes arrive through
                // setAdModels.
                if (null == recommendAdAdapter) {
                    recommendAdAdapter = new NewsTopicRecommendAdAdapter(activity, recommendGridView, adapter);
                    recommendAdAdapter.setInsertData(adModels);
                }
                // Reapplied on each build, so a config set after creation still reaches the ad
                // adapter.
                recommendAdAdapter.setAdConfig(adConfig);
                recommendGridView.setAdapter(recommendAdAdapter);
                recommendGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // The recommend page index equals images.size(), e.g. 4 with 4 images, so
                        // stock reporting runs only while the grid's own page is current.
                        if (pager.getCurrentItem() == images.size()) {
                            recommendAdAdapter.enableStockReport();
                        } else {
                            recommendAdAdapter.disableStockReport();
                        }
                    }
                });
                // 页面切换时，仅在推荐页开启stock上报
                if (recommendPageListener != null) {
                    // Removing the old listener first keeps exactly one registered, however many
                    // times the recommend page is rebuilt.
                    pager.removeOnPageChangeListener(recommendPageListener);
                }
                pager.addOnPageChangeListener(recommendPageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Same rule as the scroll check, applied whenever the user switches pages.
                        if (position == images.size()) {
                            recommendAdAdapter.enableStockReport();
                        } else {
                            recommendAdAdapter.disableStockReport();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            } else {
                // The loading view stays visible until the image callback hides it or shows a
                // status.
                zoomImage.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                recommendGridView.setVisibility(View.GONE);

                //设置图片
                zoomImage.setAllowParentInterceptOnEdge(true);
                // Only reached for positions below images.size(), so the list lookup inside
                // loadImage stays in range.
                loadImage(position, zoomImage, loadingView);
                // Tapping the loading view retries the same position, e.g. after a failure status
                // is shown.
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadImage(position, zoomImage, loadingView);
                    }
                });
            }
            // Listeners are bound for both page kinds, including on the view that is hidden for
            // this page.
            bindListeners(zoomImage, recommendGridView, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading status before each request, so a retry displays loading again instead of
     * the last failure.
     */
    private void loadImage(final int position, final PhotoDraweeView zoomImage, final LoadingView loadingView) {
        NewsImagesModel image = images.get(position);
        String url = image.src;
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadImageUrl(url,zoomImage,loadingView);
    }

    private void loadImageUrl(String url, final PhotoDraweeView zoomImage, final LoadingView loadingView) {
        // An empty URL skips the request and shows the no-data status at once.
        if(!StringUtils.isEmpty(url)) {
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.height = DeviceUtils.getScreenHeight(activity);
            imageLoadParams.width = DeviceUtils.getScreenWidth(activity);
            // Callback a hides the loading view; callback b shows no-data when the network is
            // available and no-network when it is not.
            zoomImage.a(Uri.parse(url), null, new PhotoDraweeView.CallBack() {
                @Override
                public void a(String url, Object... objects) {
                    loadingView.hide();
                }

                @Override
                public void b(String url, Object... objects) {
                    //加载失败，按网络状态显示对应状态
                    if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
                        loadingView.setStatus(LoadingView.STATUS_NODATA);
                    } else {
                        loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                    }
                }
            });
        }else{
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners(final PhotoDraweeView zoomImage, final GridView recommendGridView, final int position) {
        // Reports the page position and its image URL; any lookup error is caught and printed.
        zoomImage.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    try {
                        if (previewActionListener != null) {
                            previewActionListener.onImageClick(position, images.get(position).src);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        zoomImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if(previewActionListener!=null){
                        previewActionListener.onImageLongClick(position, images.get(position).src, null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false leaves the long press unconsumed after notifying the listener.
                return false;
            }
        });

        // Grid positions count inserted ads. isOrigData skips ad cells, and getOrigPos maps a real
        // cell back to its index in recommends.
        recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (recommendAdAdapter.isOrigData(position)) {
                        int pos = recommendAdAdapter.getOrigPos(position);
                        NewsDetailRecommendModel item = recommends.get(pos);
                        NewsImageDetailActivity.enterActivity(activity, item.id);  // 推荐项的点击事件，推荐项即为其他的图集
                        reportRecommendClick(item, position); // 统计推荐项点击事件
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 统计推荐项点击事件
     */
    private void reportRecommendClick(NewsDetailRecommendModel item, int pos) {
        // Ranks are 1-based, and the rank passed in is the grid position that includes ad cells;
        // entrance comes from the constructor.
        NewsDetailController
                .getInstance()
                .postStatisticsInfo(activity, item.redirect_url,
                        pos + 1, StatisticsAction.ACTION_CLICK.getAction(),  item.author,entrance);
    }

    /**
     * 统计推荐项曝光事件
     */
    public void reportRecommendExposure() {
        // Walks recommendations in order, records each one and posts its exposure with a 1-based
        // rank. It stops completely at the first item already recorded, so with [A, B] a first
        // call posts ranks 1 and 2 and a second call posts nothing.
        try {
            if (recommends == null || recommends.size() ==0) {
                return;
            }
            int size = recommends.size();
            for (int i = 0; i < size; i++) {
                NewsDetailRecommendModel item = recommends.get(i);
                if (exposedRecommends.contains(item)) {
                    return;
                }
                exposedRecommends.add(item);
                NewsDetailController
                        .getInstance()
                        .postStatisticsInfo(activity, item.redirect_url,
                                i + 1, StatisticsAction.ACTION_EXPOSURE.getAction(), item.author,entrance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPreviewActionListener(PreviewImageActivity.PreviewImageAdapter.OnPreviewActionListener previewActionListener) {
        this.previewActionListener = previewActionListener;
    }

    /**
     * Zoom view of the current image page, or null on the recommend page; returned to the drag
     * helper by getCurrentView.
     */
    private View currentZoomView;
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Finds the zoom image inside the primary page's view.
        if (object != null && !isRecommendPage(position)) { // 推荐项为null
            currentZoomView = ((View) object).findViewById(R.id.news_images_zoomImage);
        } else {
            currentZoomView = null;
        }
    }

    @Override
    public View getCurrentView() {
        // May be null, as set by setPrimaryItem.
        return currentZoomView;
    }
}
