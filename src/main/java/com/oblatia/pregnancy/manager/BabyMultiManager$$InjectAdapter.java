/*
 * Supplies the singleton BabyMultiManager to Dagger and fills both its own field and those
 * declared by AbstractBabyMultiInfoManager. attach must run before get or injectMembers. It
 * resolves the Lazy<AccountManager> binding and a members-only binding for the superclass, and
 * getDependencies reports both.
 */
package com.oblatia.pregnancy.manager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyMultiManager$$InjectAdapter extends Binding<BabyMultiManager> implements Provider<BabyMultiManager>, MembersInjector<BabyMultiManager> {
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<AbstractBabyMultiInfoManager> supertype;

  public BabyMultiManager$$InjectAdapter() {
    // The true third argument marks the binding as singleton.
    super("com.oblatia.pregnancy.manager.BabyMultiManager", "members/com.oblatia.pregnancy.manager.BabyMultiManager", true, BabyMultiManager.class);
  }

  @Override
  public void attach(Linker linker) {
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", BabyMultiManager.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the superclass, not for a way to construct
    // it.
    supertype = (Binding<AbstractBabyMultiInfoManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.AbstractBabyMultiInfoManager", BabyMultiManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BabyMultiManager get() {
    BabyMultiManager result = new BabyMultiManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BabyMultiManager object) {
    object.accountManager = accountManager.get();
    // The subclass field is set first and the superclass fields afterwards.
    supertype.injectMembers(object);
  }

}
