/*
 * Dagger binding for InviteRelativeActivity that fills its two injected controllers and then runs
 * the BabyActivity members injection on the same object. attach resolves the three bindings first.
 * getDependencies reports them, and injectMembers or get reads from them, so attach must have run
 * before either is called.
 */
package com.velmefen.baby.ui.main.relative.ui;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.InvitationController;
import com.velmefen.baby.ui.main.relative.controller.RelativeManageController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binder that injects the @Inject fields of InviteRelativeActivity.
 */
public final class InviteRelativeActivity$$InjectAdapter extends Binding<InviteRelativeActivity>
        implements MembersInjector<InviteRelativeActivity>, Provider<InviteRelativeActivity> {
    /**
     * Supplies the controller stored into the activity's inviteCtrl field.
     */
    private Binding<InvitationController> invitationControllerBinding;
    private Binding<RelativeManageController> relManCtrlBinding;
    /**
     * Injects the fields declared by the BabyActivity supertype, so this adapter covers the whole
     * class hierarchy.
     */
    private Binding<BabyActivity> babyActivityBinding;

    public InviteRelativeActivity$$InjectAdapter() {
        // The first key is used when the activity is requested as a value and the second when only
        // its members are injected; false marks the binding as not a singleton.
        super("com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity", "members/com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity", false,
                InviteRelativeActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        invitationControllerBinding = (Binding<InvitationController>) linker.requestBinding("com.velmefen.baby.ui.main.relative.controller.InvitationController",
                InviteRelativeActivity.class, getClass().getClassLoader());
        relManCtrlBinding = (Binding<RelativeManageController>) linker.requestBinding("com.velmefen.baby.ui.main.relative.controller.RelativeManageController",
                InviteRelativeActivity.class, getClass().getClassLoader());
        // Requested by the members key rather than a type key, because BabyActivity's fields are
        // injected into this existing object rather than a new BabyActivity being provided.
        babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity",
                InviteRelativeActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members-injection set and none into the get set, because the
        // no-argument constructor has no dependencies.
        injectMembersBindings.add(invitationControllerBinding);
        injectMembersBindings.add(relManCtrlBinding);
        injectMembersBindings.add(babyActivityBinding);
    }

    @Override
    public InviteRelativeActivity get() {
        // Builds with the no-argument constructor, then fills the fields exactly as injectMembers
        // does on an instance the framework created.
        InviteRelativeActivity result = new InviteRelativeActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(InviteRelativeActivity object) {
        // The subclass fields are set before the supertype injection runs, so both controllers are
        // in place once BabyActivity's own fields are filled.
        object.inviteCtrl = invitationControllerBinding.get();
        object.relManCtrl = relManCtrlBinding.get();
        babyActivityBinding.injectMembers(object);
    }

}
