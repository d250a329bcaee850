package com.oblatia.framework.ui.listener;

import android.content.Context;
import android.widget.AbsListView;

import com.oblatia.sdk.common.image.ImageLoader;

/**
 * A list's scroll listener that stops image loading of the page while the list flings, and starts
 * it again when the list stops; the events go on to the given listener.
 */
public class OnListViewScrollListener implements AbsListView.OnScrollListener {
    private final Context context;
    private final AbsListView.OnScrollListener listener;
    private Object tag;

    public OnListViewScrollListener(Context context, AbsListView.OnScrollListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The list's own context is used for the image loading. */
    public OnListViewScrollListener(AbsListView.OnScrollListener listener) {
        this(null, listener);
    }

    /** The tag the page's image requests were made with. */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setPageHashCode(int hashCode) {
        this.tag = hashCode;
    }

    public void setLoadTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            Context c = context != null ? context : view.getContext();
            if (scrollState == SCROLL_STATE_FLING) {
                ImageLoader.getInstance().pause(c, tag);
            } else {
                ImageLoader.getInstance().resume(c, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
