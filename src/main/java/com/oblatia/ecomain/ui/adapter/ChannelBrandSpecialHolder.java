/*
 * Shows a brand-special row: a banner image stretched to the screen width above a horizontal list
 * of that brand's goods. bindItem loads the banner through loadImage and then hands the row's
 * ChannelBrandItemDo to bindSubItems. bindSubItems refills the holder's single items list and
 * lazily creates one GridGoodListAdapter over it. It also rewires the click and scroll listeners
 * for the current row. Taps go through onGoodsClick, which reports statistics and opens the tapped
 * item's redirect URL. The horizontal scroll offset is stored back on the row's model, so a
 * recycled holder can restore it on the next bind.
 */
package com.oblatia.ecomain.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.view.EcoHorizontalListView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.views.HorizontalListView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelBrandSpecialHolder extends ChannelViewHolder<BaseRecyclerAdapter> {

    public static final String TAG = ChannelBrandSpecialHolder.class.getSimpleName();
	public com.oblatia.sdk.common.image.LoaderImageView image;


    /**
     * 商品横向列表
     */
    private EcoHorizontalListView listView;
    /**
     * Created on the first bind that has sub items and reused for every later row this holder
     * shows; onGoodsClick reads tapped entries from it.
     */
    private GridGoodListAdapter adapter2;

    /**
     * Single list object that is cleared and refilled on every bind rather than replaced, so the
     * adapter built over it can be refreshed with notifyDataSetChanged.
     */
    private List<TaeChildItemModel> items = new ArrayList<TaeChildItemModel>();
    private int width;
    private int height;
    /**
     * Last offset read from the list when scrolling went idle.
     */
    private int scrollX = 0;

    public ChannelBrandSpecialHolder(View convertView) {
        super(convertView);

        setHolderType(6);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        image = (LoaderImageView) view.findViewById(R.id.channel_brand_special_image_pic);
        listView = (EcoHorizontalListView) view.findViewById(R.id.goods_horizontal_listView);
    }


    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {
        setAdapter(adapter);
        setChecked(true);
    }

    @Override
    public void bindItem(BaseRecyclerAdapter adapter, int position) {
        final ChannelBrandItemDo cbid = (ChannelBrandItemDo) adapter.getItem(position);
        width = DeviceUtils.getScreenWidth(getContext().getApplicationContext());
        // Passing 0 makes loadImage fall back to 60dp when the picture URL carries no size.
        height = 0;
        loadImage(width, height, image, cbid.picture);
        bindSubItems(cbid, position);
    }

    private void bindSubItems(final ChannelBrandItemDo cbid, final int position) {
        // Cleared even when the new row has no sub items, so goods from the previously bound row
        // are not left behind.
        items.clear();
        List<TaeChildItemModel> sub_item_list = cbid.sub_item_list;
        if (sub_item_list != null && sub_item_list.size() > 0) {
            for (int i = 0; i < sub_item_list.size(); i++) {
                items.add(sub_item_list.get(i));
                // True only on the last pass and only when there are more than three goods. For
                // example, 5 goods gives i = 4, 4 + 1 == 5 and 5 > 3, so a redirect cell is
                // appended as a sixth entry; 3 goods get no extra cell.
                if (i + 1 == sub_item_list.size() && i + 1 > 3) {
                    LogUtils.d(TAG, "协议 = " + cbid.redirect_url);
                    items.add(createRedirectItem(cbid.redirect_url));
                }
            }
            if (adapter2 == null) {
                adapter2 = new GridGoodListAdapter(getContext(), items);
                listView.setAdapter(adapter2);
            } else {
                LogUtils.d(TAG, "position" + position + " = " + cbid.scrollPos);
                adapter2.notifyDataSetChanged();
                // Restores the offset that the idle-scroll listener saved on this row's model. On
                // the very first bind the adapter is only created and no scroll is applied.
                listView.scrollTo(cbid.scrollPos);
            }
        } else if (adapter2 != null) {
            // The list was already emptied above, so this refresh shows an empty strip for a row
            // without goods.
            adapter2.notifyDataSetChanged();
        }
        // Listeners are set again on every bind so the anonymous classes capture this bind's cbid
        // and position rather than those of an earlier row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int subPosition, long l) {
                onGoodsClick(cbid, position, view, subPosition);
            }
        });
        listView.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
                if (scrollState == ScrollState.SCROLL_STATE_IDLE) {
                    scrollX = listView.getCurrentX();
                    // Only non-negative offsets are written back to the model.
                    if (scrollX >= 0) {
                        cbid.scrollPos = scrollX;
                    }
                }
            }
        });
    }

    /**
     * Builds the trailing entry of the goods list, with id 0 and the brand's redirect URL.
     */
    private TaeChildItemModel createRedirectItem(String redirecUrl) {
        TaeChildItemModel item = new TaeChildItemModel();
        item.id = 0;
        item.redirect_url = redirecUrl;
        return item;
    }

    protected void onGoodsClick(ChannelBrandItemDo cbid, int position, View itemView, int subPosition) {
        MobclickAgent.onEvent(getContext(), "zxtm-spxq");
        TaeChildItemModel item = (TaeChildItemModel) adapter2.getItem(subPosition);
        // Rows with viewType 10000 or above only send the Umeng event and do nothing else.
        if (cbid.viewType < 10000) {
            EcoStatisticsManager.getInstance().prepareModel("022");

            Map params = EcoStatisticsManager.getInstance().getParamsWithClickId(cbid.id + "");
            params.put("brand_area_id", cbid.brand_area_id + "");
            // Reported 1-based, so adapter position 2 is sent as "3".
            params.put("brand_area_position", (position + 1) + "");

            if (!TextUtils.isEmpty(item.redirect_url)
                    && item.redirect_url.contains("/sale/session")) {
                //秒杀跳转
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("008000", 0, params);
                EcoUriHelper.handleUri(getContext(), item.redirect_url);
            } else if (item.sttag_type != 6) {
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("007000", subPosition, params);
                EcoUriHelper.handleUri(getContext(), item.redirect_url);
            }
        }
    }


    /**
     * 加载资源
     */
    public void loadImage(int width, int height, com.oblatia.sdk.common.image.LoaderImageView image, String url) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // The width is written through the same layout params object that is cast above, so both
        // lines change one set of params.
        image.getLayoutParams().width = width;
        int[] wh = UrlUtil.parseImageSize(url);
        if (wh != null && wh.length == 2) {
            // Keeps the aspect ratio encoded in the URL, multiplying before dividing to avoid
            // losing precision. For example, a 750x300 size at width 1080 gives 300 * 1080 / 750 =
            // 432.
            layoutParams.height = wh[1] * width / wh[0];
        } else if (height == 0) {
            layoutParams.height = DeviceUtils.dip2px(getContext(), 60);
        } else {
            layoutParams.height = height;
        }
        // The view is resized even when the URL is empty; only the image request is skipped.
        image.requestLayout();
        if (!StringUtils.isEmpty(url)) {
            ImageLoadParams params = new ImageLoadParams();
            params.defaultHolder = R.drawable.bg_transparent;
            params.failHolder = R.drawable.bg_transparent;
            params.retryHolder = R.drawable.bg_transparent;
            params.bgHolder = R.color.white_a;
            params.anim = false;
            params.width = width;
            // Asks the loader for exactly the size just given to the view.
            params.height = layoutParams.height;
            params.scaleType = ImageView.ScaleType.FIT_CENTER;
            ImageLoader.getInstance().displayImage(getContext(), image, url, params, null);
        }
    }


}
