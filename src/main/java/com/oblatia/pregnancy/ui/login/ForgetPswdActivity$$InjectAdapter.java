/*
 * Supplies ForgetPswdActivity instances and fills their injected fields for the Dagger 1 object
 * graph. attach must run first, because it resolves the PswdController binding and the
 * PregnancyActivity members binding that get and injectMembers read later. getDependencies reports
 * both bindings to the graph. get builds the activity with its no-argument constructor and passes
 * it to injectMembers, which sets pswdController before letting the superclass binding inject the
 * inherited fields.
 */
package com.oblatia.pregnancy.ui.login;

import com.oblatia.pregnancy.controller.my.PswdController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ForgetPswdActivity$$InjectAdapter extends Binding<ForgetPswdActivity> implements Provider<ForgetPswdActivity>, MembersInjector<ForgetPswdActivity> {
  private Binding<PswdController> pswdControllerBinding;
  private Binding<PregnancyActivity> pregnancyActivityBinding;

  public ForgetPswdActivity$$InjectAdapter() {
    // Registers both the provide key and the members-injection key for the activity, and false
    // marks the binding as not a singleton.
    super("com.oblatia.pregnancy.ui.login.ForgetPswdActivity", "members/com.oblatia.pregnancy.ui.login.ForgetPswdActivity", false, ForgetPswdActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    pswdControllerBinding = (Binding<PswdController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.PswdController", ForgetPswdActivity.class, getClass().getClassLoader());
    pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", ForgetPswdActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are member-injection dependencies; getBindings gets nothing because
    // construction needs no arguments.
    injectMembersBindings.add(pswdControllerBinding);
    injectMembersBindings.add(pregnancyActivityBinding);
  }

  @Override
  public ForgetPswdActivity get() {
    ForgetPswdActivity result = new ForgetPswdActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ForgetPswdActivity object) {
    object.pswdController = pswdControllerBinding.get();
    // Runs after the own field is set, so PregnancyActivity's inherited @Inject fields are filled
    // through the superclass binding.
    pregnancyActivityBinding.injectMembers(object);
  }

}
