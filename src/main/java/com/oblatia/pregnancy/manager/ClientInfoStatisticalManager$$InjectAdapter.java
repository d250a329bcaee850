/*
 * Supplies the singleton ClientInfoStatisticalManager to Dagger. The class has no injected fields
 * of its own, so attach resolves only a members-only binding for PregnancyManager, and get hands
 * each new object to that binding for field injection. attach must run before get or
 * injectMembers.
 */
package com.oblatia.pregnancy.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ClientInfoStatisticalManager$$InjectAdapter extends Binding<ClientInfoStatisticalManager> implements Provider<ClientInfoStatisticalManager>, MembersInjector<ClientInfoStatisticalManager> {
  private Binding<PregnancyManager> supertype;

  public ClientInfoStatisticalManager$$InjectAdapter() {
    // The true third argument marks the binding as singleton.
    super("com.oblatia.pregnancy.manager.ClientInfoStatisticalManager", "members/com.oblatia.pregnancy.manager.ClientInfoStatisticalManager", true, ClientInfoStatisticalManager.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", ClientInfoStatisticalManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public ClientInfoStatisticalManager get() {
    ClientInfoStatisticalManager result = new ClientInfoStatisticalManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ClientInfoStatisticalManager object) {
    supertype.injectMembers(object);
  }

}
