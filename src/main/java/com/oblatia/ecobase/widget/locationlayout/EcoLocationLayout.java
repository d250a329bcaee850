/*
 * Lays out a row of equal-width title tabs, one per EcoLocationViewItem, and highlights one
 * selected tab with the selected text color and size and a visible indicator icon. setItems
 * rebuilds the child views and resets the selection to the first tab. setOnTabSelectListener then
 * attaches click handlers to the children present at that moment, so it must come after setItems.
 * Clicks and outside callers such as a scroll helper switch the highlight through selectTab, which
 * reports the change to the listener and records selectedIndex.
 */
package com.oblatia.ecobase.widget.locationlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;

import java.util.ArrayList;
import java.util.List;

public class EcoLocationLayout extends LinearLayout {
    private List<EcoLocationViewItem> items=new ArrayList<>();
    private OnTabSelelectListener tabSelectListener;
    /**
     * Index of the highlighted tab; the click handlers compare against it to tell a reselect from
     * a new selection.
     */
    private int selectedIndex=0;

    private float normalTextSize;
    private float selectedTextSize;
    private int normalTextColor;
    private int selectedTextColor;

    /**
     * Built from code, the text sizes and colors keep their zero defaults.
     */
    public EcoLocationLayout(Context context) {
        super(context);
    }

    public EcoLocationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EcoLocationLayout);
        // Sizes are read as whole integers and later passed to TextView.setTextSize, which treats
        // them as sp.
        normalTextSize=typedArray.getInteger(R.styleable.EcoLocationLayout_locationTextSize,0);
        selectedTextSize=typedArray.getInteger(R.styleable.EcoLocationLayout_locationLargeTextSize,0);
        normalTextColor=typedArray.getColor(R.styleable.EcoLocationLayout_defaultLocationTextColor, Color.BLACK);
        selectedTextColor=typedArray.getColor(R.styleable.EcoLocationLayout_selectLocationTextColor,Color.BLACK);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // split the available width evenly between the tabs
        if(items.size()!=0){
            int width= MeasureSpec.getSize(widthMeasureSpec);
            int childCount=getChildCount();
            for(int i=0;i<childCount;i++){
                // For example, 1000 pixels over 3 items gives each tab 333; the cast drops the
                // fraction, so a pixel is left over.
                getChildAt(i).getLayoutParams().width= (int) (width*(1f/items.size()));
            }
        }
        // The widths are written into the children's layout params before the normal measure pass
        // uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setItems(List<EcoLocationViewItem> items){
        this.items.clear();
        this.items.addAll(items);
        removeAllViews();
        // The first item is always drawn as selected below, so the index resets to match.
        selectedIndex=0;
        if(this.items.size()!=0){
            addItemViews();
        }
    }

    private void addItemViews(){
        for(int i=0;i<items.size();i++){
            EcoLocationViewItem item=items.get(i);
            item.setIndex(i);
            addItemView(item);
        }
    }

    /**
     * Icon layout params of the first tab, reused by every later tab.
     */
    private ViewGroup.LayoutParams indicatorParams;
    private void addItemView(EcoLocationViewItem item){
        EcoLoactionView view=new EcoLoactionView(getContext());
        view.titleView.setText(item.getTitle());
        if(item.getIndex()==0){
            view.iconView.setVisibility(VISIBLE);
            view.titleView.setTextColor(selectedTextColor);
            view.titleView.setTextSize(selectedTextSize);
            // the indicator takes the width of the first tab's title
            indicatorParams=view.iconView.getLayoutParams();
            // Measuring with unspecified specs gives the title's natural width at the selected
            // text size, so the indicator matches the first title's width.
            view.titleView.measure(0,0);
            indicatorParams.width=view.titleView.getMeasuredWidth();
        }else{
            view.iconView.setVisibility(GONE);
            view.titleView.setTextColor(normalTextColor);
            view.titleView.setTextSize(normalTextSize);
        }
        // All icons share this one params object, so every indicator gets the first title's width;
        // index 0 is always added first, so the object is set before other tabs use it.
        view.iconView.setLayoutParams(indicatorParams);
        item.setView(view);
        addView(view);
    }



    public void setOnTabSelectListener(OnTabSelelectListener listener){
        this.tabSelectListener=listener;
        bindClickListeners();
    }

    /**
     * Only children present when this runs get a handler; views added by a later setItems have
     * none until the listener is set again.
     */
    private void bindClickListeners(){
        int count=getChildCount();
        for(int i=0;i<count;i++){
                final int index=i;
                getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already selected tab fires onTabReselected instead of a
                        // selection change.
                        if(selectedIndex==index){
                            onTabClick(index);
                            if(tabSelectListener!=null){
                                tabSelectListener.onTabReselected(items.get(index));
                            }
                        }else{
                            selectTab(selectedIndex,index,true);
                        }
                        selectedIndex=index;
                    }
                });
        }

    }

    public void selectTab(int oldIndex,int newIndex,boolean isClick){
        // Out-of-range indexes leave the selection untouched and send no callback.
        if(oldIndex>= items.size()||newIndex>= items.size()){
            return;
        }
        EcoLocationViewItem oldItem= items.get(oldIndex);
        EcoLocationViewItem newItem= items.get(newIndex);
        if(oldItem!=null){
            oldItem.getView().titleView.setTextColor(normalTextColor);
            oldItem.getView().titleView.setTextSize(normalTextSize);
            oldItem.getView().iconView.setVisibility(GONE);
        }
        if(newItem!=null){
            newItem.getView().titleView.setTextColor(selectedTextColor);
            newItem.getView().titleView.setTextSize(selectedTextSize);
            newItem.getView().iconView.setVisibility(VISIBLE);
        }
        if(tabSelectListener!=null){
            // isClick lets the listener tell user taps (true from the click handler) from
            // programmatic changes such as scroll syncing (false).
            tabSelectListener.onTabSelected(items.get(newItem.getIndex()),isClick);
        }
        selectedIndex=newIndex;
    }


    public interface OnTabSelelectListener{
        void onTabSelected(EcoLocationViewItem item, boolean isClick);
        void onTabReselected(EcoLocationViewItem item);
    }

    private void onTabClick(int index){

    }

    /**
     * One tab: a title and an indicator icon inflated from eco_location_view into this layout.
     */
    class EcoLoactionView extends LinearLayout{

        ImageView iconView;
        TextView titleView;

        public EcoLoactionView(Context context) {
            this(context, null);
        }

        public EcoLoactionView(Context context, AttributeSet attrs) {
            super(context, attrs);
            View rootView = LayoutInflater.from(context).inflate(R.layout.eco_location_view, this);
            titleView = (TextView) rootView.findViewById(R.id.tab_text);
            iconView = (ImageView) rootView.findViewById(R.id.tab_icon);
        }
    }

}
