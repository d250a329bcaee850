/*
 * Builds NotifacationClickController objects for the Dagger 1 object graph. The Linker calls
 * attach to resolve the lazy statistics-manager binding and the PregnancyController members
 * binding. After that, get creates a controller with its no-argument constructor and injectMembers
 * fills its fields. Inherited fields are filled by delegating up the chain of inject adapters.
 */
package com.oblatia.pregnancy.controller;

import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NotifacationClickController$$InjectAdapter extends Binding<NotifacationClickController> implements MembersInjector<NotifacationClickController>, Provider<NotifacationClickController> {
    private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManager;
    private Binding<PregnancyController> supertype;

    public NotifacationClickController$$InjectAdapter() {
        // The false flag makes the binding unscoped, so every get builds a fresh controller.
        super("com.oblatia.pregnancy.controller.NotifacationClickController", "members/com.oblatia.pregnancy.controller.NotifacationClickController", false, NotifacationClickController.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.oblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", NotifacationClickController.class, getClass().getClassLoader());
        // The supertype is a members-only binding used solely to fill inherited fields; the false
        // flag lets it have no injectable fields of its own.
        this.supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", NotifacationClickController.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public NotifacationClickController get() {
        NotifacationClickController result = new NotifacationClickController();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(NotifacationClickController object) {
        // Needs attach first, since the binding fields are null before it. The lazy statistics
        // manager is stored before the call delegates upward.
        object.oblatiaStatisticalManager = this.oblatiaStatisticalManager.get();
        this.supertype.injectMembers(object);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.oblatiaStatisticalManager);
        injectMembersBindings.add(this.supertype);
    }
}
