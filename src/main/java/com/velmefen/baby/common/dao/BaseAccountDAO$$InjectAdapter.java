/*
 * Dagger 1 binding that builds BaseAccountDAO and fills its baseDAO field. attach asks the Linker
 * for the BaseDAO binding, and get then creates the object and injects it. The baseDAO binding
 * stays null until attach runs, so attach has to come before get or injectMembers.
 */
package com.velmefen.baby.common.dao;

import com.oblatia.sdk.common.database.BaseDAO;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BaseAccountDAO$$InjectAdapter extends Binding<BaseAccountDAO> implements MembersInjector<BaseAccountDAO>, Provider<BaseAccountDAO> {
  private Binding<BaseDAO> baseDAO;

  public BaseAccountDAO$$InjectAdapter() {
    // The keys are the class name plain and with a "members/" prefix, and true marks the binding
    // singleton, matching @Singleton on BaseAccountDAO.
    super("com.velmefen.baby.common.dao.BaseAccountDAO", "members/com.velmefen.baby.common.dao.BaseAccountDAO", true, BaseAccountDAO.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    baseDAO = (Binding<BaseDAO>) linker.requestBinding("com.oblatia.sdk.common.database.BaseDAO", BaseAccountDAO.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // baseDAO is reported only as a members dependency, because the constructor takes no
    // arguments.
    injectMembersBindings.add(baseDAO);
  }

  @Override
  public BaseAccountDAO get() {
    BaseAccountDAO result = new BaseAccountDAO();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BaseAccountDAO object) {
    // Writes straight into the protected field, which works because both classes share a package.
    object.baseDAO = baseDAO.get();
  }

}
