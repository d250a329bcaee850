/*
 * Dagger binding for PhotoCollectActivity, built the same way as the one for FilterTimeActivity.
 * attach requests a FilterTimeController binding and the BabyActivity members injector.
 * injectFields assigns filterCtrl from the first before the second fills the inherited fields.
 * Both binding fields stay null until the Linker calls attach, so get, newInstance and
 * injectMembers need that call first. get and newInstance construct a new activity and inject it,
 * while injectMembers injects an instance that already exists.
 */
package com.velmefen.baby.ui.main.timeaxis.filterTimeline;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoCollectActivity$$InjectAdapter extends Binding<PhotoCollectActivity>
        implements MembersInjector<PhotoCollectActivity>, Provider<PhotoCollectActivity>{
    private Binding<FilterTimeController> controllerBinding;
    private Binding<BabyActivity> activityBinding;

    public PhotoCollectActivity$$InjectAdapter() {
        super("com.velmefen.baby.ui.main.timeaxis.filterTimeline.PhotoCollectActivity",
                "members/com.velmefen.baby.ui.main.timeaxis.filterTimeline.PhotoCollectActivity", false,
                PhotoCollectActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // This three-argument request uses the plain type key, so controllerBinding supplies
        // FilterTimeController instances through get.
        controllerBinding = (Binding<FilterTimeController>)linker.requestBinding(
                "com.velmefen.baby.ui.main.timeaxis.filterTimeline.FilterTimeController", PhotoCollectActivity.class
                , getClass().getClassLoader());
        activityBinding = (Binding<BabyActivity>)linker.requestBinding(
                "members/com.velmefen.baby.ui.main.BabyActivity", PhotoCollectActivity.class
                , getClass().getClassLoader(), false, true);
    }


    @Override
    public void getDependencies(Set<Binding<?>> getMemberHashSet, Set<Binding<?>> memberHashSet) {
        memberHashSet.add(controllerBinding);
        memberHashSet.add(activityBinding);
    }


    @Override
    public PhotoCollectActivity get() {
        PhotoCollectActivity result = new PhotoCollectActivity();
        injectFields(result);
        return result;
    }

    @Override
    public void injectMembers(PhotoCollectActivity object) {
        injectFields(object);
    }

    public PhotoCollectActivity newInstance(){
        PhotoCollectActivity activity = new PhotoCollectActivity();
        injectFields(activity);
        return activity;
    }

    public void injectFields(PhotoCollectActivity object){
        // The subclass field is set first, then the supertype injector runs on the same object.
        object.filterCtrl = controllerBinding.get();
        activityBinding.injectMembers(object);
    }
}
