package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.controller.HomeFragmentController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger 1 members-only binding for the abstract adapter. The provider key is null, so there is no
 * get() and it cannot construct instances.
 */
@SuppressWarnings("all")
public final class HomeRecyclerViewBaseAdapter$$InjectAdapter extends Binding<HomeRecyclerViewBaseAdapter>  {
  private Binding<HomeFragmentController> homeFragmentControllerBinding;

  public HomeRecyclerViewBaseAdapter$$InjectAdapter() {
    super(null, "members/com.oblatia.pregnancy.home.ui.home.HomeRecyclerViewBaseAdapter", false, HomeRecyclerViewBaseAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Links the controller binding. The same key is used by the subclass chain through
    // PregnancyHomeApp.inject.
    homeFragmentControllerBinding = (Binding<HomeFragmentController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeFragmentController", HomeRecyclerViewBaseAdapter.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependencies for staticInjections and injections
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(homeFragmentControllerBinding);
  }

  /**
   * Used internally to inject dependencies into methods and fields on instances of
   * {@link HomeRecyclerViewBaseAdapter}.
   */
  @Override
  public void injectMembers(HomeRecyclerViewBaseAdapter object) {
    // Fills only the field declared in this class. No superclass binding is chained, because the
    // superclass is RecyclerView.Adapter.
    object.homeFragmentController = homeFragmentControllerBinding.get();
  }
}
