/*
 * Dagger binding that builds and injects PregancyCalculatorActivity. attach resolves the bindings
 * for the two controllers and for the members of PregnancyActivity, and getDependencies reports
 * all three as member-injection dependencies. injectMembers fills controller and modeController,
 * then delegates to the parent-class binding for inherited fields. get creates a new activity and
 * runs the same injection. attach must run before get or injectMembers, since the three binding
 * fields are null until then.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.controller.tools.PregancyCalculatorController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregancyCalculatorActivity$$InjectAdapter extends Binding<PregancyCalculatorActivity> implements MembersInjector<PregancyCalculatorActivity>, Provider<PregancyCalculatorActivity> {
  private Binding<PregancyCalculatorController> controller;
  private Binding<ModeController> modeController;
  private Binding<PregnancyActivity> supertype;

  public PregancyCalculatorActivity$$InjectAdapter() {
    // Passes the provide key, the members key, false for not singleton, and the activity class.
    super("com.oblatia.pregnancy.ui.tools.PregancyCalculatorActivity", "members/com.oblatia.pregnancy.ui.tools.PregancyCalculatorActivity", false, PregancyCalculatorActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<PregancyCalculatorController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.PregancyCalculatorController", PregancyCalculatorActivity.class, getClass().getClassLoader());
    modeController = (Binding<ModeController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.ModeController", PregancyCalculatorActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for injection of PregnancyActivity's fields rather than for a
    // way to construct it.
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", PregancyCalculatorActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the member-injection set; getBindings is left empty because construction
    // uses the no-argument constructor.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(modeController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PregancyCalculatorActivity get() {
    PregancyCalculatorActivity result = new PregancyCalculatorActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PregancyCalculatorActivity object) {
    object.controller = controller.get();
    object.modeController = modeController.get();
    // Inherited fields are injected after this class's own two fields.
    supertype.injectMembers(object);
  }

}
