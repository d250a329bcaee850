/*
 * Adapter for a tab category list made of title rows, single-column items and double-column items.
 * getItemViewType picks each row's type from the item and from the tab's field 3 in the
 * presenter's data manager. createHolder then inflates the matching layout and passes that data
 * manager to the holder when a presenter is set. Binding runs the base binding, records exposure,
 * then has the holder fill itself. setPresenter and setDefaultViewType are read while rows are
 * typed and created, so they must be called before items are shown.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.BaseSpecialHolder;
import com.oblatia.ecomain.holder.SpecialTabCategoryDoubleHolder;
import com.oblatia.ecomain.holder.SpecialTabCategorySingleHolder;
import com.oblatia.ecomain.holder.SpecialTabCategoryTitleHolder;
import com.oblatia.ecomain.presenter.SpecialTabCategoryPresenter;

public class SpecialTabCategoryDataAdapter extends SpecialBaseAdapter {
    public static final int TYPE_SINGLE_FIRST = 0;
    public static final int TYPE_SINGLE_SECOND = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_TITLE = 3;

    private SpecialTabCategoryPresenter presenter;
    private int defaultViewType;

    public SpecialTabCategoryDataAdapter(
            Context context) {
        super(context);
    }

    public void setPresenter(@NonNull SpecialTabCategoryPresenter presenter) {
        this.presenter = presenter;
    }

    public void setDefaultViewType(int defaultViewType) {
        this.defaultViewType = defaultViewType;
    }

    @Override
    public BaseSpecialHolder createHolder(ViewGroup listview, int viewType) {
        BaseSpecialHolder holder;
        View view;
        // Both single types share one layout and holder class. Any value other than 0, 1 or 2
        // reaches the title branch below, including unknown numbers read from the tab field.
        if (viewType == TYPE_SINGLE_FIRST || viewType == TYPE_SINGLE_SECOND) {
            view = ViewUtil.getInflater(getContext()).inflate(R.layout.item_special_tab_category_single, listview, false);
            holder = new SpecialTabCategorySingleHolder(view);
            holder.setContext(getContext());
        } else if (viewType == TYPE_DOUBLE) {
            view = ViewUtil.getInflater(getContext()).inflate(R.layout.item_special_tab_category_double, listview, false);
            holder = new SpecialTabCategoryDoubleHolder(view);
            holder.setContext(getContext());
        } else {
            view = ViewUtil.getInflater(getContext()).inflate(R.layout.item_special_tab_category_title, listview, false);
            holder = new SpecialTabCategoryTitleHolder(view);
            holder.setContext(getContext());
        }
        if (presenter != null) {
            holder.setDataManager(presenter.getDataManager());
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays TYPE_SINGLE_SECOND when the item is missing, no presenter is set, or the field is
        // not an integer. For example, field "2" gives TYPE_DOUBLE and "abc" keeps 1. An empty
        // field becomes "0", which the check below replaces with defaultViewType.
        int type = TYPE_SINGLE_SECOND;
        TaeChildItemModel model = (TaeChildItemModel) getItem(position);

        if (model != null) {
            if (model.is_header_title) {
                type = TYPE_TITLE;
            } else {
                if (presenter != null) {
                    String viewType = presenter.getDataManager().getTabField(model.brand_area_tab_id, 3);
                    if (TextUtils.isEmpty(viewType)) {
                        viewType = "0";
                    }
                    try {
                        type = Integer.valueOf(viewType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // defaultViewType is 0 until setDefaultViewType is called, so a 0 then stays
        // TYPE_SINGLE_FIRST.
        if (type == 0) {
            type = defaultViewType;
        }

        return type;
    }

    @Override
    public void bindHolder(BaseSpecialHolder holder, int pos) {
        super.bindHolder(holder, pos);
        recordExposure(pos);
        holder.bindData(this, pos);
    }


    @Override
    public void recordExposure(int position) {
        super.recordExposure(position);
    }
}
