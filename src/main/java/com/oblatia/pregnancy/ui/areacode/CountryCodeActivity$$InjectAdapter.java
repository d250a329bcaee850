/*
 * Dagger binding that creates and injects CountryCodeActivity instances. attach must run first: it
 * looks up the controller binding and the members binding of PregnancyActivity, and both fields
 * stay null until then. getDependencies reports the two bindings to the graph. get and
 * injectMembers then use them to fill the activity's controller field and the inherited members.
 */
package com.oblatia.pregnancy.ui.areacode;

import com.oblatia.pregnancy.controller.areacode.CountryCodeController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CountryCodeActivity$$InjectAdapter extends Binding<CountryCodeActivity> implements MembersInjector<CountryCodeActivity>, Provider<CountryCodeActivity> {
  private Binding<CountryCodeController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public CountryCodeActivity$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, false for a non-singleton
    // binding, and the class that requires it.
    super("com.oblatia.pregnancy.ui.areacode.CountryCodeActivity", "members/com.oblatia.pregnancy.ui.areacode.CountryCodeActivity", false, CountryCodeActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<CountryCodeController>) linker.requestBinding("com.oblatia.pregnancy.controller.areacode.CountryCodeController", CountryCodeActivity.class, getClass().getClassLoader());
    // The trailing false and true pass mustHaveInjections and library to the linker for the
    // superclass members binding.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", CountryCodeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public CountryCodeActivity get() {
    CountryCodeActivity result = new CountryCodeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CountryCodeActivity object) {
    object.mCountryCodeController = controllerBinding.get();
    // The superclass members are injected after this class's own field, into the same object.
    activityBinding.injectMembers(object);
  }
}
