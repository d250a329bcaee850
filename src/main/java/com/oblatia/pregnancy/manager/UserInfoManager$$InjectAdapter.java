/*
 * Supplies UserInfoManager objects to Dagger's linker. attach looks up the Lazy<AccountManager>
 * binding and the PregnancyManager members binding. get builds an object with the no-argument
 * constructor and passes it to injectMembers, which fills accountManager and then lets the
 * supertype binding inject the inherited fields.
 */
package com.oblatia.pregnancy.manager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserInfoManager$$InjectAdapter extends Binding<UserInfoManager> implements MembersInjector<UserInfoManager>, Provider<UserInfoManager> {
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<PregnancyManager> supertype;

  public UserInfoManager$$InjectAdapter() {
    // The true argument marks this binding as a singleton, which matches the @Singleton annotation
    // on UserInfoManager.
    super("com.oblatia.pregnancy.manager.UserInfoManager", "members/com.oblatia.pregnancy.manager.UserInfoManager", true, UserInfoManager.class);
  }

  @Override
  public void attach(Linker linker) {
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", UserInfoManager.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", UserInfoManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are listed because the constructor takes no arguments, so getBindings
    // is left empty.
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserInfoManager get() {
    UserInfoManager result = new UserInfoManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserInfoManager object) {
    object.accountManager = accountManager.get();
    supertype.injectMembers(object);
  }

}
