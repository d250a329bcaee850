/*
 * Lets the Dagger graph create and inject UploadInstructorActivity. attach must run first: it
 * looks up the TimeAxisController binding and the member binding for BabyActivity, which the other
 * methods use. get builds a new activity and injects it, and injectMembers sets controller before
 * the BabyActivity binding injects the inherited members.
 */
package com.velmefen.baby.ui.main.hucai;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UploadInstructorActivity$$InjectAdapter extends Binding<UploadInstructorActivity> implements Provider<UploadInstructorActivity>, MembersInjector<UploadInstructorActivity> {
    private Binding<TimeAxisController> controller;
    private Binding<BabyActivity> supertype;

    public UploadInstructorActivity$$InjectAdapter() {
        // These are the keys for providing the class and for injecting its members; false marks
        // the binding as not a singleton.
        super("com.velmefen.baby.ui.main.hucai.UploadInstructorActivity", "members/com.velmefen.baby.ui.main.hucai.UploadInstructorActivity", false, UploadInstructorActivity.class);
    }

    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        this.controller = (Binding<TimeAxisController>) linker.requestBinding("com.velmefen.baby.controller.TimeAxisController", UploadInstructorActivity.class, getClass().getClassLoader());
        this.supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", UploadInstructorActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Both dependencies are declared for member injection only, since the activity is built with
     * its no-argument constructor.
     */
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.controller);
        injectMembersBindings.add(this.supertype);
    }

    public UploadInstructorActivity get() {
        UploadInstructorActivity result = new UploadInstructorActivity();
        injectMembers(result);
        return result;
    }

    public void injectMembers(UploadInstructorActivity object) {
        object.controller = this.controller.get();
        this.supertype.injectMembers(object);
    }
}
