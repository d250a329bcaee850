package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.CommonProblemTipController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates and injects {@link CommonProblemTipActivity}.
 */
public final class CommonProblemTipActivity$$InjectAdapter extends Binding<CommonProblemTipActivity> implements Provider<CommonProblemTipActivity>, MembersInjector<CommonProblemTipActivity> {

  private Binding<CommonProblemTipController> controller;
  /**
   * Binding for the base activity's members, injected after this class's own field.
   */
  private Binding<PregnancyToolBaseActivity> baseActivity;

  /**
   * Creates a binding with the activity's provider key and members key.
   */
  public CommonProblemTipActivity$$InjectAdapter() {
    // The first key provides new instances, while the members key is used when injecting an
    // existing instance; false means no singleton.
    super("com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemTipActivity", "members/com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemTipActivity", false, CommonProblemTipActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time according to their keys.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {    controller = (Binding<CommonProblemTipController>) linker
        .requestBinding("com.oblatia.pregnancy.tools.controller.CommonProblemTipController", CommonProblemTipActivity.class,
            getClass().getClassLoader());
    // The two flags mark this lookup as members-only and as a library binding.
    baseActivity = (Binding<PregnancyToolBaseActivity>) linker
        .requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", CommonProblemTipActivity.class,
            getClass().getClassLoader(), false, true);  }

  /**
   * Creates a new activity instance and injects its members.
   */
  @Override
  public CommonProblemTipActivity get() {
    CommonProblemTipActivity result = new CommonProblemTipActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the controller, then the members of the base activity.
   */
  @Override
  public void injectMembers(CommonProblemTipActivity t) {
    // The controller is set before the base activity members, so both are ready by the time
    // onCreate runs.
    t.controller = controller.get();
    baseActivity .injectMembers(t);
  }

  /**
   * Returns the bindings that this binding depends on. Used internally to link bindings/providers
   * together at run time according to their keys.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are needed only for member injection, so nothing is added to the provider
    // dependency set.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(baseActivity);
  }
}
