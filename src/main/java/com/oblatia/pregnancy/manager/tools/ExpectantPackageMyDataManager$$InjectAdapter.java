/*
 * Binds ExpectantPackageMyDataManager into Dagger's graph as both provider and members injector.
 * The constructor registers the provide key, the members/ key and false for a non-singleton
 * binding, so each get() call makes a new instance. attach resolves the members binding of
 * PregnancyManager, getDependencies reports it as a field-injection dependency only, and
 * injectMembers delegates to it.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageMyDataManager$$InjectAdapter extends Binding<ExpectantPackageMyDataManager> implements Provider<ExpectantPackageMyDataManager>, MembersInjector<ExpectantPackageMyDataManager> {
  private Binding<PregnancyManager> pregnancyManagerBinding;

  public ExpectantPackageMyDataManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.manager.tools.ExpectantPackageMyDataManager", "members/com.oblatia.pregnancy.manager.tools.ExpectantPackageMyDataManager", false, ExpectantPackageMyDataManager.class);
  }

  @Override
  public void attach(Linker linker) {
    pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", ExpectantPackageMyDataManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(pregnancyManagerBinding);
  }

  @Override
  public ExpectantPackageMyDataManager get() {
    // Construction takes no arguments, so getBindings stays empty; members are injected before the
    // instance is returned.
    ExpectantPackageMyDataManager result = new ExpectantPackageMyDataManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageMyDataManager object) {
    pregnancyManagerBinding.injectMembers(object);
  }

}
