/*
 * Connects BabyManageActivity to the Dagger object graph. attach asks the linker for the
 * BabyModifyController binding and for the members binding of the parent BabyActivity.
 * getDependencies reports both as member-injection dependencies. injectMembers assigns
 * mBabyModifyController and then lets the parent binding inject its own fields. get builds a new
 * activity and injects it the same way.
 */
package com.velmefen.baby.ui.main.relative.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * Dagger binding adapter for the {@link BabyManageActivity} class.
 */
public final class BabyManageActivity$$InjectAdapter extends Binding<com.velmefen.baby.ui.main.relative.ui.BabyManageActivity> implements MembersInjector<com.velmefen.baby.ui.main.relative.ui.BabyManageActivity>, Provider<com.velmefen.baby.ui.main.relative.ui.BabyManageActivity> {

  private Binding<com.velmefen.baby.ui.main.relative.controller.BabyModifyController> modifyControllerBinding;
  private Binding<com.velmefen.baby.ui.main.BabyActivity> activityBinding;

  public BabyManageActivity$$InjectAdapter() {
      // The provide key and the members key must match the strings other bindings use to request
      // this type. The false argument marks it as not a singleton.
      super("com.velmefen.baby.ui.main.relative.ui.BabyManageActivity", "members/com.velmefen.baby.ui.main.relative.ui.BabyManageActivity", false, com.velmefen.baby.ui.main.relative.ui.BabyManageActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
      modifyControllerBinding = (Binding<com.velmefen.baby.ui.main.relative.controller.BabyModifyController>)linker.requestBinding("com.velmefen.baby.ui.main.relative.controller.BabyModifyController", com.velmefen.baby.ui.main.relative.ui.BabyManageActivity.class, getClass().getClassLoader());
      // Requested with the members/ prefix, so only field injection of the parent type is run on
      // this object, not construction.
      activityBinding = (Binding<com.velmefen.baby.ui.main.BabyActivity>)linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", com.velmefen.baby.ui.main.relative.ui.BabyManageActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void getDependencies(java.util.Set   getBindings, java.util.Set   injectMembersBindings) {
      // Both bindings are reported under member injection, since neither is needed to construct
      // the activity.
      injectMembersBindings.add(modifyControllerBinding);
      injectMembersBindings.add(activityBinding);
  }

  @Override
  public com.velmefen.baby.ui.main.relative.ui.BabyManageActivity get() {
    com.velmefen.baby.ui.main.relative.ui.BabyManageActivity result = new com.velmefen.baby.ui.main.relative.ui.BabyManageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.velmefen.baby.ui.main.relative.ui.BabyManageActivity object) {
      // Direct assignment requires the field to be non-private and in this package. The parent
      // binding then fills the inherited fields.
      object.mBabyModifyController = modifyControllerBinding.get();
      activityBinding.injectMembers(object);
  }

}
