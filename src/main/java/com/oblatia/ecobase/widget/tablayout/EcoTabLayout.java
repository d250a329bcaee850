/*
 * A horizontal tab bar that builds one child view per EcoTabViewItem and tracks the selected tab
 * by index. Items are added in batches, and addedCount marks how many already have views, so
 * buildTabs only creates the new ones. Clicks, switchTab and selectById go through changeTab or
 * toggleTab, which recolour the text and swap icons from each item's PciParams. Toggle-type items
 * keep their own selected flag alongside selectedIndex. onMeasure either spreads children with
 * equal gaps or gives each one an equal share of the width.
 */
package com.oblatia.ecobase.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcoTabLayout extends LinearLayout {
    /**
     * These compare against the integer values read from the ecoTabStyle and ecoTextStyle
     * attributes; any other value counts as the default.
     */
    private static final int TAB_STYLE_SPREAD = 1;
    private static final int TEXT_STYLE_BOLD = 1;

    private List<EcoTabViewItem> tabItems = new ArrayList<>();
    /**
     * Starts at 0, matching addTabView, which gives the position-0 tab the selected colour.
     */
    private int selectedIndex = 0;
    private OnTabSelelectListener listener;
    /**
     * Holds only items with a non-zero id, mapped to their child index.
     */
    private Map<Integer, Integer> idToPosition = new HashMap<>();

    private int defaultTextColor;
    private int selectTextColor;
    private float textSize;
    private int textStyle;
    private int tabStyle;

    private int tabLayoutId;
    /**
     * Number of tab views built so far, which is also the position given to the next one.
     */
    private int addedCount;

    public EcoTabLayout(Context context) {
        this(context, null);
    }

    public EcoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.EcoTabLayout);
        textSize = typedArray.getDimensionPixelSize(R.styleable.EcoTabLayout_ecoTabTextSize,0);
        defaultTextColor = typedArray.getColor(R.styleable.EcoTabLayout_defaultTextColor,Color.BLACK);
        selectTextColor = typedArray.getColor(R.styleable.EcoTabLayout_selectTextColor,Color.BLACK);
        textStyle = typedArray.getInt(R.styleable.EcoTabLayout_ecoTextStyle,0);
        tabStyle = typedArray.getInt(R.styleable.EcoTabLayout_ecoTabStyle,0);
        typedArray.recycle();
    }

    /**
     * Tabs that are already built keep their colours until changeTab recolours them.
     */
    public void setTextColors(int defaultColor, int selectColor) {
        this.defaultTextColor = defaultColor;
        this.selectTextColor = selectColor;
    }

    /**
     * An empty list adds nothing, and calling this again builds views only for the new items.
     */
    public void addItems(List<EcoTabViewItem> items) {
        tabItems.addAll(items);
        if (tabItems.size() != 0) {
            buildTabs();
        }
    }

    public void setOnTabSelectListener(OnTabSelelectListener listener) {
        this.listener = listener;
        // Binds only the children present now; onMeasure binds again later, so tabs added
        // afterwards also get handlers.
        bindClickListeners();
    }

    private void buildTabs() {
        for (int i = addedCount; i < tabItems.size(); i++) {
            EcoTabViewItem item = tabItems.get(i);
            item.setPosition(i);
            addTabView(item);
        }
    }

    public void setTabLayoutId(int tabLayoutId) {
        this.tabLayoutId = tabLayoutId;
    }

    private void addTabView(EcoTabViewItem tabViewItem) {
        EcoTabView tabView = new EcoTabView(getContext(),tabLayoutId);
        if(tabViewItem.getId() != 0) {
            tabView.setId(tabViewItem.getId());
            // addedCount still equals this item's position here, because buildTabs starts its loop
            // at addedCount and the increment comes last.
            idToPosition.put(tabViewItem.getId(), addedCount);
        }
        EcoTabViewItem.PciParams icons = tabViewItem.getIcons();
        if (textStyle == TEXT_STYLE_BOLD) {
            tabView.textView.getPaint().setFakeBoldText(true);
        }
        tabView.textView.setText(tabViewItem.getText());
        if (tabViewItem.getPosition() == 0) {
            ViewUtil.setTextColor(getContext(), tabView.textView, selectTextColor);
        } else {
            ViewUtil.setTextColor(getContext(), tabView.textView, defaultTextColor);
        }
        // Without icons, iconView keeps whatever visibility the inflated layout gives it.
        if (icons != null) {
            tabView.iconView.setVisibility(VISIBLE);
            tabView.iconView.setImageResource(icons.defaultIcon);
        }
        tabViewItem.setTabView(tabView);
        addView(tabView);
        addedCount++;
    }

    private void bindClickListeners() {
        int count = getChildCount();
        for (int i=0; i<count; i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second click on the selected tab reports a reselect and flips toggle
                    // types. Any other tab reports a select before changeTab runs, so the listener
                    // sees the old selection state.
                    if (selectedIndex == position) {
                        if (listener != null) {
                            listener.onTabReselected(tabItems.get(position));
                        }
                        toggleTab(position);
                    } else {
                        if (listener != null) {
                            listener.onTabSelected(tabItems.get(position));
                        }
                        changeTab(selectedIndex, position);
                    }
                }
            });
        }
    }

    /**
     * Throws NullPointerException for an id that was never registered, because the null from the
     * map is unboxed.
     */
    public int getPosition(int itemId) {
        return idToPosition.get(itemId);
    }

    /**
     * Only flips the toggle state of that tab; selectedIndex and text colours are left unchanged.
     */
    public void selectById(int itemId) {
        int position = idToPosition.get(itemId);
        toggleTab(position);
    }

    private void toggleTab(int position) {
        EcoTabViewItem item = tabItems.get(position);
        if (isToggleType((item.getType()))) {
            item.setSelected(!item.isSelected());
            updateTabIcon(item);
        }
    }

    /**
     * Expects the item to have icons, since getIcons is dereferenced without a check.
     */
    private void updateTabIcon(EcoTabViewItem item) {
           if (item.isSelected()) {
               item.getTabView().iconView.setImageResource(item.getIcons().selectedIcon);
           } else {
               item.getTabView().iconView.setImageResource(item.getIcons().unselectedIcon);
           }
    }

    /**
     * Unlike selectById, this moves the selection and recolours both tabs.
     */
    public void switchTab(int itemId) {
        int selectPosition = idToPosition.get(itemId);
        changeTab(selectedIndex, selectPosition);
    }

    public void changeTab(int oldPosition, int newPosition) {
        if (oldPosition == newPosition) return;
        EcoTabViewItem oldTab = tabItems.get(oldPosition);
        EcoTabViewItem newTab = tabItems.get(newPosition);
        EcoTabViewItem.PciParams oldTabIcons = oldTab.getIcons();
        EcoTabViewItem.PciParams newTabIcons = newTab.getIcons();
        // A toggle-icon tab only flips its own state; it does not become the selected index and
        // the old tab keeps its colours.
        if (newTab.getType() == EcoTabViewItem.TYPE_TOGGLE_ICON) {
            newTab.setSelected(!newTab.isSelected());
            updateTabIcon(newTab);
        } else {
            if (isToggleType(oldTab.getType())) {
                // Locked toggle tabs keep their selected flag when another tab is chosen.
                if (!oldTab.isLocked()) {
                    oldTab.setSelected(false);
                }
            }
            // A locked tab shows its selected or unselected icon according to its flag; an
            // unlocked one always shows unselectedIcon. An unselectedIcon of 0 leaves the icon
            // untouched.
            if (newTabIcons != null && newTabIcons.unselectedIcon != 0) {
                if (newTab.isLocked()) {
                    updateTabIcon(newTab);
                } else {
                    newTab.getTabView().iconView.setImageResource(newTabIcons.unselectedIcon);
                }
            }
            ViewUtil.setTextColor(getContext(), newTab.getTabView().textView, selectTextColor);
            ViewUtil.setTextColor(getContext(), oldTab.getTabView().textView, defaultTextColor);
            // The previous tab goes back to its default icon whenever one is set.
            if (oldTabIcons != null && oldTabIcons.defaultIcon != 0) {
                oldTab.getTabView().iconView.setImageResource(oldTabIcons.defaultIcon);
            }
            selectedIndex = newPosition;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       if (tabItems.size() != 0) {
           int width = MeasureSpec.getSize(widthMeasureSpec);
           int childCount = getChildCount();
           int widthSpace = width;
           int childMargin = 0;
           // Spread mode first measures every child to learn how much width is left over.
           if (tabStyle == TAB_STYLE_SPREAD) {
               for (int i = 0; i < childCount; i++) {
                   View child = getChildAt(i);
                   measureChild(child, widthMeasureSpec, heightMeasureSpec);
                   widthSpace = widthSpace - child.getMeasuredWidth();
               }
               if (childCount > 1) {
                   // For example, a width of 1000, three children of 200 each and padding of 20 on
                   // both sides gives (400 - 40) / 2 = 180 as the left margin of the second and
                   // third tabs. A single child gets no margin.
                   childMargin = (widthSpace - getPaddingLeft() - getPaddingRight()) / (childCount - 1);
               }
           }
           for (int i = 0; i < childCount; i++) {
               View child = getChildAt(i);
               if (tabStyle == TAB_STYLE_SPREAD) {
                   LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                   if (i != 0) {
                       layoutParams.leftMargin = childMargin;
                   }
               }else {
                   // Equal shares use the item count; for example, 1080 pixels across 4 items
                   // makes each child 270 wide.
                   child.getLayoutParams().width = (int)(width * (1.0f / tabItems.size()));
               }
           }
       }
       // Rebinding on every measure reaches tabs added after the listener was set; each bind
       // replaces the earlier click listener.
       bindClickListeners();
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean isToggleType(int type) {
        return type == EcoTabViewItem.TYPE_TOGGLE || type == EcoTabViewItem.TYPE_TOGGLE_ICON;
    }

    public boolean isToggleableById(int itemId) {
        int position = idToPosition.get(itemId);
        return isToggleType((tabItems.get(position).getType()));
    }

    /**
     * The inflated layout must contain views with the ids tab_text and tab_icon, or textView and
     * iconView are null.
     */
    class EcoTabView extends LinearLayout {
       TextView textView;
       ImageView iconView;

       public EcoTabView(Context context, int layoutId) {
           this(context, null, layoutId);
       }

       public EcoTabView(Context context, AttributeSet attrs, int layoutId) {
           super(context, attrs);
           View view;
           // A tabLayoutId of 0 falls back to the library's default tab layout.
           if (layoutId != 0) {
               view =  LayoutInflater.from(context).inflate(layoutId, this);
           } else {
               view =  LayoutInflater.from(context).inflate(R.layout.eco_tab_view, this);
           }
           textView = (TextView) view.findViewById(R.id.tab_text);
           iconView = (ImageView) view.findViewById(R.id.tab_icon);
       }
   }

    public interface OnTabSelelectListener {
        void onTabSelected(EcoTabViewItem item);
        void onTabReselected(EcoTabViewItem item);
    }
}
