package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is Dagger's snapshot representation of the injection required to create a {@link javax.inject.Provider} <code>Provider&lt;KnowledgeManager&gt;</code>.
 * You should not need to use this class directly.
 */
public final class KnowledgeManager$$InjectAdapter extends Binding<KnowledgeManager> implements Provider<KnowledgeManager>, MembersInjector<KnowledgeManager> {
  /**
   * Binding for members inherited from PregnancyToolBaseManager.
   */
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public KnowledgeManager$$InjectAdapter() {
    // NOT_SINGLETON: each get() returns a fresh KnowledgeManager.
    super("com.oblatia.pregnancy.tools.manager.KnowledgeManager", "members/com.oblatia.pregnancy.tools.manager.KnowledgeManager", NOT_SINGLETON, KnowledgeManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Members binding for the base class, so its injected fields are set on this subclass
    // instance.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", KnowledgeManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally collect dependencies to ensure that
   * all transitive dependencies have bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The only dependency reported is members injection; construction needs no arguments.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public KnowledgeManager get() {
    // Injection runs after construction, so base fields are unavailable inside the constructor.
    KnowledgeManager result = new KnowledgeManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
