/*
 * Dagger binding that creates and injects ExpectantPackageMyDataActivity. attach resolves two
 * bindings from the linker: the controller, and the members binding of PregnancyActivity.
 * getDependencies reports both as members-injection dependencies. get builds a new activity and
 * runs injectMembers on it, which sets the controller field and then delegates injection of the
 * superclass fields. attach must run before get or injectMembers, because both binding fields
 * start out null.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.ExpectantPackageMyDataController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageMyDataActivity$$InjectAdapter extends Binding<ExpectantPackageMyDataActivity> implements MembersInjector<ExpectantPackageMyDataActivity>, Provider<ExpectantPackageMyDataActivity> {
  private Binding<ExpectantPackageMyDataController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public ExpectantPackageMyDataActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, false for not a singleton, and the class
    // that requires it.
    super("com.oblatia.pregnancy.ui.tools.ExpectantPackageMyDataActivity", "members/com.oblatia.pregnancy.ui.tools.ExpectantPackageMyDataActivity", false, ExpectantPackageMyDataActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<ExpectantPackageMyDataController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.ExpectantPackageMyDataController", ExpectantPackageMyDataActivity.class, getClass().getClassLoader());
    // The trailing flags ask for the superclass's members binding without requiring it to have
    // injectable members, and mark it as a library binding.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", ExpectantPackageMyDataActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public ExpectantPackageMyDataActivity get() {
    ExpectantPackageMyDataActivity result = new ExpectantPackageMyDataActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageMyDataActivity object) {
    object.controller = controllerBinding.get();
    // The superclass members are injected after this class's controller field.
    activityBinding.injectMembers(object);
  }

}
