/*
 * Dagger binding for HomeFragment. attach asks the linker for the controller binding and for the
 * members binding of PregnancyFragment. get builds a fragment with the no-argument constructor and
 * injects it at once. injectMembers writes the controller field and then hands the fragment to the
 * parent binding. attach must run before get or injectMembers, because both read the bindings it
 * stores.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeFragment$$InjectAdapter extends Binding<HomeFragment> implements MembersInjector<HomeFragment>, Provider<HomeFragment> {
  /**
   * Filled in attach. Its get() supplies the value written to mHomeFragmentController.
   */
  private Binding<HomeFragmentController> controllerBinding;

  /**
   * Members-only binding for the superclass, so the fields PregnancyFragment declares are injected
   * on the same object.
   */
  private Binding<PregnancyFragment> parentBinding;

  public HomeFragment$$InjectAdapter() {
    // The last two arguments mark the binding as not a singleton, which matches get building a new
    // fragment on every call, and name HomeFragment as the class that required it.
    super("com.oblatia.pregnancy.plugin.ui.home.HomeFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomeFragment", false, HomeFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<HomeFragmentController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.HomeFragmentController", HomeFragment.class, getClass().getClassLoader());
    // The trailing false lets the link succeed even when the superclass has no injectable members.
    // The true flag marks this request as a library binding.
    parentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyFragment", HomeFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies for staticInjections and method
   * interceptors. Returns the dependencies of the bindings created in
   * {#link #attach}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set because they are used only by injectMembers. The
    // provision set stays untouched, since the constructor takes no arguments.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public HomeFragment get() {
    HomeFragment result = new HomeFragment();
    // Construction and injection happen together, so a caller of get never sees a fragment whose
    // controller is still null.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeFragment object) {
    // The fragment's own field is set first; the parent binding then fills the fields inherited
    // from PregnancyFragment on the same object.
    object.mHomeFragmentController = controllerBinding.get();
    parentBinding.injectMembers(object);
  }

}
