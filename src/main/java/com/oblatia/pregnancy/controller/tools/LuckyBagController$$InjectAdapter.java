/*
 * Dagger binding that builds and field-injects LuckyBagController. attach resolves the lazy
 * UserBizManager binding and the PregnancyController member injector, and getDependencies lists
 * both for member injection. get constructs the controller and injectMembers fills the lazy field
 * before delegating to the superclass injector. attach must run before get or injectMembers.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserBizManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LuckyBagController$$InjectAdapter extends Binding<LuckyBagController> implements Provider<LuckyBagController>, MembersInjector<LuckyBagController> {
  private Binding<Lazy<UserBizManager>> userBizManager;
  private Binding<PregnancyController> supertype;

  public LuckyBagController$$InjectAdapter() {
    // The false flag means the binding is unscoped, so each get() builds a fresh controller.
    super("com.oblatia.pregnancy.controller.tools.LuckyBagController", "members/com.oblatia.pregnancy.controller.tools.LuckyBagController", false, LuckyBagController.class);
  }

  @Override
  public void attach(Linker linker) {
    userBizManager = (Binding<Lazy<UserBizManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserBizManager>", LuckyBagController.class, getClass().getClassLoader());
    // The members/ key asks only for the base class's fields to be injected into this instance,
    // not for a PregnancyController to be constructed.
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", LuckyBagController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userBizManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LuckyBagController get() {
    LuckyBagController result = new LuckyBagController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LuckyBagController object) {
    // Only the Lazy wrapper is assigned here; UserBizManager itself is created on first get().
    object.userBizManager = userBizManager.get();
    supertype.injectMembers(object);
  }
}
