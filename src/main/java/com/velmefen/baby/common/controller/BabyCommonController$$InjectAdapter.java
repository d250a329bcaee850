/*
 * Dagger 1 binding that builds BabyCommonController with no constructor arguments and fills its
 * three injected fields. attach must run first, because it resolves the bindings used later;
 * getDependencies then reports all of them as members-injection dependencies. get constructs and
 * then injects. injectMembers sets this class's fields and then delegates to the BabyController
 * members binding for inherited ones.
 */
package com.velmefen.baby.common.controller;

import com.velmefen.baby.common.data.AccountDO;
import com.velmefen.baby.common.manager.BabyCommonManager;
import com.velmefen.baby.common.manager.IBabyInfoManager;
import com.oblatia.app.common.imanager.IAccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link BabyCommonController} instances and
 * injects their members.
 */
public final class BabyCommonController$$InjectAdapter extends Binding<BabyCommonController> implements MembersInjector<BabyCommonController>, Provider<BabyCommonController> {
  private Binding<BabyCommonManager> commonManagerBinding;
  private Binding<IAccountManager<AccountDO>> accountManagerBinding;
  private Binding<IBabyInfoManager> babyInfoManagerBinding;
  private Binding<BabyController> baseBinding;

  public BabyCommonController$$InjectAdapter() {
    // The false flag leaves the binding unscoped, so each get() returns a new controller.
    super("com.velmefen.baby.common.controller.BabyCommonController", "members/com.velmefen.baby.common.controller.BabyCommonController", false, BabyCommonController.class);
  }

  /**
   * used internally to link bindings/providers together
   */
  @Override
  public void attach(Linker linker) {
    commonManagerBinding = (Binding<BabyCommonManager>) linker.requestBinding("com.velmefen.baby.common.manager.BabyCommonManager", BabyCommonController.class, getClass()
        .getClassLoader());
    // This key string must match the generic type exactly, AccountDO parameter included, or no
    // binding is found.
    accountManagerBinding = (Binding<IAccountManager<AccountDO>>) linker.requestBinding("com.oblatia.app.common.imanager.IAccountManager<com.velmefen.baby.common.data.AccountDO>", BabyCommonController.class, getClass()
        .getClassLoader());
    babyInfoManagerBinding = (Binding<IBabyInfoManager>) linker.requestBinding("com.velmefen.baby.common.manager.IBabyInfoManager", BabyCommonController.class, getClass()
            .getClassLoader());
    // A members-only key for the superclass, requested with mustHaveInjections false so the link
    // still succeeds if the superclass has no injected fields.
    baseBinding = (Binding<BabyController>) linker.requestBinding("members/com.velmefen.baby.common.controller.BabyController", BabyCommonController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * used internally to gather dependencies
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the constructor takes no arguments.
    injectMembersBindings.add(commonManagerBinding);
    injectMembersBindings.add(accountManagerBinding);
    injectMembersBindings.add(babyInfoManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  /**
   * called to create a new instance of {@link BabyCommonController}; members
   * injection is completed by member injectors
   */
  @Override
  public BabyCommonController get() {
    BabyCommonController result = new BabyCommonController();
    injectMembers(result);
    return result;
  }

  /**
   * used internally to satisfy supertype dependencies via member injection
   */
  @Override
  public void injectMembers(BabyCommonController object) {
    // Direct assignment works because these fields are package-private or protected and this
    // adapter shares their package.
    object.babyCommonManager = commonManagerBinding.get();
    object.accountManager = accountManagerBinding.get();
    object.babyInfoManager = babyInfoManagerBinding.get();
    baseBinding.injectMembers(object);
  }
}
