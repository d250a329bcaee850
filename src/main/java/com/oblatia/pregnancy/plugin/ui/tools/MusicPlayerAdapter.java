/*
 * Binds a song list to player rows, each showing the song name and either its 1-based number or,
 * for the highlighted row, a playing icon. The activity moves the highlight through
 * setPlayingPosition, which redraws every row; -1 means no row is highlighted. Wi-Fi status is
 * read once at construction, and without Wi-Fi each name is coloured by whether its song is
 * cached.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.MusicDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerAdapter extends BaseAdapter
{
  Context context;
  /**
   * -1 matches no row, so nothing is highlighted until setPlayingPosition is called.
   */
  int playingPosition = -1;
  List<MusicDO> songs = new ArrayList<MusicDO>();
  boolean wifiConnected;
  int cachedColor;
  int uncachedColor;

  public MusicPlayerAdapter(Context context, List<MusicDO> songs)
  {
    this.songs = songs;
    this.context = context;
    Resources resources = context.getResources();
    this.cachedColor = resources.getColor(R.color.black_a);
    this.uncachedColor = resources.getColor(R.color.black_b);
    // Read once, so a later network change does not recolour rows until a new adapter is built.
    this.wifiConnected = NetWorkStatusUtil.isWifi(context);
  }

  public List<MusicDO> getSongs()
  {
    return this.songs;
  }

  public void setPlayingPosition(int position)
  {
    this.playingPosition = position;
    // A redraw is needed so that both the old and the new row update.
    notifyDataSetChanged();
  }

  public int getPlayingPosition()
  {
    return this.playingPosition;
  }

  public Object getItem(int position)
  {
    return getSong(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public MusicDO getSong(int position)
  {
    return this.songs.get(position);
  }

  public int getCount()
  {
    // A null list counts as empty.
    if (this.songs == null)
      return 0;
    return this.songs.size();
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    MusicPlayerAdapter.Holder holder;
    // A recycled view without a Holder tag is inflated afresh.
    if ((convertView == null) || (convertView.getTag() == null))
    {
      convertView = View.inflate(this.context, R.layout.music_player_list_item, null);
      holder = new MusicPlayerAdapter.Holder(convertView);
      convertView.setTag(holder);
    }
    else
    {
      holder = (MusicPlayerAdapter.Holder)convertView.getTag();
    }
    MusicDO song = this.songs.get(position);
    holder.songNameView.setText(song.name);
    if (this.playingPosition == position)
    {
      holder.positionView.setVisibility(View.INVISIBLE);
      holder.playingIcon.setVisibility(View.VISIBLE);
    }
    else
    {
      // Numbers are 1-based, so the first song shows 1.
      holder.positionView.setText(String.valueOf(position + 1));
      holder.positionView.setVisibility(View.VISIBLE);
      holder.playingIcon.setVisibility(View.INVISIBLE);
    }
    // On Wi-Fi this step is skipped and the text colour is left as it is.
    if (!this.wifiConnected)
    {
      if (song.cached)
        holder.songNameView.setTextColor(this.cachedColor);
      else
        holder.songNameView.setTextColor(this.uncachedColor);
    }
    return convertView;
  }

  private class Holder
  {
    TextView positionView;
    TextView songNameView;
    ImageView playingIcon;
    View divider;

    Holder(View view)
    {
      this.positionView = ((TextView)view.findViewById(R.id.position));
      this.songNameView = ((TextView)view.findViewById(R.id.song_name));
      this.playingIcon = ((ImageView)view.findViewById(R.id.playing_icon));
      this.divider = view.findViewById(R.id.divider);
    }
  }
}
