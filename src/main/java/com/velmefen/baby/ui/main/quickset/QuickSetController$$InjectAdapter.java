/*
 * Dagger binding that builds a QuickSetController and fills its injected fields. attach must run
 * before get or injectMembers, since it fetches from the linker the two bindings that injection
 * reads. getDependencies reports both bindings as member-injection dependencies. createInstance
 * calls the no-argument constructor and then injectFields. injectFields takes an instance from the
 * reminder manager binding and then has the BabyTimeController members binding inject the
 * inherited fields.
 */
package com.velmefen.baby.ui.main.quickset;

import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection Adapter for Dagger.
 */
public final class QuickSetController$$InjectAdapter extends Binding
		implements MembersInjector, Provider {
	private Binding<TimeAxisReminderManager> reminderManagerBinding;
	private Binding<BabyTimeController> babyTimeControllerBinding;

	@Override
	public Object get() {
		return createInstance();
	}

	@Override
	public void injectMembers(Object object) {
		injectFields((QuickSetController) object);
	}

	public QuickSetController$$InjectAdapter() {
		super("com.velmefen.baby.ui.main.quickset.QuickSetController",
				"members/com.velmefen.baby.ui.main.quickset.QuickSetController",
				NOT_SINGLETON, QuickSetController.class);
	}

	@Override
	public void attach(Linker linker) {
		// This is a full binding, so get returns a ready TimeAxisReminderManager.
		reminderManagerBinding = (Binding<TimeAxisReminderManager>) linker
				.requestBinding(
						"com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderManager",
						QuickSetController.class, 	 getClass().getClassLoader());
		// The "members/" key injects only the superclass's fields into the same object; it does
		// not construct a separate BabyTimeController.
		babyTimeControllerBinding = (Binding<BabyTimeController>) linker
				.requestBinding(
						"members/com.velmefen.baby.controller.BabyTimeController",
						QuickSetController.class, 	getClass()
								.getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set getBindings,
			Set injectMembersBindings) {
		injectMembersBindings.add(reminderManagerBinding);
		injectMembersBindings.add(babyTimeControllerBinding);
	}

	public QuickSetController createInstance() {
		QuickSetController result = new QuickSetController();
		injectFields(result);
		return result;
	}

	public void injectFields(QuickSetController object) {
		object.reminderManager = reminderManagerBinding.get();
		babyTimeControllerBinding.injectMembers(object);
	}
}
