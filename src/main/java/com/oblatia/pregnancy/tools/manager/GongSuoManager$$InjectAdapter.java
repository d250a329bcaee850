package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for @Inject annotations.
 */
public final class GongSuoManager$$InjectAdapter extends Binding<GongSuoManager> implements MembersInjector<GongSuoManager>, Provider<GongSuoManager> {
  /**
   * Superclass members binding. Set in attach() before any get() or injectMembers().
   */
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public GongSuoManager$$InjectAdapter() {
    // false means not a singleton, so each get() returns a new GongSuoManager.
    super("com.oblatia.pregnancy.tools.manager.GongSuoManager", "members/com.oblatia.pregnancy.tools.manager.GongSuoManager", false, GongSuoManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // GongSuoManager declares no @Inject fields, so only the superclass binding is requested.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", GongSuoManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public GongSuoManager get() {
    GongSuoManager result = new GongSuoManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the superclass's {@code @Inject} annotated members into the given instance.
   */
  @Override
  public void injectMembers(GongSuoManager object) {
    // Supplies the inherited baseDAO that every query in the manager uses.
    baseManagerBinding.injectMembers(object);
  }

  /**
   * Adds the superclass members binding to the members-injection dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported as a members-injection dependency so the graph links it first.
    injectMembersBindings.add(baseManagerBinding);
  }
}
