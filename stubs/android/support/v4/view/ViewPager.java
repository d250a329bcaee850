// Stand-in for android.support.v4.view.ViewPager (Android support library v4): shows its adapter's pages
// side by side, one screen wide each, keeps the current page and its neighbours instantiated, and pages
// by swipe or setCurrentItem (smoothly, on animation frames).
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    private static final int MAX_SETTLE_DURATION = 600;
    private static final int MIN_DISTANCE_FOR_FLING = 25;
    private static final int MIN_FLING_VELOCITY = 400;

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        float widthFactor;
        int position;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    static class ItemInfo {
        Object object;
        int position;
        float widthFactor;
        float offset;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    private int mPageMargin;
    private float mFirstOffset = -Float.MAX_VALUE;
    private float mLastOffset = Float.MAX_VALUE;
    private boolean mFirstLayout = true;
    private boolean mInLayout;
    private PagerObserver mObserver;
    private final Scroller mScroller;
    private boolean mSettling;
    private int mScrollState = SCROLL_STATE_IDLE;
    private OnPageChangeListener mOnPageChangeListener;
    private List<OnPageChangeListener> mOnPageChangeListeners;

    private boolean mIsBeingDragged;
    private boolean mIsUnableToDrag;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private final int mFlingDistance;

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (!mSettling) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int x = mScroller.getCurrX();
                if (x != getScrollX()) {
                    scrollTo(x, getScrollY());
                    pageScrolled(x);
                }
                postOnAnimation(this);
            } else {
                completeScroll();
            }
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setFocusable(true);
        mScroller = new Scroller(context, INTERPOLATOR);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
    }

    private class PagerObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollStep);
        if (mSettling) {
            mScroller.abortAnimation();
            mSettling = false;
        }
        super.onDetachedFromWindow();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.setViewPagerObserver(null);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            if (mObserver == null) {
                mObserver = new PagerObserver();
            }
            mAdapter.setViewPagerObserver(mObserver);
            boolean wasFirstLayout = mFirstLayout;
            mFirstLayout = true;
            if (!wasFirstLayout) {
                populate();
            } else {
                requestLayout();
            }
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !mFirstLayout, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false, 0);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < DEFAULT_OFFSCREEN_PAGES) {
            limit = DEFAULT_OFFSCREEN_PAGES;
        }
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public void setPageMargin(int marginPixels) {
        int oldMargin = mPageMargin;
        mPageMargin = marginPixels;
        int width = getWidth();
        recomputeScrollPosition(width, width, marginPixels, oldMargin);
        requestLayout();
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<>();
        }
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.remove(listener);
        }
    }

    public void clearOnPageChangeListeners() {
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.clear();
        }
    }

    // ---- pages ----

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float marginOffset() {
        int width = getClientWidth();
        return width > 0 ? (float) mPageMargin / width : 0;
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        if (!always && mCurItem == item && mItems.size() != 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= mAdapter.getCount()) {
            item = mAdapter.getCount() - 1;
        }
        boolean dispatchSelected = mCurItem != item;
        if (mFirstLayout) {
            mCurItem = item;
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
        } else {
            populate(item);
            scrollToItem(item, smoothScroll, velocity, dispatchSelected);
        }
    }

    private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        ItemInfo curInfo = infoForPosition(item);
        int destX = 0;
        if (curInfo != null) {
            destX = (int) (getClientWidth() * Math.max(mFirstOffset, Math.min(curInfo.offset, mLastOffset)));
        }
        if (smoothScroll) {
            smoothScrollTo(destX, velocity);
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
        } else {
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            if (mSettling) {
                mScroller.abortAnimation();
                mSettling = false;
                removeCallbacks(mScrollStep);
            }
            scrollTo(destX, 0);
            pageScrolled(destX);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void smoothScrollTo(int x, int velocity) {
        int sx = getScrollX();
        int dx = x - sx;
        if (dx == 0) {
            completeScroll();
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int width = Math.max(1, getClientWidth());
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        } else {
            duration = (int) ((Math.abs((float) dx) / width + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        mScroller.startScroll(sx, 0, dx, 0, duration);
        mSettling = true;
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    private void completeScroll() {
        if (mSettling) {
            mScroller.abortAnimation();
            mSettling = false;
            removeCallbacks(mScrollStep);
            int x = mScroller.getCurrX();
            if (x != getScrollX()) {
                scrollTo(x, getScrollY());
                pageScrolled(x);
            }
        }
        setScrollState(SCROLL_STATE_IDLE);
        populate();
    }

    private ItemInfo addNewItem(int position, int index) {
        ItemInfo ii = new ItemInfo();
        ii.position = position;
        ii.object = mAdapter.instantiateItem(this, position);
        ii.widthFactor = mAdapter.getPageWidth(position);
        if (index < 0 || index >= mItems.size()) {
            mItems.add(ii);
        } else {
            mItems.add(index, ii);
        }
        return ii;
    }

    void populate() {
        populate(mCurItem);
    }

    void populate(int newCurrentItem) {
        ItemInfo oldCurInfo = null;
        if (mCurItem != newCurrentItem) {
            oldCurInfo = infoForPosition(mCurItem);
            mCurItem = newCurrentItem;
        }
        if (mAdapter == null || getWindowToken() == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (count == 0) {
            return;
        }
        if (mCurItem >= count) {
            mCurItem = count - 1;
        }
        mAdapter.startUpdate(this);
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);

        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < start || ii.position > end) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        ItemInfo curItem = infoForPosition(mCurItem);
        boolean curIsNew = curItem == null;
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                int index = 0;
                while (index < mItems.size() && mItems.get(index).position < pos) {
                    index++;
                }
                ItemInfo ii = addNewItem(pos, index);
                if (pos == mCurItem) {
                    curItem = ii;
                }
            }
        }
        calculatePageOffsets(curItem, curIsNew ? oldCurInfo : null, curIsNew && oldCurInfo == null);

        mAdapter.setPrimaryItem(this, mCurItem, curItem.object);
        mAdapter.finishUpdate(this);
        updateChildLayoutParams();
    }

    private void updateChildLayoutParams() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                lp.widthFactor = ii.widthFactor;
                lp.position = ii.position;
            }
        }
    }

    /** Puts each page at its place: pages follow each other, each its width plus the page margin apart. */
    private void calculatePageOffsets(ItemInfo curItem, ItemInfo oldCurInfo, boolean first) {
        float marginOffset = marginOffset();
        if (oldCurInfo != null) {
            int distance = curItem.position - oldCurInfo.position;
            float step;
            if (Math.abs(distance) <= 1000) {
                step = 0;
                int from = Math.min(curItem.position, oldCurInfo.position);
                int to = Math.max(curItem.position, oldCurInfo.position);
                for (int pos = from; pos < to; pos++) {
                    step += mAdapter.getPageWidth(pos) + marginOffset;
                }
            } else {
                step = Math.abs(distance) * (oldCurInfo.widthFactor + marginOffset);
            }
            curItem.offset = oldCurInfo.offset + (distance > 0 ? step : -step);
        } else if (first) {
            curItem.offset = 0;
        }
        int curIndex = mItems.indexOf(curItem);
        float offset = curItem.offset;
        for (int i = curIndex - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            offset -= ii.widthFactor + marginOffset;
            ii.offset = offset;
        }
        offset = curItem.offset;
        for (int i = curIndex + 1; i < mItems.size(); i++) {
            ItemInfo prev = mItems.get(i - 1);
            offset += prev.widthFactor + marginOffset;
            mItems.get(i).offset = offset;
        }
        int count = mAdapter.getCount();
        ItemInfo firstInfo = mItems.get(0);
        ItemInfo lastInfo = mItems.get(mItems.size() - 1);
        mFirstOffset = firstInfo.position == 0 ? firstInfo.offset : -Float.MAX_VALUE;
        mLastOffset = lastInfo.position == count - 1 ? lastInfo.offset + lastInfo.widthFactor - 1 : Float.MAX_VALUE;
    }

    private void dataSetChanged() {
        int count = mAdapter.getCount();
        boolean needPopulate = mItems.size() < mOffscreenPageLimit * 2 + 1 && mItems.size() < count;
        int newCurrItem = mCurItem;
        boolean isUpdating = false;
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                i--;
                if (!isUpdating) {
                    mAdapter.startUpdate(this);
                    isUpdating = true;
                }
                mAdapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (mCurItem == ii.position) {
                    newCurrItem = Math.max(0, Math.min(mCurItem, count - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) {
                    newCurrItem = newPos;
                }
                ii.position = newPos;
                needPopulate = true;
            }
        }
        if (isUpdating) {
            mAdapter.finishUpdate(this);
        }
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).position >= count) {
                ItemInfo ii = mItems.remove(i);
                mAdapter.startUpdate(this);
                mAdapter.destroyItem(this, ii.position, ii.object);
                mAdapter.finishUpdate(this);
                needPopulate = true;
            }
        }
        java.util.Collections.sort(mItems, (a, b) -> a.position - b.position);
        if (needPopulate) {
            for (int i = 0; i < getChildCount(); i++) {
                ((LayoutParams) getChildAt(i).getLayoutParams()).widthFactor = 0.f;
            }
            if (count > 0 && newCurrItem >= count) {
                newCurrItem = count - 1;
            }
            setCurrentItemInternal(newCurrItem, false, true, 0);
            requestLayout();
        }
    }

    ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForCurrentScrollPosition() {
        int width = getClientWidth();
        float scrollOffset = width > 0 ? (float) getScrollX() / width : 0;
        float marginOffset = marginOffset();
        ItemInfo last = null;
        for (ItemInfo ii : mItems) {
            if (last == null && scrollOffset < ii.offset) {
                return ii;
            }
            if (scrollOffset < ii.offset + ii.widthFactor + marginOffset) {
                return ii;
            }
            last = ii;
        }
        return last;
    }

    // ---- views and layout ----

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        if (mInLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeightSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mInLayout = true;
        populate();
        mInLayout = false;
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                float factor = lp.widthFactor > 0 ? lp.widthFactor : 1.f;
                int widthSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * factor), MeasureSpec.EXACTLY);
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            recomputeScrollPosition(w, oldw, mPageMargin, mPageMargin);
        }
    }

    private void recomputeScrollPosition(int width, int oldWidth, int margin, int oldMargin) {
        if (oldWidth > 0 && !mItems.isEmpty() && !mSettling) {
            ItemInfo ii = infoForPosition(mCurItem);
            float offset = ii != null ? Math.max(mFirstOffset, Math.min(ii.offset, mLastOffset)) : 0;
            scrollTo((int) (offset * (width - getPaddingLeft() - getPaddingRight())), getScrollY());
        } else if (mSettling) {
            completeScroll();
            scrollToItem(mCurItem, false, 0, false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childWidth = getClientWidth();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = infoForChild(child);
            if (ii == null) {
                continue;
            }
            int left = paddingLeft + (int) (childWidth * ii.offset);
            child.layout(left, paddingTop, left + child.getMeasuredWidth(), paddingTop + child.getMeasuredHeight());
        }
        if (mFirstLayout) {
            scrollToItem(mCurItem, false, 0, false);
        }
        mFirstLayout = false;
    }

    private void pageScrolled(int xpos) {
        if (mItems.isEmpty()) {
            return;
        }
        ItemInfo ii = infoForCurrentScrollPosition();
        int width = getClientWidth();
        if (ii == null || width <= 0) {
            return;
        }
        float marginOffset = marginOffset();
        float pageOffset = (((float) xpos / width) - ii.offset) / (ii.widthFactor + marginOffset);
        int offsetPixels = (int) (pageOffset * (width + mPageMargin));
        dispatchOnPageScrolled(ii.position, pageOffset, offsetPixels);
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
                l.onPageScrolled(position, offset, offsetPixels);
            }
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
                l.onPageSelected(position);
            }
        }
    }

    private void setScrollState(int newState) {
        if (mScrollState == newState) {
            return;
        }
        mScrollState = newState;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(newState);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
                l.onPageScrollStateChanged(newState);
            }
        }
    }

    // ---- touch ----

    /** Whether a child under (x, y) can itself scroll horizontally by dx, so that the pager leaves the drag to it. */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (mIsBeingDragged) {
                return true;
            }
            if (mIsUnableToDrag) {
                return false;
            }
        }
        float x = ev.getX();
        float y = ev.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotionX = mInitialMotionX = x;
            mLastMotionY = mInitialMotionY = y;
            mIsUnableToDrag = false;
            mScroller.computeScrollOffset();
            if (mSettling && Math.abs(mScroller.getFinalX() - mScroller.getCurrX()) > mTouchSlop) {
                mScroller.abortAnimation();
                mSettling = false;
                removeCallbacks(mScrollStep);
                populate();
                mIsBeingDragged = true;
                requestParentDisallow();
                setScrollState(SCROLL_STATE_DRAGGING);
            } else {
                if (mSettling) {
                    completeScroll();
                }
                mIsBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = x - mLastMotionX;
            float xDiff = Math.abs(dx);
            float yDiff = Math.abs(y - mInitialMotionY);
            if (dx != 0 && canScroll(this, false, (int) dx, (int) x, (int) y)) {
                mLastMotionX = x;
                mLastMotionY = y;
                mIsUnableToDrag = true;
                return false;
            }
            if (xDiff > mTouchSlop && xDiff * 0.5f > yDiff) {
                startDrag(x, dx);
            } else if (yDiff > mTouchSlop) {
                mIsUnableToDrag = true;
            }
            if (mIsBeingDragged) {
                performDrag(x);
            }
        }
        trackVelocity(ev);
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettling) {
                    mScroller.abortAnimation();
                    mSettling = false;
                    removeCallbacks(mScrollStep);
                }
                mLastMotionX = mInitialMotionX = x;
                mLastMotionY = mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float xDiff = Math.abs(x - mLastMotionX);
                    float yDiff = Math.abs(ev.getY() - mLastMotionY);
                    if (xDiff > mTouchSlop && xDiff > yDiff) {
                        startDrag(x, x - mInitialMotionX);
                    }
                }
                if (mIsBeingDragged) {
                    performDrag(x);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    ItemInfo ii = infoForCurrentScrollPosition();
                    int width = getClientWidth();
                    if (ii != null && width > 0) {
                        float marginOffset = marginOffset();
                        float pageOffset = (((float) getScrollX() / width) - ii.offset) / (ii.widthFactor + marginOffset);
                        int totalDelta = (int) (x - mInitialMotionX);
                        int nextPage = determineTargetPage(ii.position, pageOffset, velocity, totalDelta);
                        setCurrentItemInternal(nextPage, true, true, velocity);
                    }
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    scrollToItem(mCurItem, true, 0, false);
                }
                resetTouch();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(float x, float dx) {
        mIsBeingDragged = true;
        requestParentDisallow();
        setScrollState(SCROLL_STATE_DRAGGING);
        mLastMotionX = dx > 0 ? mInitialMotionX + mTouchSlop : mInitialMotionX - mTouchSlop;
    }

    private void requestParentDisallow() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void performDrag(float x) {
        float deltaX = mLastMotionX - x;
        mLastMotionX = x;
        int width = getClientWidth();
        float scrollX = getScrollX() + deltaX;
        float leftBound = width * mFirstOffset;
        float rightBound = width * mLastOffset;
        if (scrollX < leftBound) {
            scrollX = leftBound;
        } else if (scrollX > rightBound) {
            scrollX = rightBound;
        }
        mLastMotionX += scrollX - (int) scrollX;
        scrollTo((int) scrollX, getScrollY());
        pageScrolled((int) scrollX);
    }

    private int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
        int targetPage;
        if (Math.abs(deltaX) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
            targetPage = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            float truncator = currentPage >= mCurItem ? 0.4f : 0.6f;
            targetPage = currentPage + (int) (pageOffset + truncator);
        }
        if (!mItems.isEmpty()) {
            targetPage = Math.max(mItems.get(0).position,
                    Math.min(targetPage, mItems.get(mItems.size() - 1).position));
        }
        return targetPage;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mAdapter == null) {
            return false;
        }
        int width = getClientWidth();
        int scrollX = getScrollX();
        if (direction < 0) {
            return scrollX > (int) (width * mFirstOffset);
        } else if (direction > 0) {
            return scrollX < (int) (width * mLastOffset);
        }
        return false;
    }
}
