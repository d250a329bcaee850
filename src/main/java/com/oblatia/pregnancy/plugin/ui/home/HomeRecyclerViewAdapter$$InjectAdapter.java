/*
 * Dagger binding that fills the fields of a HomeRecyclerViewAdapter that already exists, since it
 * has a members key and no provide key. attach must run first so the linker resolves the
 * HomeFragmentController binding. getDependencies reports that binding as a members dependency,
 * and injectMembers copies its current value into the adapter's package-private
 * homeFragmentController field.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A per-type binding that knows how to inject members.
 */
@SuppressWarnings("unchecked")
public final class HomeRecyclerViewAdapter$$InjectAdapter extends Binding<HomeRecyclerViewAdapter> implements MembersInjector<HomeRecyclerViewAdapter> {
  private Binding<HomeFragmentController> homeFragmentControllerBinding;

  public HomeRecyclerViewAdapter$$InjectAdapter() {
    super(null, "members/com.oblatia.pregnancy.plugin.ui.home.HomeRecyclerViewAdapter", false, HomeRecyclerViewAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    homeFragmentControllerBinding = (Binding<HomeFragmentController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.HomeFragmentController", HomeRecyclerViewAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(homeFragmentControllerBinding);
  }

  @Override
  public void injectMembers(HomeRecyclerViewAdapter object) {
    object.homeFragmentController = homeFragmentControllerBinding.get();
  }

}
