/*
 * Dagger binding that builds an ExpectantPackageFragment and fills its injected fields. attach
 * resolves two bindings by key: the controller and the members-only binding of the base fragment.
 * getDependencies reports both as members-injection dependencies. get calls the no-argument
 * constructor and then injectMembers, which sets the controller and then lets the base fragment's
 * binding fill inherited fields. Both binding fields stay null until attach runs, so get and
 * injectMembers only work after linking.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.ExpectantPackageController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger-compiler.  Do not modify by hand.
 */
public final class ExpectantPackageFragment$$InjectAdapter extends Binding<ExpectantPackageFragment>
    implements Provider<ExpectantPackageFragment>, MembersInjector<ExpectantPackageFragment> {
  private Binding<ExpectantPackageController> controllerBinding;
  private Binding<PregnancyToolsBaseFragment> fragmentBinding;

  public ExpectantPackageFragment$$InjectAdapter() {
    // The arguments are the provide key, the members key, not a singleton, and the class that
    // requires it.
    super("com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageFragment", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageFragment", false, ExpectantPackageFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<ExpectantPackageController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.ExpectantPackageController", ExpectantPackageFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass, not for constructing
    // one.
    fragmentBinding = (Binding<PregnancyToolsBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment", ExpectantPackageFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(fragmentBinding);
  }

  @Override
  public ExpectantPackageFragment get() {
    ExpectantPackageFragment result = new ExpectantPackageFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageFragment object) {
    object.expectantPackageController = controllerBinding.get();
    // Inherited @Inject fields of PregnancyToolsBaseFragment are filled by that class's own
    // members binding.
    fragmentBinding.injectMembers(object);
  }

}
