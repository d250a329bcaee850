/*
 * Creates MyCityManager instances for Dagger and fills their injected members by passing each
 * instance to the members binding of PregnancyManager. Through that binding the manager gets
 * whatever PregnancyManager declares for injection. attach must run before get or injectMembers,
 * because it is the only place super_ is set.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyCityManager$$InjectAdapter extends Binding<MyCityManager> implements MembersInjector<MyCityManager>, Provider<MyCityManager> {
    private Binding<PregnancyManager> super_;

    public MyCityManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.manager.my.MyCityManager", "members/com.oblatia.pregnancy.manager.my.MyCityManager", NOT_SINGLETON, MyCityManager.class);
    }

    @Override
    public void attach(Linker linker) {
        // This is requested as a members-only binding keyed by the superclass name, since
        // MyCityManager itself declares no injected fields.
        super_ = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", MyCityManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(super_);
    }

    @Override
    public MyCityManager get() {
        MyCityManager result = new MyCityManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyCityManager object) {
        super_.injectMembers(object);
    }

}
