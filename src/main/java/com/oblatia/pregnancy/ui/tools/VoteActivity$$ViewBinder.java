/*
 * Looks up the four views VoteActivity needs from a layout source and assigns them to its fields,
 * then clears them again on unbind. Each lookup uses findRequiredView, so a missing id fails at
 * bind time with the field name in the message instead of leaving a null field. castView then
 * converts the found view to the field's type.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavolix.eco.R;
import com.oblatia.framework.ui.views.LoadingView;

public class VoteActivity$$ViewBinder<T extends VoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // listview comes from the com.quavolix.eco R class, matching the @Bind id, while the other ids
    // come from com.velmefen.yunqi.R.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.vote_title, "field 'voteTitle'");
    target.voteTitle = finder.castView(view, com.velmefen.yunqi.R.id.vote_title, "field 'voteTitle'");
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, com.velmefen.yunqi.R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, com.velmefen.yunqi.R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, com.velmefen.yunqi.R.id.content_layout, "field 'contentLayout'");
  }

  /**
   * Nulls every view field set in bind, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
      target.mListView = null;
      target.voteTitle = null;
      target.loadingView = null;
      target.contentLayout = null;
  }
}
