/*
 * Dagger binding that builds and fills a VaccineActivity. attach resolves the VaccineController
 * binding and the members binding of PregnancyActivity, and getDependencies reports both as
 * member-injection dependencies. injectMembers assigns the controller field and then lets the
 * parent binding fill the inherited fields. get constructs the activity with its no-argument
 * constructor and runs the same injection.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.VaccineController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection Class
 */
public final class VaccineActivity$$InjectAdapter extends Binding<com.oblatia.pregnancy.ui.tools.VaccineActivity>
    implements MembersInjector<com.oblatia.pregnancy.ui.tools.VaccineActivity>, Provider<com.oblatia.pregnancy.ui.tools.VaccineActivity> {
  /**
   * Injection Binding
   */
  private Binding<VaccineController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public VaccineActivity$$InjectAdapter() {
    // Registers the provider key and the members key for VaccineActivity; the false marks the
    // binding as not a singleton, so each get call yields a new instance.
    super("com.oblatia.pregnancy.ui.tools.VaccineActivity", "members/com.oblatia.pregnancy.ui.tools.VaccineActivity", false, com.oblatia.pregnancy.ui.tools.VaccineActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<VaccineController>)linker.requestBinding("com.oblatia.pregnancy.controller.tools.VaccineController", com.oblatia.pregnancy.ui.tools.VaccineActivity.class, getClass().getClassLoader());
    // The members/ key asks for injection of PregnancyActivity's own fields rather than a provider
    // of a new PregnancyActivity, which is what lets injectMembers hand the same object on.
    activityBinding = (Binding<PregnancyActivity>)linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", com.oblatia.pregnancy.ui.tools.VaccineActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public com.oblatia.pregnancy.ui.tools.VaccineActivity get() {
    com.oblatia.pregnancy.ui.tools.VaccineActivity result = new com.oblatia.pregnancy.ui.tools.VaccineActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.oblatia.pregnancy.ui.tools.VaccineActivity object) {
    object.controller = controllerBinding.get();
    activityBinding.injectMembers(object);
  }

}
