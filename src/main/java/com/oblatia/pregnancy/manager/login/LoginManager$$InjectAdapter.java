/*
 * Builds LoginManager objects for Dagger and injects five manager fields, plus the members
 * declared by PregnancyManager. attach must resolve every binding through the Linker before get or
 * injectMembers is used. getDependencies then reports all six as members-injection dependencies.
 * The binding is not a singleton, so each get call builds a new LoginManager.
 */
package com.oblatia.pregnancy.manager.login;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyManager;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.manager.tools.MenstrualTimeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoginManager$$InjectAdapter extends Binding implements Provider, MembersInjector {
  private Binding<AccountManager> accountManagerBinding;
  private Binding<UserInfoManager> userInfoManagerBinding;
  private Binding<BabyManager> babyManagerBinding;
  private Binding<AppConfigurationManager> appConfigurationManagerBinding;
  private Binding<MenstrualTimeManager> menstrualTimeManagerBinding;
  private Binding<PregnancyManager> pregnancyManagerBinding;

  @Override public Object get() {
    return createInstance();
  }

  @Override public void injectMembers(Object object) {
    injectFields((LoginManager) object);
  }

  public LoginManager$$InjectAdapter() {
    // The plain key serves construction through get, and the members/ key serves injection into an
    // existing object.
    super("com.oblatia.pregnancy.manager.login.LoginManager", "members/com.oblatia.pregnancy.manager.login.LoginManager", false, LoginManager.class);
  }

  @Override public void attach(Linker linker) {
    accountManagerBinding = (Binding<AccountManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", LoginManager.class, getClass().getClassLoader());
    userInfoManagerBinding = (Binding<UserInfoManager>) linker.requestBinding("com.oblatia.pregnancy.manager.UserInfoManager", LoginManager.class, getClass().getClassLoader());
    babyManagerBinding = (Binding<BabyManager>) linker.requestBinding("com.oblatia.pregnancy.manager.BabyManager", LoginManager.class, getClass().getClassLoader());
    appConfigurationManagerBinding = (Binding<AppConfigurationManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AppConfigurationManager", LoginManager.class, getClass().getClassLoader());
    menstrualTimeManagerBinding = (Binding<MenstrualTimeManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.MenstrualTimeManager", LoginManager.class, getClass().getClassLoader());
    // Requested by its members/ key, so it injects into a given object instead of providing a new
    // PregnancyManager. The trailing arguments are false for must-have-injections and true for
    // library.
    pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", LoginManager.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(accountManagerBinding);
    injectMembersBindings.add(userInfoManagerBinding);
    injectMembersBindings.add(babyManagerBinding);
    injectMembersBindings.add(appConfigurationManagerBinding);
    injectMembersBindings.add(menstrualTimeManagerBinding);
    injectMembersBindings.add(pregnancyManagerBinding);
  }

  public LoginManager createInstance() {
    // The plain constructor runs first, then field injection, so once attach has run, get returns
    // a LoginManager with all injected fields set.
    LoginManager result = new LoginManager();
    injectFields(result);
    return result;
  }

  public void injectFields(LoginManager object) {
    // Each value comes from its own linked binding, so whether instances are shared depends on how
    // that dependency is bound.
    object.mAccountManger = accountManagerBinding.get();
    object.userInfoManager = userInfoManagerBinding.get();
    object.babyManager = babyManagerBinding.get();
    object.appConfigurationManager = appConfigurationManagerBinding.get();
    object.menstrualTimeManager = menstrualTimeManagerBinding.get();
    // Runs last and fills the PregnancyManager members on this same object.
    pregnancyManagerBinding.injectMembers(object);
  }
}
