package com.oblatia.pregnancy.manager.welcome;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} that creates instances of WelcomeManager with the correct dependencies.
 *
 */
public final class WelcomeManager$$InjectAdapter extends Binding<WelcomeManager> implements MembersInjector<WelcomeManager>, Provider<WelcomeManager> {
  private Binding<PregnancyManager> managerBinding;

  public WelcomeManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.manager.welcome.WelcomeManager", "members/com.oblatia.pregnancy.manager.welcome.WelcomeManager", false, WelcomeManager.class);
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
    managerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", WelcomeManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
  }

  /**
   * Returns the fully-provisioned instance described by this {@code Binding}.
   */
  @Override
  public WelcomeManager get() {
    // Members are injected right after construction, so inherited fields are set before the
    // instance is returned.
    WelcomeManager result = new WelcomeManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting any of its superclasses.
   */
  @Override
  public void injectMembers(WelcomeManager object) {
    managerBinding.injectMembers(object);
  }

}
