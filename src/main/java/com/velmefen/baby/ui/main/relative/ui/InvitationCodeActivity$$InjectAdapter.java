/*
 * Dagger binding that builds InvitationCodeActivity and fills its injected fields. attach asks the
 * linker for the InvitationController binding and for the members injector of BabyActivity.
 * getDependencies reports both to the graph. get and injectMembers then read them, so attach must
 * run before either of those is called, or the binding fields are still null.
 */
package com.velmefen.baby.ui.main.relative.ui;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.InvitationController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class InvitationCodeActivity$$InjectAdapter extends Binding<InvitationCodeActivity> implements Provider<InvitationCodeActivity>, MembersInjector<InvitationCodeActivity> {
  private Binding<InvitationController> controllerBinding;
  private Binding<BabyActivity> superclassBinding;

  public InvitationCodeActivity$$InjectAdapter() {
    // The first key provides instances and the "members/" key injects existing ones. The false
    // flag marks it as not a singleton, so every get() builds a new activity.
    super("com.velmefen.baby.ui.main.relative.ui.InvitationCodeActivity", "members/com.velmefen.baby.ui.main.relative.ui.InvitationCodeActivity", false, InvitationCodeActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<InvitationController>)linker.requestBinding("com.velmefen.baby.ui.main.relative.controller.InvitationController", InvitationCodeActivity.class, getClass().getClassLoader());
    // The "members/" prefix asks only for BabyActivity's field injector, because the superclass is
    // never constructed on its own here.
    superclassBinding = (Binding<BabyActivity>)linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", InvitationCodeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(superclassBinding);
  }

  @Override
  public InvitationCodeActivity get() {
    InvitationCodeActivity result = new InvitationCodeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InvitationCodeActivity object) {
    // The subclass field is assigned first, then the call is handed to the superclass binding,
    // which sets whatever BabyActivity itself injects.
    object.mInvitationController = controllerBinding.get();
    superclassBinding.injectMembers(object);
  }
}
