package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;

import com.oblatia.framework.ui.listener.SelectPageListener;

/**
 * A banner: a gallery that scrolls by itself from page to page (it may cycle, see
 * AutoScrollGallery.CycleAdapter) with a row of dots at its bottom for the page shown. The
 * listener hears the page selected (its real position).
 */
public class IndicatorScrollGallery extends FrameLayout {
    private final AutoScrollGallery gallery;
    private final YiPageIndicator indicator;
    private SelectPageListener selectPageListener;
    private boolean autoPlaying;

    public IndicatorScrollGallery(Context context) {
        this(context, null);
    }

    public IndicatorScrollGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        gallery = new AutoScrollGallery(context);
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new YiPageIndicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int real = realPosition(position);
                indicator.setCurrentPage(real);
                if (selectPageListener != null) {
                    selectPageListener.onSelectPage(real);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private int realPosition(int position) {
        SpinnerAdapter adapter = gallery.getAdapter();
        if (adapter instanceof AutoScrollGallery.CycleAdapter) {
            return ((AutoScrollGallery.CycleAdapter) adapter).getRealPosition(position);
        }
        int total = indicator.getTotalPage();
        return total > 0 ? position % total : position;
    }

    private int realCount(SpinnerAdapter adapter) {
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof AutoScrollGallery.CycleAdapter) {
            return ((AutoScrollGallery.CycleAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    public AutoScrollGallery getGallery() {
        return gallery;
    }

    public YiPageIndicator getIndicatior() {
        return indicator;
    }

    /** Shows the adapter's pages and starts playing; one page shows no dots. */
    public void setAdapter(SpinnerAdapter adapter) {
        gallery.setAdapter(adapter);
        refreshIndicator(adapter);
        startAutoPlay();
    }

    /** Takes the adapter's changed pages, keeping the page shown. */
    public void refreshAdapter(SpinnerAdapter adapter) {
        int position = gallery.getSelectedItemPosition();
        if (gallery.getAdapter() != adapter) {
            gallery.setAdapter(adapter);
        } else if (adapter instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) adapter).notifyDataSetChanged();
        }
        refreshIndicator(adapter);
        if (position >= 0 && adapter != null && position < adapter.getCount()) {
            gallery.setSelection(position);
        }
    }

    private void refreshIndicator(SpinnerAdapter adapter) {
        int count = realCount(adapter);
        indicator.setTotalPage(count);
        indicator.setVisibility(count > 1 ? VISIBLE : GONE);
    }

    public void setSelection(int position) {
        gallery.setSelection(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gallery.setOnItemClickListener(listener);
    }

    public void setOnSelectPageListener(SelectPageListener listener) {
        this.selectPageListener = listener;
    }

    // --- playing

    public void startAutoPlay() {
        autoPlaying = true;
        gallery.setAutoScrollEnable(true);
        gallery.resumeAutoScroll();
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        gallery.pauseAutoScroll();
    }

    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    /** Stops playing for good (the screen is closing). */
    public void release() {
        stopAutoPlay();
        gallery.setAutoScrollEnable(false);
    }
}
