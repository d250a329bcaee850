/*
 * Supplies PregnancyHomeUserInfoListener instances to a Dagger 1 graph and fills the listener's
 * five injected manager fields. attach asks the linker for one binding per manager type, and
 * getDependencies lists them all as members-injection dependencies. injectMembers reads each
 * binding's current instance into the matching field. get builds the listener with its no-argument
 * constructor and then runs injectMembers, so both paths need attach to have run first.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyHomeUserInfoListener$$InjectAdapter extends Binding<PregnancyHomeUserInfoListener> implements Provider<PregnancyHomeUserInfoListener>, MembersInjector<PregnancyHomeUserInfoListener> {
  private  Binding<AccountManager> accountManagerBinding;
  private  Binding<UserInfoManager> userInfoManagerBinding;
  private  Binding<BabyMultiManager> babyManagerBinding;
  private  Binding<MenstrualTimeManager> menstrualTimeManagerBinding;
  private  Binding<AppConfigurationManager> appConfigurationManagerBinding;

  public PregnancyHomeUserInfoListener$$InjectAdapter() {
    // false means not a singleton: each get call returns a fresh listener, though the managers
    // inside may be shared if their own bindings are singletons.
    super("com.oblatia.pregnancy.proxy.PregnancyHomeUserInfoListener", "members/com.oblatia.pregnancy.proxy.PregnancyHomeUserInfoListener", false, PregnancyHomeUserInfoListener.class);
  }
  @Override
  public void attach(Linker linker) {
    accountManagerBinding = (Binding<AccountManager>)linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", PregnancyHomeUserInfoListener.class, getClass().getClassLoader());
    userInfoManagerBinding = (Binding<UserInfoManager>)linker.requestBinding("com.oblatia.pregnancy.manager.UserInfoManager", PregnancyHomeUserInfoListener.class, getClass().getClassLoader());
    babyManagerBinding = (Binding<BabyMultiManager>)linker.requestBinding("com.oblatia.pregnancy.manager.BabyMultiManager", PregnancyHomeUserInfoListener.class, getClass().getClassLoader());
    menstrualTimeManagerBinding = (Binding<MenstrualTimeManager>)linker.requestBinding("com.oblatia.pregnancy.tools.manager.MenstrualTimeManager", PregnancyHomeUserInfoListener.class, getClass().getClassLoader());
    appConfigurationManagerBinding = (Binding<AppConfigurationManager>)linker.requestBinding("com.oblatia.pregnancy.manager.AppConfigurationManager", PregnancyHomeUserInfoListener.class, getClass().getClassLoader());
  }
  /**
   * No constructor parameters are injected, so nothing is added to getBindings; every dependency
   * goes into injectMembersBindings so that it is linked together with this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(accountManagerBinding);
    injectMembersBindings.add(userInfoManagerBinding);
    injectMembersBindings.add(babyManagerBinding);
    injectMembersBindings.add(menstrualTimeManagerBinding);
    injectMembersBindings.add(appConfigurationManagerBinding);
  }
  @Override
  public PregnancyHomeUserInfoListener get() {
    PregnancyHomeUserInfoListener result = new PregnancyHomeUserInfoListener();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(PregnancyHomeUserInfoListener object) {
    // Fields are assigned in the order the bindings were requested, and each binding's get is
    // called here, at injection time, not at attach time.
    object.accountManager = accountManagerBinding.get();
    object.userInfoManager = userInfoManagerBinding.get();
    object.babyManager = babyManagerBinding.get();
    object.menstrualTimeManager = menstrualTimeManagerBinding.get();
    object.appConfigurationManager = appConfigurationManagerBinding.get();
  }
}
