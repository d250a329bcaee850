/*
 * Dagger adapter that supplies CanEatManager instances. Once attach has linked the members binding
 * of PregnancyToolBaseManager, get() constructs a manager and injectMembers fills in the inherited
 * members through that binding; the manager declares no injected fields of its own.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the fields of CanEatManager.
 */
public final class CanEatManager$$InjectAdapter extends Binding<CanEatManager> implements Provider<CanEatManager>, MembersInjector<CanEatManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public CanEatManager$$InjectAdapter() {
    // Keys are the class name and its members/ form; false makes this binding not a singleton.
    super("com.oblatia.pregnancy.tools.manager.CanEatManager", "members/com.oblatia.pregnancy.tools.manager.CanEatManager", false, CanEatManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Until attach runs, baseManagerBinding is null and injectMembers would fail.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", CanEatManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a members dependency is declared, because the constructor needs nothing.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public CanEatManager get() {
    CanEatManager result = new CanEatManager();
    // Each get() builds a fresh manager and injects it before returning it.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
