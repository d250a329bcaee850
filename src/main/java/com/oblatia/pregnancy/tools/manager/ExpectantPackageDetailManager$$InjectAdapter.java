/*
 * Lets Dagger create and member-inject ExpectantPackageDetailManager. attach must run first to
 * fetch the base manager's members binding, which every later get or injectMembers call depends
 * on. get builds a new instance and injects it; injectMembers injects an instance the caller
 * supplies.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageDetailManager$$InjectAdapter extends Binding<ExpectantPackageDetailManager> implements MembersInjector<ExpectantPackageDetailManager>, Provider<ExpectantPackageDetailManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  @Override public ExpectantPackageDetailManager get() {
    return createManager();
  }

  @Override public void injectMembers(ExpectantPackageDetailManager object) {
    injectBaseMembers(object);
  }

  public ExpectantPackageDetailManager$$InjectAdapter() {
    // Declares the plain and members/ keys for ExpectantPackageDetailManager. Each get constructs
    // a new object rather than reusing one.
    super("com.oblatia.pregnancy.tools.manager.ExpectantPackageDetailManager", "members/com.oblatia.pregnancy.tools.manager.ExpectantPackageDetailManager", false, ExpectantPackageDetailManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<PregnancyToolBaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", ExpectantPackageDetailManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reports only the base members binding, as a members-injection dependency; the constructor
    // needs nothing, so the get set is left untouched.
    injectMembersBindings.add(baseManagerBinding);
  }


  public ExpectantPackageDetailManager createManager() {
    ExpectantPackageDetailManager instance = new ExpectantPackageDetailManager();
    injectBaseMembers(instance);
    return instance;
  }

  public void injectBaseMembers(ExpectantPackageDetailManager messages) {
    baseManagerBinding.injectMembers(messages);
  }

}
