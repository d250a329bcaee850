/*
 * Dagger 1 binding for CanDoManager, built like the other manager adapters. attach requests the
 * BaseManager members binding. newInstance builds a CanDoManager with new and passes it through
 * injectInstance, so baseDAO is set before the object is returned. get, injectMembers and
 * injectInstance all depend on attach having run first.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanDoManager$$InjectAdapter extends Binding<CanDoManager> implements MembersInjector<CanDoManager>, Provider<CanDoManager> {
    private Binding<BaseManager> baseManagerBinding;

    @Override // dagger.internal.Binding, javax.inject.Provider
    public CanDoManager get() {
        return newInstance();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(CanDoManager object) {
        injectInstance(object);
    }

    public CanDoManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.manager.CanDoManager", "members/com.oblatia.pregnancy.plugin.manager.CanDoManager", false, CanDoManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding<BaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", CanDoManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the members binding is reported, because CanDoManager is built with its no-argument
        // constructor and needs nothing else.
        injectMembersBindings.add(this.baseManagerBinding);
    }

    public CanDoManager newInstance() {
        CanDoManager result = new CanDoManager();
        injectInstance(result);
        return result;
    }

    public void injectInstance(CanDoManager object) {
        this.baseManagerBinding.injectMembers(object);
    }
}
