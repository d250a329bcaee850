/*
 * Supplies DebugInfoController objects to a Dagger object graph. attach requests Lazy bindings for
 * AccountManager and UserBizManager together with PregnancyController's members binding, and
 * getDependencies reports all three as member-injection dependencies. get calls the no-argument
 * constructor and then injectMembers, which sets both Lazy fields before the parent binding fills
 * the inherited fields. attach must run before get or injectMembers, because every binding field
 * is null until then.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.UserBizManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DebugInfoController$$InjectAdapter extends Binding<DebugInfoController> implements MembersInjector<DebugInfoController>, Provider<DebugInfoController> {
    private Binding<Lazy<AccountManager>> accountManager;
    private Binding<Lazy<UserBizManager>> userBizManager;
    private Binding<PregnancyController> supertype;

    public DebugInfoController$$InjectAdapter() {
        // false means not a singleton, so each get returns a new controller.
        super("com.oblatia.pregnancy.controller.my.DebugInfoController", "members/com.oblatia.pregnancy.controller.my.DebugInfoController", false, DebugInfoController.class);
    }

    @Override
    public void attach(Linker linker) {
        accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", DebugInfoController.class, getClass().getClassLoader());
        userBizManager = (Binding<Lazy<UserBizManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserBizManager>", DebugInfoController.class, getClass().getClassLoader());
        // Only the parent's members binding is requested, since PregnancyController's fields are
        // injected into the subclass object already built.
        supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", DebugInfoController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(accountManager);
        injectMembersBindings.add(userBizManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public DebugInfoController get() {
        DebugInfoController result = new DebugInfoController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DebugInfoController object) {
        object.accountManager = accountManager.get();
        // Both fields receive Lazy wrappers, so neither manager is created until the controller
        // calls get on it.
        object.userBizManager = userBizManager.get();
        // The parent binding runs last, after the subclass's own fields are set.
        supertype.injectMembers(object);
    }

}
