/*
 * Generic list-adapter base in which a subclass builds each row in createItemView, and getView
 * then attaches the click callbacks registered by child view id. Each callback receives the row,
 * the clicked view, the position and the item. The add, addAll and remove methods change the
 * shared items list in place and call notifyDataSetChanged so the list redraws. ViewHolder caches
 * child-view lookups in each row's tag.
 */
package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblatia.framework.skin.ViewFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ChunYuBaseAdapter<E> extends BaseAdapter {

  public Context context;

  public List<E> items;

  public LayoutInflater inflater;

  public Map<Integer, OnInternalClickListener> clickListeners;

  public ChunYuBaseAdapter(Context context, List<E> items) {
    this.context = context;
    this.items = items;
    this.inflater = ViewFactory.from(context).getLayoutInflater();
  }

  public void setItems(List<E> items) {
    this.items = items;
    this.notifyDataSetChanged();
  }

  public void add(E item) {
    // This changes the caller's list directly, so a null or unmodifiable list fails here.
    items.add(item);
    this.notifyDataSetChanged();
  }

  public void addAll(List<E> items) {
    this.items.addAll(items);
    this.notifyDataSetChanged();
  }

  public void remove(int position) {
    items.remove(position);
    this.notifyDataSetChanged();
  }

  /**
   * The same listener applies to every row. It takes effect on rows built by later getView calls.
   */
  public void setOnInternalClickListener(Integer viewId, OnInternalClickListener clickListener) {
    if (clickListeners == null) {
      clickListeners = new HashMap();
    }
    // Registering an id again replaces its earlier listener.
    clickListeners.put(viewId, clickListener);
  }

  @Override
  public int getCount() {
    // A null list counts as zero rows.
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  public abstract View createItemView(int position, View convertView, ViewGroup parent);

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View ret = createItemView(position, convertView, parent);
    // Binding follows every createItemView, so a recycled convertView gets fresh listeners holding
    // the current position and item.
    bindClickListeners(ret, position, items.get(position));
    return ret;
  }

  private void bindClickListeners(final View hostView, final Integer position, final Object item) {
    if (clickListeners != null) {

      for (Integer viewId : clickListeners.keySet()) {
        View view = hostView.findViewById(viewId);

        final OnInternalClickListener listener = clickListeners.get(viewId);

        // Ids absent from this row's layout are skipped without error.
        if (view != null && listener != null) {
          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              listener.onInternalClick(hostView, v, position, item);
            }
          });
        }
      }
    }
  }

  public static interface OnInternalClickListener {

    void onInternalClick(View itemView, View clickView, Integer position, Object item);
  }

  public static class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {

      // The tag maps child id to view. A tag already set to another type makes this cast throw
      // ClassCastException.
      SparseArray<View> tag = (SparseArray<View>) view.getTag();

      if (tag == null) {
        tag = new SparseArray<View>();
        view.setTag(tag);
      }

      View childView = tag.get(id);
      // A missing child is stored as null, so it is searched again on the next call.
      if (childView == null) {
        childView = view.findViewById(id);
        tag.put(id, childView);
      }

      return (T) childView;
    }
  }
}
