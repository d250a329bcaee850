/*
 * Supplies FriendInviteController instances to Dagger. attach resolves the manager binding and the
 * superclass members binding through the Linker, and getDependencies reports both. get builds a
 * fresh controller and fills its members. attach must run before get or injectMembers, because
 * both read the bindings it sets.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.controller.BabyTimeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FriendInviteController$$InjectAdapter extends Binding<FriendInviteController> implements MembersInjector<FriendInviteController>, Provider<FriendInviteController> {
  private Binding<FriendInviteManager> manager;
  private Binding<BabyTimeController> babyTimeController;

  public FriendInviteController$$InjectAdapter() {
    // Registers the provide key and the members key for the class; NOT_SINGLETON means every get
    // call yields a new instance.
    super("com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteController", "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteController", NOT_SINGLETON, FriendInviteController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<FriendInviteManager>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteManager", FriendInviteController.class, getClass().getClassLoader());
    // Requests the superclass's members binding so that its injected fields are set on this same
    // object instead of a separate instance being provided.
    babyTimeController = (Binding<BabyTimeController>) linker.requestBinding("members/com.velmefen.baby.controller.BabyTimeController", FriendInviteController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(babyTimeController);
  }

  @Override
  public FriendInviteController get() {
    FriendInviteController result = new FriendInviteController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FriendInviteController object) {
    object.manager = manager.get();
    babyTimeController.injectMembers(object);
  }

}
