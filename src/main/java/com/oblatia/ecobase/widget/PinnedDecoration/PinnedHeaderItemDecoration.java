/*
 * Turns a RecyclerView ItemDecoration into a pinned group header with optional dividers. Items
 * whose view type is in itemViewTypes count as headers, and the nearest one at or above the first
 * visible item is bound into a detached view and painted over the list. Each draw pass runs
 * updateHeader from onDraw, which rebuilds and lays out that view only when the header position
 * changes. onDraw then computes the push-up offset and clips the canvas, and onDrawOver widens the
 * clip and paints the header. getItemOffsets runs checkAdapter, which tracks the adapter and
 * resets the header on any data change, while taps on the painted header go through one
 * OnItemTouchListener that is told the header's current offset and position.
 */
package com.oblatia.ecobase.widget.PinnedDecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.widget.PinnedDecoration.callback.OnHeaderClickListener;
import com.oblatia.ecobase.widget.PinnedDecoration.callback.OnItemTouchListener;
import com.oblatia.ecobase.widget.PinnedDecoration.utils.DividerHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * RecyclerView Decoration，用于实现分组列表
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /** 保存分割线（悬浮头部）的类型 */
    private int[] itemViewTypes;

    /** 复用ViewHolder及使用自定义头部的Type值 */
    private int headerViewType;

    /** 是否显示分割线 */
    private boolean dividerEnabled;

    /** 分割线 */
    private Drawable divider;

    /** 分割线资源ID （用于初始化divider） */
    private int dividerRes;

    /** 悬浮头部的点击事件监听器 */
    private OnHeaderClickListener headerClickListener;

    /** 悬浮头部中单独注册点击的子View id */
    private int[] ignoredViewIds;

    /** RecyclerView中第一个显示的child位置 */
    private int firstVisiblePosition = 0;

    /** 当前悬浮头部的位置 */
    private int headerPosition = -1;

    /** RecyclerView.Adapter中用于显示悬浮头部的ViewHolder */
    private RecyclerView.ViewHolder stickyViewHolder;

    /** 自定义的悬浮头部 */
    private View customHeaderView;

    /** 悬浮头部上下滚动偏移量 */
    private int headerTranslationY = 0;

    /** 悬浮头部位置左侧 */
    private int headerLeft;

    /** 悬浮头部位置顶点 */
    private int headerTop;

    /** 悬浮头部布局左侧 */
    private int headerX;

    /** 悬浮头部布局顶点 */
    private int headerY;

    /** 悬浮头部布局右侧 */
    private int headerRight;

    /** 悬浮头部布局底部 */
    private int headerBottom;

    /** 悬浮头部的偏移 */
    private int headerMarginLeft;
    /**
     * Margins are read from the header view's MarginLayoutParams in updateHeader; left and top
     * shift where onDrawOver draws the header, and left and right also narrow the width it is
     * measured with.
     */
    private int headerMarginTop;
    private int headerMarginRight;
    private int headerMarginBottom;

    /** 需要绘制的View */
    private View headerView;

    /** 是否暂停悬浮功能 */
    private boolean suspended = false;

    /** RecyclerView */
    private RecyclerView recyclerView;

    /** RecyclerView.Adapter */
    private RecyclerView.Adapter adapter;

    /** Canvas的绘制矩形区域 */
    private Rect clipRect;

    /** 头部是否可点击 */
    private boolean stickyClickable;

    /** 点击分发处理 */
    private OnItemTouchListener touchListener;

    /**
     * Subtracted from headerPosition before it is passed to setPinnedPosition, so with a value of
     * 3 the header at adapter position 3 is passed on as 0.
     */
    private int scrollOffset;

    /**
     * 设置位置偏移量，传给点击分发时从头部位置中减去
     */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * PinnedHeaderItemDecoration构造器
     */
    private PinnedHeaderItemDecoration(Builder builder) {
        // Copies only the builder settings; divider, adapter, header view and touch listener stay
        // null until the first layout and draw passes fill them in.
        this.dividerEnabled = builder.dividerEnabled;
        this.headerClickListener = builder.clickListener;
        this.dividerRes = builder.dividerRes;
        this.ignoredViewIds = builder.ignoredViewIds;
        this.stickyClickable = builder.clickable;
        this.itemViewTypes = builder.itemViewTypes;
        // headerViewType picks the header type that reuses a single ViewHolder and may be replaced
        // by customHeaderView; it is 0 when the builder never sets it.
        this.headerViewType = builder.headerViewType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Runs on every offset query, so a swapped adapter is noticed before any drawing uses it.
        checkAdapter(parent);

        if (dividerEnabled) {
            // 初始化分割线
            if (divider == null) {
                // Loaded once on first use because the drawable needs the RecyclerView's Context;
                // a dividerRes of 0 falls back to R.drawable.divider.
                divider = ContextCompat.getDrawable(parent.getContext(), dividerRes != 0 ? dividerRes : R.drawable.divider);
            }
            // GridLayoutManager is tested before LinearLayoutManager because it extends it; in the
            // other order grids would take the plain list branch and get only a bottom inset.
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                if (!isDividerView(parent, view)) {
                    int spanCount = getSpanCount(parent);
                    // The first cell of each row gets the divider width on both sides and the
                    // others only on the right, so a row of three cells holds four vertical
                    // dividers; every cell reserves the divider height below.
                    if (isRowStart(parent, parent.getChildAdapterPosition(view), spanCount)) {
                        outRect.set(divider.getIntrinsicWidth(), 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                    } else {
                        outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                    }
                } else {
                    // Header items reserve only the divider height underneath, with no side
                    // insets.
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                }
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                // Plain lists reserve only a bottom inset for every item, headers included.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                if (isDividerView(parent, view)) {
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                } else {
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    // In a staggered grid the column comes from the layout params: span index 0
                    // gets both side insets, every other column only the right one.
                    if (lp.getSpanIndex() == 0) {
                        outRect.set(divider.getIntrinsicWidth(), 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                    } else {
                        outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                    }
                }
            }
        }
    }

    /**
     * 更新头部并计算其偏移与裁剪区域，然后绘制分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Must run before the checks below because it refreshes firstVisiblePosition,
        // headerPosition and headerView for this frame.
        updateHeader(parent);

        // The header is pinned only when the first visible item is at or below the current header
        // position, which also holds when the header item itself is first.
        if (!suspended && headerView != null && firstVisiblePosition >= headerPosition) {
            clipRect = c.getClipBounds();
            // y is the bottom edge of the laid-out header; the child one pixel below it at the
            // horizontal centre decides whether the next group's header is pushing this one up.
            int y = headerView.getTop() + headerView.getHeight();
            View child = parent.findChildViewUnder((float) (c.getWidth() / 2), y + 1);
            if (isDividerView(parent, child)) {
                // When the next header reaches the pinned area, the pinned one moves up by the
                // overlap, e.g. headerTop 0, margin 0, height 100 and next header top 60 give -40,
                // and clipping starts at that next header's top.
                headerTranslationY = child.getTop() - (headerTop + headerView.getHeight() + headerMarginTop);
                clipRect.top = child.getTop();
            } else {
                headerTranslationY = 0;
                // Otherwise nothing moves and clipping starts at the pinned header's bottom, so
                // content scrolling beneath it is not painted there.
                clipRect.top = headerTop + headerView.getHeight();
            }
            // The clip is not saved and restored here, so it stays on the canvas for the dividers
            // below and, since RecyclerView draws its children after onDraw on the same canvas,
            // for the items too.
            c.clipRect(clipRect);
        }

        // 绘制所有的分割线
        if (dividerEnabled) {
            drawDividers(c, parent);
        }
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        // Dividers need the adapter to tell header items apart, so nothing is drawn before
        // checkAdapter has stored one.
        if (adapter != null) {
            // Limits divider drawing to the area inside the RecyclerView's padding, intersected
            // with any clip already set in onDraw.
            c.clipRect(parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                int childCount = parent.getChildCount();
                int spanCount = getSpanCount(parent);
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Children without an adapter position, such as ones being removed, get no
                    // divider.
                    int index = parent.getChildAdapterPosition(child);
                    if (index == RecyclerView.NO_POSITION) {
                        continue;
                    }
                    // Header-type items take only DividerHelper.f. Other items add c only at row
                    // starts, matching the left inset set in getItemOffsets.
                    if (isDividerViewType(adapter.getItemViewType(index))) {
                        DividerHelper.drawBottom(c, divider, child, params);
                    } else {
                        if (isRowStart(parent, index, spanCount)) {
                            DividerHelper.drawLeft(c, divider, child, params);
                        }
                        DividerHelper.drawGridBottom(c, divider, child, params);
                        DividerHelper.drawRight(c, divider, child, params);
                    }
                }
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                // LinearLayoutManager
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Every child in a plain list gets a bottom divider, matching the bottom-only
                    // inset reserved in getItemOffsets.
                    DividerHelper.drawBottom(c, divider, child, params);
                }
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // 瀑布流布局
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    if (isDividerView(parent, child)) {
                        DividerHelper.drawBottom(c, divider, child, params);
                    } else {
                        DividerHelper.drawLeft(c, divider, child, params);
                        DividerHelper.drawGridBottom(c, divider, child, params);
                        DividerHelper.drawRight(c, divider, child, params);
                    }
                }
            }
        }
    }

    /**
     * 绘制悬浮头部内容
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Relies on clipRect set in onDraw under the same condition. The UNION re-opens the
        // area from headerTop + headerMarginTop so the header can draw over the region that was
        // clipped out.
        if (!suspended && headerView != null && firstVisiblePosition >= headerPosition) {
            // Saved so that the translation and the widened clip apply only to the header and are
            // undone by restore.
            c.save();
            // The touch listener gets the same vertical shift as the drawing, so a tap is matched
            // against where the header actually appears.
            touchListener.setTranslationY(headerTranslationY);
            clipRect.top = headerTop + headerMarginTop;
            c.clipRect(clipRect, Region.Op.UNION);
            // View.draw paints from the view's own origin, so the canvas is moved to the padded
            // left and top plus margins and the push-up offset; the layout in updateHeader alone
            // does not place it on screen.
            c.translate(headerLeft + headerMarginLeft, headerTranslationY + headerTop + headerMarginTop);
            headerView.draw(c);
            c.restore();
        } else {
            // 头部隐藏的时候将偏移量设置为一个一定不会点击命中的值
            if (touchListener != null) {
                touchListener.setTranslationY(-1000);
            }
        }
    }

    /**
     * 判断指定View是否为分割线View
     */
    private boolean isDividerView(RecyclerView parent, View child) {
        // Views without an adapter position are never treated as headers.
        int index = parent.getChildAdapterPosition(child);
        if (index == RecyclerView.NO_POSITION) {
            return false;
        } else {
            return isDividerViewType(adapter.getItemViewType(index));
        }
    }

    /**
     * 更新头部
     */
    private void updateHeader(RecyclerView parent) {
        if (adapter != null) {
            // For an empty list the layout manager reports NO_POSITION, findHeaderPosition then
            // returns -1 and the current header is left as it is.
            firstVisiblePosition = findFirstVisiblePosition(parent.getLayoutManager());
            int _position = findHeaderPosition(firstVisiblePosition);
            // The header is rebuilt only when the nearest header changes, or after resetHeader set
            // headerPosition to -1; scrolling inside one group keeps the view already laid out.
            if (_position >= 0 && headerPosition != _position) {
                // 重新绘制头部
                headerPosition = _position;
                int widthSpec = parent.getWidth();

                // 根据HeaderPosition获取对应的ViewHolder，头部Type的ViewHolder会被复用
                int viewType = adapter.getItemViewType(headerPosition);
                RecyclerView.ViewHolder holder;
                // Only headerViewType reuses one holder, rebinding it for each new group; every
                // other header type gets a freshly created holder at each change.
                if (viewType == headerViewType) {
                    if (stickyViewHolder == null) {
                        holder = adapter.createViewHolder(parent, viewType);
                        adapter.bindViewHolder(holder, headerPosition);
                        stickyViewHolder = holder;
                    } else {
                        holder = stickyViewHolder;
                        adapter.bindViewHolder(holder, headerPosition);
                    }
                } else {
                    holder = adapter.createViewHolder(parent, viewType);
                    adapter.bindViewHolder(holder, headerPosition);
                }

                // 根据Type值判断是否使用自定义头部View
                if (headerViewType == viewType && customHeaderView != null) {
                    headerView = customHeaderView;
                } else {
                    headerView = holder.itemView;
                }
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                // A view without layout params, such as one created in code, is treated as full
                // width and wrap content.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerView.setLayoutParams(layoutParams);
                }
                int heightSpec;
                int heightMode = View.MeasureSpec.getMode(layoutParams.height);
                int heightSize = View.MeasureSpec.getSize(layoutParams.height);
                // A fixed pixel height, e.g. 120, decodes as mode UNSPECIFIED with size 120 and is
                // turned into EXACTLY 120.
                if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                    heightMode = View.MeasureSpec.EXACTLY;
                }
                headerLeft = parent.getPaddingLeft();
                int paddingRight = parent.getPaddingRight();
                headerTop = parent.getPaddingTop();
                int paddingBottom = parent.getPaddingBottom();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
                    headerMarginLeft = lp.leftMargin;
                    headerMarginTop = lp.topMargin;
                    headerMarginRight = lp.rightMargin;
                    headerMarginBottom = lp.bottomMargin;
                }

                // Caps the height at the space inside the vertical padding, e.g. a parent 1000
                // high with padding 20 and 30 allows at most 950.
                heightSize = Math.min(heightSize, parent.getHeight() - headerTop - paddingBottom);

                // The width is forced to the padded parent width minus the side margins, e.g. 1080
                // with no padding and margins of 16 and 16 gives exactly 1048.
                widthSpec = View.MeasureSpec.makeMeasureSpec(
                        widthSpec - headerLeft - paddingRight
                                - headerMarginLeft - headerMarginRight,
                        View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);

                // 根据对应宽高属性，计算VIew需要的大小
                headerView.measure(widthSpec, heightSpec);

                // These bounds put the view at the padded top-left plus its margins; onDraw reads
                // headerView.getTop() from this layout.
                headerX = headerLeft + headerMarginLeft;
                headerRight = headerX + headerView.getMeasuredWidth();
                headerY = headerTop + headerMarginTop;
                headerBottom = headerY + headerView.getMeasuredHeight();
                headerView.layout(headerX, headerY, headerRight, headerBottom);

                // The touch listener is created and hooked into the RecyclerView once, on the
                // first header build, and reused for every later header.
                if (touchListener == null) {
                    touchListener = new OnItemTouchListener(parent.getContext());
                    try {
                        // Reads RecyclerView's private listener list by reflection to insert at
                        // index 0, so this listener sees touches before ones registered earlier;
                        // if the field cannot be reached it is appended through the public API
                        // instead.
                        Field onItemTouchListenersField = parent.getClass().getDeclaredField("mOnItemTouchListeners");
                        onItemTouchListenersField.setAccessible(true);
                        ArrayList listeners = (ArrayList) onItemTouchListenersField.get(parent);
                        listeners.add(0, touchListener);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        parent.addOnItemTouchListener(touchListener);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        parent.addOnItemTouchListener(touchListener);
                    }
                    if (headerClickListener != null) {
                        touchListener.setOnHeaderClickListener(headerClickListener);
                        touchListener.setClickable(stickyClickable);
                    }
                    // -1 registers the header view as a whole, as opposed to the child ids
                    // registered below.
                    touchListener.registerClickView(-1, headerView);
                }
                if (headerClickListener != null) {
                    touchListener.registerClickView(-1, headerView);
                    if (headerClickListener != null) {
                        // Ids are looked up in the freshly bound header, so a child must exist and
                        // be VISIBLE at this moment to get its own click registration.
                        if (ignoredViewIds != null && ignoredViewIds.length > 0) {
                            for (int id : ignoredViewIds) {
                                View v = headerView.findViewById(id);
                                if (v != null && v.getVisibility() == View.VISIBLE) {
                                    touchListener.registerClickView(id, v);
                                }
                            }
                        }
                    }
                    // Hands the new header position, shifted by scrollOffset, to the touch
                    // listener each time the header changes.
                    touchListener.setPinnedPosition(headerPosition - scrollOffset);
                }
            }
        }
    }

    /**
     * Takes effect only at the next header rebuild, since updateHeader picks it up only when the
     * header position changes.
     */
    public void setCustomHeaderView(View customHeaderView) {
        this.customHeaderView = customHeaderView;
    }

    /**
     * 从指定位置向前查找头部位置
     */
    private int findHeaderPosition(int start) {
        // Searches backwards including start itself, so a header item finds its own position; a
        // start of -1 skips the loop and yields -1.
        for (int i = start; i >= 0; i--) {
            if (isDividerViewType(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断指定Type值是否为分割线
     */
    private boolean isDividerViewType(int viewType) {
        boolean isDivider = false;
        // Linear scan over the configured header types; a builder created with no types gives an
        // empty array, so nothing counts as a header.
        for (int itemViewType : itemViewTypes) {
            if (itemViewType == viewType) {
                isDivider = true;
                break;
            }
        }
        return isDivider;
    }

    /**
     * 获取第一个显示的View的position
     */
    private int findFirstVisiblePosition(RecyclerView.LayoutManager manager) {
        int firstVisiblePosition = 0;
        // Grid and linear managers share findFirstVisibleItemPosition; any other manager type
        // leaves the result at 0.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            // 取各列第一个显示position中的最小值
            int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(positions);
            int min = Integer.MAX_VALUE;
            for (int pos : positions) {
                min = Math.min(pos, min);
            }
            firstVisiblePosition = min;
        }
        return firstVisiblePosition;
    }

    /**
     * 检查Adapter是否改变
     */
    private void checkAdapter(RecyclerView parent) {
        // Kept for setSuspended, which needs the RecyclerView to invalidate its decorations.
        if (recyclerView != parent) {
            recyclerView = parent;
        }
        final RecyclerView.Adapter vAdapter = parent.getAdapter();
        // A new adapter clears the current header so it is rebuilt from the new data, and gets its
        // own change observer.
        if (adapter != vAdapter) {
            headerView = null;
            headerPosition = -1;
            adapter = vAdapter;
            // Every kind of data change resets the header, because positions and bound content may
            // no longer match the cached view.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    resetHeader();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    resetHeader();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    resetHeader();
                }
            });
        }
    }

    /**
     * 重置头部View
     */
    private void resetHeader() {
        // -1 makes the next updateHeader treat any header it finds as new, and a null headerView
        // stops onDraw and onDrawOver from pinning until then.
        headerPosition = -1;
        headerView = null;
    }

    /**
     * 是否为网格中一行的第一个
     */
    private boolean isRowStart(RecyclerView parent, int pos, int spanCount) {
        // Counts cells from the item after the nearest header at or before pos, e.g. a header at 4
        // with 3 spans makes 5, 8 and 11 row starts; a header item itself gives -1 mod 3 and never
        // counts, and non-grid managers always return false.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int headerIndex = findHeaderPosition(pos);
            if (headerIndex >= 0) {
                headerIndex++;
                if ((pos - headerIndex) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取RecyclerView LayoutManager中的Span数量
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int count;
        // -1 for managers without spans; callers use the count only on their grid paths.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            count = gridLayoutManager.getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            count = staggeredGridLayoutManager.getSpanCount();
        } else {
            count = -1;
        }
        return count;
    }

    /**
     * 获取当前头部View
     *
     * @return HeaderView
     */
    public View getHeaderView() {
        // Null before the first header is built and after an adapter change or data reset until
        // the next draw.
        return headerView;
    }

    /**
     * 获取当前头部位置
     * 
     * @return HeaderPosition
     */
    public int getHeaderPosition() {
        // -1 until a header is found and again after each reset.
        return headerPosition;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
        // recyclerView is null until getItemOffsets has run once, so before that only the flag is
        // stored.
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    /**
     * Collects the settings; the varargs constructor takes the view types treated as pinned
     * headers, and each setter returns the builder for chaining.
     */
    public static class Builder {
        private int[] itemViewTypes;
        private int headerViewType;
        private boolean dividerEnabled;
        private OnHeaderClickListener clickListener;
        private int dividerRes;
        private int[] ignoredViewIds;
        private boolean clickable;

        public Builder(int... itemTypes) {
            itemViewTypes = itemTypes;
        }

        public Builder setClickListener(OnHeaderClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setDividerRes(int dividerRes) {
            this.dividerRes = dividerRes;
            return this;
        }

        public Builder setDividerEnabled(boolean dividerEnabled) {
            this.dividerEnabled = dividerEnabled;
            return this;
        }

        public Builder setIgnoredViewIds(int... ignoredViewIds) {
            this.ignoredViewIds = ignoredViewIds;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder setHeaderViewType(int headerViewType) {
            this.headerViewType = headerViewType;
            return this;
        }

        public PinnedHeaderItemDecoration build() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
