/*
 * Click handler that scrolls the fragment's gridView to position 0 and logs the MobclickAgent
 * event ppzc-db.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 返回顶部点击事件
 */
class SpecialConcertFragmentClosure8 implements View.OnClickListener {
   final  SpecialConcertFragment fragment;

        SpecialConcertFragmentClosure8(SpecialConcertFragment fragment) {
          this.fragment = fragment;
      }

          @Override
          public void onClick(View view)
          {
            // Both steps are skipped when the grid is missing or empty, so no event is logged for
            // an empty list.
            if ((this.fragment.gridView != null) && (this.fragment.gridView.getCount() > 0))
            {
              MobclickAgent.onEvent(this.fragment.getActivity(), "ppzc-db");
              this.fragment.gridView.setSelection(0);
            }
          }
          }
