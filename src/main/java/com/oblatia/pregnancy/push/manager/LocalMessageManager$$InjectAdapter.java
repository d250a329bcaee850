package com.oblatia.pregnancy.push.manager;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is registered as a provider for {@link LocalMessageManager}.
 */
public final class LocalMessageManager$$InjectAdapter extends Binding<LocalMessageManager> implements Provider<LocalMessageManager>, MembersInjector<LocalMessageManager> {
  private Binding<PregnancyManager> pregnancyManagerBinding;

  public LocalMessageManager$$InjectAdapter() {
    // The true flag registers the binding as a singleton, matching @Singleton on
    // LocalMessageManager.
    super("com.oblatia.pregnancy.push.manager.LocalMessageManager", "members/com.oblatia.pregnancy.push.manager.LocalMessageManager", true, LocalMessageManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // LocalMessageManager declares no injected fields of its own, so only the members binding of
    // PregnancyManager is needed.
    pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", LocalMessageManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a members dependency, not a constructor one, because it only fills inherited
    // fields.
    injectMembersBindings.add(pregnancyManagerBinding);
  }

  @Override
  public LocalMessageManager get() {
    // Construct first, then inject; injected fields are still unset inside the constructor.
    LocalMessageManager result = new LocalMessageManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LocalMessageManager object) {
    pregnancyManagerBinding.injectMembers(object);
  }

}
