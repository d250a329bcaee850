/*
 * Wraps another BaseAdapter, passes every data and observer call through to it, and slides the
 * first newly appended row up into place after each data change. An observer registered on the
 * wrapped adapter sets needAnimate on any change or invalidation. getView compares the position
 * with oldCount, the item count it last recorded, to find that first new row, and clears
 * needAnimate once that row has animated.
 */
package com.oblatia.framework.ui.animator;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;

import com.oblatia.framework.ui.animator.rv.ViewHelper;

public class ListViewAnimationAdapter extends BaseAdapter {

    private final BaseAdapter adapter;
    private int oldCount; //已经显示的item总数

    private Interpolator interpolator; //插值器
    private boolean debug = false;//日志打印
    private boolean needAnimate = true; //是否执行动画 当做完动画后就不执行了
    private long duration = 300;// 动画执行时长,默认300ms

    public ListViewAnimationAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Registered on the wrapped adapter because this class forwards observer registration
        // there, so changes announced directly by the wrapped adapter also re-arm the animation.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                needAnimate = true;
            }

            @Override
            public void onInvalidated() {
                needAnimate = true;
            }
        });
    }

    /**
     * 设置动画运行时间
     * @param duration
     */
    public void setDuration2(long duration) {
        this.duration = duration;
    }

    /**
     * 设置插值器
     * @param interpolator
     */
    public void setInterpolator2(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = adapter.getView(position, convertView, parent);
        int h = view.getHeight();
        if (debug)
            Log.d("ListViewAnimationAdapter", "position=" + position + ",mOldCount=" + oldCount + ",isNeedAnimate=" + needAnimate + ",height=" + h);
        // 只对新加入的item做一次滑入动画
        if (position >= oldCount && needAnimate && oldCount != 0 && oldCount != this.getCount()) {
            // For example, if oldCount is 10 and the count grows to 15, row 10 slides from its own
            // height to 0, needAnimate turns false and oldCount becomes 15, so rows 11 to 14 take
            // the else branch. An oldCount of 0 skips the first fill, and an unchanged count skips
            // a refresh that adds no rows.
            ViewCompat.setTranslationY(view, h);
            ViewCompat.animate(view).translationY(0)
                    .setDuration(duration)
                    .setInterpolator(interpolator)
                    .start();
            needAnimate = false;//执行一次后，就不再执行动画
        } else {
            // Every row not animated here, including a recycled convertView, is passed to
            // ViewHelper.a.
            ViewHelper.a(view);
        }

        // 记录当前已显示的item总数
        if (position >= oldCount) {
            // Only rows at or past the recorded count move it, so scrolling back over earlier rows
            // leaves it alone. A shrinking list keeps the larger old value until a later row
            // reaches it.
            oldCount = this.getCount();
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The observers are the wrapped adapter's, so it is told in every case.
        adapter.notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Only the wrapped adapter is notified, and its observers, including the one from the
        // constructor, set needAnimate.
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        // Observers such as the list's attach to the wrapped adapter, so they still hear its
        // notifications when this wrapper is bypassed.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
