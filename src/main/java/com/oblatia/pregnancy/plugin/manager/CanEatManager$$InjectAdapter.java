/*
 * Dagger 1 binding that lets the graph create and member-inject CanEatManager. attach resolves the
 * members binding registered for BaseManager. newInstance calls the no-argument constructor and
 * then injectInstance, which forwards the object to that binding so baseDAO is filled. Calling get
 * or injectMembers before attach throws NullPointerException on the unset field.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatManager$$InjectAdapter extends Binding<CanEatManager> implements MembersInjector<CanEatManager>, Provider<CanEatManager> {
    private Binding<BaseManager> baseManagerBinding;

    @Override // dagger.internal.Binding, javax.inject.Provider
    public CanEatManager get() {
        return newInstance();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(CanEatManager object) {
        injectInstance(object);
    }

    public CanEatManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.manager.CanEatManager", "members/com.oblatia.pregnancy.plugin.manager.CanEatManager", false, CanEatManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding<BaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", CanEatManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Adds only to the members-injection set. The provision set is left as passed in, since
        // building CanEatManager needs no constructor arguments.
        injectMembersBindings.add(this.baseManagerBinding);
    }

    public CanEatManager newInstance() {
        CanEatManager result = new CanEatManager();
        injectInstance(result);
        return result;
    }

    public void injectInstance(CanEatManager object) {
        this.baseManagerBinding.injectMembers(object);
    }
}
