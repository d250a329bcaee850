/*
 * ListView adapter with one row per date group. Each row shows the group label and hosts a grid
 * backed by a new SelectAndUploadPicGridAdapter built from that group's photos, the user id and
 * the shared CallBack. Selection is not stored here: getSelectedPhotos reads it from
 * PhotoController, which the activity uses to update its counter.
 */
package com.oblatia.pregnancy.tools.ui.tools.selectanduploadpic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.SelectAndUploadPicModel;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;

import java.util.ArrayList;
import java.util.List;

public class SelectAndUploadPicAdapter extends BaseAdapter {
    Context context;
    private ArrayList<SelectAndUploadPicModel> groups;
    long userId;
    CallBack callBack;

    public SelectAndUploadPicAdapter(Context context, ArrayList<SelectAndUploadPicModel> groups, long userId, CallBack callBack) {
        super();
        this.groups = groups;
        this.context = context;
        this.userId = userId;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null group list shows no rows.
        return null != groups ? groups.size() : 0;
    }

    public SelectAndUploadPicModel getGroup(int position) {
        return groups.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they carry no meaning beyond row order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled rows reuse the holder stored in the view's tag instead of looking up their
        // views again.
        if (convertView == null) {
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater()
                    .inflate(R.layout.select_and_upload_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectAndUploadPicModel group = groups.get(position);
        holder.dateView.setText(group.getChinaTime());
        // A new grid adapter is built on every bind, so a recycled row always shows the current
        // group's photos.
        SelectAndUploadPicGridAdapter adapter = new SelectAndUploadPicGridAdapter(context, group.getPhotoModelList(), userId, callBack);
        holder.gridView.setAdapter(adapter);
        return convertView;
    }

    public class ViewHolder {
        public GridViewEx gridView;
        public TextView dateView;

        public ViewHolder(View view) {
            gridView = (GridViewEx) view.findViewById(R.id.gridview);
            dateView = (TextView) view.findViewById(R.id.tvDate);
        }
    }

    /**
     * Reads the selection shared through PhotoController, so it reflects changes made in any grid.
     */
    public List<PhotoModel> getSelectedPhotos() {
        return PhotoController.getInstance(context).getSelectedPhotos();
    }

    /**
     * Implemented by the activity and passed to each grid adapter. It reports selection changes
     * and photo taps and supplies the selection limit.
     */
    public interface CallBack {
        void onSelectChanged();

        void onPhotoClick(PhotoModel model);

        int getMaxSelect();
    }
}
