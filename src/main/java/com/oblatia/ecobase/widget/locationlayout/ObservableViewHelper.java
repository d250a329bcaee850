/*
 * Keeps a tab row, a list and a fading header view in step as a RecyclerView scrolls. tabPositions
 * maps each tab index to the adapter position where that tab's section starts. Scroll callbacks
 * compare the first visible item against those positions and call selectTab on the
 * EcoLocationLayout, tracking the current tab in selectedIndex. A separate running scrollDistance
 * drives the fade view's alpha from 0 to 1. All setters must be called before any scroll method,
 * especially setRecyclerView, which fetches the LinearLayoutManager those methods query.
 */
package com.oblatia.ecobase.widget.locationlayout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;

import java.util.ArrayList;
import java.util.List;

public class ObservableViewHelper {
    private View fadeView;
    private EcoLocationLayout locationLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WrapAdapter adapter;
    /**
     * Adapter positions in ascending order, one per tab; findTabIndex relies on that order.
     */
    private List<Integer> tabPositions=new ArrayList<>();
    /**
     * Running scroll total in pixels used for the fade alpha; reset it with setScrollDistance or
     * setScrollOffset.
     */
    private int scrollDistance;
    /**
     * The tab this helper last selected; it starts at 0, matching the layout after setItems.
     */
    private int selectedIndex;

    public void onRecyclerScrolled(int dy, int maxScrollHeight){
        int firstVisibleItem=layoutManager.findFirstVisibleItemPosition();
        // Scrolling down: once the next item's top reaches maxScrollHeight and that item starts a
        // tab's section, that tab becomes selected.
        if(dy>0){
            if(firstVisibleItem+1<=adapter.getItemCount()-1){
                View nextView = layoutManager.findViewByPosition(firstVisibleItem + 1);
                if (nextView != null) {
                    if (nextView.getTop() <= maxScrollHeight) {
                        for (int i = 0; i < tabPositions.size(); i++) {
                            if (firstVisibleItem + 1 == tabPositions.get(i) && selectedIndex != i) {
                                locationLayout.selectTab(selectedIndex, i, false);
                                selectedIndex = i;
                            }
                        }
                    }
                }
            }
        }else{
            // Scrolling up: while the first visible item's bottom is below maxScrollHeight and the
            // item after it starts the selected tab, the selection steps back one tab; e.g. with
            // tabPositions [0, 4] and tab 1 selected, first visible item 3 moves it to tab 0.
            View currentView = layoutManager.findViewByPosition(firstVisibleItem);
            if (currentView != null) {
                if (currentView.getBottom() > maxScrollHeight) {
                    for (int i = 0; i < tabPositions.size(); i++) {
                        if (firstVisibleItem + 1 <= adapter.getItemCount() - 1 && firstVisibleItem + 1 == tabPositions.get(i)&&selectedIndex>0 && selectedIndex == i ) {
                            locationLayout.selectTab(selectedIndex, selectedIndex - 1, false);
                            selectedIndex = selectedIndex - 1;
                        }
                    }
                }
            }
        }
    }


