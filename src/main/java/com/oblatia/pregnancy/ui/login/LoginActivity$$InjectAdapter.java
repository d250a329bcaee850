/*
 * Dagger binding for LoginActivity. attach fetches the LoginController binding and
 * PregnancyActivity's members binding from the Linker, and getDependencies reports both as
 * members-injection dependencies. injectMembers sets mLoginController and then hands the object to
 * the superclass binding so inherited fields are filled as well. get builds an activity with the
 * no-argument constructor and runs injectMembers on it, so attach must have run before get or
 * injectMembers is called.
 */
package com.oblatia.pregnancy.ui.login;

import com.oblatia.pregnancy.controller.login.LoginController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> implements MembersInjector<LoginActivity>, Provider<LoginActivity> {
  private Binding<LoginController> loginControllerBinding;
  private Binding<PregnancyActivity> pregnancyActivityBinding;

  public LoginActivity$$InjectAdapter() {
    // The first key is the provider key and the second the members-injection key; false marks the
    // binding as not a singleton.
    super("com.oblatia.pregnancy.ui.login.LoginActivity", "members/com.oblatia.pregnancy.ui.login.LoginActivity", false, LoginActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    loginControllerBinding = (Binding<LoginController>) linker.requestBinding("com.oblatia.pregnancy.controller.login.LoginController", LoginActivity.class, getClass().getClassLoader());
    pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", LoginActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(loginControllerBinding);
    injectMembersBindings.add(pregnancyActivityBinding);
  }

  @Override
  public LoginActivity get() {
    LoginActivity result = new LoginActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginActivity object) {
    object.mLoginController = loginControllerBinding.get();
    pregnancyActivityBinding.injectMembers(object);
  }

}
