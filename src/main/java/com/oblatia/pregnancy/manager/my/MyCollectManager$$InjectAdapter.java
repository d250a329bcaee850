/*
 * Creates MyCollectManager instances for Dagger and fills their injected members by delegating to
 * the members binding of PregnancyManager. attach has to run first, since it sets super_, which
 * get and injectMembers both use. getDependencies lists only that binding, and only as a members
 * dependency.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyCollectManager$$InjectAdapter extends Binding<MyCollectManager> implements MembersInjector<MyCollectManager>, Provider<MyCollectManager> {
    private Binding<PregnancyManager> super_;

    public MyCollectManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.manager.my.MyCollectManager", "members/com.oblatia.pregnancy.manager.my.MyCollectManager", NOT_SINGLETON, MyCollectManager.class);
    }

    @Override
    public void attach(Linker linker) {
        // This is keyed by the superclass name because MyCollectManager declares no injected
        // fields of its own.
        super_ = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", MyCollectManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(super_);
    }

    @Override
    public MyCollectManager get() {
        MyCollectManager result = new MyCollectManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyCollectManager object) {
        super_.injectMembers(object);
    }

}
