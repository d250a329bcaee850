package com.oblatia.pregnancy.home.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * 专辑网格：封面、名称、收听人数（一万以上以“万”计）；故事专辑另显示节目数
 */
public class AlbumAdapter extends BaseAdapter {

    private final Context context;
    private final List<MediaAlbumDetailsDO> albums;
    private final int mediaType;

    public AlbumAdapter(Context context, List<MediaAlbumDetailsDO> albums, int mediaType) {
        this.context = context;
        this.albums = albums;
        this.mediaType = mediaType;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public MediaAlbumDetailsDO getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.music_album_grid_item, parent, false);
            holder = new Holder();
            holder.albumPic = (LoaderImageView) convertView.findViewById(R.id.album_pic);
            holder.albumTitle = (TextView) convertView.findViewById(R.id.album_title);
            holder.listenerNumber = (TextView) convertView.findViewById(R.id.listener_number);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MediaAlbumDetailsDO album = albums.get(position);
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.color.bg_default_loading;
        params.errorholder = R.color.bg_default_loading;
        ImageLoader.getInstance().displayImage(context, holder.albumPic, album.getCover_url_middle(), params, null);
        holder.albumTitle.setText(album.getTitle());
        long count = album.getChannel_play_count();
        String countText = count < 10000 ? String.valueOf(count) : (count / 10000) + "万";
        if (mediaType == 1 && album.getInclude_track_count() > 0) {
            countText = countText + " · " + album.getInclude_track_count() + "个";
        }
        holder.listenerNumber.setText(countText);
        return convertView;
    }

    private static class Holder {
        LoaderImageView albumPic;
        TextView albumTitle;
        TextView listenerNumber;
    }
}
