package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import com.oblatia.pregnancy.controller.my.HospitalController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that fills the injected controller and then the PregnancyActivity members.
 */
public final class HospitalActivity$$InjectAdapter extends Binding<HospitalActivity> implements MembersInjector<HospitalActivity>, Provider<HospitalActivity> {
  private Binding<HospitalController> controller;
  private Binding<PregnancyActivity> supertype;

  public HospitalActivity$$InjectAdapter() {
    // The key strings must match the class name exactly, or the graph cannot find this binding.
    super("com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalActivity", "members/com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalActivity", false, HospitalActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Resolved by the controller's full class name during linking.
    controller = (Binding<HospitalController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.HospitalController", HospitalActivity.class, getClass().getClassLoader());
    // Members-only binding for the parent class, so fields injected in PregnancyActivity are also
    // filled.
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", HospitalActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member bindings; get() adds no constructor dependencies.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<T>}.
   */
  @Override
  public HospitalActivity get() {
    // The activity is built with its no-argument constructor, and all its dependencies come from
    // field injection.
    HospitalActivity result = new HospitalActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<T>}.
   */
  @Override
  public void injectMembers(HospitalActivity object) {
    // The own field is set before the parent members, so both are set before any lifecycle code
    // runs.
    object.hospitalController = controller.get();
    supertype.injectMembers(object);
  }

}
