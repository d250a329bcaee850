/*
 * Dagger binding that builds FriendManageActivity instances and fills in their injected members.
 * attach must run first: it looks up the FriendInviteController binding and the members binding of
 * BabyActivity from the linker. getDependencies reports both as members-injection dependencies.
 * get creates an activity and injects it, and injectMembers injects an existing one. Both go
 * through injectFields.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * dagger 依赖注入
 */
public final class FriendManageActivity$$InjectAdapter extends Binding<FriendManageActivity> implements MembersInjector<FriendManageActivity>, Provider<FriendManageActivity> {
    /**
     * Set in attach and null before then, so get and injectMembers need attach to have run.
     */
    private Binding<FriendInviteController> friendInviteControllerBinding;
    private Binding<BabyActivity> baseActivityBinding;

    @Override
    public FriendManageActivity get() {
        return createActivity();
    }

    @Override
    public void injectMembers(FriendManageActivity activity) {
        injectFields(activity);
    }

    public FriendManageActivity$$InjectAdapter() {
        // false marks the binding as not a singleton, so each get builds a new activity.
        super("com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendManageActivity", "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendManageActivity", false, FriendManageActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        friendInviteControllerBinding = (Binding<FriendInviteController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteController", FriendManageActivity.class, getClass().getClassLoader());
        // The "members/" key asks for the binding that injects BabyActivity's own fields, not one
        // that constructs it.
        baseActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", FriendManageActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(friendInviteControllerBinding);
        injectMembersBindings.add(baseActivityBinding);
    }

    public FriendManageActivity createActivity() {
        FriendManageActivity activity = new FriendManageActivity();
        injectFields(activity);
        return activity;
    }

    public void injectFields(FriendManageActivity activity) {
        activity.friendInviteController = friendInviteControllerBinding.get();
        // The subclass field is set first, then the superclass's fields are filled through its
        // members binding.
        baseActivityBinding.injectMembers(activity);
    }
}
