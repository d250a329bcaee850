package com.oblatia.ecomain.holder;

import android.view.View;
import android.widget.TextView;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.manager.SpecialTabCategoryDataManager;

/**
 * The title row of a tab inside a special's goods list (an item with is_header_title): its name.
 */
public class SpecialTabCategoryTitleHolder extends BaseSpecialHolder {

    private TextView tabTitleView;

    public SpecialTabCategoryTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        tabTitleView = (TextView) view.findViewById(R.id.tv_special_tab_title);
    }

    @Override
    public void bindData(BaseRecyclerAdapter adapter, int pos) {
        Object item = adapter.getItem(pos);
        model = item instanceof TaeChildItemModel ? (TaeChildItemModel) item : null;
        String name = model != null ? model.name : null;
        if (model != null && dataManager != null && (name == null || name.length() == 0)) {
            name = dataManager.getTabField(model.brand_area_tab_id, SpecialTabCategoryDataManager.TAB_STYLE_TEXT);
        }
        tabTitleView.setText(nonNullText(name));
    }

    @Override
    public void onClick(View v) {
    }
}
