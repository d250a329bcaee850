/*
 * Creates and fills ExpectantPackageChannelAndBrandController instances for the Dagger object
 * graph. attach resolves two bindings through the Linker: the channel-and-brand manager and the
 * members-only binding of PregnancyController. get and injectMembers both depend on those
 * bindings, so attach has to run first. get builds the controller with its no-argument
 * constructor, then injectMembers assigns the manager and lets the superclass binding inject the
 * inherited fields.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.ExpectantPackageChannelAndBrandManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageChannelAndBrandController$$InjectAdapter extends Binding<ExpectantPackageChannelAndBrandController> implements Provider<ExpectantPackageChannelAndBrandController>, MembersInjector<ExpectantPackageChannelAndBrandController> {
  private Binding<ExpectantPackageChannelAndBrandManager> managerBinding;
  private Binding<PregnancyController> parentBinding;

  public ExpectantPackageChannelAndBrandController$$InjectAdapter() {
    // The false flag keeps this binding from being a singleton, so every get call constructs a new
    // controller.
    super("com.oblatia.pregnancy.controller.tools.ExpectantPackageChannelAndBrandController", "members/com.oblatia.pregnancy.controller.tools.ExpectantPackageChannelAndBrandController", false, ExpectantPackageChannelAndBrandController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    managerBinding = (Binding<ExpectantPackageChannelAndBrandManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.ExpectantPackageChannelAndBrandManager", ExpectantPackageChannelAndBrandController.class, getClass().getClassLoader());
    // The members/ key requests field injection for the superclass only, with Dagger's
    // mustHaveInjections flag false and library flag true.
    parentBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", ExpectantPackageChannelAndBrandController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The get set is left empty because the constructor has no parameters; both needs are field
    // injections.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public ExpectantPackageChannelAndBrandController get() {
    ExpectantPackageChannelAndBrandController result = new ExpectantPackageChannelAndBrandController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageChannelAndBrandController object) {
    object.manager = managerBinding.get();
    // Inherited fields are filled only after this class's manager has been set.
    parentBinding.injectMembers(object);
  }
}
