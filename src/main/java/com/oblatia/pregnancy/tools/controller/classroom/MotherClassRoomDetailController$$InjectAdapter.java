/*
 * Dagger binding that creates MotherClassRoomDetailController instances and fills their injected
 * fields. attach looks up the binding for the lazy detail manager and the members-only binding for
 * PregnancyToolBaseController. get calls the no-argument constructor and passes the result to
 * injectMembers, which assigns the manager and then has the base binding inject the inherited
 * fields. Both binding fields are null until attach has run, so the linker must attach this
 * binding before it is used.
 */
package com.oblatia.pregnancy.tools.controller.classroom;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.classroom.MotherClassRoomDetailManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<MotherClassRoomDetailController>} implementation which satisfies
 * dependencies of instances of this class by delegating to
 * {@link MotherClassRoomDetailController#MotherClassRoomDetailController}.
 */
public final class MotherClassRoomDetailController$$InjectAdapter
		extends Binding<MotherClassRoomDetailController> implements Provider<MotherClassRoomDetailController>, MembersInjector<MotherClassRoomDetailController> {
	private Binding<Lazy<MotherClassRoomDetailManager>> manager;
	private Binding<PregnancyToolBaseController> base;

	public MotherClassRoomDetailController$$InjectAdapter() {
		super("com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomDetailController", "members/com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomDetailController", false, MotherClassRoomDetailController.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	public void attach(Linker linker) {
		manager = (Binding<Lazy<MotherClassRoomDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.classroom.MotherClassRoomDetailManager>", MotherClassRoomDetailController.class, getClass().getClassLoader());
		// The members/ key asks only for injection of the superclass fields, not for a way to
		// construct a PregnancyToolBaseController.
		base = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", MotherClassRoomDetailController.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally obtain dependency information, such as for cyclical
	 * graph detection.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both dependencies go into the members set and none into getBindings, because the
		// constructor takes no arguments and everything arrives through fields.
		injectMembersBindings.add(manager);
		injectMembersBindings.add(base);
	}

	@Override
	public MotherClassRoomDetailController get() {
		MotherClassRoomDetailController result = new MotherClassRoomDetailController();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(MotherClassRoomDetailController object) {
		object.manager = manager.get();
		base.injectMembers(object);
	}

}
