/*
 * Dagger binding that creates ReminderActivity objects and fills their injected members. attach
 * must run first to resolve the controller binding and the members binding of PregnancyActivity.
 * get then builds a new activity and hands it to injectMembers, which sets the controller field
 * and delegates the superclass fields.
 */
package com.oblatia.pregnancy.ui.my.reminder;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.ReminderController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReminderActivity$$InjectAdapter extends Binding<ReminderActivity>
        implements MembersInjector<ReminderActivity>,
        Provider<ReminderActivity> {
    private Binding<PregnancyActivity> pregnancyActivityBinding;
    private Binding<ReminderController> reminderControllerBinding;

    public ReminderActivity$$InjectAdapter() {
        // The false marks the binding as not a singleton, so each get() returns a fresh instance.
        super("com.oblatia.pregnancy.ui.my.reminder.ReminderActivity", "members/com.oblatia.pregnancy.ui.my.reminder.ReminderActivity", false, com.oblatia.pregnancy.ui.my.reminder.ReminderActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.reminderControllerBinding = (Binding) linker.requestBinding("com.oblatia.pregnancy.controller.my.ReminderController", com.oblatia.pregnancy.ui.my.reminder.ReminderActivity.class, getClass().getClassLoader());
        // Members-only binding for the superclass, used to inject the fields PregnancyActivity
        // declares.
        this.pregnancyActivityBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", com.oblatia.pregnancy.ui.my.reminder.ReminderActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Both bindings go into the second set, the one used for member injection, since neither
        // is needed to construct the object.
        set2.add(this.reminderControllerBinding);
        set2.add(this.pregnancyActivityBinding);
    }

    @Override
    public com.oblatia.pregnancy.ui.my.reminder.ReminderActivity get() {
        com.oblatia.pregnancy.ui.my.reminder.ReminderActivity reminderActivity = new com.oblatia.pregnancy.ui.my.reminder.ReminderActivity();
        injectMembers(reminderActivity);
        return reminderActivity;
    }

    @Override
    public void injectMembers(com.oblatia.pregnancy.ui.my.reminder.ReminderActivity rActivity) {
        rActivity.reminderController = this.reminderControllerBinding.get();
        // Superclass fields are injected after the controller field.
        this.pregnancyActivityBinding.injectMembers(rActivity);
    }
}
