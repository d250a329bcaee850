package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is Dagger's generated implementation of {@link javax.inject.Provider} <code>Provider&lt;HomeToolsFragmentManager&gt;</code>.
 */
public final class HomeToolsFragmentManager$$InjectAdapter extends Binding<HomeToolsFragmentManager> implements Provider<HomeToolsFragmentManager>, MembersInjector<HomeToolsFragmentManager> {
  /**
   * Binding for the members inherited from PregnancyToolBaseManager; the manager itself declares
   * no injected fields.
   */
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public HomeToolsFragmentManager$$InjectAdapter() {
    // NOT_SINGLETON means every get() builds a new manager instance.
    super("com.oblatia.pregnancy.tools.manager.HomeToolsFragmentManager", "members/com.oblatia.pregnancy.tools.manager.HomeToolsFragmentManager", NOT_SINGLETON, HomeToolsFragmentManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Requested as a members binding so the base class fields are injected into this subclass
    // instance.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", HomeToolsFragmentManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally collect dependencies to ensure that
   * all transitive dependencies have bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a members dependency is reported, because the constructor takes no arguments.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public HomeToolsFragmentManager get() {
    // Construct first, then inject, so base class fields are set before the instance is returned.
    HomeToolsFragmentManager result = new HomeToolsFragmentManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeToolsFragmentManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
