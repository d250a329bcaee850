/*
 * Binds a list of MusicAlbumDO records to grid cells, showing each album's cover image, name and
 * play count. getView inflates a cell only when no recycled view is passed in. It then builds a
 * Holder that looks up the child views once and sizes the cover square from AlbumController, and
 * stores it as the view's tag so later calls reuse it. The list given to the constructor is the
 * one that getCount, getItem and getView read.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.MusicAlbumDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.controller.AlbumController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class MusicAlbumAdapter extends BaseAdapter {

    Context context;
    private List<MusicAlbumDO> albums = new ArrayList<MusicAlbumDO>();
    AlbumController albumController;

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    public MusicAlbumAdapter(Context context, List<MusicAlbumDO> albums, AlbumController albumController) {
        this.albums = albums;
        this.context = context;
        this.albumController = albumController;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.music_album_grid_item, null);
            holder = new Holder(convertView);

            // The rounded mask is used only on API levels above FROYO and below KITKAT; all other
            // levels get the plain mask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                holder.grayMask.setBackgroundResource(R.drawable.apk_muisc_smallmask);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                holder.grayMask.setBackgroundResource(R.drawable.apk_muisc_smallmask_round);
            } else {
                holder.grayMask.setBackgroundResource(R.drawable.apk_muisc_smallmask);
            }

            convertView.setTag(holder);
        } else {
            // A recycled cell already carries its Holder as its tag, so no view lookups are
            // repeated.
            holder = (Holder) convertView.getTag();
        }
        MusicAlbumDO mado = albums.get(position);
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.placeholder = R.color.bg_default_loading;
        imageLoadParams.errorholder = R.color.bg_default_loading;
        // While loading and on error, the cover shows the loading background colour.
        ImageLoader.getInstance().displayImage(context, holder.albumPic, mado.getImg(), imageLoadParams, null);
        holder.albumTitle.setText(mado.getName());

        holder.listenerNumber.setText(String.valueOf(mado.getPlay_times()));
        String listenerNumberStr = String.valueOf(mado.getPlay_times());
        // Counts below 10000 show as they are; larger ones drop their last four digits and get a
        // suffix, so 123456 shows as 12 plus the suffix, truncated rather than rounded.
        if (mado.getPlay_times() < 10000) {

            holder.listenerNumber.setText(listenerNumberStr);
        } else {
            holder.listenerNumber.setText(StringToolUtils.buildString(listenerNumberStr.substring(0, listenerNumberStr.length() - 4), "万"));
        }
        return convertView;
    }

    private class Holder {
        View grayMask;
        LoaderImageView albumPic;
        TextView albumTitle;
        TextView listenerNumber;


        Holder(View convertView) {
            grayMask = convertView.findViewById(R.id.gray_mask);
            albumPic = (LoaderImageView) convertView.findViewById(R.id.album_pic);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) albumPic.getLayoutParams();
            // Width and height both take the controller's item width, which keeps the cover square
            // whatever the layout says; the cast requires the cover's parent to be a
            // RelativeLayout.
            params.height = params.width = albumController.getItemWidth(context);
            albumPic.setLayoutParams(params);
            albumTitle = (TextView) convertView.findViewById(R.id.album_title);
            listenerNumber = (TextView) convertView.findViewById(R.id.listener_number);

        }

    }
}
