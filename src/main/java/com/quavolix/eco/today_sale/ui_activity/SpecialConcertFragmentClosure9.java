/*
 * Click listener that ignores which view was clicked and calls SpecialConcertFragment.access$4300
 * with false, the same call made by Closure7 and the cached loader.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

class SpecialConcertFragmentClosure9 implements View.OnClickListener {
   final SpecialConcertFragment fragment;

        SpecialConcertFragmentClosure9(SpecialConcertFragment fragment) {
          this.fragment = fragment;
      }

          @Override
          public void onClick(View view) {
            SpecialConcertFragment.access$4300(this.fragment, false);
      }
          }
