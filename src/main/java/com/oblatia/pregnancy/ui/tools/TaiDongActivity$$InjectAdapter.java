/*
 * Supplies and injects TaiDongActivity objects for Dagger. attach looks up two bindings from the
 * linker: one for TaiDongController and one for the members of PregnancyActivity. getDependencies
 * reports both as members-injection dependencies. injectMembers sets the controller field and then
 * passes the same object to the parent's binding, and get builds a new activity and injects it.
 * attach must run before get or injectMembers, since both read the bindings it stores.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.TaiDongController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TaiDongActivity$$InjectAdapter extends Binding<TaiDongActivity> implements MembersInjector<TaiDongActivity>, Provider<TaiDongActivity> {
    private Binding<TaiDongController> controller;
    private Binding<PregnancyActivity> supertype;

    public TaiDongActivity$$InjectAdapter() {
        // The object is registered under the plain class key and under the members/ key, and false
        // marks the binding as not a singleton.
        super("com.oblatia.pregnancy.ui.tools.TaiDongActivity", "members/com.oblatia.pregnancy.ui.tools.TaiDongActivity", false, TaiDongActivity.class);
    }

    @Override // dagger.internal.Binding
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        this.controller = (Binding<TaiDongController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.TaiDongController", TaiDongActivity.class, getClass().getClassLoader());
        // The members/ key gives the parent's members injector, so only the parent's fields are
        // filled on the same object.
        this.supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", TaiDongActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.controller);
        injectMembersBindings.add(this.supertype);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public TaiDongActivity get() {
        TaiDongActivity result = new TaiDongActivity();
        injectMembers(result);
        return result;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(TaiDongActivity object) {
        object.controller = this.controller.get();
        // The subclass field is set first, and then the parent's fields are injected on that same
        // object.
        this.supertype.injectMembers(object);
    }
}
