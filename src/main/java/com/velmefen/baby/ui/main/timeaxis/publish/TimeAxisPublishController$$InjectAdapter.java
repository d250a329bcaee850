/*
 * Dagger binding that builds TimeAxisPublishController with its no-argument constructor and fills
 * its injected members through the members binding of TimeAxisController, a supertype of
 * TimeAxisPublishController. attach must run first, because get and injectMembers use the binding
 * it stores. The binding is not a singleton, so each get returns a new controller.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import com.velmefen.baby.controller.TimeAxisController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisPublishController$$InjectAdapter extends Binding<TimeAxisPublishController> implements MembersInjector<TimeAxisPublishController>, Provider<TimeAxisPublishController> {
    private Binding<TimeAxisController> timeAxisController;

    public TimeAxisPublishController$$InjectAdapter() {
        // Passes the provider key, the members key, a non-singleton flag and the class that the
        // binding is for.
        super("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController", "members/com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController", false, TimeAxisPublishController.class);
    }

    public void attach(Linker linker) {
        // Asks the linker for the TimeAxisController members binding, marks it as required by
        // TimeAxisPublishController, and loads it through this adapter's class loader.
        this.timeAxisController = (Binding<TimeAxisController>) linker.requestBinding("members/com.velmefen.baby.controller.TimeAxisController", TimeAxisPublishController.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        injectMembersBindings.add(this.timeAxisController);
    }

    public TimeAxisPublishController get() {
        TimeAxisPublishController result = new TimeAxisPublishController();
        injectMembers(result);
        return result;
    }

    public void injectMembers(TimeAxisPublishController object) {
        this.timeAxisController.injectMembers(object);
    }
}
