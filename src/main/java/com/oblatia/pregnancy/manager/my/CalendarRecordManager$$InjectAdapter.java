/*
 * Lets the Dagger object graph create and fill CalendarRecordManager instances. get() runs the
 * no-argument constructor and then injectMembers, which hands the object to PregnancyManager's
 * members binding for its inherited fields. attach sets superBinding, so it has to run before get
 * or injectMembers. getDependencies lists that binding.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CalendarRecordManager$$InjectAdapter extends Binding<CalendarRecordManager> implements Provider<CalendarRecordManager>, MembersInjector<CalendarRecordManager> {
    private Binding<PregnancyManager> superBinding;

    @Override
    public void injectMembers(CalendarRecordManager member) {
        superBinding.injectMembers(member);
    }

    @Override
    public CalendarRecordManager get() {
        CalendarRecordManager result = new CalendarRecordManager();
        injectMembers(result);
        return result;
    }

    public CalendarRecordManager$$InjectAdapter() {
        // The third argument is false, so this binding is not a singleton and each get()
        // constructs a new CalendarRecordManager.
        super("com.oblatia.pregnancy.manager.my.CalendarRecordManager", "members/com.oblatia.pregnancy.manager.my.CalendarRecordManager", false, CalendarRecordManager.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        superBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", CalendarRecordManager.class, getClass().getClassLoader(), false, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(superBinding);
    }

}
