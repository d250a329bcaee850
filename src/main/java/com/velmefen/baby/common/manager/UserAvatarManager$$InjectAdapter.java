/*
 * Lets Dagger create and inject UserAvatarManager. get builds a new instance and injectMembers
 * fills an existing one, and both end in injectInstance, which hands the object to the BabyManager
 * members binding resolved in attach. attach must therefore run before either call, and
 * getDependencies reports that binding so the graph links it.
 */
package com.velmefen.baby.common.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<UserAvatarManager>} implementation which satisfies
 * dependencies of instances of {@code UserAvatarManager}.
 */
public final class UserAvatarManager$$InjectAdapter extends Binding implements MembersInjector, Provider {
    /**
     * Members binding of the superclass BabyManager; it stays null until attach runs.
     */
    private Binding<BabyManager> babyManagerBinding;

    @Override
    public Object get() {
        return createInstance();
    }

    @Override
    public void injectMembers(Object object) {
        injectInstance((UserAvatarManager)object);
    }

    public UserAvatarManager$$InjectAdapter() {
        // Registers the provider key and the members key for UserAvatarManager, marks the binding
        // as not singleton, and names UserAvatarManager.class as the type that requires it.
        super("com.velmefen.baby.common.manager.UserAvatarManager", "members/com.velmefen.baby.common.manager.UserAvatarManager", false, UserAvatarManager.class);
    }

    @Override
    public void attach(Linker linker) {
        babyManagerBinding = (Binding<BabyManager>) linker.requestBinding("members/com.velmefen.baby.common.manager.BabyManager", UserAvatarManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        injectMembersBindings.add(babyManagerBinding);
    }

    public UserAvatarManager createInstance() {
        UserAvatarManager result = new UserAvatarManager();
        injectInstance(result);
        return result;
    }

    public void injectInstance(UserAvatarManager object) {
        babyManagerBinding.injectMembers(object);
    }
}
