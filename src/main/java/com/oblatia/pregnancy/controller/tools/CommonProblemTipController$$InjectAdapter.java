/*
 * Creates and fills CommonProblemTipController instances for the Dagger object graph. attach
 * resolves the manager binding and the superclass members binding; both must be ready before get
 * or injectMembers runs. get builds the controller with its empty constructor and then injects it,
 * setting the manager field before the inherited PregnancyController fields are filled.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.CommonProblemTipManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemTipController$$InjectAdapter extends Binding<CommonProblemTipController> implements Provider<CommonProblemTipController>, MembersInjector<CommonProblemTipController> {
  private Binding<CommonProblemTipManager> managerBinding;
  private Binding<PregnancyController> parentBinding;

  public CommonProblemTipController$$InjectAdapter() {
    // Not a singleton, so each get yields a fresh controller.
    super("com.oblatia.pregnancy.controller.tools.CommonProblemTipController", "members/com.oblatia.pregnancy.controller.tools.CommonProblemTipController", false, CommonProblemTipController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    managerBinding = (Binding<CommonProblemTipManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.CommonProblemTipManager", CommonProblemTipController.class, getClass().getClassLoader());
    parentBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", CommonProblemTipController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are field-level. The constructor needs nothing, so the get set stays
    // empty.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public CommonProblemTipController get() {
    CommonProblemTipController result = new CommonProblemTipController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemTipController object) {
    object.manager = managerBinding.get();
    // The inherited fields are filled after this class's own manager field.
    parentBinding.injectMembers(object);
  }
}
