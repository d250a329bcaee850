/*
 * Lets the Dagger object graph create and fill BabyManager instances. get() calls the no-argument
 * constructor and then injectMembers, which passes the object to the members binding of
 * PregnancyManager so the inherited injected fields get set. attach must run before get or
 * injectMembers, because attach is what sets superBinding. getDependencies reports that binding to
 * the linker.
 */
package com.oblatia.pregnancy.manager.baby;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyManager$$InjectAdapter extends Binding<BabyManager> implements Provider<BabyManager>, MembersInjector<BabyManager> {
  private Binding<PregnancyManager> superBinding;

  @Override
  public void injectMembers(BabyManager member) {
    superBinding.injectMembers(member);
  }

  @Override
  public BabyManager get() {
    BabyManager result = new BabyManager();
    injectMembers(result);
    return result;
  }

  public BabyManager$$InjectAdapter() {
    // The third argument is true, which marks this binding as a singleton, in line with the
    // @Singleton annotation on BabyManager.
    super("com.oblatia.pregnancy.manager.baby.BabyManager", "members/com.oblatia.pregnancy.manager.baby.BabyManager", true, BabyManager.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    superBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", BabyManager.class, getClass().getClassLoader(), false, true);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(superBinding);
  }

}
