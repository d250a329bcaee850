/*
 * Shows food restriction records, one reusable row per record with a title and a content text,
 * keeping each row's views in a holder stored in its tag. getView binds a record and colors its
 * title when the record's id is 0. It also routes taps on the title to the listener given to the
 * constructor, which may be null. The list is the caller's own instance, so the caller's changes
 * appear after notifyDataSetChanged.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁忌适配器
 *
 */
public class CanEatDetailFoodXiangkeAdapter extends BaseAdapter {
    FoodXiangkeItemClick itemClickListener;
    private final Context context;
    List<CanEatDetailRestrictionDO> foodList = new ArrayList<CanEatDetailRestrictionDO>();

    public CanEatDetailFoodXiangkeAdapter(Context context, List<CanEatDetailRestrictionDO> foodList, FoodXiangkeItemClick itemClickListener) {
        this.context = context;
        this.foodList = foodList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and never reads the
        // null list.
        return foodList == null ? 0 : foodList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the record; code that needs the record must read it
        // from the list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView vHolder = null;
        if (convertView == null) {
            // Inflated from the application context through ViewFactory with no parent; the holder
            // kept in the tag lets a recycled row skip the findViewById lookups.
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_eat_detial_xiangke_item, null);
            vHolder = new HolderView(convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (HolderView) convertView.getTag();
        }
        final CanEatDetailRestrictionDO restriction = foodList.get(position);
        vHolder.nameView.setText(restriction.getTitle());
        // The color is set for id 0; other ids get the row's original color back, so a recycled row
        // that once showed id 0 does not keep that color.
        if (restriction.getId() == 0) {
            vHolder.nameView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));

        } else {
            vHolder.nameView.setTextColor(vHolder.defaultNameColors);
        }
        // A new listener is set on every bind so that a recycled row reports the record it now
        // shows, not the one it was first built for.
        vHolder.nameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (null != itemClickListener) {
                    itemClickListener.onFoodItemClick(restriction);
                }

            }
        });
        vHolder.desView.setText(restriction.getContent());
        return convertView;
    }

    class HolderView {
        private final TextView nameView;
        private final TextView desView;
        private final ColorStateList defaultNameColors;


        HolderView(View view) {
            nameView = (TextView) view.findViewById(R.id.tvFoodName);
            desView = (TextView) view.findViewById(R.id.tvFoodDes);
            // Read once, before this adapter ever changes the color, so it holds the layout's own
            // colors that getView restores for ids other than 0.
            defaultNameColors = nameView.getTextColors();
        }
    }

    public interface FoodXiangkeItemClick {

        void onFoodItemClick(CanEatDetailRestrictionDO restriction);
    }
}
