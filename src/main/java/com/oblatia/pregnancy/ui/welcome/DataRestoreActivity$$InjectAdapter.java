/*
 * Dagger binding that builds DataRestoreActivity and injects it. attach looks up the
 * DataRestoreController binding and the members binding of PregnancyActivity. injectActivity sets
 * the controller field, then lets the superclass binding fill in its own fields. attach must run
 * before get or injectMembers, because both bindings are null until then. getDependencies lists
 * both only as members dependencies, since construction takes no arguments.
 */
package com.oblatia.pregnancy.ui.welcome;

import com.oblatia.pregnancy.controller.welcome.DataRestoreController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DataRestoreActivity$$InjectAdapter extends Binding implements Provider, MembersInjector {
  private Binding<DataRestoreController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  @Override
  public Object get() {
    return createActivity();
  }
  
  @Override
  public void injectMembers(Object t) {
    injectActivity((DataRestoreActivity) t);
  }

  public DataRestoreActivity$$InjectAdapter() {
    // The keys are the class name for providing and the "members/" name for field injection. The
    // false here is the singleton flag, so each get builds a new activity.
    super("com.oblatia.pregnancy.ui.welcome.DataRestoreActivity", "members/com.oblatia.pregnancy.ui.welcome.DataRestoreActivity", false, DataRestoreActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<DataRestoreController>) linker.requestBinding("com.oblatia.pregnancy.controller.welcome.DataRestoreController", DataRestoreActivity.class, getClass().getClassLoader());
    // Requested through the members key so that PregnancyActivity's injected fields are set on the
    // same instance as the controller.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", DataRestoreActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  public DataRestoreActivity createActivity() {
    DataRestoreActivity result = new DataRestoreActivity();
    injectActivity(result);
    return result;
  }

  public void injectActivity(DataRestoreActivity activity) {
    activity.dataRestoreController = controllerBinding.get();
    activityBinding.injectMembers(activity);
  }
}
