package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;
import android.widget.AbsListView;

import com.quavolix.eco.today_sale.model.TodaySaleItemModel;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * Scroll listener that tracks the visible item index for the progress counter, the floating bar
 * and the sticky tab header.
 */
class TodaySaleFragmentListScrollListener implements AbsListView.OnScrollListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentListScrollListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      switch(scrollState) {
      // 0 is SCROLL_STATE_IDLE; once scrolling stops past item 12, the to-top button replaces the
      // progress counter.
      case 0:
         this.fragment.isFirstLoad = false;
         if(this.fragment.selectedTab > 12) {
            this.fragment.toTopButton.setVisibility(View.VISIBLE);
            this.fragment.percentLayout.setVisibility(View.INVISIBLE);
         }

         LogUtils.i("lalala", "isScroll停止滚动" + this.fragment.isFirstLoad);
         break;
      case 1:
         // 1 is SCROLL_STATE_TOUCH_SCROLL; the flag, despite its name, marks an active touch
         // scroll for onScroll.
         this.fragment.isFirstLoad = true;
         break;
      case 2:
      default:
         break;
      }

   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      try {
         if(firstVisibleItem > 0) {
            // Index of the last visible sale item, minus the header rows. Example: first 5,
            // visible 4, sectionCount 2 gives 6.
            this.fragment.selectedTab = firstVisibleItem + visibleItemCount - 1 - this.fragment.sectionCount;
         }

         // Clamped so the counter never shows more than the number of sale items.
         if(this.fragment.selectedTab > this.fragment.saleItems.size()) {
            this.fragment.selectedTab = this.fragment.saleItems.size();
         }

         LogUtils.i("TodaySaleFragment", "firstVisibleItem:" + firstVisibleItem);
         LogUtils.i("TodaySaleFragment", "mBrandList.size():" + this.fragment.brandItems.size());
         LogUtils.i("TodaySaleFragment", "postionItem:" + this.fragment.selectedTab);
         LogUtils.i("TodaySaleFragment", "mSaleList" + this.fragment.saleItems.size());
         LogUtils.i("TodaySaleFragment", "totalItemCount:" + totalItemCount);
         LogUtils.i("TodaySaleFragment", "visibleItemCount" + visibleItemCount);
         // Rows after the brand items map to sale items shifted by brand count plus one. Example:
         // row 10 with 3 brands reads sale item 6.
         if(firstVisibleItem > this.fragment.brandItems.size()) {
            if(this.fragment.saleItems.get(firstVisibleItem - this.fragment.brandItems.size() - 1).sttag_type == 5) {
               this.fragment.suspensionBar.setVisibility(View.VISIBLE);
               if(!StringUtils.isBlank(this.fragment.saleItems.get(firstVisibleItem - this.fragment.brandItems.size() - 1).update_msg)) {
                  this.fragment.suspensionText.setText(this.fragment.saleItems.get(firstVisibleItem - this.fragment.brandItems.size() - 1).update_msg);
               }
            } else {
               this.fragment.suspensionBar.setVisibility(View.INVISIBLE);
            }
         } else {
            this.fragment.suspensionBar.setVisibility(View.INVISIBLE);
         }

         // The sticky tab copy shows only after the in-list header has scrolled above it and is
         // still on top of the list.
         if(this.fragment.isListStyle2) {
            this.fragment.headerHolder.getLocationInWindow(this.fragment.listLocation);
            this.fragment.stickyHolder.getLocationOnScreen(this.fragment.stickyLocation);
            this.fragment.listView.getLocationInWindow(this.fragment.footerLocation);
            if(this.fragment.listLocation[1] >= this.fragment.footerLocation[1]) {
               this.fragment.stickyHolder.setVisibility(View.INVISIBLE);
            } else if(this.fragment.listLocation[1] >= this.fragment.stickyLocation[1]) {
               this.fragment.stickyHolder.setVisibility(View.INVISIBLE);
            } else {
               this.fragment.stickyHolder.setVisibility(View.VISIBLE);
            }
         }

         LogUtils.i("TodaySaleFragment", "isScroll是否滚动:" + (this.fragment.isFirstLoad?"是":"否"));
         // The counter is shown only during a touch scroll past item 12; below 12 both controls
         // hide.
         if(this.fragment.selectedTab < 12) {
            this.fragment.toTopButton.setVisibility(View.INVISIBLE);
            this.fragment.percentLayout.setVisibility(View.INVISIBLE);
         } else if(this.fragment.isFirstLoad) {
            this.fragment.percentLayout.setVisibility(View.VISIBLE);
            this.fragment.toTopButton.setVisibility(View.INVISIBLE);
            this.fragment.percentUpText.setText(String.valueOf(this.fragment.selectedTab));
         }
      } catch (Exception e) {
         ;
      }

   }
}
