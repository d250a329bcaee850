package com.velmefen.baby.ui.main.timeaxis.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.util.List;

/**
 * Base of the photo and video pickers' grid adapters: items are grouped under headers (items
 * with the same header id share one header) and selection changes go to the page's listener.
 */
public abstract class StickGridHeadersBabyBaseAdapter extends BaseAdapter {

    public interface OnSelectedPhotoListener {
        void onPhotoClick(PhotoModel model, int position);

        /** isAdd: the photos were selected (true) or unselected (false). */
        void onSelectChanged(boolean isAdd, List<PhotoModel> photoList);
    }

    protected OnSelectedPhotoListener selectedPhotoListener;

    public abstract long getHeaderId(int position);

    public abstract View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Redraws the grid after the selection changed. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
