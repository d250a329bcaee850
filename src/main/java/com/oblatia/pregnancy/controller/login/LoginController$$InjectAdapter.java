/*
 * Supplies LoginController instances to the Dagger 1 object graph and fills their injected fields.
 * attach must run first: it resolves one binding per dependency through the Linker and stores it
 * in a field. get and injectMembers then read those fields. get builds the object with the
 * no-argument constructor and only afterwards injects the fields, so they are still null while the
 * constructor runs.
 */
package com.oblatia.pregnancy.controller.login;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.login.LoginManager;
import com.oblatia.pregnancy.manager.my.BindManager;
import com.oblatia.pregnancy.plugin.manager.ShareManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is Auto generate by Dagger. It should not modified by hand.
 */
public final class LoginController$$InjectAdapter extends Binding<LoginController> implements MembersInjector<LoginController>, Provider<LoginController> {
  /**
   * Each binding field stays null until attach runs, so calling get or injectMembers before attach
   * throws a NullPointerException on the first binding used.
   */
  private Binding<LoginManager> loginManagerBinding;
  private Binding<UserBizManager> userBizManagerBinding;
  private Binding<BindManager> bindManagerBinding;
  private Binding<ShareManager> shareManagerBinding;
  private Binding<PregnancyController> pregnancyControllerBinding;

  public LoginController$$InjectAdapter() {
    // The first key provides whole instances and the second only injects members; the third
    // argument marks the binding as a singleton, matching @Singleton on LoginController.
    super("com.oblatia.pregnancy.controller.login.LoginController", "members/com.oblatia.pregnancy.controller.login.LoginController", true, LoginController.class);
  }
  
  @Override
  public void attach(Linker linker) {
    loginManagerBinding = (Binding<LoginManager>)linker.requestBinding("com.oblatia.pregnancy.manager.login.LoginManager", LoginController.class, getClass().getClassLoader());
    userBizManagerBinding = (Binding<UserBizManager>)linker.requestBinding("com.oblatia.pregnancy.manager.UserBizManager", LoginController.class, getClass().getClassLoader());
    bindManagerBinding = (Binding<BindManager>)linker.requestBinding("com.oblatia.pregnancy.manager.my.BindManager", LoginController.class, getClass().getClassLoader());
    shareManagerBinding = (Binding<ShareManager>)linker.requestBinding("com.oblatia.pregnancy.plugin.manager.ShareManager", LoginController.class, getClass().getClassLoader());
    // This uses the members-only key for the superclass, so only PregnancyController's injected
    // fields are resolved and no separate PregnancyController instance is created.
    pregnancyControllerBinding = (Binding<PregnancyController>)linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", LoginController.class, getClass().getClassLoader(), false, true);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings go into injectMembersBindings and none into getBindings, because the
    // constructor takes no arguments and every dependency is a field.
    injectMembersBindings.add(loginManagerBinding);
    injectMembersBindings.add(userBizManagerBinding);
    injectMembersBindings.add(bindManagerBinding);
    injectMembersBindings.add(shareManagerBinding);
    injectMembersBindings.add(pregnancyControllerBinding);
  }
  
  @Override
  public LoginController get() {
    LoginController result = new LoginController();
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(LoginController object) {
    object.mLoginManager = loginManagerBinding.get();
    object.userBizManager = userBizManagerBinding.get();
    object.bindManager = bindManagerBinding.get();
    object.shareManager = shareManagerBinding.get();
    // The superclass's injected fields are filled last, after this class's own four fields.
    pregnancyControllerBinding.injectMembers(object);
  }

}
