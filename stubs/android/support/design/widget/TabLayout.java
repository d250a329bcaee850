// Stand-in for android.support.design.widget.TabLayout (Android design support library): a horizontally
// scrolling strip of tabs (text, icon or a custom view each); a tap selects a tab and tells the listeners,
// and setupWithViewPager keeps the tabs and a ViewPager's pages in step.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();
    private OnTabSelectedListener mSelectedListener;
    private final LinearLayout mTabStrip;
    private Tab mSelectedTab;
    private int mMode = MODE_FIXED;
    /** Read when a tab view is made; callers may set them by reflection. */
    private int mTabPaddingStart;
    private int mTabPaddingEnd;
    private int mRequestedTabMinWidth = -1;
    private int mRequestedTabMaxWidth = -1;
    /** The library's defaults (no caller sets them): the chosen tab's text in the theme's primary text colour, the others' in its secondary, and a 2dp bar of its accent colour under the chosen tab. */
    private final ColorStateList mTabTextColors;
    private final Paint mSelectedIndicatorPaint = new Paint();
    private final int mSelectedIndicatorHeight;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private OnTabSelectedListener mPagerTabListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context) {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                View selected = mSelectedTab != null ? mSelectedTab.mView : null;
                if (selected != null && selected.getParent() == this && selected.getWidth() > 0) {
                    canvas.drawRect(selected.getLeft(), getHeight() - mSelectedIndicatorHeight, selected.getRight(), getHeight(), mSelectedIndicatorPaint);
                }
            }
        };
        mTabStrip.setWillNotDraw(false);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(mTabStrip, 0, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        mTabPaddingStart = mTabPaddingEnd = (int) (12 * density);
        TypedArray theme = context.obtainStyledAttributes(new int[] {
                android.R.attr.textColorPrimary, android.R.attr.textColorSecondary, android.R.attr.colorAccent});
        mTabTextColors = new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {theme.getColor(0, 0), theme.getColor(1, 0)});
        mSelectedIndicatorPaint.setColor(theme.getColor(2, 0));
        theme.recycle();
        mSelectedIndicatorHeight = (int) (2 * density);
        applyModeAndGravity();
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        tab.mView = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, tabLayoutParams());
        if (setSelected) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mParent = null;
            tab.mPosition = -1;
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    @Deprecated
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (mSelectedListener != null) {
            mSelectedListeners.remove(mSelectedListener);
        }
        mSelectedListener = listener;
        if (listener != null) {
            addOnTabSelectedListener(listener);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    public void setTabMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            applyModeAndGravity();
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mMode == MODE_FIXED) {
            lp.width = 0;
            lp.weight = 1;
        }
        return lp;
    }

    private void applyModeAndGravity() {
        setFillViewport(mMode == MODE_FIXED);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
        mTabStrip.setGravity(mMode == MODE_FIXED ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        requestLayout();
    }

    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener l : new ArrayList<>(mSelectedListeners)) {
                    l.onTabReselected(current);
                }
            }
            return;
        }
        if (current != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mSelectedListeners)) {
                l.onTabUnselected(current);
            }
        }
        mSelectedTab = tab;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).mView.setSelected(mTabs.get(i) == tab);
        }
        mTabStrip.invalidate();
        if (tab != null) {
            scrollToTab(tab);
            for (OnTabSelectedListener l : new ArrayList<>(mSelectedListeners)) {
                l.onTabSelected(tab);
            }
        }
    }

    private void scrollToTab(Tab tab) {
        View view = tab.mView;
        if (mMode == MODE_SCROLLABLE && view.getWidth() > 0) {
            int target = view.getLeft() + view.getWidth() / 2 - getWidth() / 2;
            smoothScrollTo(Math.max(0, target), 0);
        }
    }

    /** Makes one tab per page of the pager's adapter, titled by getPageTitle, and keeps tabs and pages in step. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mPagerTabListener != null) {
            mSelectedListeners.remove(mPagerTabListener);
            mPagerTabListener = null;
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            setPagerAdapter(null);
            return;
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != getSelectedTabPosition() && position < getTabCount()) {
                    getTabAt(position).select();
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        mPagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (mViewPager.getCurrentItem() != tab.getPosition()) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(mPagerTabListener);
        setPagerAdapter(viewPager.getAdapter());
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        mPagerAdapter = adapter;
        if (adapter != null) {
            if (mPagerAdapterObserver == null) {
                mPagerAdapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        populateFromPagerAdapter();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromPagerAdapter();
                    }
                };
            }
            adapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        if (mViewPager != null && count > 0) {
            int current = mViewPager.getCurrentItem();
            if (current != getSelectedTabPosition() && current < getTabCount()) {
                getTabAt(current).select();
            }
        }
    }

    /** One tab of a TabLayout. */
    public static final class Tab {
        TabLayout mParent;
        TabView mView;
        int mPosition = -1;
        private CharSequence mText;
        private Drawable mIcon;
        private View mCustomView;
        private Object mTag;

        Tab() {
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            mView.update();
            return this;
        }

        public Tab setCustomView(int resId) {
            return setCustomView(LayoutInflater.from(mView.getContext()).inflate(resId, mView, false));
        }

        public Tab setIcon(Drawable icon) {
            mIcon = icon;
            mView.update();
            return this;
        }

        public Tab setText(CharSequence text) {
            mText = text;
            mView.update();
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }

        public boolean isSelected() {
            return mParent != null && mParent.getSelectedTabPosition() == mPosition;
        }
    }

    /** The view of one tab: its custom view, or an icon above its text. */
    class TabView extends LinearLayout {
        private final Tab mTab;
        private TextView mTextView;
        private ImageView mIconView;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            setGravity(Gravity.CENTER);
            setOrientation(VERTICAL);
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTab.mParent != null) {
                        mTab.select();
                    }
                }
            });
            update();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setPaddingRelative(mTabPaddingStart, getPaddingTop(), mTabPaddingEnd, getPaddingBottom());
            if (mRequestedTabMinWidth > 0) {
                setMinimumWidth(mRequestedTabMinWidth);
            }
            if (mRequestedTabMaxWidth > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                int size = MeasureSpec.getSize(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? mRequestedTabMaxWidth
                                : Math.min(size, mRequestedTabMaxWidth), MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        void update() {
            removeAllViews();
            View custom = mTab.mCustomView;
            if (custom != null) {
                ViewParent parent = custom.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(custom);
                }
                addView(custom);
                return;
            }
            if (mTab.mIcon != null) {
                if (mIconView == null) {
                    mIconView = new ImageView(getContext());
                }
                mIconView.setImageDrawable(mTab.mIcon);
                addView(mIconView);
            }
            if (mTextView == null) {
                mTextView = new TextView(getContext());
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setMaxLines(2);
                mTextView.setTextColor(mTabTextColors);
            }
            mTextView.setText(mTab.mText);
            addView(mTextView);
        }
    }
}
