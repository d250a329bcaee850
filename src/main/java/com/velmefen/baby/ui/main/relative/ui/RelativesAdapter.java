/*
 * Backs the relative grid with a list of label and identity-id pairs and tracks at most one
 * checked entry. select keeps selectedPosition and each item's checked flag in step. getView
 * paints checked entries with the pressed drawable and white text. updateCustomName rewrites the
 * last entry's label. Callers must call notifyDataSetChanged themselves after changing the
 * selection or the items.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class RelativesAdapter extends BaseAdapter {

    private Context context;
    private List<SelectDO> items = new ArrayList<SelectDO>();
    /**
     * -1 means nothing is selected; any other value is the index of the one item whose checked
     * flag is true.
     */
    private int selectedPosition = -1;

    public void select(int position) {
        if (position < 0) {
            return;
        }

        // Selecting the current position again clears it: that item's checked flag, which was
        // true, is toggled off and the index goes back to -1.
        if (position == selectedPosition) {
            items.get(selectedPosition).checked = !items.get(selectedPosition).checked;
            selectedPosition = -1;
        } else {
            // The previous item is unchecked first so that only one stays checked; for example,
            // going from 2 to 5 unchecks 2 and checks 5.
            if (selectedPosition != -1) {
                items.get(selectedPosition).checked = false;
            }
            items.get(position).checked = true;
            selectedPosition = position;
        }
    }

    public void updateCustomName(String content) {
        if (items != null && items.size() > 0) {
            // Always writes to the last item, which the activity treats as the custom-label entry.
            items.get(items.size() - 1).name = content;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedName() {
        // Returns an empty string, not null, when nothing is selected.
        return selectedPosition != -1 ? items.get(selectedPosition).name : "";
    }

    public RelativesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSelectDO(position);
    }

    public SelectDO getSelectDO(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Views are recycled through the holder stored in the tag, so the checked and
            // unchecked branches must each set both the background and the text color.
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_invite_relaive, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (items.get(position).checked) {
            holder.nameView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.shape_invite_relative_item_press));
            holder.nameView.setTextColor(SkinManager.getInstance().getColor(R.color.white_at));
        } else {
            holder.nameView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.shape_invite_relative_item_nomal));
            holder.nameView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
        holder.nameView.setText(items.get(position).name);
        return convertView;
    }

    public void setItems(List<SelectDO> items) {
        // Appends to the existing list rather than replacing it, so a second call would leave both
        // sets of items in place.
        this.items.addAll(items);
    }

    protected static class ViewHolder {
        TextView nameView;

        public ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tvRelativeName);
        }
    }

    protected static class SelectDO {
        String name;
        int identityId;
        boolean checked;

        public SelectDO(String name, int identityId) {
            this.name = name;
            this.identityId = identityId;
        }
    }

}
