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
public final class ExpectantPackageManager$$InjectAdapter extends Binding<ExpectantPackageManager> implements MembersInjector<ExpectantPackageManager>, Provider<ExpectantPackageManager> {
  /**
   * Superclass members binding. Set in attach(), so injection before linking fails.
   */
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public ExpectantPackageManager$$InjectAdapter() {
    // Second key marks the members-injection binding. false means not a singleton, so every get()
    // builds a new instance.
    super("com.oblatia.pregnancy.tools.manager.ExpectantPackageManager", "members/com.oblatia.pregnancy.tools.manager.ExpectantPackageManager", false, ExpectantPackageManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requests only the superclass members binding, because this class has no @Inject fields of
    // its own.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", ExpectantPackageManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public ExpectantPackageManager get() {
    ExpectantPackageManager result = new ExpectantPackageManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the superclass's {@code @Inject} annotated members into the given instance.
   */
  @Override
  public void injectMembers(ExpectantPackageManager object) {
    // Fills the inherited injected fields, such as baseDAO, that the manager methods rely on.
    baseManagerBinding.injectMembers(object);
  }

  /**
   * Adds the superclass members binding to the members-injection dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Declared as a members-injection dependency so the linker resolves it before get() is used.
    injectMembersBindings.add(baseManagerBinding);
  }
}
