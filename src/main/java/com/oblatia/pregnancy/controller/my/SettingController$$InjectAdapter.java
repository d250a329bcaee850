package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.home.manager.ShareManager;
import com.oblatia.pregnancy.manager.my.SettingManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * @see SettingController
 * @generated
 */
public final class SettingController$$InjectAdapter extends Binding<SettingController> implements MembersInjector<SettingController>, Provider<SettingController> {
  private Binding<Lazy<SettingManager>> settingManagerBinding;
  private Binding<Lazy<ShareManager>> shareManagerBinding;
  private Binding<PregnancyController> pregnancyControllerBinding;

  public SettingController$$InjectAdapter() {
    super("com.oblatia.pregnancy.controller.my.SettingController", "members/com.oblatia.pregnancy.controller.my.SettingController", false, SettingController.class);
  }

  @Override
  public void attach(Linker linker) {
    settingManagerBinding = (Binding<Lazy<SettingManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.SettingManager>", SettingController.class, getClass().getClassLoader());
    shareManagerBinding = (Binding<Lazy<ShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.ShareManager>", SettingController.class, getClass().getClassLoader());
    pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", SettingController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(settingManagerBinding);
    injectMembersBindings.add(shareManagerBinding);
    injectMembersBindings.add(pregnancyControllerBinding);
  }

  @Override
  public SettingController get() {
    SettingController result = new SettingController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingController object) {
    object.manager = settingManagerBinding.get();
    object.mShareManager = shareManagerBinding.get();
    pregnancyControllerBinding.injectMembers(object);
  }

}
