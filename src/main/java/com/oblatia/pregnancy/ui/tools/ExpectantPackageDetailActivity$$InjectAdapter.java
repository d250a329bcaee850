/*
 * Dagger adapter that creates and injects ExpectantPackageDetailActivity. attach() resolves two
 * bindings through the Linker, getDependencies() reports both as members-injection dependencies,
 * and get() or injectMembers() uses them to fill the activity's controller field and then the
 * fields its superclass PregnancyActivity declares.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.ExpectantPackageDetailController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageDetailActivity$$InjectAdapter extends Binding<ExpectantPackageDetailActivity> implements Provider<ExpectantPackageDetailActivity>, MembersInjector<ExpectantPackageDetailActivity> {
  private Binding<ExpectantPackageDetailController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public ExpectantPackageDetailActivity$$InjectAdapter() {
    // The first key serves get() and the "members/" key serves injectMembers(). NOT_SINGLETON
    // makes every get() build a fresh activity.
    super("com.oblatia.pregnancy.ui.tools.ExpectantPackageDetailActivity", "members/com.oblatia.pregnancy.ui.tools.ExpectantPackageDetailActivity", NOT_SINGLETON, ExpectantPackageDetailActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<ExpectantPackageDetailController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.ExpectantPackageDetailController", ExpectantPackageDetailActivity.class, getClass().getClassLoader());
    // The "members/" key asks for PregnancyActivity's members-injection binding rather than a
    // provider, so only the superclass's fields are filled.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", ExpectantPackageDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set and none into getBindings, because the no-argument
    // constructor in get() has no dependencies.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public ExpectantPackageDetailActivity get() {
    ExpectantPackageDetailActivity result = new ExpectantPackageDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageDetailActivity object) {
    object.expectantPackageDetailController = controllerBinding.get();
    // The superclass fields are filled after the controller, on the same object.
    activityBinding.injectMembers(object);
  }
}
