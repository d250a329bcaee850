/*
 * Dagger 1 binding that creates Pregnancy2BabyTimeImp through its no-argument constructor and then
 * sets its reminderController field. The linker must call attach before get or injectMembers,
 * because attach is where the field binding is fetched.
 */
package com.velmefen.baby.proxy;

import com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Pregnancy2BabyTimeImp$$InjectAdapter extends Binding<Pregnancy2BabyTimeImp> implements MembersInjector<Pregnancy2BabyTimeImp>, Provider<Pregnancy2BabyTimeImp> {
    private Binding<Lazy<TimeAxisReminderController>> reminderController;

    public Pregnancy2BabyTimeImp$$InjectAdapter() {
        // The false flag marks the binding as unscoped, so each get builds a new instance.
        super("com.velmefen.baby.proxy.Pregnancy2BabyTimeImp", "members/com.velmefen.baby.proxy.Pregnancy2BabyTimeImp", false, Pregnancy2BabyTimeImp.class);
    }

    @Override
    public void attach(Linker linker) {
        this.reminderController = (Binding<Lazy<TimeAxisReminderController>>)linker.requestBinding("dagger.Lazy<com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderController>", Pregnancy2BabyTimeImp.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The field is the only dependency, so it goes in the members set and getBindings stays
        // empty.
        injectMembersBindings.add(this.reminderController);
    }

    @Override
    public Pregnancy2BabyTimeImp get() {
        Pregnancy2BabyTimeImp result = new Pregnancy2BabyTimeImp();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(Pregnancy2BabyTimeImp object) {
        // Stores the Lazy wrapper itself, so the controller is not created until the first
        // reminderController.get().
        object.reminderController = this.reminderController.get();
    }
}
