/*
 * Supplies GlobalSearchManager: get calls the no-argument constructor, then lets the
 * PregnancyHomeBaseManager members binding inject the inherited fields. attach resolves that
 * binding, so it must come before any get or injectMembers call, which would otherwise use a null
 * field.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GlobalSearchManager$$InjectAdapter extends Binding<GlobalSearchManager> {
  private Binding<PregnancyHomeBaseManager> baseManagerBinding;

  public GlobalSearchManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.home.manager.GlobalSearchManager", "members/com.oblatia.pregnancy.home.manager.GlobalSearchManager", false, GlobalSearchManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<PregnancyHomeBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", GlobalSearchManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the base members binding is a dependency; nothing is needed for construction.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public GlobalSearchManager get() {
    GlobalSearchManager result = new GlobalSearchManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GlobalSearchManager object) {
    baseManagerBinding.injectMembers(object);
  }
}
