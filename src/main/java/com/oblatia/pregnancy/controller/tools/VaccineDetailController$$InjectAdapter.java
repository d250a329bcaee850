/*
 * Dagger binding for VaccineDetailController. attach requests the VaccineManager binding and the
 * members binding of PregnancyController, and it must run before get or injectMembers. get builds
 * the controller with its no-argument constructor and fills it through injectMembers.
 * injectMembers sets manager first and then hands the inherited fields to the supertype binding.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.VaccineManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VaccineDetailController$$InjectAdapter extends Binding<VaccineDetailController> implements MembersInjector<VaccineDetailController>, Provider<VaccineDetailController> {
  private Binding<VaccineManager> managerBinding;
  private Binding<PregnancyController> supertypeBinding;

  public VaccineDetailController$$InjectAdapter() {
    // The members/ key is for field injection; false keeps the binding non-singleton, so each get
    // returns a new instance.
    super("com.oblatia.pregnancy.controller.tools.VaccineDetailController", "members/com.oblatia.pregnancy.controller.tools.VaccineDetailController", false, VaccineDetailController.class);
  }

  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<VaccineManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.VaccineManager", VaccineDetailController.class, getClass().getClassLoader());
    // The trailing false and true are Dagger's mustHaveInjections and library flags.
    supertypeBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", VaccineDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public VaccineDetailController get() {
    // Field injection follows construction, because the constructor takes no arguments.
    VaccineDetailController result = new VaccineDetailController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VaccineDetailController object) {
    // manager is set before the superclass fields are injected.
    object.manager = managerBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
