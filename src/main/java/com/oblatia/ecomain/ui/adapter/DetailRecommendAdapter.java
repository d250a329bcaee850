/*
 * Renders recommended items: each bind loads the picture at 108dp square, sets the name, a styled
 * price and an optional tag, and attaches a click handler that logs statistics and then opens the
 * item's redirect_url. setSourceInfo supplies the page index, the source flag and the viewed
 * item's id that the click statistics use; until it is called these stay at 0, false and null.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.adapter.EcoBaseQuickAdapter;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.utils.EcoHtmlUtils;
import com.oblatia.ecoui.brvah.BaseViewHolder;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DetailRecommendAdapter extends EcoBaseQuickAdapter<ChannelBrandItemDo, BaseViewHolder> {
    private Context context;

    private int pageIndex;
    private boolean fromDetail;
    private String itemId;
    public DetailRecommendAdapter(Context context, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setSourceInfo(int pageIndex, boolean fromDetail, String itemId){
        this.pageIndex = pageIndex;
        this.fromDetail = fromDetail;
        this.itemId = itemId;
    }

    @Override
    protected LayoutInflater createInflater(Context context) {
        return ViewUtil.getLayoutInflater(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChannelBrandItemDo cbid) {
        loadImage(holder, cbid);
        bindTextViews(holder, cbid);
        bindClick(holder, cbid);
    }

    private void bindTextViews(BaseViewHolder holder, ChannelBrandItemDo cbid) {
        TextView titleTv = (TextView) holder.getView(R.id.item_recommend_title);
        titleTv.setText(cbid.name);

        if (!TextUtils.isEmpty(cbid.vip_price)) {
            // The yen sign is prefixed after decimal formatting. The two PriceItemDo entries given
            // to buildPriceSpannable are tied to 1, the sign's length, and to the full string
            // length; for "¥12" that second value is 3.
            String price = "\u00a5" + EcoUtil.subZeroAndDot(StringUtil.formatDecimal(cbid.vip_price + ""));

            List<PriceItemDo> subSequences = new ArrayList<>();
            subSequences.add(new PriceItemDo(10.0F, 1));
            subSequences.add(new PriceItemDo(14.0F, price.length()));
            CharSequence charSequence = EcoHtmlUtils.buildPriceSpannable(price, subSequences);
            TextView priceTV = (TextView) holder.getView(R.id.item_recommend_price);
            priceTV.setText(charSequence);
        } else {
            ((TextView) holder.getView(R.id.item_recommend_price)).setText("");
        }
        // The tag view is shown only when price_btn is non-empty, and it is hidden otherwise so a
        // recycled row does not keep an old tag.
        if (!StringUtils.isEmpty(cbid.price_btn)) {
            ViewUtil.setVisible(holder.getView(R.id.item_recommend_tag), true);
            TextView tagTv = (TextView) holder.getView(R.id.item_recommend_tag);
            tagTv.setText(cbid.price_btn);
        } else {
            ViewUtil.setVisible(holder.getView(R.id.item_recommend_tag), false);
        }
    }

    /**
     * The same colour serves as placeholder, error, retry and default image, and the load is
     * requested at 108dp by 108dp.
     */
    private void loadImage(BaseViewHolder holder, ChannelBrandItemDo cbid) {
        ImageLoadParams params = new ImageLoadParams();
        int holdePic = R.color.black_f;
        params.placeholderRes = holdePic;
        params.errorRes = holdePic;
        params.retryRes = holdePic;
        params.defaultRes = R.color.black_f;
        params.height = (int) context.getResources().getDimension(R.dimen.dp_value_108);
        params.width = (int) context.getResources().getDimension(R.dimen.dp_value_108);
        ImageLoader.getInstance().displayImage(context, ((LoaderImageView)holder.getView(R.id.item_recommend_pic)), cbid.picture, params, null);
    }

    private void bindClick(BaseViewHolder holder, final ChannelBrandItemDo item) {
        // The position is captured at bind time, so the click statistic uses the layout position
        // the row had when it was bound.
        final int position = holder.getLayoutPosition();
        holder.getView(R.id.item_recommend_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {

                    try {
                        // 统计 埋点
                        EcoStatisticsManager.getInstance().prepareModel("007");
                        Map<String, Object> map = EcoStatisticsManager.getInstance().createEmptyParams();
                        // The parsed redirect parameters are copied into the statistics map. The
                        // recommended item's own item_id moves to recommend_item_id, and item_id
                        // is overwritten with the page's itemId.
                        TreeMap<String, String> treeMap = EcoStringUtils.parseJsonToSortedMap(item.redirect_url);
                        map.putAll(treeMap);
                        // 点了推荐哪个
                        map.put("recommend_item_id", map.get("item_id"));
                        map.put("item_id", itemId);
                        // With pageIndex 2 and position 5 this gives 305. The event code depends
                        // on whether the list was opened from a detail page.
                        int statPosition = (pageIndex + 1) * 100 + position;
                        String code = fromDetail ? "009000" : "010000";
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload(code, statPosition, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Any statistics failure is caught above, so the redirect still opens.
                    EcoUriHelper.openUri(context, item.redirect_url);
                }
            }
        });
    }
}
