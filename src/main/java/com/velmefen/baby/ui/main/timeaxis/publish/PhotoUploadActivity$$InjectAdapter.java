/*
 * Dagger binding that builds PhotoUploadActivity and fills its injected fields. attach must run
 * first: it resolves the PhotoUploadController binding and the BabyActivity members binding that
 * get and injectMembers later use. get creates the activity with its no-argument constructor and
 * then injects it. injectMembers sets the controller field and then injects the fields declared in
 * BabyActivity.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import com.velmefen.baby.common.ui.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoUploadActivity$$InjectAdapter extends Binding<PhotoUploadActivity> implements Provider<PhotoUploadActivity>, MembersInjector<PhotoUploadActivity> {
  private Binding<PhotoUploadController> controllerBinding;
  private Binding<BabyActivity> activityBinding;

  public PhotoUploadActivity$$InjectAdapter() {
    // Arguments are the provide key, the members-injection key, a non-singleton flag and the
    // injected class.
    super("com.velmefen.baby.ui.main.timeaxis.publish.PhotoUploadActivity", "members/com.velmefen.baby.ui.main.timeaxis.publish.PhotoUploadActivity", false, PhotoUploadActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<PhotoUploadController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.publish.PhotoUploadController", PhotoUploadActivity.class, getClass().getClassLoader());
    // The "members/" key requests BabyActivity's members binding, so superclass fields are
    // injected through this adapter.
    activityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.common.ui.BabyActivity", PhotoUploadActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public PhotoUploadActivity get() {
    PhotoUploadActivity result = new PhotoUploadActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoUploadActivity object) {
    object.mPhotoUploadController = controllerBinding.get();
    // Runs after the subclass field is set, so superclass fields are injected last.
    activityBinding.injectMembers(object);
  }

}
