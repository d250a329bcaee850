/*
 * Lets Dagger build and inject HomeFragmentManager. attach looks up the members binding of
 * BaseManager, getDependencies reports it, get constructs a new instance and injectMembers hands
 * field injection to that binding. attach must run before get or injectMembers, because the
 * binding field stays null until then.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeFragmentManager$$InjectAdapter extends Binding<HomeFragmentManager> implements MembersInjector<HomeFragmentManager>, Provider<HomeFragmentManager> {
  private Binding<BaseManager> baseManagerBinding;

  /**
   * The arguments are the provider key, the members key, false for not singleton, and the class
   * that requires the binding.
   */
  public HomeFragmentManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.HomeFragmentManager", "members/com.oblatia.pregnancy.plugin.manager.HomeFragmentManager", false, HomeFragmentManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<BaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", HomeFragmentManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectables, Set<Binding<?>> dependentInjections) {
    dependentInjections.add(baseManagerBinding);
  }

  @Override
  public HomeFragmentManager get() {
    HomeFragmentManager result = new HomeFragmentManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeFragmentManager object) {
    baseManagerBinding.injectMembers(object);
  }
}
