/*
 * Wires BaseManager into the Dagger 1 graph. attach looks up a provider binding for BaseDAO and a
 * members binding for VelmefenManager, and injectInstance uses both to fill an object. Every
 * manager adapter in this package requests the members/ key this adapter registers, so each
 * manager they build gets its baseDAO here. attach must run before get, injectMembers or
 * injectInstance, or both binding fields are still null.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.sdk.common.database.BaseDAO;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger 1 binding for BaseManager. It sets baseDAO directly, then lets the VelmefenManager members
 * binding fill the superclass.
 */
public final class BaseManager$$InjectAdapter extends Binding<BaseManager> implements MembersInjector<BaseManager>, Provider<BaseManager> {
    private Binding<BaseDAO> baseDAOBinding;
    private Binding<VelmefenManager> velmefenManagerBinding;

    @Override // dagger.internal.Binding, javax.inject.Provider
    public BaseManager get() {
        return newInstance();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(BaseManager object) {
        injectInstance(object);
    }

    public BaseManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.manager.BaseManager", "members/com.oblatia.pregnancy.plugin.manager.BaseManager", false, BaseManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        // Requested by its plain key rather than a members/ key, so its get supplies a whole
        // BaseDAO instance instead of only injecting fields.
        this.baseDAOBinding = (Binding<BaseDAO>) linker.requestBinding("com.oblatia.sdk.common.database.BaseDAO", BaseManager.class, getClass().getClassLoader());
        this.velmefenManagerBinding = (Binding<VelmefenManager>) linker.requestBinding("members/com.oblatia.framework.biz.manager.VelmefenManager", BaseManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are listed as members-injection dependencies. Nothing is added to
        // getBindings, because BaseManager's constructor takes no arguments.
        injectMembersBindings.add(this.baseDAOBinding);
        injectMembersBindings.add(this.velmefenManagerBinding);
    }

    public BaseManager newInstance() {
        BaseManager result = new BaseManager();
        injectInstance(result);
        return result;
    }

    public void injectInstance(BaseManager object) {
        object.baseDAO = this.baseDAOBinding.get();
        this.velmefenManagerBinding.injectMembers(object);
    }
}
