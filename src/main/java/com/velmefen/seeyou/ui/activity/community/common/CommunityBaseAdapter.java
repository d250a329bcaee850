/*
 * Generic list adapter that leaves row layout and binding to an IListItemViewHolder the subclass
 * creates for each view type. getView inflates a row only when no recycled view is given, keeps
 * the holder in the row's tag and reuses it on recycling, then lets an optional OnGetViewCallback
 * see each bound row.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

/**
 * <p/>
 * Adapter 基类
 */
public abstract class CommunityBaseAdapter<T> extends BaseAdapter {

    protected Activity activity;

    protected List<T> items;

    protected OnGetViewCallback callback;


    public CommunityBaseAdapter(Activity activity, List<T> items) {
        this(activity, items, null);
    }

    public CommunityBaseAdapter(Activity activity, List<T> items, OnGetViewCallback callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    public int getCount() {
        // A null list counts as empty; getItem has no such guard, so positions must lie in 0 to
        // getCount() - 1.
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {

        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IListItemViewHolder holder = null;
        if (convertView == null) {
            holder = createViewHolder(getItemViewType(position));
            convertView = ViewFactory.from(activity).getLayoutInflater().inflate(holder.getLayoutId(), parent, false);
            convertView.setTag(holder);
            holder.initView(convertView);
        } else {
            // This cast relies on the recycled row coming from the same view type, which ListView
            // only ensures when getViewTypeCount covers every value getItemViewType returns.
            holder = (IListItemViewHolder) convertView.getTag();
        }

        holder.bindData(items, position);


        // The callback runs after bindData, so its changes to the row win over the holder's
        // binding.
        if (callback != null) {
            callback.onGetView(position, convertView);
        }

        return convertView;
    }

    /**
     * adapter中item的回调
     * 子类可以通过该回调修改item中的view
     */
    public interface OnGetViewCallback {
        void onGetView(int position, View convertView);
    }

    /**
     * 创建ListView ConvertView ViewHolder
     *
     * @param viewType
     * @return
     */
    public abstract IListItemViewHolder<T> createViewHolder(int viewType);

}
