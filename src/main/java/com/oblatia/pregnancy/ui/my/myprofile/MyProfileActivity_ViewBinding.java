package com.oblatia.pregnancy.ui.my.myprofile;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.oblatia.framework.ui.views.RankView;
import com.velmefen.yunqi.R;

/**
 * Binds MyProfileActivity's rank fields and the rank row's click to the views of activity_myprofile.
 */
public class MyProfileActivity_ViewBinding<T extends MyProfileActivity> implements Unbinder {
  protected T target;
  private View viewUserRank;

  public MyProfileActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rank_view = finder.findRequiredViewAsType(source, R.id.rank_view, "field 'rank_view'", RankView.class);
    target.rank_value = finder.findRequiredViewAsType(source, R.id.rank_value, "field 'rank_value'", TextView.class);
    View view = finder.findRequiredView(source, R.id.user_rank, "field 'mRlUserRank' and method 'userLevel'");
    target.mRlUserRank = finder.castView(view, R.id.user_rank, "field 'mRlUserRank'", RelativeLayout.class);
    viewUserRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userLevel();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rank_view = null;
    target.rank_value = null;
    target.mRlUserRank = null;
    viewUserRank.setOnClickListener(null);
    viewUserRank = null;

    this.target = null;
  }
}
