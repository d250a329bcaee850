/*
 * Dagger binding for the singleton LoginController. attach resolves four Lazy manager bindings and
 * the PregnancyController members binding by string key, and getDependencies reports all five as
 * members-only dependencies. get constructs the controller with its no-arg constructor and injects
 * it. injectMembers assigns the four Lazy fields before letting the base class binding fill the
 * inherited ones.
 */
package com.oblatia.pregnancy.controller;

import com.oblatia.pregnancy.home.manager.HomeTabListManager;
import com.oblatia.pregnancy.manager.ClientInfoStatisticalManager;
import com.oblatia.pregnancy.manager.LoginManager;
import com.oblatia.pregnancy.manager.UserBizManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoginController$$InjectAdapter extends Binding<LoginController> implements MembersInjector<LoginController>, Provider<LoginController> {
  private Binding<Lazy<LoginManager>> mLoginManager;
  private Binding<Lazy<UserBizManager>> userBizManager;
  private Binding<Lazy<ClientInfoStatisticalManager>> clientInfoStatisticalManager;
  private Binding<Lazy<HomeTabListManager>> homeTabListManagerLazy;
  private Binding<PregnancyController> supertype;

  public LoginController$$InjectAdapter() {
    // The true flag marks this binding as a singleton, matching the @Singleton annotation on
    // LoginController, so the graph keeps a single instance.
    super("com.oblatia.pregnancy.controller.LoginController", "members/com.oblatia.pregnancy.controller.LoginController", true, LoginController.class);
  }

  @Override
  public void attach(Linker linker) {
    mLoginManager = (Binding<Lazy<LoginManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.LoginManager>", LoginController.class, getClass().getClassLoader());
    userBizManager = (Binding<Lazy<UserBizManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserBizManager>", LoginController.class, getClass().getClassLoader());
    clientInfoStatisticalManager = (Binding<Lazy<ClientInfoStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.ClientInfoStatisticalManager>", LoginController.class, getClass().getClassLoader());
    homeTabListManagerLazy = (Binding<Lazy<HomeTabListManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.HomeTabListManager>", LoginController.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", LoginController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the constructor takes no arguments.
    injectMembersBindings.add(mLoginManager);
    injectMembersBindings.add(userBizManager);
    injectMembersBindings.add(clientInfoStatisticalManager);
    injectMembersBindings.add(homeTabListManagerLazy);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoginController get() {
    LoginController result = new LoginController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginController object) {
    // Each assignment stores only a Lazy wrapper, so no manager is created until the controller
    // calls get on it.
    object.mLoginManager = mLoginManager.get();
    object.userBizManager = userBizManager.get();
    object.clientInfoStatisticalManager = clientInfoStatisticalManager.get();
    object.homeTabListManagerLazy = homeTabListManagerLazy.get();
    supertype.injectMembers(object);
  }

}
