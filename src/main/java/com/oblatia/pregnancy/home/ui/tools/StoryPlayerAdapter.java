/*
 * Renders the track rows of an album page. setMediaListModel picks the track list from the model.
 * getView binds the title and either the 1-based number or the playing icon, and tapping a row
 * opens MusicStoryDetailActivity at that position with the whole model. The highlighted row comes
 * from setPlayingPosition, where -1 highlights none. Wi-Fi state is read once in the constructor;
 * when it is off, titles are colored by each item's cached flag.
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
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表的播放列表Adapter
 */
public class StoryPlayerAdapter extends BaseAdapter {

    private List<MediaDO> mediaList;
    /**
     * -1 means no row is highlighted; setPlayingPosition redraws the list.
     */
    private int playingPosition = -1;
    int normalTextColor;
    int cachedTextColor;
    private Context context;
    /**
     * Read once at construction, so a later network change does not alter the row colors.
     */
    boolean isWifi ;
    private MediaListModel mediaListModel;
    /**
     * Content type of the album, forwarded unchanged to the detail screen.
     */
    private int sourceType;

    public StoryPlayerAdapter(Context context, int sourceType) {
        mediaList = new ArrayList<>();
        this.normalTextColor = SkinManager.getInstance().getColor(R.color.black_a);
        this.cachedTextColor = SkinManager.getInstance().getColor(R.color.black_b);
        isWifi = NetWorkStatusUtils.isWifi(context);

        this.context = context;
        this.sourceType = sourceType;

    }

    public List<MediaDO> getMediaList() {
        return mediaList;
    }

    public void setMediaListModel(MediaListModel mediaListModel) {
        this.mediaListModel = mediaListModel;
        // A null model is stored but leaves the current rows in place.
        if (mediaListModel != null) {
            // The adapter holds the model's own list rather than a copy.
            mediaList = extractTracks(this.mediaListModel);
        }
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        notifyDataSetChanged();
    }

    public List<MediaDO> extractTracks(MediaListModel mediaListModel) {
        if(mediaListModel.customized_track_column_items != null){
            return mediaListModel.customized_track_column_items;
        }else{
            return mediaListModel.tracks;
        }
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    @Override
    public int getCount() {
        // The list is null when the model has neither list set; then no rows are shown.
        return mediaList == null ? 0 : mediaList.size();
    }

    public MediaDO getMediaAt(int position) {
        return mediaList.get(position);
    }
    @Override
    public Object getItem(int position) {
        return getMediaAt(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // A recycled view without a Holder tag is treated as new and inflated again.
        if (view == null || view.getTag() == null) {
            view = ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.music_player_list_item, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        MediaDO mediaDO = mediaList.get(position);
        holder.titleView.setText(mediaDO.getMediaTitle());

        // The playing row hides its number and shows the icon. Other rows show position + 1, so
        // position 0 shows 1.
        if (playingPosition == position) {
            holder.positionView.setVisibility(View.INVISIBLE);
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.positionView.setText(String.valueOf(position + 1));
            holder.positionView.setVisibility(View.VISIBLE);
            holder.playingIcon.setVisibility(View.INVISIBLE);
        }

        // Off Wi-Fi, cached items use normalTextColor (black_a) and uncached ones cachedTextColor
        // (black_b). On Wi-Fi the color is not set here.
        if (!isWifi) {
            if (mediaDO.cached) {
                holder.titleView.setTextColor(normalTextColor);
            } else {
                holder.titleView.setTextColor(cachedTextColor);
            }
        }

        // The listener is set on every bind, so a recycled view opens the position it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(position);
            }
        });

        return view;
    }

    private void openDetail(int position){
        // The position is the adapter index, which starts at the first track, so the activity's
        // header row is not counted.
        MusicStoryDetailActivity.launch(context, mediaListModel, false, 1, position, sourceType);
    }

    private class Holder {
        TextView titleView;
        TextView positionView;
        ImageView playingIcon;
        View dividerView;

        Holder(View v) {
            positionView = (TextView) v.findViewById(R.id.position);
            titleView = (TextView) v.findViewById(R.id.song_name);
            playingIcon = (ImageView) v.findViewById(R.id.playing_icon);
            dividerView = v.findViewById(R.id.divider);
        }
    }
}
