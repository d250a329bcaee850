/*
 * Lets Dagger build and inject BabyManager: attach looks up the members binding of
 * PregnancyBaseManager, get makes a BabyManager with its no-argument constructor, and
 * injectMembers hands it to that superclass binding. attach must run before get or injectMembers,
 * because the field stays null until then.
 */
package com.velmefen.baby.manager;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger注册
 */
public final class BabyManager$$InjectAdapter extends Binding<com.velmefen.baby.manager.BabyManager> implements MembersInjector<com.velmefen.baby.manager.BabyManager>, Provider<com.velmefen.baby.manager.BabyManager> {
    private Binding<PregnancyBaseManager> baseManagerBinding;

    @Override
    public void injectMembers(BabyManager babyManager) {
        baseManagerBinding.injectMembers(babyManager);
    }

    public BabyManager$$InjectAdapter() {
        // The third argument is Dagger's singleton flag, and false here means the binding is not
        // marked singleton.
        super("com.velmefen.baby.manager.BabyManager", "members/com.velmefen.baby.manager.BabyManager", false, com.velmefen.baby.manager.BabyManager.class);
    }

    @Override
    public void attach(Linker db) {
        baseManagerBinding = (Binding<PregnancyBaseManager>) db.requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseManager", BabyManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembersBindings) {
        // Only a members dependency is reported, and the get set stays empty because the
        // constructor takes no arguments.
        injectMembersBindings.add(baseManagerBinding);
    }

    @Override
    public BabyManager get() {
        com.velmefen.baby.manager.BabyManager result = new com.velmefen.baby.manager.BabyManager();
        injectMembers(result);
        return result;
    }
}
