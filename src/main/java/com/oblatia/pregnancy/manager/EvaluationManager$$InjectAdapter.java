/*
 * Dagger 1 binding for EvaluationManager: get builds a new instance with the no-argument
 * constructor, then fills its injected fields by handing it to the members binding of the
 * superclass PregnancyManager. attach must run first, because get and injectMembers both use the
 * binding that attach stores.
 */
package com.oblatia.pregnancy.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EvaluationManager$$InjectAdapter extends Binding<EvaluationManager> implements MembersInjector<EvaluationManager>, Provider<EvaluationManager> {
  private Binding<PregnancyManager> pregnancyManagerBinding;

  public EvaluationManager$$InjectAdapter() {
    // The plain class name is the key for providing instances, and the members/ key is for
    // injecting fields into existing ones.
    super("com.oblatia.pregnancy.manager.EvaluationManager", "members/com.oblatia.pregnancy.manager.EvaluationManager", false, EvaluationManager.class);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", EvaluationManager.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The superclass binding is registered as a members-injection dependency, not a get
    // dependency, because it is only used to fill fields.
    injectMembersBindings.add(pregnancyManagerBinding);
  }

  @Override public EvaluationManager get() {
    EvaluationManager result = new EvaluationManager();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(EvaluationManager object) {
    pregnancyManagerBinding.injectMembers(object);
  }

}
