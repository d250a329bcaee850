/*
 * Binds PhotoUploadActivity for Dagger's object graph. attach looks up a binding for
 * PhotoUploadController and the members binding of BabyActivity, and getDependencies reports both
 * as member-injection dependencies. get builds a new activity and passes it to injectMembers,
 * which sets mPhotoUploadController and then hands the object to the BabyActivity binding for the
 * superclass's own fields. attach must run before get or injectMembers, because both read the two
 * binding fields it sets.
 */
package com.velmefen.baby.ui.main.timeaxis.upload;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A data binding holding the object graph needed to instantiate and inject
 * {@code com.velmefen.baby.ui.main.timeaxis.upload.PhotoUploadActivity}.
 */
public final class PhotoUploadActivity$$InjectAdapter extends Binding<PhotoUploadActivity>
    implements MembersInjector<PhotoUploadActivity>, Provider<PhotoUploadActivity> {
  private Binding<PhotoUploadController> controllerBinding;
  private Binding<BabyActivity> baseActivityBinding;

  public PhotoUploadActivity$$InjectAdapter() {
    // Gives the provider key and the "members/" key for PhotoUploadActivity, with false meaning
    // the binding is not a singleton.
    super("com.velmefen.baby.ui.main.timeaxis.upload.PhotoUploadActivity", "members/com.velmefen.baby.ui.main.timeaxis.upload.PhotoUploadActivity", false, PhotoUploadActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<PhotoUploadController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.upload.PhotoUploadController", PhotoUploadActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the binding that injects BabyActivity's fields into an existing
    // object, not one that constructs a BabyActivity.
    baseActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", PhotoUploadActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(baseActivityBinding);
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
    // The subclass field is set first, then the superclass binding injects the inherited fields
    // into the same instance.
    baseActivityBinding.injectMembers(object);
  }

}
