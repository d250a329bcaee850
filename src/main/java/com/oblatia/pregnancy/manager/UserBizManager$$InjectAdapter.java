/*
 * Wires UserBizManager into a Dagger 1 object graph under two keys, one for providing instances
 * and one for injecting members. attach must run first: it asks the Linker for a binding of each
 * Lazy dependency and for PregnancyManager's members binding, and until then every binding field
 * is null. getDependencies reports those same bindings. injectMembers copies the Lazy wrappers
 * into the target's fields and then lets the superclass binding fill inherited fields. get builds
 * an instance with the no-argument constructor before injecting it.
 */
package com.oblatia.pregnancy.manager;

import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserBizManager$$InjectAdapter extends Binding<UserBizManager> implements MembersInjector<UserBizManager>, Provider<UserBizManager> {
  private Binding<Lazy<AccountManager>> accountManagerBinding;
  private Binding<Lazy<UserInfoManager>> userInfoManagerBinding;
  private Binding<Lazy<BabyMultiManager>> babyMultiManagerBinding;
  private Binding<Lazy<AccountOrigManager>> accountOrigManagerBinding;
  private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManagerBinding;
  private Binding<Lazy<UserBizJsonManager>> userBizJsonManagerBinding;
  private Binding<PregnancyManager> pregnancyManagerBinding;

  public UserBizManager$$InjectAdapter() {
    // Arguments are the provide key, the members key, the singleton flag (true, matching the
    // class's @Singleton) and the class recorded as the one requiring the binding.
    super("com.oblatia.pregnancy.manager.UserBizManager", "members/com.oblatia.pregnancy.manager.UserBizManager", true, UserBizManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    accountManagerBinding = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", UserBizManager.class, getClass().getClassLoader());
    userInfoManagerBinding = (Binding<Lazy<UserInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserInfoManager>", UserBizManager.class, getClass().getClassLoader());
    babyMultiManagerBinding = (Binding<Lazy<BabyMultiManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.BabyMultiManager>", UserBizManager.class, getClass().getClassLoader());
    accountOrigManagerBinding = (Binding<Lazy<AccountOrigManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountOrigManager>", UserBizManager.class, getClass().getClassLoader());
    menstrualTimeManagerBinding = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>", UserBizManager.class, getClass().getClassLoader());
    userBizJsonManagerBinding = (Binding<Lazy<UserBizJsonManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserBizJsonManager>", UserBizManager.class, getClass().getClassLoader());
    // Requested by members key, so this binding injects the fields PregnancyManager declares into
    // the same object rather than creating a new one; the two flags say the superclass need not
    // have injections and that the binding may go unused.
    pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", UserBizManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies of injected members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> required, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into required, since construction takes
    // no arguments.
    injectMembersBindings.add(accountManagerBinding);
    injectMembersBindings.add(userInfoManagerBinding);
    injectMembersBindings.add(babyMultiManagerBinding);
    injectMembersBindings.add(accountOrigManagerBinding);
    injectMembersBindings.add(menstrualTimeManagerBinding);
    injectMembersBindings.add(userBizJsonManagerBinding);
    injectMembersBindings.add(pregnancyManagerBinding);
  }

  /**
   * Inject fields into the given object. Required by MembersInjector.
   */
  @Override
  public void injectMembers(UserBizManager object) {
    // Each field receives the Lazy wrapper itself; the manager behind it is resolved only when
    // UserBizManager calls get() on it.
    object.accountManager = accountManagerBinding.get();
    object.userInfoManager = userInfoManagerBinding.get();
    object.babyMultiManager = babyMultiManagerBinding.get();
    object.accountOrigManager = accountOrigManagerBinding.get();
    object.menstrualTimeManager = menstrualTimeManagerBinding.get();
    object.userBizJsonManager = userBizJsonManagerBinding.get();
    // Inherited fields are filled after the subclass's own fields, on the same object.
    pregnancyManagerBinding.injectMembers(object);
  }

  /**
   * Returns a new, injected instance of {@code UserBizManager}.
   */
  @Override
  public UserBizManager get() {
    // Each call builds and injects a new object; reuse as a single instance rests on the singleton
    // flag given to the constructor.
    UserBizManager result = new UserBizManager();
    injectMembers(result);
    return result;
  }
}
