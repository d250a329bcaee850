package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import com.oblatia.pregnancy.controller.my.HospitalCityController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that fills the city controller and the PregnancyActivity members.
 */
public final class HospitalCityActivity$$InjectAdapter extends Binding<HospitalCityActivity> implements MembersInjector<HospitalCityActivity>, Provider<HospitalCityActivity> {
  private Binding<HospitalCityController> controller;
  private Binding<PregnancyActivity> supertype;

  public HospitalCityActivity$$InjectAdapter() {
    // The key strings must match the class name exactly.
    super("com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalCityActivity", "members/com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalCityActivity", false, HospitalCityActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The controller is looked up by its full class name during linking.
    controller = (Binding<HospitalCityController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.HospitalCityController", HospitalCityActivity.class, getClass().getClassLoader());
    // Members-only binding for the parent, so inherited injected fields are filled too.
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", HospitalCityActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member bindings are needed, since construction takes no arguments.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<T>}.
   */
  @Override
  public HospitalCityActivity get() {
    // Built with the no-argument constructor, then filled by field injection.
    HospitalCityActivity result = new HospitalCityActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<T>}.
   */
  @Override
  public void injectMembers(HospitalCityActivity object) {
    // Set before the parent members, so both are ready before onCreate.
    object.hospitalCityController = controller.get();
    supertype.injectMembers(object);
  }

}
