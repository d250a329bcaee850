/*
 * Shows B-scan items as grid cells, each holding only the item's name. Tapping a cell opens the
 * B-scan detail screen for that item. Each cell's TextView is cached in a Holder that is stored in
 * the view's tag, so recycled cells skip the lookup.
 */
package com.oblatia.pregnancy.tools.ui.tools.bscan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.util.List;

public class BScanGridViewAdapter extends BaseAdapter {

    final List<BScanDO> items;
    final Context context;

    public BScanGridViewAdapter(Context context, List<BScanDO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getView is never called for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the BScanDO; callers that need the data must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout params are not applied
            // against the grid.
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.bscan_fragment_grid_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The listener is replaced on every bind, so a recycled cell always opens the item now at
        // its position, not the one it showed first.
        final BScanDO bscanDO = items.get(position);
        holder.itemText.setText(bscanDO.getItem());
        holder.itemText.setTextColor(SkinManager.getInstance().getColorStateList(R.drawable.selector_color_invite_relative_item));
        holder.itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The -1 and false are fixed arguments passed the same way for every cell.
                PregnancyToolDock.enterToolActivity.startBScanDetail(context, bscanDO,-1,false);
            }
        });
        return convertView;
    }

    class Holder {
        public final TextView itemText;

        public Holder(View view) {
            itemText = (TextView) view.findViewById(R.id.tvItem);
        }
    }

}
