/*
 * Dagger 1 binding for RetrieveAccountController. attach requests the RetrieveAccountManager
 * binding and the PregnancyController members binding, and getDependencies reports both. get
 * constructs the controller, then runs injectMembers, which sets manager before handing off to the
 * parent binding for inherited fields.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.RetrieveAccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 自动生成，请勿手写
 */
public final class RetrieveAccountController$$InjectAdapter extends Binding<RetrieveAccountController> implements MembersInjector<RetrieveAccountController>, Provider<RetrieveAccountController> {
    private Binding<RetrieveAccountManager> manager;
    private Binding<PregnancyController> parent;

    public RetrieveAccountController$$InjectAdapter() {
        // The false flag means this is not a singleton binding, so each get call returns a new
        // controller.
        super("com.oblatia.pregnancy.controller.my.RetrieveAccountController", "members/com.oblatia.pregnancy.controller.my.RetrieveAccountController", false, RetrieveAccountController.class);
    }

    public void attach(Linker linker) {
        this.manager = (Binding<RetrieveAccountManager>) linker.requestBinding("com.oblatia.pregnancy.manager.my.RetrieveAccountManager", RetrieveAccountController.class, getClass().getClassLoader());
        // The members/ key asks only for field injection of the superclass, not for a way to
        // construct it.
        this.parent = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", RetrieveAccountController.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.manager);
        injectMembersBindings.add(this.parent);
    }

    public RetrieveAccountController get() {
        RetrieveAccountController result = new RetrieveAccountController();
        injectMembers(result);
        return result;
    }

    public void injectMembers(RetrieveAccountController object) {
        object.manager = this.manager.get();
        this.parent.injectMembers(object);
    }
}
