/*
 * Supplies LocalAccountActivity instances and fills their injected fields for the Dagger 1 object
 * graph. attach must be called before use, because it resolves the LocalAccountController binding
 * and the PregnancyActivity members binding. getDependencies lists both bindings as
 * member-injection dependencies. get constructs the activity and runs injectMembers, which sets
 * controller and then delegates the inherited fields to the superclass binding.
 */
package com.oblatia.pregnancy.ui.login;

import com.oblatia.pregnancy.controller.my.LocalAccountController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LocalAccountActivity$$InjectAdapter extends Binding<LocalAccountActivity> implements Provider<LocalAccountActivity>, MembersInjector<LocalAccountActivity> {
  private Binding<LocalAccountController> controllerBinding;
  private Binding<PregnancyActivity> pregnancyActivityBinding;

  public LocalAccountActivity$$InjectAdapter() {
    // The provide key and the members key name the same activity class, and false means each get
    // call returns a new instance.
    super("com.oblatia.pregnancy.ui.login.LocalAccountActivity", "members/com.oblatia.pregnancy.ui.login.LocalAccountActivity", false, LocalAccountActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<LocalAccountController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.LocalAccountController", LocalAccountActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass and not for a way to
    // construct it.
    pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", LocalAccountActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the no-argument constructor needs nothing from the graph.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(pregnancyActivityBinding);
  }

  @Override
  public LocalAccountActivity get() {
    LocalAccountActivity result = new LocalAccountActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LocalAccountActivity object) {
    // The own field is set first, and then the superclass binding fills PregnancyActivity's
    // inherited @Inject fields.
    object.controller = controllerBinding.get();
    pregnancyActivityBinding.injectMembers(object);
  }

}