    public void scrollToPositionWithOffset(int position, int offset) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() ;
        int childCount = position - firstVisiblePosition;
        // Works only for a position that is currently laid out; e.g. first visible 4 and position
        // 6 use child 2, and a top of 500 with offset 100 scrolls by 400 so that item's top lands
        // at offset.
        if (childCount < 0 || childCount >= recyclerView.getChildCount()) {
            return;
        }
        int top = recyclerView.getChildAt(childCount).getTop();
        recyclerView.scrollBy(0, top - offset);
    }


    public ObservableViewHelper setFadeView(View fadeView){
        this.fadeView=fadeView;
        // The fade view starts fully transparent.
        this.fadeView.setAlpha(0f);
        return this;
    }

    /** The list was scrolled to distance (e.g. 0 after a jump to its top): the fade follows from there. */
    public void setScrollOffset(int distance) {
        scrollDistance = distance;
    }

    public ObservableViewHelper setAdapter(WrapAdapter adapter){
        this.adapter=adapter;
        return this;
    }

    public ObservableViewHelper setLocationLayout(EcoLocationLayout locationLayout){
        this.locationLayout=locationLayout;
        return this;
    }

    public ObservableViewHelper setTabPositions(List<Integer> tabPositions){
        this.tabPositions.clear();
        this.tabPositions.addAll(tabPositions);
        return this;
    }

    public ObservableViewHelper setRecyclerView(RecyclerView recyclerView){
        this.recyclerView=recyclerView;
        // The cast requires a LinearLayoutManager, and every scroll method queries this manager.
        layoutManager=(LinearLayoutManager) this.recyclerView.getLayoutManager();
        return this;
    }



    public void updateFadeByScroll(int distance, int offset, int maxOffset){
        // y is the scroll range over which the fade goes from 0 to 1; e.g. maxOffset 300 and
        // offset 100 give 200, so a scrollDistance of 50 sets alpha 0.25.
        final int y =  (maxOffset - offset);
        scrollDistance+=distance;
        // At or above the top the view is hidden; past y it stays fully opaque.
        if (scrollDistance <= 0) {
            fadeView.setAlpha(0f);
            ViewUtil.setVisible(fadeView,false);
        } else if (scrollDistance > 0 && scrollDistance < y) {
            ViewUtil.setVisible(fadeView,true);
            float scale = (float) scrollDistance / y;
            fadeView.setAlpha(scale);
        } else {
            ViewUtil.setVisible(fadeView,true);
            fadeView.setAlpha(1f);

        }
    }

    public void updateFadeFirstItem(int distance,int offset, int maxOffset){
        final int y =  (maxOffset - offset);
        int firstVisibleItems =   layoutManager.findFirstVisibleItemPosition();
        scrollDistance+=distance;
        // Acts only while item 0 is the first visible item; scrollDistance still accumulates
        // otherwise.
        if(firstVisibleItems==0){
            int bottom= recyclerView.getChildAt(firstVisibleItems).getBottom();
            int top=recyclerView.getChildAt(firstVisibleItems).getTop();
            // With item 0's bottom exactly at offset the fade is complete; when scrolling up with
            // the bottom below offset, the distance comes from the bottom, e.g. maxOffset 300 and
            // bottom 250 give 50.
            if(bottom==offset){
                scrollDistance=y;
            }else if(bottom>offset&&distance<0) {
                scrollDistance=maxOffset-bottom;
            }

            // A negative result is replaced by item 0's full height.
            if(scrollDistance<0){
                scrollDistance= recyclerView.getChildAt(firstVisibleItems).getHeight();
            }
            if (scrollDistance<=0){
                // The view is hidden only when item 0 sits flush with the top.
                if(top==0){
                    fadeView.setAlpha(0f);
                    ViewUtil.setVisible(fadeView,false);
                }
            }else if(scrollDistance>0&&scrollDistance<y){
                ViewUtil.setVisible(fadeView,true);
                float scale = (float) scrollDistance / y;
                fadeView.setAlpha(scale);
            }else{
                ViewUtil.setVisible(fadeView,true);
                fadeView.setAlpha(1f);

            }
        }
    }



    public void updateSelectedTab(int offset){
        if(tabPositions!=null){
            if(tabPositions.size()>0){
               // Takes the first item reaching below offset, then the tab whose section contains
               // it.
               int position=findPositionBelowOffset(layoutManager.findFirstVisibleItemPosition(), offset);
                int index = findTabIndex(tabPositions, position, 0, tabPositions.size() - 1);
                if (selectedIndex != index) {
                    locationLayout.selectTab(selectedIndex,index,false);
                    selectedIndex=index;
                }
            }
        }

    }

    // first adapter position whose view reaches below the given offset
    private int findPositionBelowOffset(int position,int offset) {
        // Walks forward one position per call; a position with no laid-out view, or one beyond the
        // last item, gives the last adapter position.
        View nextView = layoutManager.findViewByPosition(position);
        if (nextView == null || position>adapter.getItemCount()-1) {
            position=adapter.getItemCount()-1;
        } else {
            if(nextView.getBottom()<=offset) {
                position=findPositionBelowOffset(position+1,offset);
            }
        }
        return position;
    }



    // binary search for the index of the last tab position not greater than position
    public int findTabIndex(List<Integer> tabPositions, int position, int startIndex, int endIndex) {
        // Example: with tabPositions [0, 5, 10] and position 7, mid value 5 is below 7, so the
        // search moves to index 2, where 7 < 10 returns 1. Position 12 falls through and returns
        // 2, and a position before the first tab gives 0.
        int midIndex = (endIndex - startIndex) / 2 + startIndex;
        int midValue = tabPositions.get(midIndex);
        // With two or fewer indexes left, it picks start or the one before it, or falls through to
        // end when position is not below the end value.
        if (endIndex - startIndex < 2) {
            if (position < tabPositions.get(endIndex)) {
                if (position >= tabPositions.get(startIndex)) {
                    return startIndex;
                } else if (startIndex > 0) {
                    return startIndex - 1;
                } else {
                    return 0;
                }
            }
        } else {
            if (midValue < position) {
                endIndex = findTabIndex(tabPositions, position, midIndex + 1, endIndex);
            } else if (midValue > position) {
                endIndex = findTabIndex(tabPositions, position, startIndex, midIndex);
            } else {
                // An exact match is the tab that starts at position.
                endIndex = midIndex;
            }
        }
        return endIndex;
    }

    /**
     * Same effect as setScrollOffset; the next fade update adds to this value.
     */
    public void setScrollDistance(int scrollDistance){
        this.scrollDistance=scrollDistance;
    }
}
