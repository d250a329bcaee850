/*
 * Lets Dagger build and inject TimeAxisManager: get makes one with the no-argument constructor,
 * and injectMembers hands it to the members binding of TimeLineManager, which compiles only
 * because TimeAxisManager is a TimeLineManager. attach must run first to fill that binding.
 */
package com.velmefen.baby.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger注册
 */
public final class TimeAxisManager$$InjectAdapter extends Binding<com.velmefen.baby.manager.TimeAxisManager> implements MembersInjector<com.velmefen.baby.manager.TimeAxisManager>, Provider<com.velmefen.baby.manager.TimeAxisManager> {
    private Binding<com.velmefen.baby.manager.TimeLineManager> timeLineManagerBinding;

    @Override
    public void injectMembers(TimeAxisManager timeAxisManager) {
        timeLineManagerBinding.injectMembers(timeAxisManager);
    }

    public TimeAxisManager$$InjectAdapter() {
        // The third argument is Dagger's singleton flag, true here, unlike the BabyManager
        // adapter.
        super("com.velmefen.baby.manager.TimeAxisManager", "members/com.velmefen.baby.manager.TimeAxisManager", true, com.velmefen.baby.manager.TimeAxisManager.class);
    }

    @Override
    public void attach(Linker db) {
        // The last two arguments say injections are not required and that the binding may come
        // from a library module.
        timeLineManagerBinding = (Binding<com.velmefen.baby.manager.TimeLineManager>) db.requestBinding("members/com.velmefen.baby.manager.TimeLineManager", TimeAxisManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(timeLineManagerBinding);
    }

    @Override
    public TimeAxisManager get() {
        com.velmefen.baby.manager.TimeAxisManager result = new com.velmefen.baby.manager.TimeAxisManager();
        injectMembers(result);
        return result;
    }
}
