package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is a generated helper to allow injection of the members of
 * {@link FollowAppImplement}. It may be used standalone to inject serialized/parcelled objects.
 * In general, injection of members of the object graph should be done
 * through one of the corresponding top level ObjectGraph methods.
 */
public final class FollowAppImplement$$InjectAdapter
        extends Binding<FollowAppImplement>
        implements MembersInjector<FollowAppImplement>, Provider<FollowAppImplement> {
    /**
     * Bindings for the Lazy wrappers; the targets are resolved only when get() is called on each
     * Lazy.
     */
    private Binding<Lazy<AccountManager>> accountManager;
    private Binding<Lazy<AppConfigurationManager>> appConfigurationManager;
    private Binding<Lazy<UserAvatarController>> userAvatarControllerLazy;

    /** Creates a binding for {@link FollowAppImplement}. */
    public FollowAppImplement$$InjectAdapter() {
        // Non-singleton (false), so each get() builds and injects a new FollowAppImplement.
        super("com.oblatia.pregnancy.proxy.FollowAppImplement", "members/com.oblatia.pregnancy.proxy.FollowAppImplement", false, FollowAppImplement.class);
    }

    /**
     * These key strings must match the Lazy field types in FollowAppImplement, including the
     * package names, or linking will fail.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker $linker) {
        // Explicitly declare binding as non-singleton Lazy<T>
        accountManager = (Binding<Lazy<AccountManager>>) (Binding<?>) $linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", FollowAppImplement.class, getClass().getClassLoader());
        // Explicitly declare binding as non-singleton Lazy<T>
        appConfigurationManager = (Binding<Lazy<AppConfigurationManager>>) (Binding<?>) $linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>", FollowAppImplement.class, getClass().getClassLoader());
        // Explicitly declare binding as non-singleton Lazy<T>
        userAvatarControllerLazy = (Binding<Lazy<UserAvatarController>>) (Binding<?>) $linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.controller.my.UserAvatarController>", FollowAppImplement.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Everything is registered as a member dependency, since the class has only its implicit
        // no-argument constructor.
        injectMembersBindings.add(accountManager);
        injectMembersBindings.add(appConfigurationManager);
        injectMembersBindings.add(userAvatarControllerLazy);
    }

    @Override
    public FollowAppImplement get() {
        FollowAppImplement result = new FollowAppImplement();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FollowAppImplement object) {
        // Assigns Lazy handles; the managers themselves are not created until first use.
        object.accountManager = accountManager.get();
        object.appConfigurationManager = appConfigurationManager.get();
        object.userAvatarControllerLazy = userAvatarControllerLazy.get();
    }
}
