/*
 * Dagger binding for FilterTimeActivity. attach asks the Linker for a binding of
 * FilterTimeController and for the members injector of BabyActivity. injectFields then sets
 * filterTimeCtrl from the first and lets the second fill the inherited fields. attach must run
 * before get, newInstance or injectMembers, since until then both binding fields are null. get and
 * newInstance build a fresh activity with its no-argument constructor, while injectMembers fills
 * an instance created elsewhere, such as one the Android framework constructed.
 */
package com.velmefen.baby.ui.main.timeaxis.filterTimeline;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FilterTimeActivity$$InjectAdapter extends Binding<FilterTimeActivity>
        implements MembersInjector<FilterTimeActivity>, Provider<FilterTimeActivity>{
    private Binding<FilterTimeController> controllerBinding;
    private Binding<BabyActivity> activityBinding;

    public FilterTimeActivity$$InjectAdapter() {
        super("com.velmefen.baby.ui.main.timeaxis.filterTimeline.FilterTimeActivity",
                "members/com.velmefen.baby.ui.main.timeaxis.filterTimeline.FilterTimeActivity", false,
                FilterTimeActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<FilterTimeController>)linker.requestBinding(
                "com.velmefen.baby.ui.main.timeaxis.filterTimeline.FilterTimeController", FilterTimeActivity.class
                , getClass().getClassLoader());
        // The members/ key, with library set to true, requests injection of BabyActivity's own
        // fields rather than a provider of BabyActivity.
        activityBinding = (Binding<BabyActivity>)linker.requestBinding(
                "members/com.velmefen.baby.ui.main.BabyActivity", FilterTimeActivity.class
                , getClass().getClassLoader(), false, true);
    }


    @Override
    public void getDependencies(Set<Binding<?>> getMemberHashSet, Set<Binding<?>> memberHashSet) {
        memberHashSet.add(controllerBinding);
        memberHashSet.add(activityBinding);
    }


    @Override
    public FilterTimeActivity get() {
        FilterTimeActivity result = new FilterTimeActivity();
        injectFields(result);
        return result;
    }

    @Override
    public void injectMembers(FilterTimeActivity object) {
        injectFields(object);
    }

    public FilterTimeActivity newInstance(){
        FilterTimeActivity activity = new FilterTimeActivity();
        injectFields(activity);
        return activity;
    }

    public void injectFields(FilterTimeActivity object){
        object.filterTimeCtrl = controllerBinding.get();
        activityBinding.injectMembers(object);
    }
}
