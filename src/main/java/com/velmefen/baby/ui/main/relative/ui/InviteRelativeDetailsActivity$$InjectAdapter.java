/*
 * Dagger binding for InviteRelativeDetailsActivity that sets its InvitationController field and
 * then runs the BabyActivity members injection on the same object. attach must resolve both
 * bindings before getDependencies, get or injectMembers use them.
 */
package com.velmefen.baby.ui.main.relative.ui;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.InvitationController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binder that injects the @Inject fields of InviteRelativeDetailsActivity.
 */
public final class InviteRelativeDetailsActivity$$InjectAdapter extends Binding<InviteRelativeDetailsActivity>
        implements MembersInjector<InviteRelativeDetailsActivity>, Provider<InviteRelativeDetailsActivity> {
    /**
     * Supplies the controller stored into mInvitationController.
     */
    private Binding<InvitationController> invitationControllerBinding;
    /**
     * Requested by the members key, so the supertype's fields are injected into this existing
     * activity rather than a new BabyActivity being created.
     */
    private Binding<BabyActivity> babyActivityBinding;

    public InviteRelativeDetailsActivity$$InjectAdapter() {
        // The provide key is used when the activity is requested as a value, the members key for
        // injection into an existing instance; false marks it as not a singleton.
        super("com.velmefen.baby.ui.main.relative.ui.InviteRelativeDetailsActivity", "members/com.velmefen.baby.ui.main.relative.ui.InviteRelativeDetailsActivity", false,
                InviteRelativeDetailsActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        invitationControllerBinding = (Binding<InvitationController>) linker.requestBinding("com.velmefen.baby.ui.main.relative.controller.InvitationController",
                InviteRelativeDetailsActivity.class, getClass().getClassLoader());
        babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity",
                InviteRelativeDetailsActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are reported only as members-injection dependencies, because the activity
        // is built with a no-argument constructor.
        injectMembersBindings.add(invitationControllerBinding);
        injectMembersBindings.add(babyActivityBinding);
    }

    @Override
    public InviteRelativeDetailsActivity get() {
        // get creates the instance itself and then injects it exactly as injectMembers does.
        InviteRelativeDetailsActivity result = new InviteRelativeDetailsActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(InviteRelativeDetailsActivity object) {
        // The subclass field is set before the supertype's fields are injected.
        object.mInvitationController = invitationControllerBinding.get();
        babyActivityBinding.injectMembers(object);
    }

}
