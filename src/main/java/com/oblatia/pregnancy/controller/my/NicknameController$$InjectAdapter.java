/*
 * Dagger binding for NicknameController. attach requests the AccountManager, UserBizManager and
 * PregnancyController members bindings, and getDependencies lists them as member injections. get
 * constructs the controller with its no-argument constructor before injecting it. The third
 * constructor argument is false, so the binding is not a singleton.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.UserBizManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NicknameController$$InjectAdapter extends Binding<NicknameController> implements MembersInjector<NicknameController>, Provider<NicknameController> {
    private Binding<AccountManager> accountManager;
    private Binding<UserBizManager> userBizManager;
    private Binding<PregnancyController> supertype;

    public NicknameController$$InjectAdapter() {
        super("com.oblatia.pregnancy.controller.my.NicknameController", "members/com.oblatia.pregnancy.controller.my.NicknameController", false, NicknameController.class);
    }

    @Override
    public void attach(Linker linker) {
        this.accountManager = (Binding) linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", NicknameController.class, getClass().getClassLoader());
        this.userBizManager = (Binding) linker.requestBinding("com.oblatia.pregnancy.manager.UserBizManager", NicknameController.class, getClass().getClassLoader());
        // Requested by its members key, so this binding injects the superclass's fields rather
        // than providing a new PregnancyController.
        this.supertype = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", NicknameController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.accountManager);
        injectMembersBindings.add(this.userBizManager);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public NicknameController get() {
        NicknameController result = new NicknameController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(NicknameController object) {
        // Both managers are set before the superclass fields.
        object.accountManager = this.accountManager.get();
        object.userBizManager = this.userBizManager.get();
        this.supertype.injectMembers(object);
    }
}
