/*
 * Dagger binding that builds AppConfigurationManager with its no-argument constructor and then
 * fills the fields it inherits from BabyManager by delegating to that class's members binding.
 * attach must run before get or injectMembers, because the delegate binding stays null until the
 * linker resolves it.
 */
package com.velmefen.baby.common.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AppConfigurationManager$$InjectAdapter extends Binding<AppConfigurationManager> implements Provider<AppConfigurationManager>, MembersInjector<AppConfigurationManager> {
  private Binding<BabyManager> babyManagerBinding;

  public AppConfigurationManager$$InjectAdapter() {
    // The true flag marks this binding as singleton-scoped, matching the @Singleton annotation on
    // the class.
    super("com.velmefen.baby.common.manager.AppConfigurationManager", "members/com.velmefen.baby.common.manager.AppConfigurationManager", true, AppConfigurationManager.class);
  }

  @Override
  public void attach(Linker linker) {
    babyManagerBinding = (Binding<BabyManager>) linker.requestBinding("members/com.velmefen.baby.common.manager.BabyManager", AppConfigurationManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a members dependency is reported, because the constructor takes no arguments and all
    // injection happens on fields.
    injectMembersBindings.add(babyManagerBinding);
  }

  @Override
  public AppConfigurationManager get() {
    AppConfigurationManager result = new AppConfigurationManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AppConfigurationManager object) {
    babyManagerBinding.injectMembers(object);
  }

}
