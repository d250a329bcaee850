/*
 * Lets the dependency-injection graph build and member-inject Baby3DModelManager instances. attach
 * looks up the member-injection binding of the PregnancyManager superclass, getDependencies
 * reports it to the graph, and both get and injectMembers end in injectInstance, which hands the
 * object to that binding. Because of this, attach must run before get or injectMembers is called.
 */
package com.oblatia.pregnancy.manager.main;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Baby3DModelManager$$InjectAdapter extends Binding implements MembersInjector, Provider {
    /**
     * Stays null until attach runs. Injection for the superclass is delegated to this binding,
     * because Baby3DModelManager itself declares no injected members.
     */
    private Binding<PregnancyManager> pregnancyManagerBinding;

    @Override
    public Object get() {
        return createInstance();
    }

    @Override
    public void injectMembers(Object object) {
        injectInstance((Baby3DModelManager) object);
    }

    public Baby3DModelManager$$InjectAdapter() {
        // The arguments are the provider key, the members key (the "members/" prefix), false to
        // mark the binding as not a singleton, and the class that requires it.
        super("com.oblatia.pregnancy.manager.main.Baby3DModelManager", "members/com.oblatia.pregnancy.manager.main.Baby3DModelManager", false, Baby3DModelManager.class);
    }

    @Override
    public void attach(Linker linker) {
        pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", Baby3DModelManager.class, (this.getClass().getClassLoader()), false, true);
    }

    @Override
    public void getDependencies(Set set, Set set1) {
        // Only the second set, the member-injection dependencies, is filled. The first set stays
        // empty because the constructor takes no arguments.
        set1.add(pregnancyManagerBinding);
    }

    public Baby3DModelManager createInstance() {
        Baby3DModelManager result = new Baby3DModelManager();
        injectInstance(result);
        return (result);
    }

    public void injectInstance(Baby3DModelManager object) {
        pregnancyManagerBinding.injectMembers(object);
    }
}
