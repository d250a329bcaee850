/*
 * Builds and fills TimeAxisManager objects for Dagger's object graph: attach looks up the binding
 * that injects BabyTimeManager's members, and get constructs a TimeAxisManager and passes it
 * through injectMembers, which hands it to that supertype binding. attach must run before get or
 * injectMembers, or the binding field is still null.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisManager$$InjectAdapter extends Binding<TimeAxisManager>
        implements MembersInjector<TimeAxisManager>, Provider<TimeAxisManager> {
    private Binding<BabyTimeManager> babyTimeManagerBinding;

    public TimeAxisManager$$InjectAdapter() {
        // The true flag makes the graph keep one shared TimeAxisManager rather than building a new
        // one for each request.
        super("com.velmefen.baby.ui.main.timeaxis.TimeAxisManager",
                "members/com.velmefen.baby.ui.main.timeaxis.TimeAxisManager",
                true, TimeAxisManager.class);
    }

    @Override
    public void attach(Linker linker) {
        babyTimeManagerBinding = (Binding<BabyTimeManager>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager",
                TimeAxisManager.class,
                getClass().getClassLoader(),
                false,
                true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> productionBindings, Set<Binding<?>> dependentBindings) {
        dependentBindings.add(babyTimeManagerBinding);
    }

    @Override
    public TimeAxisManager get() {
        TimeAxisManager result = new TimeAxisManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TimeAxisManager object) {
        babyTimeManagerBinding.injectMembers(object);
    }

}
