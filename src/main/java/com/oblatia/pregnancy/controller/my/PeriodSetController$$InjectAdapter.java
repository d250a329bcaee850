package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserBizManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * @see PeriodSetController
 * @generated
 */
public final class PeriodSetController$$InjectAdapter extends Binding<PeriodSetController> implements MembersInjector<PeriodSetController>, Provider<PeriodSetController> {
  private Binding<Lazy<UserBizManager>> userBizManager;
  private Binding<PregnancyController> pregnancyControllerBinding;

  public PeriodSetController$$InjectAdapter() {
    super("com.oblatia.pregnancy.controller.my.PeriodSetController", "members/com.oblatia.pregnancy.controller.my.PeriodSetController", false, PeriodSetController.class);
  }

  @Override
  public void attach(Linker linker) {
    userBizManager = (Binding<Lazy<UserBizManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserBizManager>", PeriodSetController.class, getClass().getClassLoader());
    pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", PeriodSetController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userBizManager);
    injectMembersBindings.add(pregnancyControllerBinding);
  }

  @Override
  public PeriodSetController get() {
    PeriodSetController result = new PeriodSetController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PeriodSetController object) {
    object.userBizManager = userBizManager.get();
    pregnancyControllerBinding.injectMembers(object);
  }

}
