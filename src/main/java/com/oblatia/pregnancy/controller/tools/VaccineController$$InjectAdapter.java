/*
 * Dagger binding that builds and fills in VaccineController objects. attach looks up bindings for
 * the two manager types and for the members of PregnancyController, and it must run before get or
 * injectMembers, because the binding fields stay null until then. get creates the controller with
 * its no-argument constructor and passes it to injectMembers. injectMembers sets the two manager
 * fields and then lets the supertype binding fill the fields inherited from PregnancyController.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.VaccineManager;
import com.oblatia.pregnancy.manager.tools.VaccineUserDOManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VaccineController$$InjectAdapter extends Binding<VaccineController> implements MembersInjector<VaccineController>, Provider<VaccineController> {
  private Binding<VaccineManager> managerBinding;
  private Binding<VaccineUserDOManager> vaccineUserDOManagerBinding;
  private Binding<PregnancyController> supertypeBinding;

  public VaccineController$$InjectAdapter() {
    // The first key provides the object and the members/ key injects fields; false makes the
    // binding non-singleton, so each get returns a new controller.
    super("com.oblatia.pregnancy.controller.tools.VaccineController", "members/com.oblatia.pregnancy.controller.tools.VaccineController", false, VaccineController.class);
  }

  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<VaccineManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.VaccineManager", VaccineController.class, getClass().getClassLoader());
    vaccineUserDOManagerBinding = (Binding<VaccineUserDOManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.VaccineUserDOManager", VaccineController.class, getClass().getClassLoader());
    // The two trailing flags are Dagger's mustHaveInjections (false) and library (true), used for
    // the superclass members binding.
    supertypeBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", VaccineController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are listed only as member-injection dependencies because the constructor takes no
    // arguments.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(vaccineUserDOManagerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public VaccineController get() {
    VaccineController result = new VaccineController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VaccineController object) {
    // Own fields are set before the superclass members, so both managers are present when the
    // PregnancyController fields are filled.
    object.manager = managerBinding.get();
    object.vaccineUserDOManager = vaccineUserDOManagerBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
