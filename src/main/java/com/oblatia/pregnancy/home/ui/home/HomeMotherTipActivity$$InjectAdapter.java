/*
 * Binds HomeMotherTipActivity into Dagger's object graph. attach asks the linker for the
 * controller binding and for the members binding of PregnancyHomeTabActivity, and getDependencies
 * reports both as member-injection dependencies. injectMembers sets the controller field, then
 * delegates to the superclass binding so inherited fields are filled too. attach must run before
 * get or injectMembers, because both binding fields start out null.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.controller.HomeMotherTipController;
import com.oblatia.pregnancy.home.ui.PregnancyHomeTabActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeMotherTipActivity$$InjectAdapter extends Binding<HomeMotherTipActivity> {
  private Binding<HomeMotherTipController> controllerBinding;

  private Binding<PregnancyHomeTabActivity> superBinding;

  public HomeMotherTipActivity$$InjectAdapter() {
    // The first two arguments are the provide key and the members key; false marks the binding as
    // not a singleton, so each get builds a new activity.
    super("com.oblatia.pregnancy.home.ui.home.HomeMotherTipActivity", "members/com.oblatia.pregnancy.home.ui.home.HomeMotherTipActivity", false, HomeMotherTipActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<HomeMotherTipController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeMotherTipController", HomeMotherTipActivity.class, getClass().getClassLoader());
    superBinding = (Binding<PregnancyHomeTabActivity>) linker.requestBinding("members/com.oblatia.pregnancy.home.ui.PregnancyHomeTabActivity", HomeMotherTipActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public HomeMotherTipActivity get() {
    HomeMotherTipActivity result = new HomeMotherTipActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeMotherTipActivity object) {
    object.mHomeMotherTipController = controllerBinding.get();
    superBinding.injectMembers(object);
  }

}
