/*
 * Adapts LuckyBagManager to Dagger's Binding, Provider and MembersInjector contracts, with false
 * passed as the singleton flag. attach looks up the members binding of PregnancyManager and
 * getDependencies reports it under field injection. get() constructs the manager with no arguments
 * and runs injectMembers, which forwards the instance to that superclass binding.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LuckyBagManager$$InjectAdapter extends Binding<LuckyBagManager> implements Provider<LuckyBagManager>, MembersInjector<LuckyBagManager> {
  private Binding<PregnancyManager> pregnancyManagerBinding;

  public LuckyBagManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.manager.tools.LuckyBagManager", "members/com.oblatia.pregnancy.manager.tools.LuckyBagManager", false, LuckyBagManager.class);
  }

  @Override
  public void attach(Linker linker) {
    pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", LuckyBagManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(pregnancyManagerBinding);
  }

  @Override
  public LuckyBagManager get() {
    LuckyBagManager result = new LuckyBagManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LuckyBagManager object) {
    // Fails with NullPointerException if attach has not yet set the binding.
    pregnancyManagerBinding.injectMembers(object);
  }

}
