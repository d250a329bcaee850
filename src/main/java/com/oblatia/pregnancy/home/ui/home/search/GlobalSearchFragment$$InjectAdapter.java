/*
 * Dagger binding for GlobalSearchFragment. attach resolves a binding for GlobalSearchController
 * and a members binding for PregnancyHomeBaseFragment, and getDependencies reports both as
 * member-injection dependencies. injectMembers sets the controller field and then lets the parent
 * binding fill the base-class members. get builds a new fragment and injects it.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.GlobalSearchController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger 生成的注入适配器
 */
public final class GlobalSearchFragment$$InjectAdapter extends Binding<GlobalSearchFragment> {
  private Binding<GlobalSearchController> controllerBinding;
  private Binding<PregnancyHomeBaseFragment> parentBinding;

  public GlobalSearchFragment$$InjectAdapter() {
    // Passes the provide key, the members key and the class. The false marks this binding as not a
    // singleton, so each get returns a new fragment.
    super("com.oblatia.pregnancy.home.ui.home.search.GlobalSearchFragment", "members/com.oblatia.pregnancy.home.ui.home.search.GlobalSearchFragment", false, GlobalSearchFragment.class);
  }

  /**
   * {@inheritDoc}
   * @param linker Linker
   */
  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<GlobalSearchController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.GlobalSearchController", GlobalSearchFragment.class, getClass().getClassLoader());
    // The "members/" key resolves the base class's injector. The superclass fields are injected by
    // that binding, not here.
    parentBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment", GlobalSearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public GlobalSearchFragment get() {
    GlobalSearchFragment result = new GlobalSearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GlobalSearchFragment object) {
    // The subclass field is set first; the base-class members follow through the parent binding.
    object.globalSearchController = controllerBinding.get();
    parentBinding.injectMembers(object);
  }

}
