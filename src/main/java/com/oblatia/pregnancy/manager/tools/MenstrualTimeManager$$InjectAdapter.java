/*
 * Builds and fills MenstrualTimeManager objects for the dependency-injection graph. The linker
 * first calls attach, which looks up bindings for the two injected fields and for the members of
 * the PregnancyManager superclass. getDependencies then reports those three bindings so the graph
 * can be checked as a whole. get and injectMembers may run only after attach, because both read
 * the bindings it stored.
 */
package com.oblatia.pregnancy.manager.tools;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MenstrualTimeManager$$InjectAdapter extends Binding<com.oblatia.pregnancy.manager.tools.MenstrualTimeManager> implements MembersInjector<com.oblatia.pregnancy.manager.tools.MenstrualTimeManager>, Provider<com.oblatia.pregnancy.manager.tools.MenstrualTimeManager> {
  /**
   * Null until attach runs, so calling get or injectMembers before linking throws a
   * NullPointerException.
   */
  private Binding<com.oblatia.pregnancy.manager.UserInfoManager> userInfoManager;
  private Binding<com.oblatia.pregnancy.manager.AccountManager> accountManager;
  private Binding<com.oblatia.pregnancy.manager.PregnancyManager> supertype;

  public MenstrualTimeManager$$InjectAdapter() {
    // The first key provides whole instances and the "members/" key injects into an existing one;
    // true makes the binding a singleton, in line with the @Singleton on the class.
    super("com.oblatia.pregnancy.manager.tools.MenstrualTimeManager", "members/com.oblatia.pregnancy.manager.tools.MenstrualTimeManager", true, com.oblatia.pregnancy.manager.tools.MenstrualTimeManager.class);
  }

  @Override
  public void attach(Linker linker) {
    userInfoManager = (Binding<com.oblatia.pregnancy.manager.UserInfoManager>) linker.requestBinding("com.oblatia.pregnancy.manager.UserInfoManager", com.oblatia.pregnancy.manager.tools.MenstrualTimeManager.class, getClass().getClassLoader());
    accountManager = (Binding<com.oblatia.pregnancy.manager.AccountManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", com.oblatia.pregnancy.manager.tools.MenstrualTimeManager.class, getClass().getClassLoader());
    // Asks for the superclass's members binding with injections not required and marked as
    // library, so the inherited fields are filled by the same injector.
    supertype = (Binding<com.oblatia.pregnancy.manager.PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", com.oblatia.pregnancy.manager.tools.MenstrualTimeManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectables, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userInfoManager);
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.oblatia.pregnancy.manager.tools.MenstrualTimeManager get() {
    com.oblatia.pregnancy.manager.tools.MenstrualTimeManager result = new com.oblatia.pregnancy.manager.tools.MenstrualTimeManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.oblatia.pregnancy.manager.tools.MenstrualTimeManager object) {
    // The class's own fields are set first and the superclass members afterwards, each value taken
    // from a binding stored by attach.
    object.userInfoManager = userInfoManager.get();
    object.accountManager = accountManager.get();
    supertype.injectMembers(object);
  }

}
