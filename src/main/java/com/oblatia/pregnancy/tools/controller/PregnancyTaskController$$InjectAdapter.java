/*
 * Builds PregnancyTaskController instances for Dagger. attach must run before the other methods.
 * It requests a binding for Lazy<PregnancyTaskManager> and the members binding of
 * PregnancyToolBaseController, and getDependencies reports both as members dependencies. get calls
 * the no-argument constructor and then injectMembers, which sets the Lazy field and then lets the
 * base-class binding inject the inherited members.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.PregnancyTaskManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyTaskController$$InjectAdapter extends Binding<PregnancyTaskController> implements Provider<PregnancyTaskController>, MembersInjector<PregnancyTaskController> {
  private Binding<Lazy<PregnancyTaskManager>> taskManagerLazyBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public PregnancyTaskController$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.controller.PregnancyTaskController", "members/com.oblatia.pregnancy.tools.controller.PregnancyTaskController", false, PregnancyTaskController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key is the Lazy type, so the field receives a Lazy handle and the manager itself is
    // obtained only when get is called on it.
    taskManagerLazyBinding = (Binding<Lazy<PregnancyTaskManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.PregnancyTaskManager>", PregnancyTaskController.class, getClass().getClassLoader());
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", PregnancyTaskController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(taskManagerLazyBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public PregnancyTaskController get() {
    PregnancyTaskController result = new PregnancyTaskController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PregnancyTaskController object) {
    // The subclass field is set first; the base-class binding then injects the inherited members
    // into the same object.
    object.pregnancyTaskManagerLazy = taskManagerLazyBinding.get();
    baseControllerBinding.injectMembers(object);
  }

}
