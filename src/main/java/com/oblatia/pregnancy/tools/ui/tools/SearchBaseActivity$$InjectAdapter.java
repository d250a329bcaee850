/*
 * Members-only Dagger binding for the abstract SearchBaseActivity. It has no provide key and no
 * get, because an abstract class cannot be constructed by the graph. attach resolves the search
 * controller binding and the base activity's members binding. injectMembers sets
 * associateSearchCotroller and then delegates to the base-class binding.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.AssociateSearchCotroller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SearchBaseActivity$$InjectAdapter extends Binding<SearchBaseActivity> implements MembersInjector<SearchBaseActivity> {
  private Binding<AssociateSearchCotroller> associateSearchCotroller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public SearchBaseActivity$$InjectAdapter() {
    // A null provide key means the graph can only inject this type's members and never create one.
    super(null, "members/com.oblatia.pregnancy.tools.ui.tools.SearchBaseActivity", false, SearchBaseActivity.class);
  }

  @Override public void attach(Linker linker) {
    associateSearchCotroller = (Binding<AssociateSearchCotroller>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.AssociateSearchCotroller", SearchBaseActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", SearchBaseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(associateSearchCotroller);
    injectMembersBindings.add(supertype);
  }

  /**
   * attach must have run first, otherwise both binding fields are null.
   */
  @Override public void injectMembers(SearchBaseActivity object) {
    object.associateSearchCotroller = associateSearchCotroller.get();
    supertype.injectMembers(object);
  }

}
