package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} that creates instances of LookUpSqlManager with the correct dependencies.
 *
 */
public final class LookUpSqlManager$$InjectAdapter extends Binding<LookUpSqlManager> implements MembersInjector<LookUpSqlManager>, Provider<LookUpSqlManager> {
  private Binding<PregnancyManager> managerBinding;

  public LookUpSqlManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.manager.tools.LookUpSqlManager", "members/com.oblatia.pregnancy.manager.tools.LookUpSqlManager", false, LookUpSqlManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Requests the members binding of the superclass, so injecting this class fills
    // PregnancyManager's injected fields.
    managerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", LookUpSqlManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members-injection dependency, because this class adds no injected fields of
    // its own.
    injectMembersBindings.add(managerBinding);
  }

  /**
   * Returns the fully-provisioned instance described by this {@code Binding}.
   */
  @Override
  public LookUpSqlManager get() {
    // Members are injected right after construction, so fields inherited from PregnancyManager are
    // set before the instance is returned.
    LookUpSqlManager result = new LookUpSqlManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting any of its superclasses.
   */
  @Override
  public void injectMembers(LookUpSqlManager object) {
    managerBinding.injectMembers(object);
  }

}
