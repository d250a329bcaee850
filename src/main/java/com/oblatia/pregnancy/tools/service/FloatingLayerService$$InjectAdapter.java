/*
 * Dagger binding that creates FloatingLayerService and fills its controller field. attach asks the
 * linker for the Lazy<TaiDongController> binding, and getDependencies reports it as a
 * members-injection dependency. get or newInstance builds the service with its no-argument
 * constructor and then injects it, while injectMembers fills an instance made elsewhere. attach
 * must run before any injection, since controller is null until then.
 */
package com.oblatia.pregnancy.tools.service;

import com.oblatia.pregnancy.tools.controller.TaiDongController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FloatingLayerService$$InjectAdapter extends Binding<FloatingLayerService> implements MembersInjector<FloatingLayerService>, Provider<FloatingLayerService> {
    private Binding<Lazy<TaiDongController>> controller;

    /**
     * The false argument marks the binding as not a singleton, so each get returns a new service.
     */
    public FloatingLayerService$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.service.FloatingLayerService", "members/com.oblatia.pregnancy.tools.service.FloatingLayerService", false, FloatingLayerService.class);
    }

    @Override
    public void attach(Linker linker) {
        controller = (Binding<Lazy<TaiDongController>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.TaiDongController>", FloatingLayerService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controller);
    }

    @Override
    public FloatingLayerService get() {
        return newInstance();
    }

    public FloatingLayerService newInstance() {
        FloatingLayerService result = new FloatingLayerService();
        injectController(result);
        return result;
    }

    public void injectController(FloatingLayerService object) {
        object.controller = controller.get();
    }

    @Override
    public void injectMembers(FloatingLayerService object) {
        injectController(object);
    }
}
