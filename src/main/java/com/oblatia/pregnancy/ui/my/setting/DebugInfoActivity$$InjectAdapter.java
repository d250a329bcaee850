/*
 * Creates DebugInfoActivity instances and fills their injected fields for the dependency graph.
 * attach must run first because it looks up the controller binding and the members binding of the
 * PregnancyActivity supertype. Both get and injectMembers read those two fields, so calling either
 * before attach fails on a null binding. get builds the activity with its no-argument constructor
 * and then runs the same field injection a caller would run on an existing instance.
 */
package com.oblatia.pregnancy.ui.my.setting;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.DebugInfoController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DebugInfoActivity$$InjectAdapter extends Binding<DebugInfoActivity> implements Provider<DebugInfoActivity>, MembersInjector<DebugInfoActivity> {
  private Binding<DebugInfoController> debugInfoControllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public DebugInfoActivity$$InjectAdapter() {
    // Registers under the class key and under its "members/" key, as a binding that is not a
    // singleton.
    super("com.oblatia.pregnancy.ui.my.setting.DebugInfoActivity", "members/com.oblatia.pregnancy.ui.my.setting.DebugInfoActivity", false, DebugInfoActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    debugInfoControllerBinding = (Binding<DebugInfoController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.DebugInfoController", DebugInfoActivity.class, getClass().getClassLoader());
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", DebugInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set; the provision set stays empty because the constructor
    // takes no arguments.
    injectMembersBindings.add(debugInfoControllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public DebugInfoActivity get() {
    DebugInfoActivity result = new DebugInfoActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DebugInfoActivity object) {
    object.debugInfoController = debugInfoControllerBinding.get();
    // This class's own field is set first; the object then goes to the supertype binding so fields
    // declared in PregnancyActivity are filled too.
    activityBinding.injectMembers(object);
  }

}
