/*
 * Dagger 1 binding that builds JumperUtil and fills its three manager fields with Lazy handles.
 * attach must run first to resolve the Lazy bindings through the Linker. getDependencies then
 * reports them for graph validation, and get or injectMembers reads them. Because the fields
 * receive Lazy wrappers, each manager is resolved only when JumperUtil first calls get on its
 * wrapper.
 */
package com.oblatia.pregnancy.utils;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class JumperUtil$$InjectAdapter extends Binding<JumperUtil> implements MembersInjector<JumperUtil>, Provider<JumperUtil> {
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<Lazy<UserInfoManager>> userInfoManager;
  private Binding<Lazy<BabyMultiManager>> babyInfoManager;

  public JumperUtil$$InjectAdapter() {
    // The arguments are the provide key, the members key, the singleton flag set to true so the
    // graph reuses one JumperUtil, and the class that requires the binding.
    super("com.oblatia.pregnancy.utils.JumperUtil", "members/com.oblatia.pregnancy.utils.JumperUtil", true, JumperUtil.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key names dagger.Lazy of a manager, so the Linker supplies a deferred handle rather
    // than the manager itself.
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", JumperUtil.class, getClass().getClassLoader());
    userInfoManager = (Binding<Lazy<UserInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserInfoManager>", JumperUtil.class, getClass().getClassLoader());
    babyInfoManager = (Binding<Lazy<BabyMultiManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.BabyMultiManager>", JumperUtil.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field-injection dependencies, and getBindings stays empty because JumperUtil
    // is built with a no-argument constructor.
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(userInfoManager);
    injectMembersBindings.add(babyInfoManager);
  }

  @Override
  public JumperUtil get() {
    // get constructs the object and then injects it, so a returned JumperUtil already has all
    // three fields set.
    JumperUtil result = new JumperUtil();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(JumperUtil object) {
    // These bindings are null until attach has run, so injecting before attach fails.
    object.accountManager = accountManager.get();
    object.userInfoManager = userInfoManager.get();
    object.babyInfoManager = babyInfoManager.get();
  }
}
