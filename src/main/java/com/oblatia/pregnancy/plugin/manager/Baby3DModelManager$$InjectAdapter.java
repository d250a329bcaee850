/*
 * Dagger 1 binding that creates and member-injects Baby3DModelManager. The Linker must call attach
 * first, which resolves the BaseManager members binding. get and injectMembers both end in
 * injectInstance, which hands the object to that binding so baseDAO and the VelmefenManager
 * members are filled. Because get always goes through newInstance, each call builds a fresh
 * object.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Baby3DModelManager$$InjectAdapter extends Binding<Baby3DModelManager> implements MembersInjector<Baby3DModelManager>, Provider<Baby3DModelManager> {
    /**
     * Null until attach runs, so injectInstance throws NullPointerException if it is called
     * earlier.
     */
    private Binding<BaseManager> baseManagerBinding;

    @Override // dagger.internal.Binding, javax.inject.Provider
    public Baby3DModelManager get() {
        return newInstance();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(Baby3DModelManager object) {
        injectInstance(object);
    }

    public Baby3DModelManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.manager.Baby3DModelManager", "members/com.oblatia.pregnancy.plugin.manager.Baby3DModelManager", false, Baby3DModelManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding<BaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", Baby3DModelManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Reports the BaseManager binding only as a members-injection dependency. getBindings gets
        // no entries, since Baby3DModelManager is built with its no-argument constructor.
        injectMembersBindings.add(this.baseManagerBinding);
    }

    public Baby3DModelManager newInstance() {
        Baby3DModelManager result = new Baby3DModelManager();
        injectInstance(result);
        return result;
    }

    public void injectInstance(Baby3DModelManager object) {
        this.baseManagerBinding.injectMembers(object);
    }
}
