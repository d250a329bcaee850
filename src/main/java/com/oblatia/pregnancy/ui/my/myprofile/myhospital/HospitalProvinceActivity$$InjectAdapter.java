/*
 * Builds HospitalProvinceActivity instances for Dagger and fills their injected fields. attach
 * looks up two bindings from the Linker by key, and getDependencies reports both as
 * members-injection dependencies. get constructs the activity with its no-argument constructor and
 * then runs injectMembers. Both bindings stay null until attach has run, so get and injectMembers
 * depend on linking happening first.
 */
package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import com.oblatia.pregnancy.controller.my.HospitalProvinceController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that provides {@link HospitalProvinceActivity} and injects its members.
 */
public final class HospitalProvinceActivity$$InjectAdapter extends Binding<HospitalProvinceActivity> implements MembersInjector<HospitalProvinceActivity>, Provider<HospitalProvinceActivity> {
  private Binding<HospitalProvinceController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public HospitalProvinceActivity$$InjectAdapter() {
    // Registers both the provider key and the members key; NOT_SINGLETON makes every get call
    // create a new activity.
    super("com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalProvinceActivity", "members/com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalProvinceActivity", NOT_SINGLETON, HospitalProvinceActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<HospitalProvinceController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.HospitalProvinceController", HospitalProvinceActivity.class, getClass().getClassLoader());
    // The members/ key asks for PregnancyActivity's members injector, which fills only the
    // inherited fields.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", HospitalProvinceActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public HospitalProvinceActivity get() {
    HospitalProvinceActivity result = new HospitalProvinceActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HospitalProvinceActivity object) {
    object.hospitalProvinceController = controllerBinding.get();
    // The activity's own field is set before the inherited ones.
    activityBinding.injectMembers(object);
  }

}
