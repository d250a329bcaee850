/*
 * Supplies AboutController objects to a Dagger object graph. attach asks the Linker for a Lazy
 * VersionManager binding and for PregnancyController's members binding, and getDependencies
 * reports both as member-injection dependencies. get builds a controller with the no-argument
 * constructor and then runs injectMembers. attach must run before get or injectMembers, because
 * both binding fields stay null until it does.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.VersionManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AboutController$$InjectAdapter extends Binding<AboutController> implements MembersInjector<AboutController>, Provider<AboutController> {
    private Binding<Lazy<VersionManager>> versionManager;
    private Binding<PregnancyController> supertype;

    public AboutController$$InjectAdapter() {
        // The first key is the bare class name and the members key adds the members/ prefix; false
        // marks the binding as not a singleton, so each get returns a new controller.
        super("com.oblatia.pregnancy.controller.my.AboutController", "members/com.oblatia.pregnancy.controller.my.AboutController", false, AboutController.class);
    }

    @Override
    public void attach(Linker linker) {
        versionManager = (Binding<Lazy<VersionManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.VersionManager>", AboutController.class, getClass().getClassLoader());
        // Asks for the parent class's members binding rather than a provider, so
        // PregnancyController's own injected fields can be filled on the same object.
        supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", AboutController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(versionManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AboutController get() {
        AboutController result = new AboutController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AboutController object) {
        object.versionManager = versionManager.get();
        // The subclass field is set first, then the parent binding fills the fields declared in
        // PregnancyController.
        supertype.injectMembers(object);
    }

}
