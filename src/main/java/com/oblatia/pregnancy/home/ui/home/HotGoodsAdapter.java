/*
 * Feeds a horizontal pager of hot-selling goods cards, each page a fixed 130 dp share of the
 * screen width so that several cards are visible at once. instantiateItem inflates a new view for
 * every page. Type 0 items become a product card with image, prices and title, and type 1 items
 * become a "more" card over a background image. buildImageUrl rewrites each picture URL to ask for
 * a cropped webp at the needed size. A click on a card sends analytics, passes the redirect URL to
 * QuavolixDilutions.handleUrl and records module exposure.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HotGoodsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HotGoodsAdapter extends PagerAdapter {

    private ImageLoadParams imageParams;
    private Context context;
    private float pageWidth ;
    /**
     * items is what the pager shows; originalItems keeps the list passed to the constructor.
     */
    private List<HotGoodsDO> items = new ArrayList<HotGoodsDO>();
    private List<HotGoodsDO> originalItems = new ArrayList<HotGoodsDO>();

    public HotGoodsAdapter(List<HotGoodsDO> items, Context context) {
        this.context = context;
        // Page width as a fraction of the screen: at density 3 on a 1080 px screen, 130 dp is 390
        // px, so 390 / 1080 ≈ 0.36 and about 2.8 cards fit across.
        pageWidth = ((float)DeviceUtils.dp2px(this.context,130f))/((float)DeviceUtils.getScreenWidth(this.context));
        this.items.clear();
        // The caller's list is copied into both lists, so later changes to the caller's list do
        // not change the pager's pages.
        this.items.addAll(items);
        originalItems.clear();
        originalItems.addAll(items) ;
    }

    /**
     * Appends the constructor's items to the current list and redraws; the pager then shows the
     * combined list.
     */
    public void restoreItems() {
        items.addAll(originalItems);
        notifyDataSetChanged();
    }

    public void removeItems() {
        items.remove(originalItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is the view that instantiateItem returns, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount is items.size(), so position is already in range and the modulo leaves it
        // unchanged.
        final int index = position%items.size();
        final HotGoodsDO item = items.get(index);

        LayoutInflater inflater = ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater();
        View view = inflater.inflate(R.layout.hot_goods_item, null);
        LinearLayout normal = (LinearLayout) view.findViewById(R.id.normal);
        FrameLayout more = (FrameLayout) view.findViewById(R.id.more_good);
        // One ImageLoadParams is created the first time and shared by every page; later pages and
        // the layout listener overwrite its width and height before each load.
        if (imageParams == null){
            imageParams = new ImageLoadParams();
            imageParams.placeholder = imageParams.failHolder = R.color.black_f;
            imageParams.cornerRadii = new int[]{4, 6, 0, 0};
        }
        // Type 0 shows the product section and type 1 the "more" section; any other type gets
        // neither set, but still receives the click handler.
        if (item.getType() == 0){
            normal.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
            // The first load asks for a 125 dp square; on API 11 and above the layout listener
            // loads again at the image view's actual size after each layout change.
            int imageWidthHeight = DeviceUtils.dp2px(PregnancyHomeApp.getContext(), 125);
            imageParams.height = imageParams.width = imageWidthHeight;
            ImageLoader.getInstance().loadImage(context,(LoaderImageView) view.findViewById(R.id.hot_goods_img), buildImageUrl(item.getPicture(),imageWidthHeight, imageWidthHeight), imageParams,null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // addOnLayoutChangeListener exists only from Honeycomb (API 11), hence the version
                // check.
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        LoaderImageView imageView = (LoaderImageView) v.findViewById(R.id.hot_goods_img);
                        imageParams.width = imageView.getWidth();
                        imageParams.height = imageView.getHeight();
                        ImageLoader.getInstance().loadImage(HotGoodsAdapter.this.context,imageView, buildImageUrl(item.getPicture(),imageView.getWidth(), imageView.getHeight()), imageParams,null);
                    }
                });

            }
            ((TextView)view.findViewById(R.id.current_price)).setText(item.getVip_price());
            ((TextView)view.findViewById(R.id.hot_goods_title)).setText(item.getName().trim());
            ((TextView)view.findViewById(R.id.origin_price)).setText(item.getOriginal_price().trim());
            ((TextView)view.findViewById(R.id.origin_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView)view.findViewById(R.id.total_people)).setText(item.getPurchase_btn().trim());
        }else if (item.getType() == 1){
            normal.setVisibility(View.GONE);
            more.setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.more_goods)).setText(item.getName());

            // The "more" card's background image is requested at 125 by 185 dp.
            int blurWidth = DeviceUtils.dp2px(PregnancyHomeApp.getContext(), 125);
            int blurHeight = DeviceUtils.dp2px(PregnancyHomeApp.getContext(), 185);
            imageParams.height = blurHeight ;
            imageParams.width = blurWidth ;
            ImageLoader.getInstance().loadImage(context,(LoaderImageView) view.findViewById(R.id.blur_more),buildImageUrl(item.getPicture(),blurWidth, blurHeight),imageParams,null);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //热销商品模块点击统计
                AnalysisClickAgent.onEventWithParam(context, new AnalysisClickAgent.Param("home-rxsp").withContext(context));

                // A StatisticsModel for source "001" is added only when isAheadBySourceId reports
                // false for it.
                if (!AppStatisticsController.getInstance().isAheadBySourceId("001")) {
                    AppStatisticsController.getInstance().addModel(new StatisticsModel("001"));
                }
                // The reported position is index, the item's place in items.
                AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setColumnId(String.valueOf(item.columnId)).setPageCode("006000").setUriType( String.valueOf(AppStatisticsController.getInstance().getLinkTypeByUri(item.getRedirect_url()))).setPosition(index).build());

                QuavolixDilutions.getInstance().handleUrl(item.getRedirect_url());
                if(item.getType() == 1) {
                    PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_HOT_GOODS);
                }else {
                    PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_HOT_GOODS);
                }
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    /**
     * 去掉原链接的参数，拼上指定宽高的 webp 图片参数
     */
    private String buildImageUrl(String sourceUrl,int width,int height) {
        // Keeps only the part before the first '?', then appends the crop and webp parameters. For
        // example "a.jpg?x=1" at 250 by 250 becomes "a.jpg?imageView2/1/w/250/h/250/format/webp".
        // A value that StringUtils.isNull accepts is returned unchanged.
        return (StringUtils.isNull(sourceUrl)) ? sourceUrl : StringUtils.buildString(sourceUrl.split("\\?")[0], "?imageView2/1", "/w/", Integer.valueOf(width), "/h/", Integer.valueOf(height), "/format/webp");
    }
}
