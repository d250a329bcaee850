/*
 * Builds PregancyCalculatorController instances for Dagger and fills their injected members.
 * attach must run first: it looks up the members binding of PregnancyToolBaseController, and
 * getDependencies then reports that binding as a members dependency. get calls the no-argument
 * constructor and passes the result to injectMembers. injectMembers hands the whole object to the
 * base-class binding, since this subclass declares no injected fields of its own.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregancyCalculatorController$$InjectAdapter extends Binding<PregancyCalculatorController> implements Provider<PregancyCalculatorController>, MembersInjector<PregancyCalculatorController> {
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public PregancyCalculatorController$$InjectAdapter() {
    // The first key is used to provide instances and the second to inject members; false marks the
    // binding as not a singleton.
    super("com.oblatia.pregnancy.tools.controller.PregancyCalculatorController", "members/com.oblatia.pregnancy.tools.controller.PregancyCalculatorController", false, PregancyCalculatorController.class);
  }

  @Override
  public void attach(Linker linker) {
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", PregancyCalculatorController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public PregancyCalculatorController get() {
    PregancyCalculatorController result = new PregancyCalculatorController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PregancyCalculatorController object) {
    // baseControllerBinding is set only in attach, so attach has to run before this call.
    baseControllerBinding.injectMembers(object);
  }

}
