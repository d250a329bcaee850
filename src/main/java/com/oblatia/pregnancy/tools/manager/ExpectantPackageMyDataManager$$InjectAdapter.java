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
public final class ExpectantPackageMyDataManager$$InjectAdapter extends Binding<ExpectantPackageMyDataManager> implements MembersInjector<ExpectantPackageMyDataManager>, Provider<ExpectantPackageMyDataManager> {
  /**
   * Superclass members binding, null until attach() has run.
   */
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public ExpectantPackageMyDataManager$$InjectAdapter() {
    // The members/ key identifies the members-injection binding. false means not a singleton, so
    // every get() creates a new manager.
    super("com.oblatia.pregnancy.tools.manager.ExpectantPackageMyDataManager", "members/com.oblatia.pregnancy.tools.manager.ExpectantPackageMyDataManager", false, ExpectantPackageMyDataManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The manager has no @Inject fields of its own, so only the superclass binding is needed.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", ExpectantPackageMyDataManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public ExpectantPackageMyDataManager get() {
    // Built with the no-arg @Inject constructor and then given the superclass members.
    ExpectantPackageMyDataManager result = new ExpectantPackageMyDataManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the superclass's {@code @Inject} annotated members into the given instance.
   */
  @Override
  public void injectMembers(ExpectantPackageMyDataManager object) {
    // Supplies the inherited fields, such as baseDAO, that fetchMyData's request helper uses.
    baseManagerBinding.injectMembers(object);
  }

  /**
   * Adds the superclass members binding to the members-injection dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a members-injection dependency so the linker resolves it before any get().
    injectMembersBindings.add(baseManagerBinding);
  }
}
