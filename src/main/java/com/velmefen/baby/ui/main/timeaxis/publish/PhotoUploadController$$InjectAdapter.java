/*
 * Lets Dagger create PhotoUploadController through its no-argument constructor and fill its
 * injected fields. attach must run before get or injectMembers, because it fetches the
 * TimeAxisCommonController members binding that does all the injection here.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import com.velmefen.baby.ui.main.timeaxis.common.TimeAxisCommonController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoUploadController$$InjectAdapter extends Binding<PhotoUploadController> implements MembersInjector<PhotoUploadController>, Provider<PhotoUploadController> {
  private Binding<TimeAxisCommonController> controllerBinding;

  public PhotoUploadController$$InjectAdapter() {
    // The provide key and the members key name the same class, and false marks the binding as not
    // a singleton.
    super("com.velmefen.baby.ui.main.timeaxis.publish.PhotoUploadController", "members/com.velmefen.baby.ui.main.timeaxis.publish.PhotoUploadController", false, PhotoUploadController.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<TimeAxisCommonController>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.common.TimeAxisCommonController", PhotoUploadController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
  }

  @Override
  public PhotoUploadController get() {
    PhotoUploadController result = new PhotoUploadController();
    // Each call builds a new instance, because the binding is not a singleton.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoUploadController object) {
    controllerBinding.injectMembers(object);
  }

}
