/*
 * attach asks the linker for the BaseManager members binding, and getDependencies reports it so
 * the graph can link it before any instance is needed. The true flag passed to super marks this
 * binding for single-instance caching by the framework. get itself constructs a new object on each
 * call and injects its inherited fields.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for the singleton OblatiaStatisticalManager; it injects the BaseManager members
 * after construction.
 */
public final class OblatiaStatisticalManager$$InjectAdapter extends Binding<OblatiaStatisticalManager>
implements MembersInjector<OblatiaStatisticalManager>, Provider<OblatiaStatisticalManager> {
  private Binding<BaseManager> baseManagerBinding;

  public OblatiaStatisticalManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager", "members/com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager", true, OblatiaStatisticalManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // This lookup must happen before get or injectMembers, since both rely on baseManagerBinding
    // being set.
    baseManagerBinding = (Binding<BaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", OblatiaStatisticalManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public OblatiaStatisticalManager get() {
    OblatiaStatisticalManager result = new OblatiaStatisticalManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OblatiaStatisticalManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
