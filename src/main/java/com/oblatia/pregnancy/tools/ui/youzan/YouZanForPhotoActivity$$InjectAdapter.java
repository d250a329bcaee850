/*
 * Lets the Dagger object graph build and inject YouZanForPhotoActivity. attach requests the
 * YouZanController binding and the members-only binding of the YouZanActivity supertype.
 * injectMembers assigns this class's own youZanController field, then has the supertype binding
 * inject the fields declared in YouZanActivity, including its separate field of the same name. get
 * creates a new activity with the no-arg constructor and injects it. Both bindings stay null until
 * attach has run, so attach must come first.
 */
package com.oblatia.pregnancy.tools.ui.youzan;

import com.oblatia.pregnancy.tools.controller.youzan.YouZanController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class YouZanForPhotoActivity$$InjectAdapter extends Binding<YouZanForPhotoActivity> implements MembersInjector<YouZanForPhotoActivity>, Provider<YouZanForPhotoActivity> {
  private Binding<YouZanController> youZanControllerBinding;
  private Binding<YouZanActivity> supertypeBinding;

  public YouZanForPhotoActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.ui.youzan.YouZanForPhotoActivity", "members/com.oblatia.pregnancy.tools.ui.youzan.YouZanForPhotoActivity", NOT_SINGLETON, YouZanForPhotoActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    youZanControllerBinding = (Binding<YouZanController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.youzan.YouZanController", YouZanForPhotoActivity.class, getClass().getClassLoader());
    supertypeBinding = (Binding<YouZanActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.ui.youzan.YouZanActivity", YouZanForPhotoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(youZanControllerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public YouZanForPhotoActivity get() {
    YouZanForPhotoActivity result = new YouZanForPhotoActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(YouZanForPhotoActivity object) {
    object.youZanController = youZanControllerBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
