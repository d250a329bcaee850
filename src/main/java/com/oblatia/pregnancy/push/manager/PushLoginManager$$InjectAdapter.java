/*
 * Supplies the singleton PushLoginManager to a Dagger 1 graph and fills its own injected field as
 * well as those its superclass PregnancyManager declares. attach looks up AccountManager by type
 * and PregnancyManager by its members key. injectMembers sets accountManager, then hands the same
 * object to the superclass binding.
 */
package com.oblatia.pregnancy.push.manager;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PushLoginManager$$InjectAdapter extends Binding<PushLoginManager> implements Provider<PushLoginManager>, MembersInjector<PushLoginManager> {
  private  Binding<AccountManager> accountManagerBinding;
  private  Binding<PregnancyManager> pregnancyManagerBinding;

  public PushLoginManager$$InjectAdapter() {
    // true marks the binding as a singleton, matching the @Singleton annotation on the class.
    super("com.oblatia.pregnancy.push.manager.PushLoginManager", "members/com.oblatia.pregnancy.push.manager.PushLoginManager", true, PushLoginManager.class);
  }
  @Override
  public void attach(Linker linker) {
    accountManagerBinding = (Binding<AccountManager>)linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", PushLoginManager.class, getClass().getClassLoader());
    // The members/ key asks only for PregnancyManager's field injection, not for a way to
    // construct one; false and true are the must-have-injections and library flags.
    pregnancyManagerBinding = (Binding<PregnancyManager>)linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", PushLoginManager.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(accountManagerBinding);
    injectMembersBindings.add(pregnancyManagerBinding);
  }
  @Override
  public PushLoginManager get() {
    PushLoginManager result = new PushLoginManager();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(PushLoginManager object) {
    object.accountManager = accountManagerBinding.get();
    pregnancyManagerBinding.injectMembers(object);
  }
}
