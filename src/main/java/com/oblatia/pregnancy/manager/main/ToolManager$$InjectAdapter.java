/*
 * Lets the injection graph create ToolManager through its no-argument constructor. attach resolves
 * the PregnancyManager member-injection binding, and injectInstance then runs that binding on the
 * new or existing object. attach therefore has to complete before get or injectMembers is used.
 */
package com.oblatia.pregnancy.manager.main;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ToolManager$$InjectAdapter extends Binding implements MembersInjector, Provider {
    /**
     * Binding for the superclass members. It is null before attach, and it is the only dependency
     * this adapter reports.
     */
    private Binding<PregnancyManager> supertype;

    public ToolManager$$InjectAdapter() {
        // Passing false registers the binding as not a singleton, so each get call constructs a
        // fresh ToolManager.
        super("com.oblatia.pregnancy.manager.main.ToolManager", "members/com.oblatia.pregnancy.manager.main.ToolManager", false, ToolManager.class);
    }

    @Override
    public void attach(Linker linker) {
        supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", ToolManager.class, (this.getClass().getClassLoader()), false, true);
    }

    @Override
    public void getDependencies(Set set, Set set1) {
        // Reported as a member-injection dependency only, because constructing a ToolManager needs
        // no arguments.
        set1.add(supertype);
    }

    @Override
    public Object get() {
        return createInstance();
    }

    @Override
    public void injectMembers(Object object) {
        injectInstance((ToolManager) object);
    }

    public ToolManager createInstance() {
        ToolManager result = new ToolManager();
        injectInstance(result);
        return (result);
    }

    public void injectInstance(ToolManager object) {
        supertype.injectMembers(object);
    }
}
