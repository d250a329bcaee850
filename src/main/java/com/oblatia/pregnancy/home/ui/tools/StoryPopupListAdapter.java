/*
 * Lists MediaDO titles for a popup with one selected row. setSelectedPosition stores the index and
 * redraws. getView shows that row with the playing icon and a red_b title, while the others show
 * their 1-based number in black_at. Rows are read straight from the list given to the constructor,
 * so changes the caller makes to that list appear on the next redraw.
 */
package com.oblatia.pregnancy.home.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;

import java.util.ArrayList;
import java.util.List;

public class StoryPopupListAdapter extends BaseAdapter {

    /**
     * -1 selects no row.
     */
    private int selectedPosition = -1;
    private List<MediaDO> items;
    private Context context;

    public StoryPopupListAdapter(Context context, List<MediaDO> items) {
        this.items = new ArrayList<>();
        this.context = context;
        // Keeps the caller's list itself, replacing the empty list created above.
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // Views without a Holder tag are inflated anew.
        if (view == null || view.getTag() == null) {
            view = ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.music_player_list_item, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        MediaDO mediaDO = items.get(position);
        holder.titleView.setText(mediaDO.getMediaTitle());

        // Both branches set visibility and color, so a recycled row never keeps its previous
        // state.
        if (selectedPosition == position) {
            holder.positionView.setVisibility(View.INVISIBLE);
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        } else {
            holder.positionView.setText(String.valueOf(position + 1));
            holder.positionView.setVisibility(View.VISIBLE);
            holder.playingIcon.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        }

        return view;
    }

    private class Holder {
        TextView positionView;
        TextView titleView;
        ImageView playingIcon;

        Holder(View v) {
            positionView = (TextView) v.findViewById(R.id.position);
            titleView = (TextView) v.findViewById(R.id.song_name);
            playingIcon = (ImageView) v.findViewById(R.id.playing_icon);
        }
    }
}
