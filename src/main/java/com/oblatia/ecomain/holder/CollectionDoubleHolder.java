/*
 * Reuses all of the parent card's binding and layout and replaces only the click handling. Its
 * statistics use the model "049", the event "002000", and extras built by createEmptyParams that
 * carry only item_id. It then opens the item's redirect URL.
 */
package com.oblatia.ecomain.holder;

import android.view.View;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecomain.R;

import java.util.Map;

public class CollectionDoubleHolder extends ChannelRecommendDoubleHolder {
    public CollectionDoubleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setClickListener() {
        itemView.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null || data.item == null) {
                    return;
                }
                ChannelBrandItemDo item = data.item;

                // Unlike the parent, no view_type is added to the extras.
                Map<String, Object> extra = EcoStatisticsManager.getInstance().createEmptyParams();
                extra.put("item_id", item.item_id);
                EcoStatisticsManager.getInstance().prepareModel("049");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("002000", position, extra);
                EcoUriHelper.openUri(getContext(), item.redirect_url);
            }
        });
    }
}
