/*
 * Dagger 1 binding for CanEatOrDoManager, whose only dependency is the BaseManager members binding
 * fetched in attach. injectInstance delegates to that binding. A CanEatOrDoManager from get or
 * newInstance therefore has baseDAO injected and its VelmefenManager members filled through
 * BaseManager's adapter. attach must run before any injection.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatOrDoManager$$InjectAdapter extends Binding<CanEatOrDoManager> implements MembersInjector<CanEatOrDoManager>, Provider<CanEatOrDoManager> {
    /**
     * Assigned in attach and used by injectInstance; it stays null until attach runs.
     */
    private Binding<BaseManager> baseManagerBinding;

    @Override // dagger.internal.Binding, javax.inject.Provider
    public CanEatOrDoManager get() {
        return newInstance();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(CanEatOrDoManager object) {
        injectInstance(object);
    }

    public CanEatOrDoManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager", "members/com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager", false, CanEatOrDoManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding<BaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", CanEatOrDoManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The caller's getBindings set receives nothing from this adapter.
        injectMembersBindings.add(this.baseManagerBinding);
    }

    public CanEatOrDoManager newInstance() {
        CanEatOrDoManager result = new CanEatOrDoManager();
        injectInstance(result);
        return result;
    }

    public void injectInstance(CanEatOrDoManager object) {
        this.baseManagerBinding.injectMembers(object);
    }
}
