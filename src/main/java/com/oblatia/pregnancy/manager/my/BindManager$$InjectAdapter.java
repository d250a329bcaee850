/*
 * Lets the injection graph build BindManager and run the PregnancyManager member-injection binding
 * on it. attach must resolve that binding first. get then constructs an instance and injects it,
 * while injectMembers injects an instance that already exists.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BindManager$$InjectAdapter extends Binding implements MembersInjector, Provider {
    /**
     * Superclass member-injection binding. It is filled by attach and used by every injectInstance
     * call.
     */
    private Binding<PregnancyManager> supertype;

    public BindManager$$InjectAdapter() {
        // true registers the binding as a singleton, which matches the @Singleton annotation on
        // BindManager, so the graph keeps one instance.
        super("com.oblatia.pregnancy.manager.my.BindManager", "members/com.oblatia.pregnancy.manager.my.BindManager", true, BindManager.class);
    }

    @Override
    public void attach(Linker linker) {
        supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", BindManager.class, (this.getClass().getClassLoader()), false, true);
    }

    @Override
    public void getDependencies(Set set, Set set1) {
        // The only dependency, reported as a member-injection one because the constructor takes no
        // arguments.
        set1.add(supertype);
    }

    @Override
    public Object get() {
        return createInstance();
    }

    @Override
    public void injectMembers(Object object) {
        injectInstance((BindManager) object);
    }

    public BindManager createInstance() {
        BindManager result = new BindManager();
        injectInstance(result);
        return (result);
    }

    public void injectInstance(BindManager object) {
        supertype.injectMembers(object);
    }
}
