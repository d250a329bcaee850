/*
 * Dagger adapter that creates CanDoManager instances and fills in their injected members. attach
 * must run first to resolve the members binding of PregnancyToolBaseManager. After that, get()
 * builds the manager with its no-arg constructor and injectMembers passes it to that binding.
 * CanDoManager declares no injected fields of its own, so all member injection goes to the
 * superclass binding.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the fields of CanDoManager.
 */
public final class CanDoManager$$InjectAdapter extends Binding<CanDoManager> implements Provider<CanDoManager>, MembersInjector<CanDoManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public CanDoManager$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false marks
    // the binding as not a singleton.
    super("com.oblatia.pregnancy.tools.manager.CanDoManager", "members/com.oblatia.pregnancy.tools.manager.CanDoManager", false, CanDoManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Must run before injectMembers; until then baseManagerBinding is null.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", CanDoManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members dependency, because construction needs no arguments.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public CanDoManager get() {
    // Not a singleton, so each get() returns a new manager.
    CanDoManager result = new CanDoManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanDoManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
