/*
 * Dagger 1 binding for TimeAxisBabyInfoActivity. It fills the activity's own controller field and
 * then delegates to the BabyActivity members binding, so inherited injected fields are set by the
 * superclass's binding rather than here. attach must run before get or injectMembers, because both
 * bindings are null until it resolves them.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisBabyInfoActivity$$InjectAdapter extends Binding<TimeAxisBabyInfoActivity> implements MembersInjector<TimeAxisBabyInfoActivity>, Provider<TimeAxisBabyInfoActivity> {
  private Binding<TimeAxisBabyInfoController> controller;
  private Binding<BabyActivity> supertype;

  public TimeAxisBabyInfoActivity$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.babyinfo.TimeAxisBabyInfoActivity", "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.TimeAxisBabyInfoActivity", false, TimeAxisBabyInfoActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<TimeAxisBabyInfoController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.babyinfo.TimeAxisBabyInfoController", TimeAxisBabyInfoActivity.class, getClass().getClassLoader());
    // The "members/" key asks for BabyActivity's members injector rather than a provider, since
    // only its fields need filling, not a new BabyActivity.
    supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", TimeAxisBabyInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TimeAxisBabyInfoActivity get() {
    TimeAxisBabyInfoActivity result = new TimeAxisBabyInfoActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisBabyInfoActivity object) {
    object.controller = controller.get();
    // Superclass injection runs on the same object after the controller field is set.
    supertype.injectMembers(object);
  }

}
