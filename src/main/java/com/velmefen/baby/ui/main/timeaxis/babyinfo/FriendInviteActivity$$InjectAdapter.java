/*
 * Supplies FriendInviteActivity instances to Dagger's object graph and fills their injected
 * fields. attach looks up three bindings by string key from the Linker, and getDependencies
 * reports them as members-injection dependencies. injectMembers copies the TimeAxisManager and
 * FriendInviteController values into the activity, then hands the object to the BabyActivity
 * members binding. get builds a new activity and runs the same injection. attach must run before
 * get or injectMembers, since the binding fields start out null.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.manager.TimeAxisManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FriendInviteActivity$$InjectAdapter extends Binding<FriendInviteActivity>
  implements MembersInjector<FriendInviteActivity>, Provider<FriendInviteActivity> {
  private Binding<TimeAxisManager> field0;

  private Binding<FriendInviteController> field1;

  private Binding<BabyActivity> supertype;

  public FriendInviteActivity$$InjectAdapter() {
    // The first key is the provider key and the second is the members-injection key; false marks
    // this binding as not a singleton.
    super("com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteActivity", "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteActivity", false, FriendInviteActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    field0 = (Binding<TimeAxisManager>) linker.requestBinding("com.velmefen.baby.manager.TimeAxisManager", FriendInviteActivity.class, getClass().getClassLoader());
    field1 = (Binding<FriendInviteController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteController", FriendInviteActivity.class, getClass().getClassLoader());
    supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", FriendInviteActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(field0);
    injectMembersBindings.add(field1);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FriendInviteActivity get() {
    FriendInviteActivity result = new FriendInviteActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FriendInviteActivity object) {
    object.timeAxisManager = field0.get();
    object.mFriendInviteController = field1.get();
    // Superclass fields are filled only after this class's own two fields are set.
    supertype.injectMembers(object);
  }

}
