package com.oblatia.ecomain.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.view.ShopWindowChildView;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.ScrollShopAdapter;
import com.oblatia.ecomain.ui.adapter.ShopWindowAdapter;

/**
 * A shop window whose pictures scroll sideways. While the finger drags it, the page's pull layout
 * (container) leaves the gesture to it.
 */
public class ScrollShopWindowHolder extends BaseViewHolder {

    private RecyclerView recyclerView;
    private final CountDownManager countDownManager;
    private final ViewGroup container;
    private long areaId;

    public ScrollShopWindowHolder(View itemView, CountDownManager countDownManager, ViewGroup container) {
        super(itemView);
        this.countDownManager = countDownManager;
        this.container = container;
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ScrollShopWindowHolder.this.container != null) {
                    int action = event.getActionMasked();
                    ScrollShopWindowHolder.this.container.requestDisallowInterceptTouchEvent(
                            action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
                }
                return false;
            }
        });
    }

    @Override
    protected void initView(View itemView) {
        recyclerView = (RecyclerView) itemView.findViewById(R.id.shop_scroll_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void bindShopWindow(ShopWindowAdapter adapter, int position, boolean showCountDown, int styleIndex) {
        Object item = adapter.getItem(position);
        if (!(item instanceof ShopWindowModel)) {
            return;
        }
        ShopWindowModel model = (ShopWindowModel) item;
        ShopWindowChildView.ChildViewParams params = new ShopWindowChildView.ChildViewParams();
        params.statisticsId = position;
        params.isMainMarket = showCountDown;
        params.mainMarket = styleIndex;
        params.channelId = areaId;
        params.countDownManager = countDownManager;
        params.adId = model.id;
        ScrollShopAdapter shopAdapter = new ScrollShopAdapter(getContext(), model, countDownManager);
        shopAdapter.setChildParams(params);
        recyclerView.setAdapter(shopAdapter);
    }
}
