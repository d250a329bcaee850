/*
 * Dagger binding that creates PregnancyTaskActivity instances and fills their injected fields. The
 * linker calls attach to resolve the controller binding and the base class's members binding. get
 * and injectMembers read those two fields, so they work only after attach has run. Injection sets
 * the controller field, then hands the object to the base class binding for the fields that class
 * declares.
 */
package com.oblatia.pregnancy.tools.ui.tools.task;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.PregnancyTaskController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger-compiler.  Do not modify by hand.
 */
public final class PregnancyTaskActivity$$InjectAdapter extends Binding<PregnancyTaskActivity> implements Provider<PregnancyTaskActivity>, MembersInjector<PregnancyTaskActivity> {
  private Binding<PregnancyTaskController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public PregnancyTaskActivity$$InjectAdapter() {
    // The first key names the provided type and the members/ key names its field injection; false
    // marks the binding as not a singleton.
    super("com.oblatia.pregnancy.tools.ui.tools.task.PregnancyTaskActivity", "members/com.oblatia.pregnancy.tools.ui.tools.task.PregnancyTaskActivity", false, PregnancyTaskActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<PregnancyTaskController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.PregnancyTaskController", PregnancyTaskActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", PregnancyTaskActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PregnancyTaskActivity get() {
    PregnancyTaskActivity result = new PregnancyTaskActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PregnancyTaskActivity object) {
    object.controller = controller.get();
    // The base class fields are injected after this class's own controller field.
    supertype.injectMembers(object);
  }

}
