/*
 * Dagger binding that builds PowerChangeDialogActivity and fills its injected fields. attach must
 * run first to look up the BabyCommonController binding and the BabyActivity members binding,
 * getDependencies reports both as member-injection needs, get constructs the activity and injects
 * it, and injectMembers sets controller before passing the object on so the superclass fields are
 * filled as well.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.controller.BabyCommonController;
import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PowerChangeDialogActivity$$InjectAdapter extends Binding<PowerChangeDialogActivity> implements MembersInjector<PowerChangeDialogActivity>, Provider<PowerChangeDialogActivity> {
  private Binding<BabyCommonController> commonControllerBinding;
  private Binding<BabyActivity> babyActivityBinding;

  public PowerChangeDialogActivity$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.PowerChangeDialogActivity", "members/com.velmefen.baby.ui.main.timeaxis.PowerChangeDialogActivity", false, PowerChangeDialogActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    commonControllerBinding = (Binding<BabyCommonController>) linker.requestBinding("com.velmefen.baby.controller.BabyCommonController", PowerChangeDialogActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's member injector rather than a provider of
    // BabyActivity.
    babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", PowerChangeDialogActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(commonControllerBinding);
    injectMembersBindings.add(babyActivityBinding);
  }

  @Override
  public PowerChangeDialogActivity get() {
    PowerChangeDialogActivity result = new PowerChangeDialogActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PowerChangeDialogActivity object) {
    // The subclass field is set first, then BabyActivity's own members through the same object.
    object.controller = commonControllerBinding.get();
    babyActivityBinding.injectMembers(object);
  }

}
