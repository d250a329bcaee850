/*
 * Dagger 1 binding that builds and injects HomeFragment. attach requests the controller binding
 * and the superclass's "members/" binding. getDependencies lists both as member-injection
 * dependencies. get constructs a fragment and passes it to injectMembers, which assigns the
 * controller before the base fragment injects its own fields. Both bindings are null until attach
 * has run.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeFragment$$InjectAdapter extends Binding<HomeFragment> {
  private Binding<HomeFragmentController> controllerBinding;
  private Binding<PregnancyHomeBaseFragment> baseBinding;

  public HomeFragment$$InjectAdapter() {
    super("com.oblatia.pregnancy.home.ui.home.HomeFragment", "members/com.oblatia.pregnancy.home.ui.home.HomeFragment", false, HomeFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<HomeFragmentController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeFragmentController", HomeFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of PregnancyHomeBaseFragment, not for
    // constructing one.
    baseBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment", HomeFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public HomeFragment get() {
    HomeFragment result = new HomeFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeFragment object) {
    object.mHomeFragmentController = controllerBinding.get();
    baseBinding.injectMembers(object);
  }
}
