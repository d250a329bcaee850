/*
 * Supplies AllRecordController objects to a Dagger object graph. attach requests a Lazy
 * CalendarRecordManager binding and PregnancyController's members binding, and getDependencies
 * lists both as member-injection dependencies. get calls the no-argument constructor and then
 * injectMembers, which sets the controller's field before letting the parent binding fill the
 * inherited ones. attach has to run first, or both binding fields are still null.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.CalendarRecordManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AllRecordController$$InjectAdapter extends Binding<AllRecordController> implements MembersInjector<AllRecordController>, Provider<AllRecordController> {
    private Binding<Lazy<CalendarRecordManager>> calendarRecordManager;
    private Binding<PregnancyController> supertype;

    public AllRecordController$$InjectAdapter() {
        // false means not a singleton: every get call yields a fresh controller.
        super("com.oblatia.pregnancy.controller.my.AllRecordController", "members/com.oblatia.pregnancy.controller.my.AllRecordController", false, AllRecordController.class);
    }

    @Override
    public void attach(Linker linker) {
        calendarRecordManager = (Binding<Lazy<CalendarRecordManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.CalendarRecordManager>", AllRecordController.class, getClass().getClassLoader());
        // Requests only the members binding of PregnancyController, because the parent's fields
        // are injected into the already-built subclass object.
        supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", AllRecordController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(calendarRecordManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AllRecordController get() {
        AllRecordController result = new AllRecordController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AllRecordController object) {
        // Lazy lets the record manager be created only when the controller first calls get on it.
        object.calendarRecordManager = calendarRecordManager.get();
        supertype.injectMembers(object);
    }

}
