/*
 * Dagger binding for MainController. attach resolves six Lazy manager bindings and the
 * PregnancyController members binding by their string keys, and getDependencies lists all seven as
 * members-only dependencies. get builds the controller with its no-arg constructor and passes it
 * to injectMembers. injectMembers sets the six own fields and then delegates to the base class
 * binding. The false flag marks the binding as not a singleton.
 */
package com.oblatia.pregnancy.controller;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.EvaluationManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.VersionManager;
import com.oblatia.pregnancy.manager.baby.BabyManager;
import com.oblatia.pregnancy.manager.welcome.WelcomeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainController$$InjectAdapter extends Binding<MainController> implements MembersInjector<MainController>, Provider<MainController> {
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<Lazy<VersionManager>> versionManager;
  private Binding<Lazy<EvaluationManager>> mEvaluationManager;
  private Binding<Lazy<BabyManager>> babyManager;
  private Binding<Lazy<WelcomeManager>> welcomeManager;
  private Binding<Lazy<UserBizManager>> userBizManager;
  private Binding<PregnancyController> supertype;

  public MainController$$InjectAdapter() {
    // Because the singleton flag is false, each get call returns a newly built and injected
    // controller.
    super("com.oblatia.pregnancy.controller.MainController", "members/com.oblatia.pregnancy.controller.MainController", false, MainController.class);
  }

  @Override
  public void attach(Linker linker) {
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", MainController.class, getClass().getClassLoader());
    versionManager = (Binding<Lazy<VersionManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.VersionManager>", MainController.class, getClass().getClassLoader());
    mEvaluationManager = (Binding<Lazy<EvaluationManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.EvaluationManager>", MainController.class, getClass().getClassLoader());
    babyManager = (Binding<Lazy<BabyManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.baby.BabyManager>", MainController.class, getClass().getClassLoader());
    welcomeManager = (Binding<Lazy<WelcomeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.welcome.WelcomeManager>", MainController.class, getClass().getClassLoader());
    userBizManager = (Binding<Lazy<UserBizManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserBizManager>", MainController.class, getClass().getClassLoader());
    // Requested by members key with mustHaveInjections false and library true, so inherited fields
    // are filled even if the base class declares no injections of its own.
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", MainController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are reported because the constructor takes no arguments, and
    // getBindings is left empty.
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(versionManager);
    injectMembersBindings.add(mEvaluationManager);
    injectMembersBindings.add(babyManager);
    injectMembersBindings.add(welcomeManager);
    injectMembersBindings.add(userBizManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainController get() {
    MainController result = new MainController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainController object) {
    // Each field receives a Lazy wrapper, so none of the six managers is created until the
    // controller first calls get on it. The own fields are set before the base class binding runs.
    object.accountManager = accountManager.get();
    object.versionManager = versionManager.get();
    object.mEvaluationManager = mEvaluationManager.get();
    object.babyManager = babyManager.get();
    object.welcomeManager = welcomeManager.get();
    object.userBizManager = userBizManager.get();
    // Fills the inherited PregnancyController fields after the own ones.
    supertype.injectMembers(object);
  }

}
