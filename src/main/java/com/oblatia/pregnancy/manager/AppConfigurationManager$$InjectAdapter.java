/*
 * Builds AppConfigurationManager instances for the dependency injector and fills in their injected
 * members. attach must run before get, createInstance or injectMembers, because it resolves the
 * PregnancyManager members binding that injectBaseMembers uses, and that field is null until then.
 * Construction calls the no-argument constructor and then applies the superclass members.
 * getDependencies reports that single binding so the linker can account for it.
 */
package com.oblatia.pregnancy.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AppConfigurationManager$$InjectAdapter extends Binding<AppConfigurationManager>
  implements MembersInjector<AppConfigurationManager>, Provider<AppConfigurationManager>
{
  private Binding<PregnancyManager> pregnancyManagerBinding;

  public AppConfigurationManager$$InjectAdapter()
  {
    // The true argument marks this binding as a singleton, which matches the @Singleton annotation
    // on the class.
    super("com.oblatia.pregnancy.manager.AppConfigurationManager", "members/com.oblatia.pregnancy.manager.AppConfigurationManager", true, AppConfigurationManager.class);
  }

  public void attach(Linker linker)
  {
    this.pregnancyManagerBinding = ((Binding)linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", AppConfigurationManager.class, getClass().getClassLoader(), false, true));
  }

  public AppConfigurationManager get()
  {
    return createInstance();
  }

  public AppConfigurationManager createInstance()
  {
    AppConfigurationManager manager = new AppConfigurationManager();
    injectBaseMembers(manager);
    return manager;
  }

  public void getDependencies(Set<Binding<?>> provisionBindings, Set<Binding<?>> memberBindings)
  {
    memberBindings.add(this.pregnancyManagerBinding);
  }

  public void injectBaseMembers(AppConfigurationManager manager)
  {
    this.pregnancyManagerBinding.injectMembers(manager);
  }

  public void injectMembers(AppConfigurationManager manager)
  {
    injectBaseMembers(manager);
  }
}
