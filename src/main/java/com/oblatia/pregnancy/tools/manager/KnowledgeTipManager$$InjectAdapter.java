package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is Dagger's snapshot representation of the injection required to create a {@link javax.inject.Provider} <code>Provider&lt;KnowledgeTipManager&gt;</code>.
 * You should not need to use this class directly.
 */
public final class KnowledgeTipManager$$InjectAdapter extends Binding<KnowledgeTipManager> implements Provider<KnowledgeTipManager>, MembersInjector<KnowledgeTipManager> {
  /**
   * Binding for the base class members of KnowledgeTipManager.
   */
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public KnowledgeTipManager$$InjectAdapter() {
    // NOT_SINGLETON, so every get() creates a new KnowledgeTipManager.
    super("com.oblatia.pregnancy.tools.manager.KnowledgeTipManager", "members/com.oblatia.pregnancy.tools.manager.KnowledgeTipManager", NOT_SINGLETON, KnowledgeTipManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Requested as a members binding so the inherited fields of PregnancyToolBaseManager are
    // filled in.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", KnowledgeTipManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally collect dependencies to ensure that
   * all transitive dependencies have bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members binding is listed, because the constructor has no parameters.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public KnowledgeTipManager get() {
    // Build first, then inject members, before returning the instance.
    KnowledgeTipManager result = new KnowledgeTipManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeTipManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
