/*
 * Dagger binding that creates UtilSaverProxy objects and fills their five Lazy manager fields. The
 * linker first calls attach, which resolves each field's key to a binding. getDependencies then
 * reports those bindings as member-injection dependencies. After that, get builds a new instance
 * and injectMembers copies a Lazy wrapper from each binding into the matching field. attach must
 * run before get or injectMembers, because until then every binding field is null.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@link UtilSaverProxy} and injects its members.
 */
public final class UtilSaverProxy$$InjectAdapter extends Binding<UtilSaverProxy> implements MembersInjector<UtilSaverProxy>, Provider<UtilSaverProxy> {
  /**
   * Each field holds the binding for one Lazy wrapper, not for the manager itself. It stays null
   * until attach runs.
   */
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<Lazy<BabyMultiManager>> babyMultiManager;
  private Binding<Lazy<UserInfoManager>> userInfoManager;
  private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManager;
  private Binding<Lazy<AppConfigurationManager>> appConfigurationManager;

  public UtilSaverProxy$$InjectAdapter() {
    // Passes the provide key, then the members key prefixed with "members/", then false for not
    // singleton, so each get returns a new UtilSaverProxy. The last argument is the class that
    // needs the binding.
    super("com.oblatia.pregnancy.proxy.UtilSaverProxy", "members/com.oblatia.pregnancy.proxy.UtilSaverProxy", false, UtilSaverProxy.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are the full type names written as strings, and they must match the keys the other
    // modules bind. This adapter's class loader is used to load those types.
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", UtilSaverProxy.class, getClass().getClassLoader());
    babyMultiManager = (Binding<Lazy<BabyMultiManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.BabyMultiManager>", UtilSaverProxy.class, getClass().getClassLoader());
    userInfoManager = (Binding<Lazy<UserInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserInfoManager>", UtilSaverProxy.class, getClass().getClassLoader());
    menstrualTimeManager = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>", UtilSaverProxy.class, getClass().getClassLoader());
    appConfigurationManager = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>", UtilSaverProxy.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The five bindings go into injectMembersBindings rather than getBindings because they fill
    // fields, and the constructor takes no arguments.
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(babyMultiManager);
    injectMembersBindings.add(userInfoManager);
    injectMembersBindings.add(menstrualTimeManager);
    injectMembersBindings.add(appConfigurationManager);
  }

  @Override
  public UtilSaverProxy get() {
    // The UtilSaverProxy constructor already passes the new instance to PregnancyApp.inject before
    // injectMembers runs here.
    UtilSaverProxy result = new UtilSaverProxy();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UtilSaverProxy object) {
    // Each field receives a Lazy wrapper. The manager behind it is not obtained until code in
    // UtilSaverProxy calls get on that wrapper.
    object.accountManager = accountManager.get();
    object.babyMultiManager = babyMultiManager.get();
    object.userInfoManager = userInfoManager.get();
    object.menstrualTimeManager = menstrualTimeManager.get();
    object.appConfigurationManager = appConfigurationManager.get();
  }

}
