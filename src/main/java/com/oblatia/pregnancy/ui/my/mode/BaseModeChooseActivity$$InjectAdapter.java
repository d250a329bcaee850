/*
 * Dagger member-injection binding for BaseModeChooseActivity. attach resolves the ModeController
 * binding and the PregnancyActivity members binding through the linker, and getDependencies
 * reports both of them as member-injection dependencies. injectMembers then sets the
 * modeController field and lets the parent binding inject the inherited members. attach must run
 * before the other two methods, because both binding fields stay null until it does.
 */
package com.oblatia.pregnancy.ui.my.mode;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.ModeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseModeChooseActivity$$InjectAdapter extends Binding<BaseModeChooseActivity> implements MembersInjector<BaseModeChooseActivity> {
  private Binding<ModeController> modeControllerBinding;
  private Binding<PregnancyActivity> activityMembersBinding;

  public BaseModeChooseActivity$$InjectAdapter() {
    // No provide key is passed, so this binding only injects members into an existing instance and
    // is not a singleton.
    super(null, "members/com.oblatia.pregnancy.ui.my.mode.BaseModeChooseActivity", false, BaseModeChooseActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    modeControllerBinding = (Binding<ModeController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.ModeController", BaseModeChooseActivity.class, getClass().getClassLoader());
    activityMembersBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", BaseModeChooseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(modeControllerBinding);
    injectMembersBindings.add(activityMembersBinding);
  }

  @Override
  public void injectMembers(BaseModeChooseActivity object) {
    object.modeController = modeControllerBinding.get();
    // The field is set first, then the superclass members are injected through PregnancyActivity's
    // own binding.
    activityMembersBinding.injectMembers(object);
  }

}
