package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.manager.FlashSaleDataManager;
import com.oblatia.ecomain.model.FlashSaleValidCheckModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * The brands (goods) of one flash sale session: picture, name, sub title and a button whose text
 * follows the session's state (upcoming / on sale / ended). A tap first asks the server whether
 * the brand can still be bought (session check), then opens it; a brand no longer valid shows the
 * server's message.
 */
public class FlashSaleGoodsAdapter extends BaseRecyclerAdapter<ChannelBrandItemDo> {

    private int status;
    private int pageIndex;
    private int dateId;
    private FlashSaleDataManager dataManager;

    public FlashSaleGoodsAdapter(Context context) {
        super(context);
    }

    /** The state, index and id of the session shown. */
    public void setDateInfo(int status, int pageIndex, int dateId) {
        this.status = status;
        this.pageIndex = pageIndex;
        this.dateId = dateId;
    }

    public void setDataManager(FlashSaleDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /** Replaces the items, or appends them when append. */
    public void updateData(List<ChannelBrandItemDo> items, boolean append) {
        if (append) {
            addData(items);
        } else {
            setData(items);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_flash_sale_goods, parent, false);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        super.onBindHolder(holder, position);
        ((GoodsHolder) holder).bind(getItem(position));
        recordExposure(position);
    }

    @Override
    public void recordExposure(int position) {
        super.recordExposure(position);
        ChannelBrandItemDo item = getItem(position);
        if (item != null) {
            ExposureRecordDo record = ExposureRecordDo.get(String.valueOf(item.brand_area_id));
            reportExposure(position, record);
        }
    }

    private String buttonText(ChannelBrandItemDo item) {
        if (!TextUtils.isEmpty(item.btn_text)) {
            return item.btn_text;
        }
        if (status == FlashSaleDataManager.STATUS_UPCOMING) {
            return "即将开抢";
        }
        return "马上抢";
    }

    private void open(final ChannelBrandItemDo item) {
        if (item == null || TextUtils.isEmpty(item.redirect_url)) {
            return;
        }
        if (dataManager == null) {
            EcoUriHelper.openUri(getContext(), item.redirect_url);
            return;
        }
        dataManager.loadValidCheck(dateId, item.brand_area_id, new LoadCallBack<FlashSaleValidCheckModel>() {
            @Override
            public void loadSyccess(FlashSaleValidCheckModel data) {
                if (data == null || data.is_valid) {
                    EcoUriHelper.openUri(getContext(), item.redirect_url);
                } else if (!TextUtils.isEmpty(data.message)) {
                    Toast.makeText(getContext(), data.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
                // The check could not be made: the brand opens anyway.
                EcoUriHelper.openUri(getContext(), item.redirect_url);
            }
        });
    }

    private class GoodsHolder extends BaseViewHolder {
        private LoaderImageView pictureView;
        private TextView nameView;
        private TextView subTitleView;
        private TextView buttonView;
        private ChannelBrandItemDo item;

        GoodsHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            pictureView = (LoaderImageView) view.findViewById(R.id.iv_flash_sale_picture);
            nameView = (TextView) view.findViewById(R.id.tv_flash_sale_name);
            subTitleView = (TextView) view.findViewById(R.id.tv_flash_sale_sub_title);
            buttonView = (TextView) view.findViewById(R.id.tv_flash_sale_button);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item);
                }
            };
            view.setOnClickListener(click);
            buttonView.setOnClickListener(click);
        }

        void bind(ChannelBrandItemDo item) {
            this.item = item;
            if (item == null) {
                return;
            }
            String picture = !TextUtils.isEmpty(item.adv_picture) ? item.adv_picture : item.picture;
            ImageLoader.getInstance().displayImage(getContext(), pictureView, picture, new ImageLoadParams(), null);
            nameView.setText(nonNullText(item.name));
            subTitleView.setText(nonNullText(!TextUtils.isEmpty(item.sub_title) ? item.sub_title : item.item_count_msg));
            buttonView.setText(buttonText(item));
        }
    }
}
