/*
 * Dagger binding for BabyModifyActivity that can both create new instances and inject existing
 * ones. attach must run first: it asks the Linker for the BabyModifyController binding and for
 * BabyActivity's members binding, and both fields stay null until it does. get and createInstance
 * build an activity with the no-argument constructor and pass it to injectActivity, which sets
 * babyModCtrl and then lets the superclass binding fill the inherited members.
 */
package com.velmefen.baby.ui.main.relative.ui;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.BabyModifyController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyModifyActivity$$InjectAdapter extends Binding implements MembersInjector, Provider {
  private Binding<BabyModifyController> controllerBinding;
  private Binding<BabyActivity> activityBinding;

  @Override 
  public Object get() {
    return createInstance();
  }

  @Override
  public void injectMembers (Object object) {
    injectActivity((BabyModifyActivity)object);
  }

  public BabyModifyActivity$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.relative.ui.BabyModifyActivity", "members/com.velmefen.baby.ui.main.relative.ui.BabyModifyActivity", false, BabyModifyActivity.class);
  }

  @Override
  public void attach (Linker linker) {
    controllerBinding = (Binding<BabyModifyController>) linker.requestBinding("com.velmefen.baby.ui.main.relative.controller.BabyModifyController", BabyModifyActivity.class, getClass().getClassLoader());
    // Requested under the members key, so only BabyActivity's field injection is linked, not a way
    // to construct it.
    activityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", BabyModifyActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies (Set getBindings, Set injectMembersBindings) {
    // Both are members-injection dependencies; getBindings stays empty because construction takes
    // no injected arguments.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  public BabyModifyActivity createInstance() {
    BabyModifyActivity object = new BabyModifyActivity();
    injectActivity(object);
    return object;
  }

  public void injectActivity(BabyModifyActivity object) {
    object.babyModCtrl  = controllerBinding.get();
    activityBinding.injectMembers(object);
  }
}
