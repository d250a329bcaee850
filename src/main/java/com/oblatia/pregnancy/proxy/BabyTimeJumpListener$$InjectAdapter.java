/*
 * Dagger binding that creates BabyTimeJumpListener instances and fills their accountManager field.
 * attach must run first to resolve the AccountManager binding through the Linker. getDependencies
 * reports that binding as a members-injection dependency, and get builds a listener with new and
 * then injects it.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.manager.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 根据AccountMangager中内容实现孕育模块所需的账号信息引入
 */
public final class BabyTimeJumpListener$$InjectAdapter extends Binding<BabyTimeJumpListener> implements MembersInjector<BabyTimeJumpListener>, Provider<BabyTimeJumpListener> {
  private Binding<AccountManager> accountManager;

  public BabyTimeJumpListener$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call yields a new instance.
    super("com.oblatia.pregnancy.proxy.BabyTimeJumpListener", "members/com.oblatia.pregnancy.proxy.BabyTimeJumpListener", false, BabyTimeJumpListener.class);
  }

  @Override
  public void attach(Linker linker) {
    accountManager = (Binding<AccountManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", BabyTimeJumpListener.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(accountManager);
  }

  @Override
  public BabyTimeJumpListener get() {
    BabyTimeJumpListener result = new BabyTimeJumpListener();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BabyTimeJumpListener object) {
    object.accountManager = accountManager.get();
  }

}
