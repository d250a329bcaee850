/*
 * Dagger binding that builds a NotifyManager with its no-argument constructor and then fills its
 * appConfigurationManager field. attach must run before get or injectMembers, because it resolves
 * the one dependency binding kept in supertype. getDependencies reports that binding only as a
 * members-injection dependency, since the constructor takes no arguments.
 */
package com.oblatia.pregnancy.push.manager;

import com.oblatia.pregnancy.manager.AppConfigurationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NotifyManager$$InjectAdapter extends Binding<NotifyManager> implements Provider<NotifyManager>, MembersInjector<NotifyManager> {
  private Binding<AppConfigurationManager> supertype;

  public NotifyManager$$InjectAdapter() {
    // The two keys are the provider key and the members-injection key; false marks the binding as
    // not singleton-scoped, so each get call builds a new instance.
    super("com.oblatia.pregnancy.push.manager.NotifyManager", "members/com.oblatia.pregnancy.push.manager.NotifyManager", false, NotifyManager.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<AppConfigurationManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AppConfigurationManager", NotifyManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public NotifyManager get() {
    NotifyManager result = new NotifyManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NotifyManager object) {
    // supertype.get() supplies the AppConfigurationManager instance that the field receives.
    object.appConfigurationManager = supertype.get();
  }

}
