/*
 * Creates and fills ExpectantPackageAddController instances for the Dagger object graph. attach
 * has to resolve the manager binding and the PregnancyController members binding before get or
 * injectMembers can run, since both read those fields. get constructs the controller and then
 * injectMembers sets its manager before the superclass binding fills the inherited fields.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.ExpectantPackageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageAddController$$InjectAdapter extends Binding<ExpectantPackageAddController> implements Provider<ExpectantPackageAddController>, MembersInjector<ExpectantPackageAddController> {
  private Binding<ExpectantPackageManager> managerBinding;
  private Binding<PregnancyController> parentBinding;

  public ExpectantPackageAddController$$InjectAdapter() {
    // Non-singleton binding: each get returns a new controller, reachable by both the provide key
    // and the members/ key.
    super("com.oblatia.pregnancy.controller.tools.ExpectantPackageAddController", "members/com.oblatia.pregnancy.controller.tools.ExpectantPackageAddController", false, ExpectantPackageAddController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    managerBinding = (Binding<ExpectantPackageManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.ExpectantPackageManager", ExpectantPackageAddController.class, getClass().getClassLoader());
    // Only the superclass's fields are requested here, not a constructed PregnancyController.
    parentBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", ExpectantPackageAddController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set because construction itself takes no arguments.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public ExpectantPackageAddController get() {
    ExpectantPackageAddController result = new ExpectantPackageAddController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageAddController object) {
    object.manager = managerBinding.get();
    // Runs after the manager is set, so the inherited fields are filled last.
    parentBinding.injectMembers(object);
  }
}
