/*
 * Fills the mHomeToolsFragmentController field of a HomeToolsRecyclerAdapter that already exists.
 * attach resolves the controller binding through the linker, getDependencies reports it as a
 * members-injection dependency, and injectMembers copies its value into the field, so attach must
 * run before injectMembers.
 */
package com.oblatia.pregnancy.tools.ui.main;

import com.oblatia.pregnancy.tools.controller.HomeToolsFragmentController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeToolsRecyclerAdapter$$InjectAdapter extends Binding<HomeToolsRecyclerAdapter> implements MembersInjector<HomeToolsRecyclerAdapter> {
  private Binding<HomeToolsFragmentController> controllerBinding;

  public HomeToolsRecyclerAdapter$$InjectAdapter() {
    // The null provider key leaves only the members key, so this binding injects fields but never
    // constructs an adapter.
    super(null, "members/com.oblatia.pregnancy.tools.ui.main.HomeToolsRecyclerAdapter", false, HomeToolsRecyclerAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<HomeToolsFragmentController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.HomeToolsFragmentController", HomeToolsRecyclerAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
  }

  @Override
  public void injectMembers(HomeToolsRecyclerAdapter object) {
    object.mHomeToolsFragmentController = controllerBinding.get();
  }
}
