/*
 * Supplies AvatarManager instances to Dagger and fills their injected DAO field. attach must run
 * first, because it fetches from the linker the Lazy<BaseDAO> binding that get and injectMembers
 * later read. get calls the no-argument constructor and then injectMembers.
 */
package com.oblatia.pregnancy.manager;

import com.oblatia.sdk.common.database.BaseDAO;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AvatarManager$$InjectAdapter extends Binding<AvatarManager> implements Provider<AvatarManager>, MembersInjector<AvatarManager> {
  private Binding<Lazy<BaseDAO>> baseDAO;

  /**
   * The false third argument marks the binding as not singleton, so each get returns a new
   * AvatarManager.
   */
  public AvatarManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.manager.AvatarManager", "members/com.oblatia.pregnancy.manager.AvatarManager", false, AvatarManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseDAO = (Binding<Lazy<BaseDAO>>) linker.requestBinding("dagger.Lazy<com.oblatia.sdk.common.database.BaseDAO>", AvatarManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseDAO);
  }

  @Override
  public AvatarManager get() {
    AvatarManager result = new AvatarManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AvatarManager object) {
    object.baseDAO = baseDAO.get();
  }

}
