/*
 * Lets Dagger create and fill CanEatOrDoSearchFragment instances. attach resolves the controller
 * binding by its key and the members binding of SearchBaseFragment, and getDependencies reports
 * both so the linker can check them. get builds a fragment with its no-argument constructor, and
 * injectMembers then sets the controller field and hands the rest to the superclass binding.
 * attach must run before get or injectMembers, since both read the bindings it stores.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.plugin.ui.home.search.SearchBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatOrDoSearchFragment$$InjectAdapter extends Binding<CanEatOrDoSearchFragment> implements Provider<CanEatOrDoSearchFragment>, MembersInjector<CanEatOrDoSearchFragment> {
  private Binding<CanEatOrDoSearchController> controller;
  private Binding<SearchBaseFragment> supertype;

  public CanEatOrDoSearchFragment$$InjectAdapter() {
    // The first key serves provider lookups and the second serves members-only injection requests
    // for the same class.
    super("com.oblatia.pregnancy.plugin.ui.tools.CanEatOrDoSearchFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.CanEatOrDoSearchFragment", false, CanEatOrDoSearchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<CanEatOrDoSearchController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController", CanEatOrDoSearchFragment.class, getClass().getClassLoader());
    supertype = (Binding<SearchBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.home.search.SearchBaseFragment", CanEatOrDoSearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CanEatOrDoSearchFragment get() {
    CanEatOrDoSearchFragment result = new CanEatOrDoSearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatOrDoSearchFragment object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
