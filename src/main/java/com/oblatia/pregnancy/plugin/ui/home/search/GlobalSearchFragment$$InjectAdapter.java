/*
 * Dagger binding that creates GlobalSearchFragment instances and fills their injected members.
 * attach must run first, because it resolves the controller binding and the PregnancyFragment
 * members binding that get and injectMembers read. get builds the fragment with its no-argument
 * constructor and passes it to injectMembers, which sets the controller field and then lets the
 * parent binding fill the inherited members.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import com.oblatia.pregnancy.plugin.controller.GlobalSearchController;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GlobalSearchFragment$$InjectAdapter extends Binding<GlobalSearchFragment> implements MembersInjector<GlobalSearchFragment>, Provider<GlobalSearchFragment> {
  private Binding<GlobalSearchController> controllerBinding;
  private Binding<PregnancyFragment> fragmentBinding;

  public GlobalSearchFragment$$InjectAdapter() {
    // NOT_SINGLETON means each get call builds a new fragment rather than reusing one.
    super("com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchFragment", "members/com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchFragment", NOT_SINGLETON, GlobalSearchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<GlobalSearchController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.GlobalSearchController", GlobalSearchFragment.class, getClass().getClassLoader());
    fragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyFragment", GlobalSearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    // Both dependencies are added only to the injection set, since construction itself takes no
    // arguments.
    injectBindings.add(controllerBinding);
    injectBindings.add(fragmentBinding);
  }

  @Override
  public GlobalSearchFragment get() {
    GlobalSearchFragment result = new GlobalSearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GlobalSearchFragment object) {
    object.globalSearchController = controllerBinding.get();
    // Inherited PregnancyFragment members are filled by that class's own members binding, after
    // the controller field is set.
    fragmentBinding.injectMembers(object);
  }
}
