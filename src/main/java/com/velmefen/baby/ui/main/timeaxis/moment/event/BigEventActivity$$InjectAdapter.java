/*
 * Dagger 1 binding that creates a BigEventActivity and fills its members. attach must run first:
 * it resolves the BigEventsController binding and the BabyActivity members binding, and both
 * fields stay null until then. injectMembers sets bigCtrl from its binding and then runs the
 * superclass injection. get builds a new activity through the no-argument constructor and injects
 * it the same way.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.event;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger自动生成类
 */
public final class BigEventActivity$$InjectAdapter extends Binding<BigEventActivity> implements MembersInjector<BigEventActivity>, Provider<BigEventActivity> {
    private Binding<BigEventsController> field_bigCtrl;
    private Binding<BabyActivity> supertype;

    public BigEventActivity$$InjectAdapter() {
        // The provider key and the members key both name BigEventActivity, and false marks the
        // binding as not singleton.
        super("com.velmefen.baby.ui.main.timeaxis.moment.event.BigEventActivity", "members/com.velmefen.baby.ui.main.timeaxis.moment.event.BigEventActivity", false, BigEventActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        field_bigCtrl = (Binding<BigEventsController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.moment.event.BigEventsController", BigEventActivity.class, getClass().getClassLoader());
        supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", BigEventActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(field_bigCtrl);
        injectMembersBindings.add(supertype);
    }

    @Override
    public BigEventActivity get() {
        BigEventActivity result = new BigEventActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BigEventActivity object) {
        object.bigCtrl = field_bigCtrl.get();
        supertype.injectMembers(object);
    }

}
