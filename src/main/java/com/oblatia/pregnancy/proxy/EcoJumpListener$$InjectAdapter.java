package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.my.UserAvatarManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is a generated helper to allow injection of the members of
 * {@link EcoJumpListener}. It may be used standalone to inject serialized/parcelled objects.
 * In general, injection of members of the object graph should be done
 * through one of the corresponding top level ObjectGraph methods.
 */
public final class EcoJumpListener$$InjectAdapter
        extends Binding<EcoJumpListener>
        implements MembersInjector<EcoJumpListener>, Provider<EcoJumpListener> {
    /**
     * These fields hold bindings for the Lazy wrappers, not the managers themselves.
     */
    private Binding<Lazy<AccountManager>> accountManager;
    private Binding<Lazy<UserAvatarManager>> userAvatarManager;
    private Binding<Lazy<HomeFragmentController>> homeFragmentController;

    /** Creates a binding for {@link EcoJumpListener}. */
    public EcoJumpListener$$InjectAdapter() {
        // The false argument marks this binding as non-singleton, so each get() builds a fresh
        // EcoJumpListener.
        super("com.oblatia.pregnancy.proxy.EcoJumpListener", "members/com.oblatia.pregnancy.proxy.EcoJumpListener", false, EcoJumpListener.class);
    }

    /**
     * The keys requested here must match the Lazy field types in EcoJumpListener exactly, or
     * linking will fail.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker $linker) {
        // Explicitly declare binding as non-singleton Lazy<T>
        accountManager = (Binding<Lazy<AccountManager>>) (Binding<?>) $linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", EcoJumpListener.class, getClass().getClassLoader());
        // Explicitly declare binding as non-singleton Lazy<T>
        userAvatarManager = (Binding<Lazy<UserAvatarManager>>) (Binding<?>) $linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.UserAvatarManager>", EcoJumpListener.class, getClass().getClassLoader());
        // Explicitly declare binding as non-singleton Lazy<T>
        homeFragmentController = (Binding<Lazy<HomeFragmentController>>) (Binding<?>) $linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.controller.HomeFragmentController>", EcoJumpListener.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are member-injection dependencies, because the constructor takes no arguments
        // and the values are assigned to fields after construction.
        injectMembersBindings.add(accountManager);
        injectMembersBindings.add(userAvatarManager);
        injectMembersBindings.add(homeFragmentController);
    }

    @Override
    public EcoJumpListener get() {
        EcoJumpListener result = new EcoJumpListener();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EcoJumpListener object) {
        // These assign Lazy handles, so the managers themselves are not created at injection time.
        object.accountManager = accountManager.get();
        object.userAvatarManager = userAvatarManager.get();
        object.homeFragmentController = homeFragmentController.get();
    }
}
