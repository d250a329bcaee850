/*
 * Builds and fills PregancyCalculatorController objects for Dagger 1. After attach has looked up
 * bindings for the two manager types and for the members of PregnancyController, get makes a new
 * controller and injectMembers fills an existing one. Both paths go through injectFields, so a new
 * injected field needs matching lines there, in attach and in getDependencies.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.UserInfoManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregancyCalculatorController$$InjectAdapter extends Binding<PregancyCalculatorController>
implements MembersInjector<PregancyCalculatorController>, Provider<PregancyCalculatorController>
{
  private Binding<UserInfoManager> userInfoBinding;
  private Binding<UserBizManager> userBizBinding;
  private Binding<PregnancyController> pregnancyControllerBinding;

  @Override
public PregancyCalculatorController get()
  {
    return createInstance();
  }

  @Override
public void injectMembers(PregancyCalculatorController members)
  {
    injectFields(members);
  }

  public PregancyCalculatorController$$InjectAdapter()
  {
    // The false argument marks the binding as not a singleton, so every get call constructs a
    // fresh controller.
    super("com.oblatia.pregnancy.controller.tools.PregancyCalculatorController", "members/com.oblatia.pregnancy.controller.tools.PregancyCalculatorController", false, PregancyCalculatorController.class);
  }

  @Override
@SuppressWarnings("unchecked")
public void attach(Linker linker)
  {
    userInfoBinding = (Binding<UserInfoManager>) linker.requestBinding("com.oblatia.pregnancy.manager.UserInfoManager",
            PregancyCalculatorController.class, getClass().getClassLoader());
    userBizBinding = (Binding<UserBizManager>) linker.requestBinding("com.oblatia.pregnancy.manager.UserBizManager",
            PregancyCalculatorController.class, getClass().getClassLoader());
    // Requests the members-only binding of the superclass, so fields that PregnancyController
    // declares with @Inject are also set on this subclass.
    pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", PregancyCalculatorController.class, getClass().getClassLoader(), false, true);
  }

  @Override
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Every dependency is reported as a members-injection one; the constructor takes no arguments,
    // so the first set stays empty.
    injectMembersBindings.add(userInfoBinding);
    injectMembersBindings.add(userBizBinding);
    injectMembersBindings.add(pregnancyControllerBinding);
  }

  public PregancyCalculatorController createInstance()
  {
    PregancyCalculatorController object = new PregancyCalculatorController();
    injectFields(object);
    return object;
  }

  public void injectFields(PregancyCalculatorController object)
  {
    // The bindings are null until attach has run, so calling this earlier throws a
    // NullPointerException.
    object.userInfoManager = userInfoBinding.get();
    object.userBizManager = userBizBinding.get();
    pregnancyControllerBinding.injectMembers(object);
  }
}
