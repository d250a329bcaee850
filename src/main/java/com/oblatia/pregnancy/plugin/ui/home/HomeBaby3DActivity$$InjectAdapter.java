/*
 * Dagger 1 binding that builds HomeBaby3DActivity instances and fills their injected controller
 * field. attach resolves the controller binding and the PregnancyActivity members binding through
 * the Linker, and getDependencies reports both as members-injection dependencies. get and
 * injectMembers then read those bindings, so attach has to run before either of them.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.plugin.controller.HomeBaby3DController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeBaby3DActivity$$InjectAdapter extends Binding<HomeBaby3DActivity> implements MembersInjector<HomeBaby3DActivity>, Provider<HomeBaby3DActivity> {
  private Binding<HomeBaby3DController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public HomeBaby3DActivity$$InjectAdapter() {
    // The first key names the provided type and the second its members injection; false marks the
    // binding as not a singleton, so each get call builds a new activity.
    super("com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DActivity", false, HomeBaby3DActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<HomeBaby3DController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.HomeBaby3DController", HomeBaby3DActivity.class, getClass().getClassLoader());
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", HomeBaby3DActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public HomeBaby3DActivity get() {
    HomeBaby3DActivity result = new HomeBaby3DActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeBaby3DActivity object) {
    object.mHomeBaby3DController = controllerBinding.get();
    // The controller field is set first, then the superclass binding injects the fields declared
    // by PregnancyActivity into the same object.
    activityBinding.injectMembers(object);
  }
}
