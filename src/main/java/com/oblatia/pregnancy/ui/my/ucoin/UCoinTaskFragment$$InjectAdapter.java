/*
 * Dagger binding that builds UCoinTaskFragment and fills its injected members. attach looks up the
 * controller binding and the members-only binding of PregnancyFragment through the Linker, and
 * getDependencies reports both as members dependencies. get calls the no-argument constructor and
 * then injectMembers, which sets uCoinController and then delegates to the superclass binding.
 * attach has to run before get or injectMembers, because both binding fields stay null until it
 * does.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import com.oblatia.pregnancy.controller.my.UCoinController;
import com.oblatia.pregnancy.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger injections adapter.
 *
 * This class was generated and should not be modified.
 */
public final class UCoinTaskFragment$$InjectAdapter extends Binding<UCoinTaskFragment> implements MembersInjector<UCoinTaskFragment>, Provider<UCoinTaskFragment> {
  private Binding<UCoinController> controllerBinding;
  private Binding<PregnancyFragment> fragmentBinding;

  public UCoinTaskFragment$$InjectAdapter() {
    // The arguments are the provide key, the members key, false for not a singleton, and the class
    // that requires the binding.
    super("com.oblatia.pregnancy.ui.my.ucoin.UCoinTaskFragment", "members/com.oblatia.pregnancy.ui.my.ucoin.UCoinTaskFragment", false, UCoinTaskFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<UCoinController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.UCoinController", UCoinTaskFragment.class, getClass().getClassLoader());
    // This is a members-only key for the superclass, so it injects PregnancyFragment's fields into
    // the same object instead of creating a new instance.
    fragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyFragment", UCoinTaskFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members dependencies; none is needed for construction, which uses the plain
    // constructor.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(fragmentBinding);
  }

  @Override
  public UCoinTaskFragment get() {
    UCoinTaskFragment result = new UCoinTaskFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UCoinTaskFragment object) {
    object.uCoinController = controllerBinding.get();
    // The superclass's fields are injected after this class's own field.
    fragmentBinding.injectMembers(object);
  }

}
