/*
 * Dagger adapter for CanEatOrDoManager. attach looks up the members binding of
 * PregnancyToolBaseManager, get() creates a manager with the no-arg constructor and injects it,
 * and injectMembers passes the object to the superclass binding, since the manager declares no
 * injected fields itself.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the fields of CanEatOrDoManager.
 */
public final class CanEatOrDoManager$$InjectAdapter extends Binding<CanEatOrDoManager> implements Provider<CanEatOrDoManager>, MembersInjector<CanEatOrDoManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public CanEatOrDoManager$$InjectAdapter() {
    // The false argument marks the binding as non-singleton, so callers get a new manager each
    // time.
    super("com.oblatia.pregnancy.tools.manager.CanEatOrDoManager", "members/com.oblatia.pregnancy.tools.manager.CanEatOrDoManager", false, CanEatOrDoManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Must be linked before get() or injectMembers is used; otherwise baseManagerBinding is still
    // null.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", CanEatOrDoManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members binding is a dependency; construction has no parameters.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public CanEatOrDoManager get() {
    CanEatOrDoManager result = new CanEatOrDoManager();
    // Inherited members are injected right after construction, before the manager is handed out.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatOrDoManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
