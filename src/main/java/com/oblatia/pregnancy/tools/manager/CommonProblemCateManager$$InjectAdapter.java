/*
 * Dagger adapter that produces CommonProblemCateManager instances. After attach has resolved the
 * members binding of PregnancyToolBaseManager, get() constructs the manager and injectMembers
 * delegates all field injection to that superclass binding, since the manager declares no injected
 * fields of its own.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the fields of CommonProblemCateManager.
 */
public final class CommonProblemCateManager$$InjectAdapter extends Binding<CommonProblemCateManager> implements Provider<CommonProblemCateManager>, MembersInjector<CommonProblemCateManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public CommonProblemCateManager$$InjectAdapter() {
    // Provide and members keys are derived from the class name; false means a new instance is
    // built on each request.
    super("com.oblatia.pregnancy.tools.manager.CommonProblemCateManager", "members/com.oblatia.pregnancy.tools.manager.CommonProblemCateManager", false, CommonProblemCateManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The binding fetched here is what injectMembers calls, so attach has to happen first.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", CommonProblemCateManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Declared as a members dependency only; the no-arg constructor needs no provided values.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public CommonProblemCateManager get() {
    CommonProblemCateManager result = new CommonProblemCateManager();
    // Injection runs before the manager is returned, so its inherited members are ready for use.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemCateManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
