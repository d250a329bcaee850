/*
 * Dagger binding for InvitationRichScanActivity. attach resolves InvitationController and the
 * BabyActivity members injector through the linker. getDependencies lists both as
 * members-injection dependencies. get constructs the activity and runs injectMembers on it.
 * Because get and injectMembers use the bindings fetched in attach, attach has to come first.
 */
package com.velmefen.baby.ui.main.relative.ui;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.InvitationController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class InvitationRichScanActivity$$InjectAdapter extends Binding<InvitationRichScanActivity> implements Provider<InvitationRichScanActivity>, MembersInjector<InvitationRichScanActivity> {
  private Binding<InvitationController> controllerBinding;
  private Binding<BabyActivity> superclassBinding;

  public InvitationRichScanActivity$$InjectAdapter() {
    // Provide key plus "members/" key; the false flag means each get() returns a new, unshared
    // instance.
    super("com.velmefen.baby.ui.main.relative.ui.InvitationRichScanActivity", "members/com.velmefen.baby.ui.main.relative.ui.InvitationRichScanActivity", false, InvitationRichScanActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<InvitationController>)linker.requestBinding("com.velmefen.baby.ui.main.relative.controller.InvitationController", InvitationRichScanActivity.class, getClass().getClassLoader());
    // Only the superclass's field injector is requested, since BabyActivity is never built
    // separately here.
    superclassBinding = (Binding<BabyActivity>)linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", InvitationRichScanActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(superclassBinding);
  }

  @Override
  public InvitationRichScanActivity get() {
    InvitationRichScanActivity result = new InvitationRichScanActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InvitationRichScanActivity object) {
    // The subclass controller is set before the superclass binding injects BabyActivity's own
    // fields.
    object.mInvitationController = controllerBinding.get();
    superclassBinding.injectMembers(object);
  }
}
