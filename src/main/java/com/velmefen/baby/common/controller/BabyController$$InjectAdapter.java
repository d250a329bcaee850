/*
 * Dagger binding that builds BabyController objects and fills their injected fields. The linker
 * calls attach first to resolve bindings for UserAvatarManager, BabyManager and the
 * VelmefenController members injector, and getDependencies reports all three as members-injection
 * dependencies. get constructs a controller and passes it to injectMembers, which sets both
 * manager fields and then delegates the inherited fields to the supertype binding; attach must run
 * before either, since the binding fields stay null until then.
 */
package com.velmefen.baby.common.controller;

import com.velmefen.baby.common.manager.BabyManager;
import com.velmefen.baby.common.manager.UserAvatarManager;
import com.oblatia.framework.biz.control.VelmefenController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@code BabyController} instances and injects their members.
 */
public final class BabyController$$InjectAdapter extends Binding<BabyController> implements Provider<BabyController>, MembersInjector<BabyController> {
  private Binding<UserAvatarManager> userAvatarManager;
  private Binding<BabyManager> mBabyManager;
  private Binding<VelmefenController> supertype;

  public BabyController$$InjectAdapter() {
    // The first key lets BabyController be provided and the second lets its members be injected;
    // false marks it as not a singleton, so each get call builds a new instance.
    super("com.velmefen.baby.common.controller.BabyController", "members/com.velmefen.baby.common.controller.BabyController", false, BabyController.class);
  }

  /**
   * 请求注入所需的绑定
   */
  @Override
  public void attach(Linker linker) {
    userAvatarManager = (Binding<UserAvatarManager>) linker.requestBinding("com.velmefen.baby.common.manager.UserAvatarManager", BabyController.class, getClass().getClassLoader());
    mBabyManager = (Binding<BabyManager>) linker.requestBinding("com.velmefen.baby.common.manager.BabyManager", BabyController.class, getClass().getClassLoader());
    // The trailing flags ask for a members-only binding of the superclass that need not have
    // injectable members of its own (false) and may come from library code (true).
    supertype = (Binding<VelmefenController>) linker.requestBinding("members/com.oblatia.framework.biz.control.VelmefenController", BabyController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userAvatarManager);
    injectMembersBindings.add(mBabyManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * 创建实例并注入
   */
  @Override
  public BabyController get() {
    BabyController result = new BabyController();
    injectMembers(result);
    return result;
  }

  /**
   * 注入域
   */
  @Override
  public void injectMembers(BabyController object) {
    object.userAvatarManager = userAvatarManager.get();
    object.mBabyManager = mBabyManager.get();
    // Superclass fields are injected after this class's own two fields.
    supertype.injectMembers(object);
  }

}
