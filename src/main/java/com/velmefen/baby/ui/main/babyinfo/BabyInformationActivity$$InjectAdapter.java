/*
 * Builds and injects BabyInformationActivity through Dagger 1's runtime binding API. attach
 * resolves a provider binding for BabyDetailInfoController and the members binding of the
 * BabyActivity superclass; the other methods use those fields, so attach must run first.
 * injectFields sets infoCtrl from the controller binding, then injects BabyActivity's fields into
 * the same object. getDependencies lists both as members-injection dependencies.
 */
package com.velmefen.baby.ui.main.babyinfo;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyInformationActivity$$InjectAdapter extends Binding<BabyInformationActivity> implements MembersInjector<BabyInformationActivity>, Provider<BabyInformationActivity> {
    private Binding<BabyDetailInfoController> detailInfoControllerBinding;
    private Binding<BabyActivity> babyActivityBinding;

    @Override
    public BabyInformationActivity get() {
        return create();
    }

    @Override
    public void injectMembers(BabyInformationActivity babyInformationActivity) {
        injectFields(babyInformationActivity);
    }

    public BabyInformationActivity$$InjectAdapter() {
        // False marks the binding as not singleton, so get builds a new activity object each time.
        super("com.velmefen.baby.ui.main.babyinfo.BabyInformationActivity", "members/com.velmefen.baby.ui.main.babyinfo.BabyInformationActivity", false, BabyInformationActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        detailInfoControllerBinding = (Binding<BabyDetailInfoController>) linker.requestBinding("com.velmefen.baby.ui.main.babyinfo.BabyDetailInfoController", BabyInformationActivity.class, getClass().getClassLoader());
        // Only the superclass's members binding is requested, because its fields are filled on an
        // instance this adapter already holds.
        babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", BabyInformationActivity.class, getClass().getClassLoader(), false, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(detailInfoControllerBinding);
        injectMembersBindings.add(babyActivityBinding);
    }

    public BabyInformationActivity create() {
        BabyInformationActivity result = new BabyInformationActivity();
        injectFields(result);
        return result;
    }

    public void injectFields(BabyInformationActivity object) {
        // The controller comes from its provider binding, so whatever that binding creates or
        // shares is what the activity receives.
        object.infoCtrl = detailInfoControllerBinding.get();
        // Inherited BabyActivity fields are injected after infoCtrl is set.
        babyActivityBinding.injectMembers(object);
    }

}
