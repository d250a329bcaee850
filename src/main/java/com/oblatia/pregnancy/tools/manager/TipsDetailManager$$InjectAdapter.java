package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider}-per-{@code @Inject}-field implementation
 * for {@link com.oblatia.pregnancy.tools.manager.TipsDetailManager}.
 */
public final class TipsDetailManager$$InjectAdapter extends Binding<TipsDetailManager> implements MembersInjector<TipsDetailManager>, Provider<TipsDetailManager> {
  /**
   * Uses the superclass members binding, because TipsDetailManager declares no injected fields of
   * its own.
   */
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public TipsDetailManager$$InjectAdapter() {
    // The final false marks the binding as not a singleton, so each get() builds a new manager
    // instance.
    super("com.oblatia.pregnancy.tools.manager.TipsDetailManager", "members/com.oblatia.pregnancy.tools.manager.TipsDetailManager", false, TipsDetailManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The binding is requested as members-only, so only fields are injected into the instance that
    // get() builds.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", TipsDetailManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public TipsDetailManager get() {
    // The instance is built with the @Inject no-argument constructor, and its inherited fields are
    // injected before it is returned.
    TipsDetailManager result = new TipsDetailManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TipsDetailManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
