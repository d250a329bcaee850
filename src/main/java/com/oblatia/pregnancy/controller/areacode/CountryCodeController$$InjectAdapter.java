/*
 * Dagger binding that builds CountryCodeController objects and fills their injected fields. attach
 * asks the linker for the CountryCodeManager binding and for the members-only binding of the
 * PregnancyController superclass. getDependencies reports both bindings as member-injection
 * dependencies. get creates a controller and injects it, and injectMembers sets the manager field
 * and then hands the same object to the superclass injector. The binding fields stay null until
 * attach runs, so get and injectMembers depend on that order.
 */
package com.oblatia.pregnancy.controller.areacode;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.areacode.CountryCodeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CountryCodeController$$InjectAdapter extends Binding<CountryCodeController> implements Provider<CountryCodeController>, MembersInjector<CountryCodeController> {
  private Binding<CountryCodeManager> countryCodeManagerBinding;
  private Binding<PregnancyController> controllerBinding;

  public CountryCodeController$$InjectAdapter() {
    // The third argument, false, means the binding is not a singleton, so each get() builds a new
    // controller.
    super("com.oblatia.pregnancy.controller.areacode.CountryCodeController", "members/com.oblatia.pregnancy.controller.areacode.CountryCodeController", false, CountryCodeController.class);
  }

  @Override
  public void attach(Linker linker) {
    countryCodeManagerBinding = (Binding<CountryCodeManager>) linker.requestBinding("com.oblatia.pregnancy.manager.areacode.CountryCodeManager", CountryCodeController.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's field injector rather than a provider, so
    // inherited fields are filled on this same object.
    controllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", CountryCodeController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(countryCodeManagerBinding);
    injectMembersBindings.add(controllerBinding);
  }

  @Override
  public CountryCodeController get() {
    CountryCodeController result = new CountryCodeController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CountryCodeController object) {
    object.mCountryCodeManager = countryCodeManagerBinding.get();
    controllerBinding.injectMembers(object);
  }

}
