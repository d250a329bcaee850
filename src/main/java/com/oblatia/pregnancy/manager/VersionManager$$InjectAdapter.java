/*
 * Supplies VersionManager objects to Dagger's linker. attach looks up the AppConfigurationManager
 * binding and the PregnancyManager members binding. get builds an object with the no-argument
 * constructor and passes it to injectMembers, which sets appConfigurationManager and then lets the
 * supertype binding inject the inherited fields.
 */
package com.oblatia.pregnancy.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VersionManager$$InjectAdapter extends Binding<VersionManager> implements MembersInjector<VersionManager>, Provider<VersionManager> {
  private Binding<AppConfigurationManager> appConfigurationManager;
  private Binding<PregnancyManager> supertype;

  public VersionManager$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, so no shared instance is kept and
    // get builds a new VersionManager on each call.
    super("com.oblatia.pregnancy.manager.VersionManager", "members/com.oblatia.pregnancy.manager.VersionManager", false, VersionManager.class);
  }

  @Override
  public void attach(Linker linker) {
    appConfigurationManager = (Binding<AppConfigurationManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AppConfigurationManager", VersionManager.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", VersionManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are listed because the constructor takes no arguments, so getBindings
    // is left empty.
    injectMembersBindings.add(appConfigurationManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VersionManager get() {
    VersionManager result = new VersionManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VersionManager object) {
    object.appConfigurationManager = appConfigurationManager.get();
    supertype.injectMembers(object);
  }

}
