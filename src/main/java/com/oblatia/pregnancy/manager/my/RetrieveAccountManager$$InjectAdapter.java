/*
 * Creates RetrieveAccountManager instances for Dagger and injects their members through the
 * members binding of PregnancyManager, which attach looks up and stores in super_. get constructs
 * the manager and then calls injectMembers on it. attach must therefore run before get or
 * injectMembers are used.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RetrieveAccountManager$$InjectAdapter extends Binding<RetrieveAccountManager> implements MembersInjector<RetrieveAccountManager>, Provider<RetrieveAccountManager> {
    private Binding<PregnancyManager> super_;

    public RetrieveAccountManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.manager.my.RetrieveAccountManager", "members/com.oblatia.pregnancy.manager.my.RetrieveAccountManager", NOT_SINGLETON, RetrieveAccountManager.class);
    }

    @Override
    public void attach(Linker linker) {
        // The manager declares no injected fields itself, so only the superclass members binding
        // is requested.
        super_ = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", RetrieveAccountManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(super_);
    }

    @Override
    public RetrieveAccountManager get() {
        RetrieveAccountManager result = new RetrieveAccountManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RetrieveAccountManager object) {
        super_.injectMembers(object);
    }

}
