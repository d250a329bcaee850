/*
 * Wires the dependencies of LoginManager for the Dagger 1 runtime. attach must run first: it asks
 * the Linker for one binding per injected field, plus the members binding of PregnancyManager, and
 * keeps them in the fields that injectFields later reads. get and createInstance build a new
 * LoginManager with its no-argument constructor and then fill it, while injectMembers fills an
 * instance that already exists. getDependencies reports the same seven bindings so the linker can
 * check and order them.
 */
package com.oblatia.pregnancy.manager;

import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for com.oblatia.pregnancy.manager.LoginManager. Injects dependencies into fields of
 * LoginManager.
 */
public final class LoginManager$$InjectAdapter extends Binding<LoginManager>
    implements MembersInjector<LoginManager>, Provider<LoginManager> {
  /**
   * Each manager binding yields a Lazy wrapper, so a manager is resolved only when LoginManager
   * first calls get() on that field.
   */
  private Binding<Lazy<AccountManager>> accountManagerBinding;
  private Binding<Lazy<UserInfoManager>> userInfoManagerBinding;
  private Binding<Lazy<BabyMultiManager>> babyMultiManagerBinding;
  private Binding<Lazy<AppConfigurationManager>> appConfigurationManagerBinding;
  private Binding<Lazy<AccountOrigManager>> accountOrigManagerBinding;
  private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManagerBinding;
  /**
   * Fills the fields LoginManager inherits. It is used only through injectMembers and never
   * constructs a PregnancyManager.
   */
  private Binding<PregnancyManager> pregnancyManagerBinding;

  public LoginManager$$InjectAdapter() {
    // The provide key and the members key both name LoginManager. The false flag keeps the binding
    // from being a singleton, and createInstance makes a new object on every get.
    super("com.oblatia.pregnancy.manager.LoginManager", "members/com.oblatia.pregnancy.manager.LoginManager", false, LoginManager.class);
  }

  /**
   * Requests the bindings for the injected fields and the supertype's members.
   * @param linker Ensures each binding is linked
   */
  @Override
  public void attach(Linker linker) {
    accountManagerBinding = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", LoginManager.class, getClass().getClassLoader());
    userInfoManagerBinding = (Binding<Lazy<UserInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserInfoManager>", LoginManager.class, getClass().getClassLoader());
    babyMultiManagerBinding = (Binding<Lazy<BabyMultiManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.BabyMultiManager>", LoginManager.class, getClass().getClassLoader());
    appConfigurationManagerBinding = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>", LoginManager.class, getClass().getClassLoader());
    accountOrigManagerBinding = (Binding<Lazy<AccountOrigManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountOrigManager>", LoginManager.class, getClass().getClassLoader());
    menstrualTimeManagerBinding = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>", LoginManager.class, getClass().getClassLoader());
    // Requested under the members/ key, which matches its use in injectFields through
    // injectMembers.
    pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", LoginManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collect other bindings this binding depends on.
   * @param injectable Collection to receive injectable dependencies
   * @param injectableBindings Collection to receive injectable binding dependencies
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> injectableBindings) {
    // All seven are field dependencies, so only the second set is filled. The first set stays
    // untouched because the constructor takes no arguments.
    injectableBindings.add(accountManagerBinding);
    injectableBindings.add(userInfoManagerBinding);
    injectableBindings.add(babyMultiManagerBinding);
    injectableBindings.add(appConfigurationManagerBinding);
    injectableBindings.add(accountOrigManagerBinding);
    injectableBindings.add(menstrualTimeManagerBinding);
    injectableBindings.add(pregnancyManagerBinding);
  }

  @Override
  public LoginManager get() {
    return createInstance();
  }

  @Override
  public void injectMembers(LoginManager object) {
    injectFields(object);
  }

  /**
   * Create and inject the adapted class.
   * @return An instance of {@code LoginManager}
   */
  public LoginManager createInstance() {
    LoginManager object = new LoginManager();
    injectFields(object);
    return object;
  }

  /**
   * Injects required dependencies into supplied instance
   * @param object Instance to receive dependencies
   */
  public void injectFields(LoginManager object) {
    // These reads need attach to have run. Before that the binding fields are null, and this line
    // throws NullPointerException.
    object.mAccountManger = accountManagerBinding.get();
    object.userInfoManager = userInfoManagerBinding.get();
    object.mBabyMultiManager = babyMultiManagerBinding.get();
    object.appConfigurationManager = appConfigurationManagerBinding.get();
    object.accountOrigManager = accountOrigManagerBinding.get();
    object.menstrualTimeManager = menstrualTimeManagerBinding.get();
    // Supertype fields are filled last, after LoginManager's own six fields.
    pregnancyManagerBinding.injectMembers(object);
  }
}
