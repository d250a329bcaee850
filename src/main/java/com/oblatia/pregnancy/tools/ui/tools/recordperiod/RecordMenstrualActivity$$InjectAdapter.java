/*
 * Binding that lets the Dagger 1 runtime build RecordMenstrualActivity and fill its injected
 * fields. attach resolves the controller binding and the superclass's members binding,
 * getDependencies reports both as member dependencies, and injectMembers sets the controller and
 * then runs the superclass injection. get builds a new activity with the no-argument constructor
 * and injects it.
 */
package com.oblatia.pregnancy.tools.ui.tools.recordperiod;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.RecordMenstrualController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RecordMenstrualActivity$$InjectAdapter extends Binding<RecordMenstrualActivity>
		implements MembersInjector<RecordMenstrualActivity>, Provider<RecordMenstrualActivity> {
	/**
	 * Set by attach; it supplies the value for the activity's controller field.
	 */
	private Binding<RecordMenstrualController> controller;
	private Binding<PregnancyToolBaseActivity> supertype;

	/**
	 * Registers the provide key and the members key, and marks the binding as not a singleton, so
	 * each get makes a new activity.
	 */
	public RecordMenstrualActivity$$InjectAdapter() {
		super("com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity", "members/com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity", false, RecordMenstrualActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		controller = (Binding<RecordMenstrualController>)linker.requestBinding("com.oblatia.pregnancy.tools.controller.RecordMenstrualController", RecordMenstrualActivity.class, getClass().getClassLoader());
		// The members key asks only for field injection of the base activity, not for creating
		// one.
		supertype = (Binding<PregnancyToolBaseActivity>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", RecordMenstrualActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Nothing is added to getBindings because construction needs no arguments; both
		// dependencies are used only by injectMembers.
		injectMembersBindings.add(controller);
		injectMembersBindings.add(supertype);
	}

	@Override
	public RecordMenstrualActivity get() {
		RecordMenstrualActivity result = new RecordMenstrualActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(RecordMenstrualActivity object) {
		// The activity's own field is set first, then the base activity's injected fields.
		object.controller = controller.get();
		supertype.injectMembers(object);
	}
}
