/*
 * A share-dialog variant with its own layout, whose cart button records a statistics event
 * carrying the item id, then opens the cart and closes the dialog.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.ecomain.R;

import java.util.HashMap;
import java.util.Map;

public class EcoRecommendDetailDialog extends EcoTaeItemShareDialog {
    /**
     * Source of the item id; only a non-empty String under "item_id" is used.
     */
    private Map<String, Object> itemParams;

    public EcoRecommendDetailDialog(Context context, String content) {
        super(context, content);
    }

    public void setItemParams(Map<String, Object> itemParams) {
        this.itemParams = itemParams;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recommend_dialog;

    }


    private String getItemId() {
        // Returns an empty string when the map is null, the key is absent, the value is not a
        // String, or it is empty.
        String itemId = "";
        if (itemParams != null) {
            if (itemParams.get("item_id") instanceof String) {
                if (!TextUtils.isEmpty((String) itemParams.get("item_id"))) {
                    itemId = (String) itemParams.get("item_id");
                }
            }
        }
        return itemId;
    }

    @Override
    public void bindChannels() {
        // The base channels are bound first, then the cart button in this layout is wired.
        super.bindChannels();
        findViewById(R.id.eco_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("item_id",getItemId());
                params.put("view_type","recommend_detail");
                // The model is prepared before the page event is sent with the item id and view
                // type; the cart jump follows and the dialog is dismissed last.
                EcoStatisticsManager.getInstance().prepareModel("007");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("002000", 0, params);
                EcoActivityCtrl.getInstance().jumpToCart(context,"");
                dismiss();
            }
        });

    }

}
