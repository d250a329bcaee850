/*
 * Dagger 1 binding that creates HomeBaby3DFragment instances and injects their controller field.
 * attach looks up the controller binding and the PregnancyFragment members binding through the
 * Linker, and getDependencies lists both as members-injection dependencies. get and injectMembers
 * depend on those lookups, so attach must be called first.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.plugin.controller.HomeBaby3DController;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeBaby3DFragment$$InjectAdapter extends Binding<HomeBaby3DFragment> implements MembersInjector<HomeBaby3DFragment>, Provider<HomeBaby3DFragment> {
  private Binding<HomeBaby3DController> controllerBinding;
  private Binding<PregnancyFragment> fragmentBinding;

  public HomeBaby3DFragment$$InjectAdapter() {
    // The provide key and the members key both name the fragment; false means it is not a
    // singleton, so every get call returns a fresh fragment.
    super("com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DFragment", false, HomeBaby3DFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<HomeBaby3DController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.HomeBaby3DController", HomeBaby3DFragment.class, getClass().getClassLoader());
    fragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyFragment", HomeBaby3DFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(fragmentBinding);
  }

  @Override
  public HomeBaby3DFragment get() {
    HomeBaby3DFragment result = new HomeBaby3DFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeBaby3DFragment object) {
    object.mHomeBaby3DController = controllerBinding.get();
    // After the controller is assigned, the superclass binding fills the fields PregnancyFragment
    // declares on the same object.
    fragmentBinding.injectMembers(object);
  }
}
