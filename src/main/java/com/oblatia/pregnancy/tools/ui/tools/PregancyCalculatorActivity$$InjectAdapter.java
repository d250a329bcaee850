/*
 * Dagger binding that can both build a PregancyCalculatorActivity and fill its injected fields.
 * attach asks the Linker for the controller binding and for the base activity's members binding,
 * and getDependencies reports both to the graph. get creates the activity and then runs
 * injectMembers, which sets controller and hands the object to the supertype binding for the
 * base-class fields. attach must run before get or injectMembers, because both binding fields are
 * null until then.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.PregancyCalculatorController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregancyCalculatorActivity$$InjectAdapter extends Binding<PregancyCalculatorActivity> implements MembersInjector<PregancyCalculatorActivity>, Provider<PregancyCalculatorActivity> {
  private Binding<PregancyCalculatorController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public PregancyCalculatorActivity$$InjectAdapter() {
    // The first key lets the graph provide the activity, the second is its members key, and false
    // marks the binding as not a singleton.
    super("com.oblatia.pregnancy.tools.ui.tools.PregancyCalculatorActivity", "members/com.oblatia.pregnancy.tools.ui.tools.PregancyCalculatorActivity", false, PregancyCalculatorActivity.class);
  }

  @Override public void attach(Linker linker) {
    controller = (Binding<PregancyCalculatorController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.PregancyCalculatorController", PregancyCalculatorActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", PregancyCalculatorActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override public PregancyCalculatorActivity get() {
    PregancyCalculatorActivity result = new PregancyCalculatorActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PregancyCalculatorActivity object) {
    // Subclass fields are set before the base-class members binding runs on the same object.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
