/*
 * Dagger adapter for CanEatDetailManager. attach resolves the members binding of
 * PregnancyToolBaseManager, get() constructs the manager with its empty constructor, and
 * injectMembers delegates to that superclass binding, because the manager declares no injected
 * fields itself.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the fields of CanEatDetailManager.
 */
public final class CanEatDetailManager$$InjectAdapter extends Binding<CanEatDetailManager> implements Provider<CanEatDetailManager>, MembersInjector<CanEatDetailManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public CanEatDetailManager$$InjectAdapter() {
    // The false flag makes this a non-singleton binding, so each request builds a new instance.
    super("com.oblatia.pregnancy.tools.manager.CanEatDetailManager", "members/com.oblatia.pregnancy.tools.manager.CanEatDetailManager", false, CanEatDetailManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The resolved binding is stored for injectMembers, which cannot work until attach has run.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", CanEatDetailManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported only as a members dependency, since the constructor takes no arguments.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public CanEatDetailManager get() {
    CanEatDetailManager result = new CanEatDetailManager();
    // Injection happens right after construction, so the manager's inherited members are set
    // before it is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatDetailManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
