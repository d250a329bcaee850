/*
 * Dagger 1 binding that builds BabyManager and fills its injected fields. attach resolves the
 * AccountManager binding and a members-only binding for the PregnancyManager superclass. get then
 * creates the object with its no-argument constructor, and injectMembers sets accountManager
 * before letting the parent binding inject the inherited fields. The linker must call attach
 * before get or injectMembers, since both bindings start out null.
 */
package com.oblatia.pregnancy.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyManager$$InjectAdapter extends Binding<BabyManager> implements MembersInjector<BabyManager>, Provider<BabyManager> {
    private Binding<AccountManager> accountManager;
    private Binding<PregnancyManager> parentManager;

    public BabyManager$$InjectAdapter() {
        // The third argument, true, makes this a singleton binding, matching the @Singleton on
        // BabyManager; the MessageManager adapter passes false.
        super("com.oblatia.pregnancy.manager.BabyManager", "members/com.oblatia.pregnancy.manager.BabyManager", true, BabyManager.class);
    }

    @Override
    public void attach(Linker linker) {
        accountManager = (Binding<AccountManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", BabyManager.class, getClass().getClassLoader());
        // The members key requests only field injection for PregnancyManager, applied to this same
        // object rather than to a new parent instance.
        parentManager = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", BabyManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go into the members set, and none into the first set, because the
        // constructor takes no arguments.
        injectMembersBindings.add(accountManager);
        injectMembersBindings.add(parentManager);
    }

    @Override
    public BabyManager get() {
        BabyManager result = new BabyManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BabyManager object) {
        object.accountManager = accountManager.get();
        // The parent binding runs after accountManager is assigned, filling the fields BabyManager
        // inherits on the same instance.
        parentManager.injectMembers(object);
    }

}
