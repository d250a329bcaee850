/*
 * Supplies the tiles for a single-line LinearGrid of recommended goods, one tile per
 * SearchResultGoodsModel. setGoods copies the list and asks the grid to redraw. The grid then
 * calls getCount and getView, which inflates a fresh tile, sizes its image square to the column
 * width and fills in the name, prices, promotion text and purchase label.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultGoodsModel;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;

public class SearchResultBestGoodsAdapter implements LinearGrid.GridAdapter {

    private Activity activity;
    private ArrayList<SearchResultGoodsModel> goodsModels;
    private LinearGrid gridView;
    private ImageLoadParams imageParams;
    private int itemSize;

    public SearchResultBestGoodsAdapter(Activity activity, LinearGrid gridView, float itemWidth) {
        this.activity = activity;
        itemSize = DeviceUtils.dp2px(activity, 50.0f);
        // The tile size ends up as the column width passed in, truncated to whole pixels,
        // replacing the value set on the line above.
        itemSize = (int) itemWidth;
        goodsModels = new ArrayList<SearchResultGoodsModel>();
        this.gridView = gridView;
        // Keeps all goods on one line.
        gridView.setLine(1);
        imageParams = new ImageLoadParams();
        imageParams.height = (int) itemWidth;
        imageParams.width = (int) itemWidth;
        // Images are requested at the same square size as the image view.
        imageParams.placeholder = R.color.black_f;
    }

    public void setGoods(ArrayList<SearchResultGoodsModel> list) {
        if (list != null) {
            this.goodsModels.clear();
            this.goodsModels.addAll(list);
            // A null list leaves the current tiles in place.
            gridView.refresh(0);
        }
    }

    /**
     * @see com.velmefen.seeyou.ui.activity.community.views.LinearGrid.GridAdapter#getCount()
     */
    @Override
    public int getCount() {
        return goodsModels == null ? 0 : goodsModels.size();
    }

    /**
     * @see com.velmefen.seeyou.ui.activity.community.views.LinearGrid.GridAdapter#getView(int, View)
     */
    @Override
    public View getView(int position, View itemView) {
        // A new tile is inflated on every call. itemView is used only for its context when loading
        // the image, so it must not be null.
        View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_search_bestgoods_item, null);
        View contentRootV = view.findViewById(R.id.search_bestgoods_content_root_v);
        TextView titleTv = (TextView) view.findViewById(R.id.search_bestgoods_title_tv);
        TextView moneyTv = (TextView) view.findViewById(R.id.search_bestgoods_money_tv);
        TextView postTv = (TextView) view.findViewById(R.id.search_bestgoods_post_tv);
        TextView oldMoneyTv = (TextView) view.findViewById(R.id.search_bestgoods_oldmoney_tv);
        TextView buyNumTv = (TextView) view.findViewById(R.id.search_bestgoods_buynum_tv);
        LoaderImageView headIv = (LoaderImageView) view.findViewById(R.id.search_bestgoods_head_iv);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentRootV.getLayoutParams();
        // Zero width with weight 1 lets the content take the space left beside the image in the
        // LinearLayout.
        params.weight = 1.0f;
        params.width = 0;
        params.height = itemSize;
        contentRootV.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) headIv.getLayoutParams();
        params2.height = itemSize;
        params2.width = itemSize;
        headIv.setLayoutParams(params2);

        // Replaces the paint flags with strike-through and anti-aliasing, so the original price is
        // drawn crossed out.
        oldMoneyTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The last tile, for example index 2 of 3, drops its divider.
        if (position + 1 == getCount())
            view.findViewById(R.id.line_bestgoods_iv).setVisibility(View.GONE);

        SearchResultGoodsModel model = goodsModels.get(position);
        titleTv.setText(model.name);
        moneyTv.setText("￥" + model.vip_price);
        // Empty or null promotion text and original price hide their views rather than showing
        // blank text.
        if (TextUtils.isEmpty(model.promotion_text)) {
            postTv.setVisibility(View.GONE);
        } else {
            postTv.setText(model.promotion_text);
        }
        if (TextUtils.isEmpty(model.original_price)) {
            oldMoneyTv.setVisibility(View.GONE);
        } else {
            oldMoneyTv.setText("￥" + model.original_price);
        }
        buyNumTv.setText(model.purchase_btn);

        ImageLoader.getInstance().displayImage(itemView.getContext(), headIv, model.picture, imageParams, null);

        return view;
    }

}
