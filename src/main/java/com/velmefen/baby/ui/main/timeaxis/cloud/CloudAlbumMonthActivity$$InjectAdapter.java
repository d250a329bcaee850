/*
 * Dagger binding that builds CloudAlbumMonthActivity instances and fills their injected fields.
 * attach must run first to resolve the TimeAxisController binding and the members binding of the
 * BabyActivity supertype, and getDependencies reports both as members-injection dependencies. get
 * constructs a new activity and injects it. injectMembers sets controller and then lets the
 * supertype binding inject the inherited fields.
 */
package com.velmefen.baby.ui.main.timeaxis.cloud;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger 注入适配器
 */
public final class CloudAlbumMonthActivity$$InjectAdapter extends Binding<CloudAlbumMonthActivity> implements MembersInjector<CloudAlbumMonthActivity>, Provider<CloudAlbumMonthActivity> {
    private Binding<TimeAxisController> timeAxisControllerBinding;
    private Binding<BabyActivity> babyActivityBinding;

    public CloudAlbumMonthActivity$$InjectAdapter() {
        // Registers under both the provider key and the members key of the activity class;
        // NOT_SINGLETON makes get build a fresh instance on every call.
        super("com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumMonthActivity", "members/com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumMonthActivity", NOT_SINGLETON, CloudAlbumMonthActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        timeAxisControllerBinding = (Binding<TimeAxisController>) linker.requestBinding("com.velmefen.baby.controller.TimeAxisController", CloudAlbumMonthActivity.class, getClass().getClassLoader());
        babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", CloudAlbumMonthActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(timeAxisControllerBinding);
        injectMembersBindings.add(babyActivityBinding);
    }

    @Override
    public CloudAlbumMonthActivity get() {
        CloudAlbumMonthActivity result = new CloudAlbumMonthActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CloudAlbumMonthActivity object) {
        object.controller = timeAxisControllerBinding.get();
        babyActivityBinding.injectMembers(object);
    }

}
