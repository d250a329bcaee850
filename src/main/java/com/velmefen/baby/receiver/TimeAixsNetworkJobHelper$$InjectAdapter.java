/*
 * Dagger 1 binding that constructs TimeAixsNetworkJobHelper and sets its controller field from the
 * TimeAxisPublishController binding. attach must run first to fetch that binding. Unlike the lazy
 * reminder binding in the other adapter, the controller itself is resolved inside injectMembers.
 */
package com.velmefen.baby.receiver;

import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAixsNetworkJobHelper$$InjectAdapter extends Binding<TimeAixsNetworkJobHelper> implements MembersInjector<TimeAixsNetworkJobHelper>, Provider<TimeAixsNetworkJobHelper> {
    private Binding<TimeAxisPublishController> controller;

    public TimeAixsNetworkJobHelper$$InjectAdapter() {
        // The false flag marks the binding as unscoped, so each get creates a fresh helper.
        super("com.velmefen.baby.receiver.TimeAixsNetworkJobHelper", "members/com.velmefen.baby.receiver.TimeAixsNetworkJobHelper", false, TimeAixsNetworkJobHelper.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controller = (Binding<TimeAxisPublishController>)linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController", TimeAixsNetworkJobHelper.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // There are only member-injection dependencies, so getBindings is left untouched.
        injectMembersBindings.add(this.controller);
    }

    @Override
    public TimeAixsNetworkJobHelper get() {
        TimeAixsNetworkJobHelper result = new TimeAixsNetworkJobHelper();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TimeAixsNetworkJobHelper object) {
        object.controller = this.controller.get();
    }
}
