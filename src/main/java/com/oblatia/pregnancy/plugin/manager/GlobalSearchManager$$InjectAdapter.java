/*
 * Dagger 1 binding for GlobalSearchManager, which has no injected fields of its own.
 * injectInstance only forwards the object to the BaseManager members binding that attach
 * requested. get returns a new instance on each call, built by newInstance with the no-argument
 * constructor and then injected. The Linker must call attach before any of these, since the
 * binding field starts out null.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GlobalSearchManager$$InjectAdapter extends Binding<GlobalSearchManager> implements MembersInjector<GlobalSearchManager>, Provider<GlobalSearchManager> {
    private Binding<BaseManager> baseManagerBinding;

    @Override // dagger.internal.Binding, javax.inject.Provider
    public GlobalSearchManager get() {
        return newInstance();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(GlobalSearchManager object) {
        injectInstance(object);
    }

    public GlobalSearchManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.manager.GlobalSearchManager", "members/com.oblatia.pregnancy.plugin.manager.GlobalSearchManager", false, GlobalSearchManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        // The final false and true are the same pair that every manager adapter in this package
        // passes for its BaseManager request.
        this.baseManagerBinding = (Binding<BaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", GlobalSearchManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.baseManagerBinding);
    }

    public GlobalSearchManager newInstance() {
        GlobalSearchManager result = new GlobalSearchManager();
        injectInstance(result);
        return result;
    }

    public void injectInstance(GlobalSearchManager object) {
        this.baseManagerBinding.injectMembers(object);
    }
}
