/*
 * Dagger binding that can both build CanEatOrDoHomeActivity and fill in its members. attach must
 * run first: it resolves the binding for CanEatOrDoController and the members binding of
 * PregnancyToolBaseActivity, which get and injectMembers then use. injectMembers sets the
 * controller field, then hands the object to the base class binding for inherited members.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.CanEatOrDoController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates CanEatOrDoHomeActivity and injects its members.
 */
public final class CanEatOrDoHomeActivity$$InjectAdapter extends Binding<CanEatOrDoHomeActivity> implements MembersInjector<CanEatOrDoHomeActivity>, Provider<CanEatOrDoHomeActivity> {
  private Binding<CanEatOrDoController> controllerBinding;
  private Binding<PregnancyToolBaseActivity> activityBinding;

  public CanEatOrDoHomeActivity$$InjectAdapter() {
    // Registers under the class name as provide key and a members/ key for injection; false marks
    // the binding as not a singleton.
    super("com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoHomeActivity", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoHomeActivity", false, CanEatOrDoHomeActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<CanEatOrDoController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.CanEatOrDoController", CanEatOrDoHomeActivity.class, getClass().getClassLoader());
      activityBinding = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", CanEatOrDoHomeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are listed only as member-injection dependencies, since get builds the activity with
    // its no-argument constructor.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public CanEatOrDoHomeActivity get() {
    CanEatOrDoHomeActivity result = new CanEatOrDoHomeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatOrDoHomeActivity object) {
    // The controller is set before the base class members are injected.
    object.controller = controllerBinding.get();
      activityBinding.injectMembers(object);
  }
}
