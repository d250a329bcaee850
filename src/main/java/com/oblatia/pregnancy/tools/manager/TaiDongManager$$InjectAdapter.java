package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider}-per-{@code @Inject}-field implementation
 * for {@link com.oblatia.pregnancy.tools.manager.TaiDongManager}.
 */
public final class TaiDongManager$$InjectAdapter extends Binding<TaiDongManager> implements MembersInjector<TaiDongManager>, Provider<TaiDongManager> {
  /**
   * TaiDongManager has no fields of its own to inject. Injection is handed to the superclass
   * members binding.
   */
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public TaiDongManager$$InjectAdapter() {
    // The final false marks the binding as not a singleton, so every get() builds a new manager.
    super("com.oblatia.pregnancy.tools.manager.TaiDongManager", "members/com.oblatia.pregnancy.tools.manager.TaiDongManager", false, TaiDongManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The binding is requested as members-only, so only fields are injected into the instance
    // built here.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", TaiDongManager.class, getClass().getClassLoader(), false, true);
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
  public TaiDongManager get() {
    // The instance is created with the @Inject no-argument constructor, and its inherited fields
    // are filled in before it is returned.
    TaiDongManager result = new TaiDongManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TaiDongManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
