/*
 * Dagger 1 binding for ShareInviteActivity. attach looks up the TimeAxisManager and
 * FriendInviteController bindings by key through the Linker, and getDependencies reports both as
 * members-injection dependencies. injectMembers copies their values into the activity's
 * package-private fields. attach must run before get or injectMembers, because both binding fields
 * stay null until it resolves them.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.manager.TimeAxisManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ShareInviteActivity$$InjectAdapter extends Binding<ShareInviteActivity> implements MembersInjector<ShareInviteActivity>, Provider<ShareInviteActivity> {
  private Binding<TimeAxisManager> timeAxisManager;
  private Binding<FriendInviteController> mFriendInviteController;

  public ShareInviteActivity$$InjectAdapter() {
    // The false argument marks this binding as not singleton, so each get() call builds a new
    // ShareInviteActivity.
    super("com.velmefen.baby.ui.main.timeaxis.babyinfo.ShareInviteActivity", "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.ShareInviteActivity", false, ShareInviteActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    timeAxisManager = (Binding<TimeAxisManager>) linker.requestBinding("com.velmefen.baby.manager.TimeAxisManager", ShareInviteActivity.class, getClass().getClassLoader());
    mFriendInviteController = (Binding<FriendInviteController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteController", ShareInviteActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(timeAxisManager);
    injectMembersBindings.add(mFriendInviteController);
  }

  @Override
  public ShareInviteActivity get() {
    ShareInviteActivity result = new ShareInviteActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShareInviteActivity object) {
    // The values are read from the dependency bindings at injection time. Whether two activities
    // share one manager or controller depends on those bindings' own scope.
    object.timeAxisManager = timeAxisManager.get();
    object.mFriendInviteController = mFriendInviteController.get();
  }

}
