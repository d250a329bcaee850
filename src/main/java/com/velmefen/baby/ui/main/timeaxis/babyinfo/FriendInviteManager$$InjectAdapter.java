/*
 * Supplies FriendInviteManager instances to Dagger: each get builds a new manager and fills its
 * members. attach must run first, because injectMembers reads the binding it sets.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FriendInviteManager$$InjectAdapter extends Binding<FriendInviteManager> implements MembersInjector<FriendInviteManager>, Provider<FriendInviteManager> {
  private Binding<BabyTimeManager> babyTimeManager;

  public FriendInviteManager$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteManager", "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteManager", NOT_SINGLETON, FriendInviteManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requests the superclass's members binding so that injected fields declared there are set on
    // the manager itself.
    babyTimeManager = (Binding<BabyTimeManager>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager", FriendInviteManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(babyTimeManager);
  }

  @Override
  public FriendInviteManager get() {
    FriendInviteManager result = new FriendInviteManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FriendInviteManager object) {
    // The manager declares no injected fields of its own, so only the superclass binding runs.
    babyTimeManager.injectMembers(object);
  }

}
