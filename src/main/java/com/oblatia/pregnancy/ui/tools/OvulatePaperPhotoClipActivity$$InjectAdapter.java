/*
 * Wires dependencies into OvulatePaperPhotoClipActivity through Dagger 1. attach asks the linker
 * for the OvulatePagerController binding and for PregnancyActivity's members binding.
 * getDependencies reports both as members-injection dependencies. get builds a new activity and
 * injects it, and injectMembers fills the fields. attach must run before get or injectMembers,
 * because both dereference the bindings it sets.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.OvulatePagerController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OvulatePaperPhotoClipActivity$$InjectAdapter extends Binding<OvulatePaperPhotoClipActivity>
    implements MembersInjector<OvulatePaperPhotoClipActivity>, Provider<OvulatePaperPhotoClipActivity> {
  private Binding<OvulatePagerController> ovulatePagerControllerBinding;
  private Binding<PregnancyActivity> pregnancyActivityBinding;

  public OvulatePaperPhotoClipActivity$$InjectAdapter() {
    // The provide key and the members key both name this activity, and false makes the binding
    // unscoped, so each get returns a new instance.
    super("com.oblatia.pregnancy.ui.tools.OvulatePaperPhotoClipActivity", "members/com.oblatia.pregnancy.ui.tools.OvulatePaperPhotoClipActivity", false, OvulatePaperPhotoClipActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    ovulatePagerControllerBinding = (Binding<OvulatePagerController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.OvulatePagerController", OvulatePaperPhotoClipActivity.class, getClass().getClassLoader());
    // Requesting the parent's members binding lets injectMembers also fill the @Inject fields that
    // PregnancyActivity declares.
    pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", OvulatePaperPhotoClipActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ovulatePagerControllerBinding);
    injectMembersBindings.add(pregnancyActivityBinding);
  }

  @Override
  public OvulatePaperPhotoClipActivity get() {
    OvulatePaperPhotoClipActivity result = new OvulatePaperPhotoClipActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OvulatePaperPhotoClipActivity object) {
    object.ovulatePagerController = ovulatePagerControllerBinding.get();
    // The parent's fields are injected after this class's controller field.
    pregnancyActivityBinding.injectMembers(object);
  }

}
