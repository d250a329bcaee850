/*
 * Binds shop window models to a RecyclerView, using either a scroll holder or a common holder for
 * each item. getItemViewType turns each type 1 model into its own style value and every other
 * model into VIEW_TYPE_SCROLL. onCreateViewHolder then inflates the matching layout and gives each
 * holder the shared CountDownManager, the area id and the context. onBindViewHolder lets each
 * holder bind itself from this adapter and the position. setAreaId and setContainer only reach
 * holders created after they are called.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.CommonShopWindowHolder;
import com.oblatia.ecomain.holder.ScrollShopWindowHolder;

import java.util.LinkedList;

public class ShopWindowAdapter extends BaseRecyclerAdapter {

    private long areaId;
    private CountDownManager countDownManager;
    private boolean showCountDown;
    private Context context;
    private int styleIndex;
    /**
     * Given only to scroll holders, and only when they are created; it is null if setContainer was
     * not called before that.
     */
    private ViewGroup container;

    public ShopWindowAdapter(Context context, LinkedList<ShopWindowModel> mList, CountDownManager countDownManager, boolean showCountDown, int styleIndex) {
        super(context, mList);
        this.countDownManager = countDownManager;
        this.showCountDown = showCountDown;
        this.styleIndex = styleIndex;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public int getItemViewType(int position) {
        ShopWindowModel model = (ShopWindowModel) getItem(position);
        if (model != null) {
            // For example, a type 1 model with style 3 gives view type 3, and onCreateViewHolder
            // turns that into a common holder with layout style 3.
            if (model.type == 1) {
                return model.style;
            } else {
                return VIEW_TYPE_SCROLL;
            }
        }
        // A null item falls back to the view type of the base adapter.
        return super.getItemViewType(position);
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    private static final int VIEW_TYPE_HEADER = 2;
    private static final int VIEW_TYPE_COMMON = 1;
    /**
     * Every view type other than this one, including the style values of type 1 models, produces a
     * common holder.
     */
    private static final int VIEW_TYPE_SCROLL = 8;
    public static final int TYPE_STATIC = 0;
    public static final int TYPE_DYNAMIC = 1;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int style) {
        BaseViewHolder viewHolder;
        if (style == VIEW_TYPE_SCROLL) {
            View itemView = ViewUtil.getLayoutInflater(getContext()).inflate(R.layout.item_shop_scroll, parent, false);
            ScrollShopWindowHolder scrollShopWindowHolder = new ScrollShopWindowHolder(itemView, countDownManager, container);
            scrollShopWindowHolder.setAreaId(areaId);
            scrollShopWindowHolder.setContext(getContext());
            viewHolder = scrollShopWindowHolder;
        } else {
            View itemView = ViewUtil.getLayoutInflater(getContext()).inflate(R.layout.item_shop_dynamic, parent, false);
            CommonShopWindowHolder commonShopWindowHolder = new CommonShopWindowHolder(itemView, countDownManager);
            commonShopWindowHolder.setServerTime(areaId);
            commonShopWindowHolder.setContext(getContext());
            commonShopWindowHolder.setLayoutStyle(style);
            viewHolder = commonShopWindowHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first. The holder then gets the adapter itself, so it can read the
        // item at this position.
        super.onBindViewHolder(holder, position);
        if (holder instanceof CommonShopWindowHolder) {
            ((CommonShopWindowHolder) holder).bindShopWindow(this, position, showCountDown, styleIndex);
        } else if (holder instanceof ScrollShopWindowHolder) {
            ((ScrollShopWindowHolder) holder).bindShopWindow(this, position, showCountDown, styleIndex);
        }
    }

}
