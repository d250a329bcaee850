package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.ClientInfoStatisticalManager;
import com.oblatia.pregnancy.manager.my.NotifySettingManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * @see NotifySettingController
 * @generated
 */
public final class NotifySettingController$$InjectAdapter extends Binding<NotifySettingController> implements MembersInjector<NotifySettingController>, Provider<NotifySettingController> {
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<Lazy<ClientInfoStatisticalManager>> clientInfoStatisticalManager;
  private Binding<Lazy<NotifySettingManager>> notifySettingManager;
  private Binding<PregnancyController> pregnancyControllerBinding;

  public NotifySettingController$$InjectAdapter() {
    super("com.oblatia.pregnancy.controller.my.NotifySettingController", "members/com.oblatia.pregnancy.controller.my.NotifySettingController", false, NotifySettingController.class);
  }

  @Override
  public void attach(Linker linker) {
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", NotifySettingController.class, getClass().getClassLoader());
    clientInfoStatisticalManager = (Binding<Lazy<ClientInfoStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.ClientInfoStatisticalManager>", NotifySettingController.class, getClass().getClassLoader());
    notifySettingManager = (Binding<Lazy<NotifySettingManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.NotifySettingManager>", NotifySettingController.class, getClass().getClassLoader());
    pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", NotifySettingController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(clientInfoStatisticalManager);
    injectMembersBindings.add(notifySettingManager);
    injectMembersBindings.add(pregnancyControllerBinding);
  }

  @Override
  public NotifySettingController get() {
    NotifySettingController result = new NotifySettingController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NotifySettingController object) {
    object.accountManager = accountManager.get();
    object.clientInfoStatisticalManager = clientInfoStatisticalManager.get();
    object.notifySettingManager = notifySettingManager.get();
    pregnancyControllerBinding.injectMembers(object);
  }

}
