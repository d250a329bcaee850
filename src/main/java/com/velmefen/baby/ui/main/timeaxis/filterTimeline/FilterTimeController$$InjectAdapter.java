/*
 * Dagger binding for FilterTimeController with one dependency: the members injector of
 * BabyTimeController, requested in attach. get and newInstance create the controller through its
 * no-argument constructor and then inject the inherited fields. injectMembers does the same
 * injection on an existing instance. No field of the subclass itself is set, since
 * FilterTimeController declares none. attach has to run before any of these, because superBinding
 * is null until then.
 */
package com.velmefen.baby.ui.main.timeaxis.filterTimeline;

import com.velmefen.baby.controller.BabyTimeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FilterTimeController$$InjectAdapter extends Binding<FilterTimeController>
        implements MembersInjector<FilterTimeController>, Provider<FilterTimeController>{
    private Binding<BabyTimeController> superBinding;

    public FilterTimeController$$InjectAdapter() {
        super("com.velmefen.baby.ui.main.timeaxis.filterTimeline.FilterTimeController",
                "members/com.velmefen.baby.ui.main.timeaxis.filterTimeline.FilterTimeController", false,
                FilterTimeController.class);
    }

    @Override
    public void attach(Linker linker) {
        superBinding = (Binding<BabyTimeController>)linker.requestBinding(
                "members/com.velmefen.baby.controller.BabyTimeController", FilterTimeController.class
                , getClass().getClassLoader(), false, true);
    }


    @Override
    public void getDependencies(Set<Binding<?>> getMemberHashSet, Set<Binding<?>> memberHashSet) {
        // Reported so the graph knows this binding needs BabyTimeController's members injector.
        memberHashSet.add(superBinding);
    }


    @Override
    public FilterTimeController get() {
        FilterTimeController result = new FilterTimeController();
        injectFields(result);
        return result;
    }

    @Override
    public void injectMembers(FilterTimeController object) {
        injectFields(object);
    }

    public FilterTimeController newInstance(){
        FilterTimeController controller = new FilterTimeController();
        injectFields(controller);
        return controller;
    }

    public void injectFields(FilterTimeController object){
        superBinding.injectMembers(object);
    }
}
